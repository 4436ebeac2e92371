package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Room side calls: intro, barrage, admins, mute and kick, share words, summons, gallery, notices. */
final class RoomTools {

    static final int BARRAGE_COINS = 10;
    static final long MUTE_MILLIS = 30 * 60 * 1000L;
    static final long KICK_MILLIS = 60 * 60 * 1000L;

    private RoomTools() {
    }

    static void register(Routes r) {
        r.neu(c -> Routes.obj("introduce", c.userParam("anchorid").intro, "onoff", c.userParam("anchorid").introOn), "getroomintroduce");
        Routes.Handler setIntro = c -> {
            Store.User a = c.me();
            if (c.req.param("content") != null) {
                if (c.stringParam("content").length() > 200) {
                    throw new Store.Fail(5, "TOO_LONG", "直播间介绍最多200个字");
                }
                a.intro = c.stringParam("content");
            }
            if (c.req.param("onoff") != null) {
                a.introOn = c.intParam("onoff") == 1 ? 1 : 0;
            }
            Store.Room room = c.store.openRoomOf(a);
            if (room != null && a.introOn == 1 && !a.intro.isEmpty()) {
                c.store.broadcast(room, Routes.obj("type", "roomintroduce", "sessionid", String.valueOf(room.sessionid),
                        "headphoto", a.headphoto, "nickname", a.nickname, "msgbody", a.intro, "anchorId", a.id));
            }
            return Routes.obj("code", 0, "msg", "ok");
        };
        r.neu(setIntro, "updateroomintroduce", "updateroomintroduceonoff");
        r.old(setIntro, "updateaudioroomintroduce");
        r.neu(c -> Routes.obj("hottitle", new JsonArray(), "backgroundphoto", c.store.backgroundWall(),
                "livecover", Routes.obj("type", 0, "coverid", 0, "coverurl", c.me().headphoto),
                "randtitle", new String[]{c.me().nickname + "正在直播"}), "getstartliveconfig");

        Routes.Handler barrage = c -> {
            Store.User me = c.me();
            Store.Room room = c.store.room(c.intParam("sessionid"));
            String body = c.stringParam("msg_body").trim();
            if (body.isEmpty()) {
                throw new Store.Fail(5, "EMPTY", "不能发送空内容");
            }
            if (!room.open) {
                throw new Store.Fail(5, "SESSION_CLOSED", "直播间未开播");
            }
            c.store.debit(me, BARRAGE_COINS);
            me.sentCoins += BARRAGE_COINS;
            JsonObject m = Routes.obj("type", "sendbarrage", "msg_body", body, "sessionid", room.sessionid);
            Store.putUser(m, me);
            c.store.broadcast(room, m);
            return Routes.obj("status", 1, "altertmsg", "");
        };
        r.old(barrage, "sendbarrage", "sendworldbroadcast");

        // ---- admins, mute, kick (the anchor, or an admin of the anchor) ----
        r.old(c -> {
            Store.Room room = c.store.room(c.intParam("sessionid"));
            Store.User me = c.me();
            if (room.anchorId != me.id) {
                throw new Store.Fail(5, "NO_PERMISSION", "只有主播可以设置管理员");
            }
            if (me.admins.size() >= 10) {
                throw new Store.Fail(5, "ADMIN_FULL", "管理员最多10个");
            }
            me.admins.add(c.store.user(c.intParam("userid")).id);
            c.store.broadcast(room, c.store.adminList(room));
            if (room.islivehouse == 1) {
                Party.hostList(c.store, room);
            }
            return "ok";
        }, "setadmin");
        r.old(c -> {
            Store.Room room = c.store.room(c.intParam("sessionid"));
            if (room.anchorId != c.me().id) {
                throw new Store.Fail(5, "NO_PERMISSION", "只有主播可以设置管理员");
            }
            c.me().admins.remove(c.intParam("userid"));
            c.store.broadcast(room, c.store.adminList(room));
            if (room.islivehouse == 1) {
                Party.hostList(c.store, room);
            }
            return "ok";
        }, "cancleadmin");
        r.old(c -> {
            Store.User a = c.userParam("anchorid");
            List<Store.User> list = new ArrayList<>();
            for (int id : a.admins) {
                list.add(c.store.users.get(id));
            }
            return Routes.obj("list", Routes.users(c.store, list, c.meOrNull()), "maxNum", 10);
        }, "roomadminlist");
        r.neu(c -> punish(c, true, true), "forbiddenwords");
        r.neu(c -> punish(c, true, false), "cancelforbiddenwords");
        r.neu(c -> punish(c, false, true), "kickout");
        r.neu(c -> punish(c, false, false), "cancelkickout");
        r.neu(c -> {
            Store.User me = c.me();
            Store.User a = c.userParam("anchorid");
            anchorOrAdmin(a, me);
            int type = c.intParam("type");
            Map<Integer, Long> until = type == 1 ? a.mutedUntil : a.kickedUntil;
            JsonArray all = new JsonArray();
            for (int id : type == 3 ? a.blacklist : until.keySet()) {
                if (type == 3 || Store.until(until, id)) {
                    all.add(Routes.obj("user", c.store.userJson(c.store.users.get(id), me), "operationInfo", a.handledBy.get(type + ":" + id)));
                }
            }
            JsonArray list = Routes.page(all, c.intParam("start"), 20);
            return Routes.obj("list", list, "start", c.intParam("start") + list.size());
        }, "roomhandlelist");

        // ---- share, summons, quick messages ----
        r.old(c -> {
            Store.User a = c.userParam("anchorid");
            String url = "xiaochangmars://?ac=live&uid=" + a.id + "&sid=" + c.intParam("sessionid");
            return Routes.obj("title", a.nickname + "正在直播", "desc", c.store.openRoomOf(a) != null ? c.store.openRoomOf(a).title : a.signature,
                    "url", url, "url2", url, "cbItemIcon", a.headphoto);
        }, "share");
        r.old(c -> Routes.obj("title", "召唤粉丝", "content", "", "desc", "告诉关注你的人你正在直播",
                "remain", summonsLeft(c.store, c.me())), "getsummonfansinfo");
        r.old(c -> {
            Store.User me = c.me();
            Store.Room room = c.store.openRoomOf(me);
            if (room == null) {
                throw new Store.Fail(5, "SESSION_CLOSED", "你还没有开播");
            }
            if (summonsLeft(c.store, me) <= 0) {
                throw new Store.Fail(5, "NO_SUMMONS", "今天的召唤次数已用完");
            }
            for (Store.User fan : c.store.fansOf(me)) {
                c.store.notice(fan, me, c.stringParam("content").isEmpty() ? me.nickname + "开播啦，快来看看" : c.stringParam("content"));
            }
            room.summons++;
            return Routes.obj("code", 0, "desc", "召唤已发出", "remain", summonsLeft(c.store, me));
        }, "summonfans");
        r.neu(c -> {
            Store.User a = c.userParam("anchorid");
            List<String> words = new ArrayList<>();
            words.add("你好，" + a.nickname + "！");
            words.add("很高兴认识你");
            return words;
        }, "geticebreakinglist");
        r.neu(c -> {
            JsonArray messages = new JsonArray();
            for (String w : c.intParam("type") == 1 ? new String[]{"你好！", "很高兴认识你", "表演太棒了"} : new String[]{"你好！", "声音真好听"}) {
                messages.add(Routes.obj("title", w));
            }
            return Routes.obj("fistShowSeconds", 30, "intervalSeconds", 60, "recommendMessageNum", 2,
                    "moreMessageNum", messages.size(), "messageList", messages);
        }, "geticebreakinglistnew");

        // ---- gallery and notices ----
        r.old(c -> {
            Store.User u = c.store.user(c.intParam("targetuserid"));
            JsonArray all = new JsonArray();
            for (JsonObject p : u.gallery) {
                all.add(p);
            }
            return Routes.obj("code", 0, "msg", "ok", "total", all.size(), "max", 30,
                    "list", Routes.page(all, c.intParam("start"), c.intParam("num")));
        }, "getgallery");
        r.old(c -> {
            Store.User me = c.me();
            if (me.gallery.size() >= 30) {
                throw new Store.Fail(5, "GALLERY_FULL", "最多上传30张照片");
            }
            int id = c.store.nextId();
            me.gallery.add(0, Routes.obj("id", String.valueOf(id), "url", "photo/" + me.id + "-" + id + ".jpg",
                    "time", String.valueOf(System.currentTimeMillis() / 1000)));
            return me.gallery.get(0);
        }, "uploadgallery");
        r.old(c -> {
            Store.User me = c.me();
            if (!me.gallery.removeIf(p -> p.get("id").getAsString().equals(c.stringParam("photoid")))) {
                throw new Store.Fail(5, "PHOTO_NOT_EXIST", "照片不存在");
            }
            return Routes.obj("code", 0, "msg", "ok");
        }, "deletegallery");
        r.old(c -> {
            Store.User me = c.me();
            JsonArray a = new JsonArray();
            for (JsonObject n : me.notices) {
                a.add(n);
            }
            me.notices.clear();
            return a;
        }, "getusernotice");
        r.old(c -> {
            Store.User me = c.meOrNull();
            List<JsonObject> notices = me == null ? List.of() : me.notices;
            JsonArray types = new JsonArray();
            for (com.google.gson.JsonElement e : c.store.noticeTypes) {
                JsonObject type = e.getAsJsonObject().deepCopy();
                for (JsonObject n : notices) {
                    if (n.get("bigtypeid").getAsInt() == type.get("bigtype").getAsInt()) {
                        type.add("message", n);
                    }
                }
                types.add(type);
            }
            return Routes.obj("noticenum", notices.size(), "noticemap", types, "baggiftnum", 0);
        }, "getuserevent", "getremind");

        // ---- stickers: the catalogue, and the one the anchor or an admin puts on the room ----
        r.neu(c -> c.store.stickers, "getvideotoylistnew");
        r.neu(c -> {
            Store.User me = c.me();
            Store.User a = c.userParam("anchorid");
            Store.Room room = c.store.room(c.intParam("sessionid"));
            if (room.anchorId != a.id) {
                throw new Store.Fail(5, "NO_PERMISSION", "只有主播或管理员可以操作");
            }
            anchorOrAdmin(a, me);
            JsonObject toy = catalogueEntry(c.store.stickers, c.intParam("toyid"), "贴纸不存在");
            JsonObject msg = Routes.obj("type", "sendvideotoynew", "sessionid", room.sessionid, "userid", me.id, "anchorid", a.id,
                    "toyid", c.intParam("toyid"), "toytype", toy.get("toytype"), "url", toy.get("url"), "wordcolor", toy.get("wordcolor"),
                    "textcenterx", toy.get("textCenterX"), "textcentery", toy.get("textCenterY"),
                    "content", c.req.param("content") != null ? c.stringParam("content") : toy.get("content"),
                    "pointx", Float.parseFloat(c.stringParam("pointx")), "pointy", Float.parseFloat(c.stringParam("pointy")), "isadd", c.intParam("isadd"));
            room.sticker = msg;
            c.store.broadcast(room, msg);
            return null;
        }, "sendvideotoynew");

        // ---- toys: the catalogue, and the animation the anchor or an admin shows on the room ----
        r.old(c -> c.store.toys, "getvideotoylist");
        r.old(c -> {
            Store.User me = c.me();
            Store.Room room = c.store.room(c.intParam("sessionid"));
            // The room names its anchor: the toy sheet sends its paster type (0) as anchorid.
            Store.User a = c.store.user(room.anchorId);
            anchorOrAdmin(a, me);
            JsonObject toy = catalogueEntry(c.store.toys, c.intParam("toyid"), "道具不存在");
            JsonObject msg = Routes.obj("type", "sendvideotoy", "sessionid", room.sessionid, "userid", me.id, "anchorid", a.id,
                    "toyid", c.intParam("toyid"), "icon", toy.get("icon"), "needaudioeffect", toy.get("needaudioeffect"),
                    "scale", Float.parseFloat(c.stringParam("scale")), "flipped", c.intParam("flipped"), "angle", Float.parseFloat(c.stringParam("angle")),
                    "pointx", Float.parseFloat(c.stringParam("pointx")), "pointy", Float.parseFloat(c.stringParam("pointy")));
            room.toy = msg;
            c.store.broadcast(room, msg);
            return "ok";
        }, "sendvideotoy");
    }

