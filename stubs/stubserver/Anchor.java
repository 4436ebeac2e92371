/*
 * Registers anchor-side request handlers on a Routes table: room rank hiding, cover and background
 * images, gift wall details, the daily headline ranking with its catch-up suggestion, works and
 * short videos, phone binding and real-name state. Each handler reads call parameters, reads or
 * changes shared Store objects such as users, rooms, gifts, gift records and videos, and returns a
 * JSON object built with Routes.obj or throws Store.Fail with a code and message. Changes that
 * viewers of an open room must see are pushed with store.broadcast. The gift wall answers come
 * from each anchor's giftWall counts through wall and wallItem.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

/** Anchor settings (rank hiding, cover, backgrounds), gift wall details, the headline race, works, phone binding and real-name state. */
final class Anchor {

    private Anchor() {
    }

    static void register(Routes r) {
        r.neu(c -> {
            Store.Room room = c.store.room(c.intParam("sessionid"));
            if (room.anchorId != c.me().id) {
                throw new Store.Fail(5, "NO_PERMISSION", "这不是你的直播间");
            }
            room.rankHideType = c.intParam("hidetype");
            c.store.broadcast(room, Routes.obj("type", "hiderank", "sessionid", room.sessionid, "hidetype", room.rankHideType));
            return null;
        }, "hiderank");
        r.neu(c -> {
            Store.User me = c.me();
            me.cover = "cover/" + me.id + "-" + c.store.nextId() + ".jpg";
            return Routes.obj("coverId", me.id, "coverUrl", me.cover);
        }, "uploadlivecover");
        r.neu(c -> {
            Store.User me = c.me();
            int id = c.store.nextId();
            for (JsonElement w : c.store.backgrounds) { // an upload's id is never one of the wall's, which the pick looks up too
                id = w.getAsJsonObject().get("id").getAsInt() == id ? c.store.nextId() : id;
            }
            JsonObject img = Routes.obj("id", id, "type", 1, "status", 1, "smallimg", "bg/" + id + "-s.jpg", "bigimg", "bg/" + id + ".jpg");
            me.bgImages.add(img);
            return img;
        }, "uploadbgimage");
        r.neu(c -> {
            Store.User me = c.me();
            List<JsonElement> offered = new java.util.ArrayList<>(me.bgImages);
            c.store.backgroundWall().forEach(offered::add);
            for (JsonElement e : offered) {
                JsonObject img = e.getAsJsonObject();
                if (img.get("id").getAsInt() == c.intParam("imageid")) {
                    me.bgImage = img.get("bigimg").getAsString();
                    Store.Room room = c.store.openRoomOf(me);
                    if (room != null) {
                        c.store.broadcast(room, Routes.obj("type", "backgroundimagechangemsg", "sessionid", room.sessionid, "imageinfo", me.bgImage));
                    }
                    return Routes.obj("bgimagediyid", c.intParam("imageid"), "bigimg", me.bgImage, "smallimg", img.get("smallimg"));
                }
            }
            throw new Store.Fail(5, "IMAGE_NOT_EXIST", "背景不存在");
        }, "changelivebgimage");
        r.neu(c -> {
            Store.User me = c.me();
            if (!me.bgImages.removeIf(img -> img.get("id").getAsInt() == c.intParam("imageid"))) {
                throw new Store.Fail(5, "IMAGE_NOT_EXIST", "背景不存在");
            }
            return null;
        }, "dellivebgimage");

        // ---- gift wall details ----
        r.neu(c -> {
            Store.User a = c.userParam("anchorid");
            JsonArray lit = wall(c.store, a, true);
            return Routes.obj("allNum", c.store.gifts.size(), "brightNum", lit.size(), "giftList", lit, "skinUrl", "");
        }, "gift/giftv2/getbrightgiftinfo");
        r.neu(c -> {
            JsonArray dark = wall(c.store, c.userParam("anchorid"), false);
            return Routes.obj("num", dark.size(), "giftList", dark, "skinUrl", "");
        }, "gift/giftv2/getdarkgiftinfo");
        r.neu(c -> {
            Store.User a = c.userParam("anchorid");
            Store.Gift g = c.store.gifts.get(c.intParam("giftid"));
            if (g == null) {
                throw new Store.Fail(5, "GIFT_NOT_EXIST", "礼物不存在");
            }
            Map<Integer, Long> counts = new java.util.HashMap<>();
            for (Store.GiftRecord rec : c.store.records) {
                if (rec.to == a.id && rec.giftId == g.id) {
                    counts.merge(rec.from, (long) rec.num, Long::sum);
                }
            }
            JsonArray rank = new JsonArray();
            boolean first = true;
            for (Map.Entry<Integer, Long> e : Store.ranked(counts)) {
                Store.User u = c.store.users.get(e.getKey());
                rank.add(Routes.obj("userid", String.valueOf(u.id), "nickname", u.nickname, "headphoto", u.headphoto,
                        "count", e.getValue(), "isNaming", first ? 1 : 0));
                first = false;
            }
            return Routes.obj("giftInfo", wallItem(a, g), "rank", rank, "cardUrl", "", "skinUrl", "");
        }, "gift/giftv2/getgiftinfoandrank");

        // ---- the headline race: anchors by today's gift income ----
        Routes.Handler headline = c -> {
            Store.User a = c.userParam("anchorid");
            Map<Integer, Long> income = c.store.totals(Live.since(0), false, null);
            List<Map.Entry<Integer, Long>> ranked = Store.ranked(income);
            JsonArray list = new JsonArray();
            JsonObject self = null;
            int rank = 1;
            for (Map.Entry<Integer, Long> e : ranked) {
                JsonObject anchorInfo = c.store.userJson(c.store.users.get(e.getKey()), null);
                anchorInfo.addProperty("rank", rank);
                anchorInfo.addProperty("score", e.getValue());
                JsonObject top = null;
                List<Map.Entry<Integer, Long>> senders = Store.ranked(c.store.totals(Live.since(0), true, e.getKey()));
                if (!senders.isEmpty()) {
                    top = c.store.userJson(c.store.users.get(senders.get(0).getKey()), null);
                    top.addProperty("score", senders.get(0).getValue());
                }
                list.add(Routes.obj("anchor", anchorInfo, "contributor", top));
                if (e.getKey() == a.id) {
                    self = anchorInfo;
                }
                rank++;
            }
            if (self == null) {
                self = c.store.userJson(a, null);
                self.addProperty("rank", 0);
                self.addProperty("score", 0);
            }
            boolean chief = !ranked.isEmpty() && ranked.get(0).getKey() == a.id;
            return Routes.obj("ischief", chief ? 1 : 0, "list", list, "self", self);
        };
        r.neu(headline, "rank/toutiao/getrank", "gettoutiaorank");
        r.neu(c -> {
            Store.User a = c.userParam("anchorid");
            Map<Integer, Long> income = c.store.totals(Live.since(0), false, null);
            long top = 0;
            for (Map.Entry<Integer, Long> e : income.entrySet()) {
                if (e.getKey() != a.id) {
                    top = Math.max(top, e.getValue());
                }
            }
            long need = Math.max(1, top - income.getOrDefault(a.id, 0L) + 1);
            Store.Gift best = null;
            for (Store.Gift g : c.store.gifts.values()) {
                if (best == null || (g.coins <= need && g.coins > best.coins)) {
                    best = g;
                }
            }
            return Routes.obj("giftid", best.id, "giftnum", (int) ((need + best.coins - 1) / best.coins));
        }, "rank/toutiao/rob");

        // ---- works: the live room, past sessions, gallery ----
        r.old(c -> {
            Store.User u = c.store.user(c.intParam("targetuserid"));
            Store.User viewer = c.meOrNull();
            Store.Room live = c.store.openRoomOf(u);
            JsonArray past = new JsonArray();
            for (Store.Room room : c.store.rooms.values()) {
                if (room.anchorId == u.id && !room.open) {
                    past.add(c.store.sessionJson(room, viewer));
                }
            }
            JsonArray gallery = new JsonArray();
            for (JsonObject p : u.gallery) {
                gallery.add(p);
            }
            return Routes.obj("live", live == null ? null : c.store.sessionJson(live, viewer), "playback", past,
                    "gallery", gallery, "shortvideo", new JsonArray());
        }, "getuserwork");
        r.old(c -> {
            Store.User u = c.store.user(c.intParam("targetuserid"));
            List<Store.Video> mine = new java.util.ArrayList<>(c.store.videos.values());
            java.util.Collections.reverse(mine);
            JsonArray all = new JsonArray();
            for (Store.Video v : mine) {
                if (v.ownerId == u.id && v.shared) {
                    all.add(c.store.videoJson(v, c.meOrNull()));
                }
            }
            return Routes.obj("code", 0, "msg", "ok", "list", Routes.page(all, c.intParam("start"), c.intParam("num")));
        }, "getmyvideo");

        // ---- short videos: an upload signature names the recording, sharing it lists it ----
        r.old(c -> {
            Store.Video v = new Store.Video();
            v.id = String.valueOf(c.store.nextId());
            v.ownerId = c.me().id;
            v.anchorId = c.store.user(c.intParam("anchorid")).id;
            v.sessionid = c.intParam("sessionid");
            c.store.videos.put(v.id, v);
            return Routes.obj("videoid", v.id, "sign", "upload-" + v.id);
        }, "getuploadsignature");
        r.old(c -> {
            Store.Video v = video(c);
            if (v.ownerId != c.me().id) {
                throw new Store.Fail(5, "NO_PERMISSION", "只有录制者可以分享这个视频");
            }
            v.shared = true;
            if (!"local".equals(c.stringParam("thirdchannel"))) {
                v.sharedNum++;
            }
            JsonObject info = c.store.videoJson(v, c.me()).getAsJsonObject("shareinfo");
            return Routes.obj("title", info.get("title"), "desc", info.get("desc"), "url", info.get("url"), "url2", info.get("cburl"),
                    "cbItemIcon", info.get("cbItemIcon"));
        }, "sharevideo");
        r.old(c -> {
            video(c).likes.add(c.me().id);
            return Routes.obj("code", 0, "msg", "ok");
        }, "commendmyvideo");
        r.old(c -> {
            video(c).likes.remove(c.me().id);
            return Routes.obj("code", 0, "msg", "ok");
        }, "cancelcommendmyvideo");
        r.old(c -> {
            if (video(c).ownerId != c.me().id) {
                throw new Store.Fail(5, "NO_PERMISSION", "只有录制者可以删除这个视频");
            }
            c.store.videos.remove(c.stringParam("videoid"));
            return Routes.obj("code", 0, "msg", "ok");
        }, "deletemyvideo");

        // ---- phone binding (SMS code) and real-name state ----
        r.old(c -> {
            Store.User me = c.me();
            if (!c.stringParam("code").isEmpty()) {
                c.store.checkSmsCode(c.stringParam("phone"), c.stringParam("code"));
                return Routes.obj("phone", me.phone, "rephone", c.stringParam("phone"), "status", 1);
            }
            c.store.sendSmsCode(c.stringParam("phone"));
            return Routes.obj("phone", me.phone, "rephone", c.stringParam("phone"), "status", 0);
        }, "preparebindphone");
        r.old(c -> {
            Store.User me = c.me();
            c.store.checkSmsCode(c.stringParam("phone"), c.stringParam("code"));
            me.phone = c.stringParam("phone");
            return me.phone;
        }, "firstbindphone", "changebindphone");
        Routes.Handler cert = c -> {
            Store.User me = c.me();
            return Routes.obj("code", 0, "msg", me.certPending ? "审核中" : "未认证",
                    "status", me.certPending ? 1 : 0, "iscanlive", 1, "name", me.certName, "phone", me.certPhone != null ? me.certPhone : me.phone, "certno", me.certNo);
        };
        r.old(cert, "getcertinfo");
        r.old(c -> {
            Store.User me = c.me();
            me.certPending = true;
            // Kept for review: the form reopened during it shows what was sent.
            me.certName = c.stringParam("name");
            me.certPhone = c.stringParam("phone");
            me.certNo = c.stringParam("certno");
            return Routes.obj("code", 0, "msg", "已提交审核");
        }, "uploadcertinfo");
        r.old(c -> {
            Store.User me = c.me();
            if (c.stringParam("realname").trim().isEmpty() || c.stringParam("certid").trim().isEmpty()) {
                return Routes.obj("code", -1, "msg", "请填写姓名和身份证号");
            }
            String biz = "biz-" + me.id + "-" + c.store.nextId();
            c.store.faceBizTokens.put(biz, me.id);
            return Routes.obj("code", 0, "msg", "ok", "data", Routes.obj("biztoken", biz, "sigin", "sig-" + biz));
        }, "verifyauthinfo");
        r.neu(c -> c.store.faceVerifyTimes.merge(c.me().id, 1, Integer::sum), "incryfaceverifytime");
    }

    private static JsonArray wall(Store store, Store.User a, boolean lit) {
        JsonArray out = new JsonArray();
        for (Store.Gift g : store.gifts.values()) {
            if ((a.giftWall.getOrDefault(g.id, 0) > 0) == lit) {
                out.add(wallItem(a, g));
            }
        }
        return out;
    }

    private static JsonObject wallItem(Store.User a, Store.Gift g) {
        int n = a.giftWall.getOrDefault(g.id, 0);
        return Routes.obj("giftId", g.id, "giftName", g.name, "price", g.coins, "curNum", n,
                "giftWallLevel", n > 0 ? 1 : 0, "upNeedNum", Math.max(0, 1 - n), "giftPhotoUrl", "", "iconUrl", "");
    }

    private static Store.Video video(Routes.Call c) {
        Store.Video v = c.store.videos.get(c.stringParam("videoid"));
        if (v == null) {
            throw new Store.Fail(5, "VIDEO_NOT_EXIST", "视频不存在");
        }
        return v;
    }
}
