/*
 * Registers request handlers on a Routes table, each answering a call from the shared Store. Home
 * feeds, follow and recommendation lists are filtered from the store's open rooms; feed picks the
 * filter from the matching category's "rooms" value. Room start, ready, end, address and delete
 * handlers go through the caller's own room, most of them via ownRoom, which throws a Store.Fail
 * for another user's room. Gift handlers read the store's gift tabs and the user's bag, and the
 * contribution and rank lists turn per-user coin totals into ranked user entries, where rankResult
 * also adds the caller's rank and the coin gap to the next place.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Home lists, rooms (open, enter, close), gifts, contribution and rank lists. */
final class Live {

    private Live() {
    }

    static void register(Routes r) {
        // ---- home ----
        r.neu(c -> {
            JsonArray tabs = new JsonArray();
            for (JsonElement e : c.store.categories) {
                JsonObject t = e.getAsJsonObject().deepCopy();
                t.remove("rooms");
                t.addProperty("statname", t.get("name").getAsString());
                t.addProperty("desc", "");
                tabs.add(t);
            }
            return tabs;
        }, "getclassifiedcatagories", "gethometabs");
        r.neu(c -> feed(c, c.intParam("catagory", c.intParam("category", 1)), c.intParam("num", 0)),
                "getclassifiedrankbycatagory", "gethomelist", "gethotlist");
        r.neu(c -> Routes.obj("list", Routes.sessions(c.store, followed(c), c.meOrNull())),
                "getfollowpagedetails", "getfollowlivelist", "getfollowlist");
        r.neu(c -> !followed(c).isEmpty(), "isfollowanchorliving", "getfollowreddot");
        r.neu(c -> Routes.obj("tab", "radio", "title", "电台", "feed", feed(c, c.intParam("catagory", 3), c.intParam("num"))), "getsecondtab");
        r.neu(c -> Routes.sessions(c.store, others(c), c.meOrNull()), "poprecommend");
        r.old(c -> Routes.obj("sessioninfos", Routes.sessions(c.store, others(c), c.meOrNull())),
                "getrecommendlive", "getrecommendlist");
        r.old(c -> {
            JsonArray shown = new JsonArray();
            for (JsonElement b : c.store.banners) {
                if (b.getAsJsonObject().get("type").getAsInt() == c.intParam("type")) {
                    shown.add(b);
                }
            }
            return shown;
        }, "gettopbanner", "getbanners");
        r.neu(c -> {
            JsonArray a = new JsonArray();
            a.add(Routes.obj("type", 1, "title", "财富榜", "cover", c.store.httpUrl + "rank/rich.png", "schema", "xiaochangmars://?ac=elrankjump&ranktype=rich&type=1&rankname=财富榜"));
            a.add(Routes.obj("type", 2, "title", "魅力榜", "cover", c.store.httpUrl + "rank/charm.png", "schema", "xiaochangmars://?ac=elrankjump&ranktype=charm&type=1&rankname=魅力榜"));
            return a;
        }, "getofficialrankcontent", "getofficialranklist");
        r.neu(c -> null, "takenewusergift");
        r.old(c -> freshRank(c, false, false), "getlivinglist");
        r.old(c -> freshRank(c, true, false), "getaudiolivelist");
        r.old(c -> freshRank(c, true, true), "gethotaudiolivelist");
        r.neu(c -> Routes.sessions(c.store, audioRooms(c, true), c.meOrNull()), "getaudiopartylist");
        r.old(c -> {
            List<Store.Room> newest = c.store.openRooms();
            newest.sort((a, b) -> b.sessionid - a.sessionid);
            return Routes.obj("expire_time", 30, "sessioninfos", Routes.page(Routes.sessions(c.store, newest, c.meOrNull()), 0, c.intParam("num")));
        }, "getfreshrank");

        // ---- rooms ----
        r.old(c -> {
            Store.User me = c.me();
            int livetype = c.intParam("livetype", 1);
            Store.Room room = c.store.openRoom(me, c.stringParam("title"), livetype, c.intParam("topicid"));
            room.sessionidtype = c.intParam("sessionidtype");
            room.islivehouse = c.intParam("islivehouse");
            // A party room's seats are open from its start.
            room.supportmix = room.islivehouse;
            JsonObject s = c.store.sessionJson(room, me);
            s.add("rtmp_url", Routes.obj("publish_url", Store.streamUrl(room),
                    "subscribe_url", "", "isneedtryngb", 0, "uid", me.id));
            return s;
        }, "startmylivenew");
        r.old(c -> {
            Store.Room room = ownRoom(c);
            room.ready = true;
            return "ok";
        }, "readymylive");
        r.old(c -> {
            Store.Room room = ownRoom(c);
            c.store.closeRoom(room);
            JsonObject s = c.store.sessionJson(room, c.me());
            long secs = (System.currentTimeMillis() - room.startTime) / 1000;
            s.addProperty("duration", String.valueOf(secs));
            s.addProperty("giftcnt", Store.totalOf(room.contributions));
            return s;
        }, "endmylive");
        r.old(c -> c.store.room(c.intParam("sessionid")).open ? 1 : 0, "getsessionstatus");
        r.old(c -> {
            Store.User u = c.userParam("userid");
            List<Store.Room> past = new ArrayList<>();
            for (Store.Room room : c.store.rooms.values()) {
                if (room.anchorId == u.id && !room.open) {
                    past.add(0, room);
                }
            }
            JsonArray all = Routes.sessions(c.store, past, c.meOrNull());
            for (int i = 0; i < all.size(); i++) {
                if (past.get(i).recording != null) {
                    JsonArray urls = new JsonArray();
                    urls.add(past.get(i).recording);
                    all.get(i).getAsJsonObject().addProperty("status", "video");
                    all.get(i).getAsJsonObject().addProperty("playurl", past.get(i).recording);
                    all.get(i).getAsJsonObject().add("playurllist", urls);
                }
            }
            return Routes.obj("sessioninfos", Routes.page(all, c.intParam("start"), c.intParam("num")));
        }, "getroominfos");
        r.old(c -> {
            Store.Room room = c.store.room(c.intParam("sessionid"));
            if (room.recording == null) {
                throw new Store.Fail(5, "SESSION_NOT_EXIST", "这场直播没有回放");
            }
            room.replayViews.merge(c.me().id, (long) c.intParam("keeptime"), Long::sum);
            return "ok";
        }, "replayreport");
        r.old(c -> {
            Store.Room room = c.store.room(c.intParam("sessionid"));
            if (room.anchorId != c.me().id || room.open) {
                throw new Store.Fail(5, "NO_PERMISSION", "只能删除自己已结束的直播");
            }
            c.store.rooms.remove(room.sessionid);
            return "ok";
        }, "deletesession");
        r.old(c -> {
            Store.Room room = ownRoom(c);
            return Routes.obj("publish_url", Store.streamUrl(room), "subscribe_url", "", "isneedtryngb", 0,
                    "uid", room.anchorId);
        }, "getrepushaddr");
        r.old(c -> {
            ownRoom(c);
            return "ok";
        }, "changepublishaddr");
        r.neu(c -> c.store.sessionJson(c.room(), c.meOrNull()),
                "room/room/verifyroom", "getsimpleroominfo", "getsessioninfo", "room/room/getsessioninfo");
        r.old(c -> c.store.sessionJson(c.room(), c.meOrNull()), "getroominfo");
        r.old(c -> figures(c.store, c.room(), c.meOrNull()), "getlivesessioninfo");
        r.neu(c -> {
            Store.Room room = c.room();
            List<Store.User> list = new ArrayList<>();
            for (int id : room.audience) {
                list.add(c.store.users.get(id));
            }
            return Routes.page(Routes.users(c.store, list, null), c.intParam("offset"), c.intParam("num"));
        }, "getonlineaudiencelist");
        r.neu(c -> {
            Store.User me = c.meOrNull();
            Store.User anchor = c.store.user(c.intParam("anchorid"));
            Store.User u = c.intParam("userid") > 0 ? c.store.user(c.intParam("userid")) : me;
            return Routes.obj("follow", me != null && me.follows.contains(anchor.id) ? 1 : 0,
                    "permission", RoomTools.permission(anchor, u == null ? 0 : u.id));
        }, "roompersonalpage");
        r.neu(c -> Routes.obj("generalListHide", c.room().rankHideType), "contributionlist");

        // ---- gifts ----
        r.neu(c -> Routes.obj("code", 0, "gifts", giftTabs(c.store)), "room/room/wish/giftlist");
        // the knapsack: its tabs, then each tab's items from the user's bag
        r.neu(c -> {
            JsonArray tabs = new JsonArray();
            tabs.add(Routes.obj("category", 5, "name", "背包", "statname", "Bag", "list", c.store.bagList(c.me(), 5)));
            tabs.add(Routes.obj("category", 104, "name", "碎片", "statname", "Chips", "list", c.store.bagList(c.me(), 104)));
            return Routes.obj("code", 0, "gifts", tabs);
        }, "gift/giftv2/getroomoldgiftlist");
        r.neu(c -> c.store.exchangeChips(c.me(), c.intParam("giftid")), "exchangedebrisgift");
        r.neu(c -> giftTabs(c.store), "gift/giftv2/getmymixgiftcategory", "gift/giftv2/getmymixgiftfulllist");
        r.neu(c -> c.store.bagList(c.me(), c.intParam("category")), "gift/giftv2/getmymixgiftlist");
        r.neu(c -> {
            Store.User me = c.me();
            Store.Room room = c.store.room(c.intParam("sessionid"));
            if (c.intParam("newbaggiftid") > 0) {
                c.store.sendBagGift(me, room, c.intParam("newbaggiftid"), c.intParam("targetuserid"));
                return Routes.obj("coins", me.coins);
            }
            if (c.intParam("baggiftid") > 0) {
                throw new Store.Fail(5, "BAG_GIFT_NOT_EXIST", "背包里没有这个礼物");
            }
            c.store.sendGift(me, room, c.intParam("giftid"), c.intParam("giftnum", 1), c.intParam("targetuserid"), c.intParam("isdrawgift") == 1);
            c.store.openBoxes(me, room, c.intParam("giftid"), Math.max(1, c.intParam("giftnum", 1)));
            return Routes.obj("coins", me.coins);
        }, "gift/giftv2/givegiftinroom", "sendgift");

        // ---- contribution and rank lists, computed from the gifts sent ----
        r.old(c -> {
            Store.User anchor = c.store.user(c.intParam("userid"));
            Map<Integer, Long> totals = c.store.totals(since(c.intParam("type")), true, anchor.id);
            return rankResult(c, totals);
        }, "getcontributorsrank");
        r.old(c -> {
            String type = c.stringParam("ranktype");
            boolean bySender = !(type.contains("charm") || type.contains("anchor") || type.contains("star"));
            return rankList(c, c.store.totals(since(c.intParam("type")), bySender, null));
        }, "getranklist");
        r.neu(c -> {
            Store.Room room = c.room();
            return rankList(c, room.contributions);
        }, "getroomcontributorrank");
        r.neu(c -> rankList(c, c.store.lastPkContributors(c.room())), "getpkroomcontributorrank");
    }