    /** The catalogue's entry with this id (a sticker or a toy); refused with this message where there is none. */
    private static JsonObject catalogueEntry(JsonArray catalogue, int id, String missing) {
        for (com.google.gson.JsonElement e : catalogue) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        throw new Store.Fail(5, "TOY_NOT_EXIST", missing);
    }

    /** Refuses a room tool to a user who is neither the anchor nor one of its admins. */
    private static void anchorOrAdmin(Store.User a, Store.User me) {
        if (a.id != me.id && !a.admins.contains(me.id)) {
            throw new Store.Fail(5, "NO_PERMISSION", "只有主播或管理员可以操作");
        }
    }

    private static Object punish(Routes.Call c, boolean mute, boolean on) {
        Store.User me = c.me();
        Store.User a = c.userParam("anchorid");
        anchorOrAdmin(a, me);
        Store.User target = c.store.user(c.intParam("targetuserid"));
        if (target.id == a.id) {
            throw new Store.Fail(5, "NO_PERMISSION", "不能对主播进行处罚");
        }
        java.util.Map<Integer, Long> m = mute ? a.mutedUntil : a.kickedUntil;
        long until = System.currentTimeMillis() + (mute ? MUTE_MILLIS : KICK_MILLIS);
        if (on) {
            m.put(target.id, until);
            c.store.handled(a, mute ? 1 : 2, me, target.id);
        } else {
            m.remove(target.id);
        }
        Store.Room room = c.store.openRoomOf(a);
        if (room != null && on) {
            JsonObject msg = mute
                    ? Routes.obj("type", "disablemsg", "targetuserid", String.valueOf(target.id), "banchattime", MUTE_MILLIS / 1000)
                    : Routes.obj("type", "punish", "userid", target.id, "subtype", "kickout", "text", "你已被移出直播间");
            c.store.broadcast(room, msg);
            if (!mute) {
                for (RoomSocket s : new ArrayList<>(room.sockets)) {
                    if (s.user == target) {
                        c.store.leaveSocket(room, s);
                        s.room = null;
                    }
                }
            }
        }
        return permission(a, target.id);
    }

    /** The user's standing in the anchor's room: when its mute and kick end (seconds, 0 for none), the seconds left of each, and its block. */
    static JsonObject permission(Store.User a, int userId) {
        long now = System.currentTimeMillis();
        long mute = Store.until(a.mutedUntil, userId) ? a.mutedUntil.get(userId) : 0;
        long kick = Store.until(a.kickedUntil, userId) ? a.kickedUntil.get(userId) : 0;
        return Routes.obj("forbiddenWordsSeconds", mute > 0 ? (mute - now) / 1000 : 0, "kickOutTimeSeconds", kick > 0 ? (kick - now) / 1000 : 0,
                "forbiddenWordsTime", mute / 1000, "kickOutTime", kick / 1000, "blackTime", a.blacklist.contains(userId) ? 1 : 0);
    }

    private static int summonsLeft(Store store, Store.User u) {
        Store.Room room = store.openRoomOf(u);
        return Math.max(0, 3 - (room == null ? 0 : room.summons));
    }
}