    static JsonArray giftTabs(Store store) {
        JsonArray tabs = new JsonArray();
        for (JsonElement e : store.giftTabs) {
            int cat = e.getAsJsonObject().get("category").getAsInt();
            JsonArray list = new JsonArray();
            for (Store.Gift g : store.gifts.values()) {
                if (g.category == cat) {
                    list.add(giftJson(g));
                }
            }
            String name = e.getAsJsonObject().get("name").getAsString();
            tabs.add(Routes.obj("category", cat, "name", name, "statname", name, "list", list));
        }
        return tabs;
    }

    static JsonObject giftJson(Store.Gift g) {
        return Routes.obj("id", g.id, "giftId", g.id, "name", g.name, "coins", g.coins, "category", g.category,
                "type", 1, "imgurl", "", "quantifier", "", "iscombo", g.blindBox == 1 ? 0 : 1, "showtype", 0, "status", 1,
                "blindbox", g.blindBox, "canpaint", g.canPaint, "paint_imgurl", g.paint);
    }

    /** A room with its end-page figures: its length, the coins it received and how many gave them. */
    private static JsonObject figures(Store store, Store.Room room, Store.User viewer) {
        JsonObject s = store.sessionJson(room, viewer);
        long secs = ((room.open ? System.currentTimeMillis() : room.endTime) - room.startTime) / 1000;
        s.addProperty("durationdate", String.format("%02d:%02d:%02d", secs / 3600, secs / 60 % 60, secs % 60));
        s.addProperty("cost_bought_coins", Store.totalOf(room.contributions));
        s.addProperty("costpeoplenum", room.contributions.size());
        return s;
    }

    private static JsonObject feed(Routes.Call c, int category, int num) {
        List<Store.Room> list = new ArrayList<>();
        String kind = "topic";
        for (JsonElement e : c.store.categories) {
            if (e.getAsJsonObject().get("tabid").getAsInt() == category) {
                kind = e.getAsJsonObject().get("rooms").getAsString();
            }
        }
        for (Store.Room room : c.store.openRooms()) {
            boolean in;
            switch (kind) {
                case "all":
                    in = true;
                    break;
                case "audio":
                    in = room.livetype == 2;
                    break;
                case "pk":
                    in = room.pkid != 0;
                    break;
                case "follow":
                    in = c.meOrNull() != null && c.meOrNull().follows.contains(room.anchorId);
                    break;
                case "male":
                    in = c.store.users.get(room.anchorId).gender == 1;
                    break;
                default:
                    in = room.category == category;
            }
            if (in) {
                list.add(room);
            }
        }
        if (num > 0 && list.size() > num) {
            list = list.subList(0, num);
        }
        JsonArray roots = new JsonArray();
        for (JsonElement session : Routes.sessions(c.store, list, c.meOrNull())) {
            JsonArray one = new JsonArray();
            one.add(session);
            roots.add(Routes.obj("type", "liveroom", "positiontag", "", "list", one));
        }
        return Routes.obj("category", category, "expire_time", 30, "sessioninfos", roots);
    }

    /** The open video (audio=false) or audio rooms, the hot list by audience, as {expire_time, sessioninfos}. */
    private static JsonObject freshRank(Routes.Call c, boolean audio, boolean hot) {
        List<Store.Room> list = audio ? audioRooms(c, hot) : new ArrayList<>();
        if (!audio) {
            for (Store.Room room : c.store.openRooms()) {
                if (room.livetype != 2) {
                    list.add(room);
                }
            }
        }
        JsonArray all = Routes.sessions(c.store, list, c.meOrNull());
        return Routes.obj("expire_time", 30, "sessioninfos", Routes.page(all, 0, c.intParam("num")));
    }

    private static List<Store.Room> audioRooms(Routes.Call c, boolean byAudience) {
        List<Store.Room> list = new ArrayList<>();
        for (Store.Room room : c.store.openRooms()) {
            if (room.livetype == 2) {
                list.add(room);
            }
        }
        if (byAudience) {
            list.sort((a, b) -> b.audience.size() - a.audience.size());
        }
        return list;
    }

    private static List<Store.Room> followed(Routes.Call c) {
        Store.User me = c.me();
        List<Store.Room> out = new ArrayList<>();
        for (Store.Room room : c.store.openRooms()) {
            if (me.follows.contains(room.anchorId)) {
                out.add(room);
            }
        }
        return out;
    }

    private static List<Store.Room> others(Routes.Call c) {
        List<Store.Room> out = new ArrayList<>();
        for (Store.Room room : c.store.openRooms()) {
            if (room.sessionid != c.intParam("sessionid")) {
                out.add(room);
            }
        }
        return out;
    }

    private static Store.Room ownRoom(Routes.Call c) {
        Store.User me = c.me();
        Store.Room room = c.store.room(c.intParam("sessionid"));
        if (room.anchorId != me.id) {
            throw new Store.Fail(5, "NO_PERMISSION", "这不是你的直播间");
        }
        return room;
    }

    /** type 0: today, 1: the last 7 days, anything else: all time. */
    static long since(int type) {
        long now = System.currentTimeMillis();
        if (type == 0) {
            return now - now % 86_400_000L;
        }
        return type == 1 ? now - 7 * 86_400_000L : 0;
    }

    private static JsonArray rankList(Routes.Call c, Map<Integer, Long> totals) {
        JsonArray a = new JsonArray();
        int rank = 1;
        for (Map.Entry<Integer, Long> e : Store.ranked(totals)) {
            JsonObject u = c.store.userJson(c.store.users.get(e.getKey()), c.meOrNull());
            u.addProperty("rank", rank++);
            u.addProperty("costcoins", e.getValue());
            u.addProperty("score", String.valueOf(e.getValue()));
            u.addProperty("content", e.getValue() + "金币");
            a.add(u);
        }
        return a;
    }

    private static JsonObject rankResult(Routes.Call c, Map<Integer, Long> totals) {
        JsonArray list = rankList(c, totals);
        Store.User me = c.meOrNull();
        JsonObject self = null;
        if (me != null) {
            self = c.store.userJson(me, me);
            self.addProperty("costcoins", totals.getOrDefault(me.id, 0L));
            self.addProperty("rank", 0);
            self.addProperty("needcoins", 1); // any coin puts a user on the list
            for (int i = 0; i < list.size(); i++) {
                JsonObject e = list.get(i).getAsJsonObject();
                if (e.get("userid").getAsInt() == me.id) {
                    long mine = e.get("costcoins").getAsLong();
                    self.addProperty("rank", i + 1);
                    // the first's lead over the second, or what the others need to pass the one before them
                    self.addProperty("needcoins", i == 0 ? mine - (list.size() > 1 ? list.get(1).getAsJsonObject().get("costcoins").getAsLong() : 0)
                            : list.get(i - 1).getAsJsonObject().get("costcoins").getAsLong() - mine + 1);
                }
            }
        }
        return Routes.obj("self", self, "userlist", list);
    }
}
