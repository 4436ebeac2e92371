/*
 * Registers handlers for songs, wish lists, fan clubs, PK, mic queues and guest applications, and
 * the gift wall, one grouping method per feature called from register. The handlers share state
 * through Store: a room's song orders, mic queue, applications and guests, an anchor's wishes and
 * fan club set, and PK records with their pending invites. A song order moves from its initial
 * status to "singing" and then "done" through singStep, and endSinging first closes any other song
 * still being sung. Calls that change an anchor's own data go through ownAnchor or ownOpenRoom,
 * which throw Store.Fail when the caller is not that anchor or has no open room.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Songs, wish lists, fan clubs, PK, mic applications and the gift wall. */
final class Extras {

    private Extras() {
    }

    static void register(Routes r) {
        songs(r);
        wishes(r);
        fanClub(r);
        pk(r);
        mic(r);
        giftWall(r);
    }

    // ---- songs: the anchor's sheet and price, viewers' paid requests ----

    private static void songs(Routes r) {
        r.neu(c -> sheet(c, c.userParam("anchorid")), "picksong/picksong/getsonglist");
        r.neu(c -> {
            Store.User a = ownAnchor(c);
            long id = song(c, c.stringParam("songid")).get("songid").getAsLong();
            if (!a.songSheet.contains(id)) {
                a.songSheet.add(id);
            }
            return Routes.obj("dataint", a.songSheet.size());
        }, "picksong/picksong/addsongtosheet");
        r.neu(c -> {
            Store.User a = ownAnchor(c);
            a.songSheet.remove(Long.valueOf(c.stringParam("songid")));
            return Routes.obj("dataint", a.songSheet.size());
        }, "picksong/picksong/deletesong");
        r.neu(c -> Routes.obj("dataint", c.userParam("anchorid").songSheet.size()), "picksong/picksong/adjustsongindex");
        r.neu(c -> Routes.obj("price", c.userParam("anchorid").songPrice), "picksong/picksong/getsongsheetprice");
        r.neu(c -> {
            int price = c.intParam("price");
            if (price <= 0) {
                throw new Store.Fail(5, "PRICE_INVALID", "价格必须大于0");
            }
            ownAnchor(c).songPrice = price;
            return null;
        }, "picksong/picksong/setsongsheetprice");
        r.neu(c -> {
            Store.User a = c.userParam("anchorid");
            JsonArray sung = new JsonArray();
            Store.Room room = c.store.rooms.get(a.session);
            if (room != null) {
                for (Store.SongOrder o : room.songOrders) {
                    if ("done".equals(o.status)) {
                        sung.add(orderJson(c.store, o));
                    }
                }
            }
            JsonArray hot = new JsonArray();
            for (JsonObject s : c.store.songs.values()) {
                hot.add(Routes.obj("songinfo", s, "coins", a.songPrice));
            }
            return Routes.obj("anchorSonglist", sheet(c, a), "anchorSangSonglist", sung, "hotSonglist", hot);
        }, "picksong/picksong/getrecsonglist", "picksong/picksong/getanchorsparesonglist");
        r.neu(c -> {
            Store.User me = c.me();
            Store.Room room = c.store.room(c.intParam("sessionid"));
            Store.User a = c.store.users.get(room.anchorId);
            if (!room.open) {
                throw new Store.Fail(5, "SESSION_CLOSED", "直播间未开播");
            }
            long songid = song(c, c.stringParam("songid")).get("songid").getAsLong();
            int coins = Math.max(a.songPrice, c.intParam("coins"));
            c.store.debit(me, coins);
            me.sentCoins += coins;
            a.receivedCoins += coins;
            room.contributions.merge(me.id, (long) coins, Long::sum);
            Store.GiftRecord rec = new Store.GiftRecord();
            rec.from = me.id;
            rec.to = a.id;
            rec.coins = coins;
            rec.sessionid = room.sessionid;
            c.store.records.add(rec);
            Store.SongOrder o = new Store.SongOrder();
            o.payid = c.store.nextId();
            o.songid = songid;
            o.userId = me.id;
            o.coins = coins;
            room.songOrders.add(o);
            JsonObject msg = orderJson(c.store, o);
            msg.addProperty("type", "paypicksong");
            c.store.broadcast(room, msg);
            StubServer.log("song " + songid + " ordered by " + me.id + " in " + room.sessionid + " for " + coins);
            return orderJson(c.store, o);
        }, "picksong/picksong/paypicksong");
        r.neu(c -> {
            Store.Room room = c.room();
            Store.User me = c.meOrNull();
            JsonArray mine = new JsonArray();
            JsonArray all = new JsonArray();
            for (Store.SongOrder o : room.songOrders) {
                if (!"done".equals(o.status)) {
                    all.add(orderJson(c.store, o));
                    if (me != null && o.userId == me.id) {
                        mine.add(o.songid);
                    }
                }
            }
            return Routes.obj("mysong", mine, "list", Routes.page(all, c.intParam("start"), c.intParam("limit")));
        }, "picksong/picksong/getpaypicksonglist");
        r.neu(c -> {
            int n = 0;
            for (Store.SongOrder o : c.room().songOrders) {
                n += "done".equals(o.status) ? 0 : 1;
            }
            return Routes.obj("num", n, "count", n);
        }, "picksong/picksong/getpaypicksongnum");
        r.neu(c -> singStep(c, "singing", "startsing"), "picksong/startsingsong");
        r.neu(c -> singStep(c, "done", "endsing"), "picksong/finishsing");
        r.neu(c -> null, "picksong/picksong/reportpaysongscore");
    }

    private static Object singStep(Routes.Call c, String status, String type) {
        Store.Room room = c.store.room(c.intParam("sessionid"));
        if (room.anchorId != c.me().id) {
            throw new Store.Fail(5, "NO_PERMISSION", "只有主播可以演唱");
        }
        int payid = c.intParam("payid", c.intParam("singid"));
        for (Store.SongOrder o : room.songOrders) {
            if (o.payid == payid || (payid == 0 && String.valueOf(o.songid).equals(c.stringParam("songid")) && !"done".equals(o.status))) {
                if ("singing".equals(status)) {
                    endSinging(c, room, o.payid);
                }
                o.status = status;
                if ("done".equals(status)) {
                    sung(c.store.users.get(room.anchorId), o.songid);
                }
                JsonObject msg = orderJson(c.store, o);
                msg.addProperty("type", type);
                c.store.broadcast(room, msg);
                return orderJson(c.store, o);
            }
        }
        if (payid > 0) {
            throw new Store.Fail(5, "ORDER_NOT_EXIST", "点歌订单不存在");
        }
        // the anchor's own pick has no order (payid 0): its sing id is the song id negated, so its finish names the song
        JsonObject song = song(c, payid < 0 ? String.valueOf(-payid) : c.stringParam("songid"));
        long songid = song.get("songid").getAsLong();
        if ("done".equals(status)) {
            sung(c.me(), songid);
            room.ownSong = 0;
        } else {
            endSinging(c, room, 0);
            room.ownSong = songid;
        }
        return Routes.obj("payid", 0, "singid", String.valueOf(-songid), "songinfo", song, "coins", 0,
                "userinfo", c.store.userJson(c.me(), null), "source", status);
    }

    /** A song started ends the order or the anchor's own pick being sung: the app sends finishsing only when a song is closed, not when it ends or is skipped for the next. */
    private static void endSinging(Routes.Call c, Store.Room room, int payid) {
        for (Store.SongOrder o : room.songOrders) {
            if ("singing".equals(o.status) && o.payid != payid) {
                o.status = "done";
                sung(c.store.users.get(room.anchorId), o.songid);
                JsonObject msg = orderJson(c.store, o);
                msg.addProperty("type", "endsing");
                c.store.broadcast(room, msg);
            }
        }
        if (room.ownSong != 0) {
            sung(c.store.users.get(room.anchorId), room.ownSong);
            room.ownSong = 0;
        }
    }

    /** A finished song goes first in the anchor's recent songs. */
    private static void sung(Store.User anchor, long songid) {
        anchor.recentSongs.remove(Long.valueOf(songid));
        anchor.recentSongs.add(0, songid);
    }

    private static JsonArray sheet(Routes.Call c, Store.User a) {
        JsonArray list = new JsonArray();
        for (long id : a.songSheet) {
            list.add(Routes.obj("songinfo", c.store.songs.get(id), "coins", a.songPrice));
        }
        return list;
    }

    private static JsonObject song(Routes.Call c, String id) {
        JsonObject s = id.isEmpty() ? null : c.store.songs.get(Long.valueOf(id));
        if (s == null) {
            throw new Store.Fail(5, "SONG_NOT_EXIST", "歌曲不存在：" + id);
        }
        return s;
    }

    private static JsonObject orderJson(Store store, Store.SongOrder o) {
        Store.User u = store.users.get(o.userId);
        return Routes.obj("payid", o.payid, "singid", String.valueOf(o.payid), "songinfo", store.songs.get(o.songid),
                "coins", o.coins, "userinfo", store.userJson(u, null), "source", o.status,
                "picktime", String.valueOf(o.time / 1000));
    }

    // ---- wish list: the anchor's gift goals, filled by the gifts sent in the live room ----

    private static void wishes(Routes r) {
        r.neu(c -> {
            Store.User a = ownAnchor(c);
            JsonArray list = JsonParser.parseString(c.stringParam("wish").isEmpty() ? "[]" : c.stringParam("wish")).getAsJsonArray();
            a.wishes.clear();
            Store.Room room = c.store.openRoomOf(a);
            for (JsonElement e : list) {
                JsonObject w = e.getAsJsonObject();
                int giftId = w.get("giftId").getAsInt();
                int num = w.get("num").getAsInt();
                if (c.store.gifts.get(giftId) == null || num < 1 || num > 10000) {
                    throw new Store.Fail(5, "WISH_INVALID", "心愿须选择礼物，数量为1到10000");
                }
                a.wishes.put(giftId, num);
                if (room != null && w.has("reset") && w.get("reset").getAsInt() == 1) {
                    room.wishProgress.remove(giftId);
                }
            }
            if (room != null) {
                c.store.broadcast(room, Routes.obj("type", "wish_list", "subtype", 1, "data", wishJson(c.store, a)));
            }
            return null;
        }, "room/room/wish/set");
        r.neu(c -> wishJson(c.store, c.userParam("anchorid")), "room/room/wish/detail");
    }

    private static JsonObject wishJson(Store store, Store.User a) {
        Store.Room room = store.openRoomOf(a);
        JsonArray tasks = new JsonArray();
        for (Map.Entry<Integer, Integer> e : a.wishes.entrySet()) {
            Store.Gift g = store.gifts.get(e.getKey());
            int done = room == null ? 0 : room.wishProgress.getOrDefault(g.id, 0);
            tasks.add(Routes.obj("id", g.id, "giftId", g.id, "name", g.name, "img", "", "coins", g.coins,
                    "num", e.getValue(), "completedNum", Math.min(done, e.getValue()), "iscombo", 1));
        }
        return Routes.obj("taskList", tasks, "isFirst", a.wishes.isEmpty() ? 1 : 0, "autoOpenStatus", 0,
                "frequency", 5, "section", new JsonArray());
    }

    // ---- fan club ----

    private static void fanClub(Routes r) {
        r.neu(c -> {
            Store.User me = c.me();
            Store.User a = c.userParam("anchorid");
            if (a.id == me.id) {
                throw new Store.Fail(5, "JOIN_SELF", "不能加入自己的粉丝团");
            }
            if (a.fanClub.add(me.id)) {
                Store.Room room = c.store.openRoomOf(a);
                if (room != null) {
                    c.store.systemMessage(room, me.nickname + "加入了粉丝团");
                }
            }
            return null;
        }, "fansclub/joinfansclub");
        r.neu(c -> {
            Store.User a = c.userParam("anchorid");
            Store.User u = c.intParam("userid") > 0 ? c.store.user(c.intParam("userid")) : c.meOrNull();
            boolean in = u != null && a.fanClub.contains(u.id);
            return Routes.obj("fansName", a.fanClubName, "fansNum", a.fanClub.size(), "joinStatus", in ? 1 : 0,
                    "fansLevel", fanLevel(c.store, a, u));
        }, "fanssimpleinfo");
        r.neu(c -> {
            JsonObject fansInfo = fanLevel(c.store, c.userParam("anchorid"), c.userParam("curuserid"));
            JsonArray list = new JsonArray();
            for (JsonElement e : c.store.fanClubRights) {
                JsonObject rights = e.getAsJsonObject().deepCopy();
                rights.addProperty("status", fansInfo.get("level").getAsInt() >= rights.get("level").getAsInt() ? 1 : 0);
                list.add(rights);
            }
            return Routes.obj("fansInfo", fansInfo, "list", list);
        }, "fans_interests_list");
        r.neu(c -> {
            Store.User a = c.userParam("anchorid");
            Store.User me = c.meOrNull();
            Map<Integer, Long> given = c.store.totals(0, true, a.id);
            List<Integer> members = new ArrayList<>(a.fanClub);
            members.sort((x, y) -> Long.compare(given.getOrDefault(y, 0L), given.getOrDefault(x, 0L)));
            JsonArray list = new JsonArray();
            JsonObject myself = null;
            int rank = 1;
            for (int id : members) {
                JsonObject item = fanItem(c.store, a, c.store.users.get(id), given);
                item.addProperty("rank", rank++);
                list.add(item);
                if (me != null && me.id == id) {
                    myself = item;
                }
            }
            return Routes.obj("fansName", a.fanClubName, "fansNum", a.fanClub.size(), "list", list, "myself", myself, "topLevel", c.store.fanClubTopLevel);
        }, "fans_list");
        r.neu(c -> {
            Store.User a = c.userParam("anchorid");
            Store.User me = c.meOrNull();
            boolean in = me != null && a.fanClub.contains(me.id);
            Map<Integer, Long> given = c.store.totals(0, true, a.id);
            List<Integer> members = new ArrayList<>(a.fanClub);
            members.sort((x, y) -> Long.compare(given.getOrDefault(y, 0L), given.getOrDefault(x, 0L)));
            JsonArray heads = new JsonArray();
            for (int id : members) {
                String head = c.store.users.get(id).headphoto;
                if (heads.size() < 3) {
                    heads.add(Routes.obj("image", head, "img", head)); // the viewer's card reads image, the anchor's img
                }
            }
            JsonObject answer = Routes.obj("joinStatus", in ? 1 : 0, "userInfo", c.store.userJson(a, me), "taskList", new JsonArray(),
                    "fansInfo", Routes.obj("name", a.fanClubName, "membersNum", a.fanClub.size(), "membersList", heads, "img", a.headphoto));
            if (in) {
                JsonObject mine = fanLevel(c.store, a, me);
                int level = mine.get("level").getAsInt();
                String next = "";
                for (JsonElement e : c.store.fanClubRights) {
                    if (next.isEmpty() && e.getAsJsonObject().get("level").getAsInt() > level) {
                        next = e.getAsJsonObject().get("levelNotice").getAsString();
                    }
                }
                mine.addProperty("curExpBarPercentage", Math.min(100, mine.get("curExp").getAsLong() * 100 / mine.get("curMaxExp").getAsLong()));
                mine.addProperty("topLevel", c.store.fanClubTopLevel);
                mine.addProperty("text", next);
                answer.add("joinInfo", Routes.obj("fansInfo", mine, "taskList", new JsonArray(), "taskText", ""));
            } else {
                JsonArray rights = new JsonArray(); // what a member gets, level by level, as the not-joined card lists it
                for (JsonElement e : c.store.fanClubRights) {
                    for (JsonElement d : e.getAsJsonObject().getAsJsonArray("data")) {
                        rights.add(Routes.obj("image", d.getAsJsonObject().get("image").getAsString(),
                                "name", d.getAsJsonObject().get("text").getAsString(), "desc", e.getAsJsonObject().get("levelNotice").getAsString()));
                    }
                }
                answer.add("notJoinInfo", Routes.obj("iconText", "加入粉丝团", "list", rights));
            }
            return answer;
        }, "fans_detail", "anchor_fans_detail");
        r.neu(c -> Routes.obj("name", c.userParam("anchorid").fanClubName), "fans_club_get_name");
        r.neu(c -> {
            String name = c.stringParam("name").trim();
            if (name.isEmpty() || name.length() > 6) {
                throw new Store.Fail(5, "NAME_INVALID", "粉丝团名称须为1到6个字");
            }
            ownAnchor(c).fanClubName = name;
            return null;
        }, "fans_club_rename");
        r.neu(c -> {
            Store.User a = c.userParam("anchorid");
            Store.User u = c.userParam("userid");
            long total = a.fanWatchSeconds.merge(u.id, (long) Math.max(0, c.intParam("seconds")), Long::sum);
            return Routes.obj("anchorid", a.id, "userid", u.id, "seconds", total);
        }, "fans_live");
        r.neu(c -> {
            List<Store.User> clubs = new ArrayList<>();
            Map<Store.User, Long> value = new HashMap<>();
            for (Store.User a : c.store.users.values()) {
                if (!a.fanClub.isEmpty()) {
                    Map<Integer, Long> given = c.store.totals(0, true, a.id);
                    long v = 0;
                    for (int id : a.fanClub) {
                        v += given.getOrDefault(id, 0L);
                    }
                    value.put(a, v);
                    clubs.add(a);
                }
            }
            clubs.sort((x, y) -> !value.get(x).equals(value.get(y)) ? Long.compare(value.get(y), value.get(x))
                    : y.fanClub.size() - x.fanClub.size());
            JsonArray list = new JsonArray();
            for (Store.User a : clubs) {
                JsonObject o = c.store.userJson(a, null);
                o.add("levelinfo", Store.baseLevel(a.receivedCoins));
                o.addProperty("groupname", a.fanClubName);
                o.addProperty("value", value.get(a));
                list.add(o);
            }
            return Routes.obj("list", list, "self", null);
        }, "getfansgrouprank");
    }

    private static JsonObject fanLevel(Store store, Store.User a, Store.User u) {
        long given = u == null ? 0 : store.totals(0, true, a.id).getOrDefault(u.id, 0L);
        int level = u != null && a.fanClub.contains(u.id) ? Store.level(given) : 0;
        return Routes.obj("level", level, "curExp", given, "curMaxExp", 100L << Math.max(0, level - 1));
    }

    private static JsonObject fanItem(Store store, Store.User a, Store.User u, Map<Integer, Long> given) {
        JsonObject o = store.userJson(u, null);
        o.addProperty("level", Store.level(given.getOrDefault(u.id, 0L)));
        o.addProperty("exp", given.getOrDefault(u.id, 0L));
        return o;
    }

    // ---- PK between two open rooms ----

    private static void pk(Routes r) {
        Routes.Handler hRequestpkmatch = c -> {
            Store.Room mine = ownOpenRoom(c);
            if (mine.pkid != 0) {
                throw new Store.Fail(5, "IN_PK", "正在PK中");
            }
            for (Store.Room other : c.store.openRooms()) {
                if (other != mine && other.pkMatching && other.pkid == 0 && other.livetype == mine.livetype) {
                    Store.Pk pk = c.store.startPk(mine, other);
                    return Routes.obj("status", 1, "pkid", pk.pkid, "targetanchorid", other.anchorId);
                }
            }
            mine.pkMatching = true;
            c.store.expirePkMatch(mine);
            return Routes.obj("status", 0, "pkid", 0);
        };
        r.neu(hRequestpkmatch, "pkmatch");
        r.old(hRequestpkmatch, "requestpkmatch");
        Routes.Handler hCancelpkmatch = c -> {
            ownOpenRoom(c).pkMatching = false;
            return null;
        };
        r.neu(hCancelpkmatch, "pkcancelmatch");
        r.old(hCancelpkmatch, "cancelpkmatch");
        r.old(c -> {
            Store.Room mine = ownOpenRoom(c);
            return Routes.obj("status", mine.pkid != 0 ? 1 : mine.pkMatching ? 0 : -1, "pkid", mine.pkid);
        }, "pkmatchstatus");
        Routes.Handler hInviteforpk = c -> {
            Store.Room mine = ownOpenRoom(c);
            Store.User target = c.store.user(pkTarget(c));
            Store.Room theirs = c.store.openRoomOf(target);
            if (theirs == null || theirs.pkid != 0) {
                throw new Store.Fail(5, "TARGET_UNAVAILABLE", "对方主播暂时无法PK");
            }
            JsonObject msg = Routes.obj("type", "pkinvitationupdate", "userid", mine.anchorId, "anchorid", mine.anchorId,
                    "nickname", c.store.users.get(mine.anchorId).nickname, "sessionid", mine.sessionid, "status", 0);
            c.store.broadcast(theirs, msg);
            if (theirs.livetype == 2) {
                c.store.broadcast(theirs, Routes.obj("type", "audiopkinvitationupdate", "subtype", 1, "userid", target.id));
            }
            c.store.pkInvites.put(mine.anchorId, target.id);
            int now = (int) (System.currentTimeMillis() / 1000);
            return Routes.obj("inviteStartTime", now, "inviteEndTime", now + 10, "time", 10);
        };
        r.neu(hInviteforpk, "pkinvite");
        r.old(hInviteforpk, "inviteforpk");
        Routes.Handler hAcceptpkinvitation = c -> {
            Store.Room mine = ownOpenRoom(c);
            Store.Room theirs = c.store.openRoomOf(c.store.user(pkTarget(c)));
            if (theirs == null || theirs.pkid != 0 || mine.pkid != 0) {
                throw new Store.Fail(5, "TARGET_UNAVAILABLE", "这场PK已无法开始");
            }
            c.store.pkInvites.remove(theirs.anchorId, mine.anchorId);
            if (c.intParam("status", 1) != 1) {
                c.store.broadcast(theirs, Routes.obj("type", "pkinvitationupdate", "userid", mine.anchorId, "status", 2));
                return null;
            }
            c.store.startPk(theirs, mine);
            return null;
        };
        r.neu(hAcceptpkinvitation, "pkaccept");
        r.old(hAcceptpkinvitation, "acceptpkinvitation");
        r.old(c -> {
            Store.Room mine = ownOpenRoom(c);
            Store.User target = c.store.user(pkTarget(c));
            if (c.store.pkInvites.remove(mine.anchorId, target.id)) {
                Store.Room theirs = c.store.openRoomOf(target);
                if (theirs != null) {
                    c.store.broadcast(theirs, Routes.obj("type", "pkinvitationupdate", "userid", mine.anchorId, "status", 3));
                }
            }
            return Routes.obj("code", 0, "msg", "ok");
        }, "cancelpkinvitation");
        r.old(c -> {
            Store.User me = c.me();
            JsonArray list = new JsonArray();
            for (Store.Room room : c.store.openRooms()) {
                Store.User a = c.store.users.get(room.anchorId);
                if (a.id == me.id || room.pkid != 0 || !me.follows.contains(a.id) || !a.follows.contains(me.id)) {
                    continue;
                }
                JsonObject item = Routes.obj("userid", a.id, "nickname_blob", a.nickname, "headphoto", a.headphoto,
                        "gender", a.gender, "levelinfo", c.store.userJson(a, null).get("levelinfo"));
                boolean invited = Integer.valueOf(a.id).equals(c.store.pkInvites.get(me.id));
                boolean invitedMe = Integer.valueOf(me.id).equals(c.store.pkInvites.get(a.id));
                item.addProperty("status", invitedMe ? 3 : invited ? 2 : 1);
                list.add(item);
            }
            return Routes.obj("list", list);
        }, "getpkinvitationlist");
        Routes.Handler hEndpk = c -> {
            Store.Room mine = ownOpenRoom(c);
            Store.Pk pk = c.store.pks.get(c.intParam("pkid") > 0 ? c.intParam("pkid") : mine.pkid);
            if (pk == null || (pk.sessionA != mine.sessionid && pk.sessionB != mine.sessionid)) {
                throw new Store.Fail(5, "NOT_IN_PK", "当前不在PK中");
            }
            // Both anchors' timers end the PK; the second call finds it ended already.
            if (!pk.ended) {
                c.store.endPk(pk);
            }
            return null;
        };
        r.neu(hEndpk, "pkend");
        r.old(hEndpk, "endpk");
        r.old(c -> {
            Store.Room mine = ownOpenRoom(c);
            Store.Pk pk = c.store.pks.get(c.intParam("pkid") > 0 ? c.intParam("pkid") : mine.pkid);
            if (pk == null || (pk.sessionA != mine.sessionid && pk.sessionB != mine.sessionid) || pk.punishEnded) {
                throw new Store.Fail(5, "NOT_IN_PK", "当前不在PK中");
            }
            c.store.giveUpPk(pk, mine);
            return Routes.obj("code", 0, "msg", "ok");
        }, "giveuppk");
        r.old(c -> {
            Store.Pk pk = endedPk(c);
            Store.User me = c.me();
            if (me.id != c.store.rooms.get(pk.sessionA).anchorId && me.id != c.store.rooms.get(pk.sessionB).anchorId) {
                throw new Store.Fail(5, "NOT_IN_PK", "只有PK双方主播可以结束惩罚");
            }
            if (!pk.punishEnded) {
                c.store.endPkPunish(pk);
            }
            return Routes.obj("code", 0, "msg", "ok");
        }, "endpkpunish");
        r.old(c -> {
            Store.Room mine = ownOpenRoom(c);
            Store.Pk pk = c.store.pks.get(c.intParam("pkid"));
            if (pk == null || pk.ended || (pk.sessionA != mine.sessionid && pk.sessionB != mine.sessionid)) {
                throw new Store.Fail(5, "NOT_IN_PK", "PK不存在或已结束：" + c.intParam("pkid"));
            }
            int passtime = (int) ((System.currentTimeMillis() - pk.start) / 1000);
            for (int session : new int[]{pk.sessionA, pk.sessionB}) {
                Store.Room room = c.store.rooms.get(session);
                c.store.broadcast(room, Routes.obj("type", "pksyncpasstimemsg", "userid", room.anchorId, "pkid", pk.pkid,
                        "passtime", passtime, "pkstage", c.stringParam("pkstage")));
            }
            return Routes.obj("code", 0, "msg", "ok");
        }, "syncpkpasstime");
        r.neu(c -> {
            Store.User a = c.userParam("anchorid");
            Store.Room room = c.store.openRoomOf(a);
            // As the app's PK button reads it: 2 in a PK, 0 waiting for a random match, 3 inviting, 1 free.
            int status = room == null ? 1 : room.pkid != 0 ? 2 : room.pkMatching ? 0 : c.store.pkInvites.containsKey(a.id) ? 3 : 1;
            return Routes.obj("status", status);
        }, "audiolivestatus");
        r.neu(c -> {
            Store.Pk pk = c.store.pks.get(c.intParam("pkid"));
            Store.Room room = c.store.openRoomOf(c.userParam("anchorid"));
            if (pk == null || room == null || (pk.sessionA != room.sessionid && pk.sessionB != room.sessionid)) {
                throw new Store.Fail(5, "NOT_IN_PK", "没有找到这场PK");
            }
            return c.store.audioPkInfo(pk, room);
        }, "pkaudioinfo");
        r.neu(c -> {
            Store.Room mine = ownOpenRoom(c);
            Store.Pk pk = c.store.pks.get(mine.pkid);
            int other = pk == null ? 0 : c.store.rooms.get(pk.sessionA == mine.sessionid ? pk.sessionB : pk.sessionA).anchorId;
            if (pk == null || c.intParam("targetuserid") != other) {
                throw new Store.Fail(5, "NOT_IN_PK", "只能关闭PK对手的声音");
            }
            // The mute is heard in this anchor's room only: the opponent's audio leaves its mix.
            c.store.broadcast(mine, Routes.obj("type", "videopkmutemsg", "targetuserid", String.valueOf(other),
                    "ismute", c.intParam("ismute") == 1 ? 1 : 0));
            return null;
        }, "mutevideopkuser");
        r.neu(c -> {
            // An anchor of the PK reports its compete screen begun; each side's divider follows the scores it hears.
            Store.Room mine = ownOpenRoom(c);
            if (mine.pkid == 0 || mine.pkid != c.intParam("pkid")) {
                throw new Store.Fail(5, "NOT_IN_PK", "当前不在这场PK中");
            }
            return null;
        }, "startpkcompetescreen");
        r.old(c -> {
            c.store.usePkPunishProp(endedPk(c), c.me(), c.intParam("propid"));
            return Routes.obj("code", 0, "msg", "ok");
        }, "usepkpunishprop");
        r.old(c -> {
            c.store.answerPkRestart(endedPk(c), c.me(), true);
            return Routes.obj("code", 0, "msg", "ok");
        }, "acceptpkrestart");
        r.old(c -> {
            c.store.answerPkRestart(endedPk(c), c.me(), false);
            return Routes.obj("code", 0, "msg", "ok");
        }, "cancelpkrestart");
        r.old(c -> {
            Store.Room room = c.room();
            Store.Pk pk = c.store.pks.get(room.pkid);
            if (pk == null) {
                return Routes.obj("pkid", 0, "status", 0);
            }
            return Routes.obj("pkid", pk.pkid, "status", pk.ended ? 2 : 1,
                    "leftsessionid", pk.sessionA, "rightsessionid", pk.sessionB,
                    "leftscore", pk.scores.getOrDefault(pk.sessionA, 0L), "rightscore", pk.scores.getOrDefault(pk.sessionB, 0L),
                    "passtime", (System.currentTimeMillis() - pk.start) / 1000);
        }, "getpkstatus");
    }

    // ---- mic queue (audio rooms) and multi-guest applications ----

    private static void mic(Routes r) {
        r.old(c -> {
            Store.User me = c.me();
            Store.Room room = c.room();
            if (!room.open) {
                throw new Store.Fail(5, "SESSION_CLOSED", "直播间未开播");
            }
            if (!room.micQueue.contains(me.id)) {
                room.micQueue.add(me.id);
            }
            int index = new ArrayList<>(room.micQueue).indexOf(me.id);
            return Routes.obj("micid", me.id, "index", index, "timetowait", index * 60, "debugcode", 0);
        }, "waitformic");
        r.old(c -> {
            Store.User me = c.me();
            Store.Room room = c.room();
            int who = c.intParam("micid") > 0 && room.anchorId == me.id ? c.intParam("micid") : me.id;
            room.micQueue.remove(who);
            if (room.islivehouse == 1 && room.seats.containsKey(who)) {
                Party.mute(c.store, room, who, 1);
            }
            return "ok";
        }, "cancelmic", "giveupmic", "finishmic");
        r.old(c -> {
            Store.User me = c.me();
            Store.Room room = c.room();
            if (room.micQueue.isEmpty() || room.micQueue.peek() != me.id) {
                throw new Store.Fail(5, "NOT_YOUR_TURN", "还没有轮到你上麦");
            }
            c.store.broadcast(room, Routes.obj("type", "micinfolist",
                    "miclist", Routes.users(c.store, java.util.Collections.singletonList(me), null)));
            return "ok";
        }, "readymymic");
        r.old(c -> {
            Store.Room room = c.room();
            if (room.anchorId != c.me().id) {
                throw new Store.Fail(5, "NO_PERMISSION", "只有主播可以管理麦位");
            }
            Integer holder = room.micQueue.poll();
            if (holder != null) {
                c.store.broadcast(room, Routes.obj("type", "finishmic", "userid", String.valueOf(holder),
                        "sessionid", String.valueOf(room.sessionid), "usercnt", room.audience.size()));
            }
            return "ok";
        }, "controlmic");
        r.neu(c -> {
            Store.User me = c.me();
            Store.User master = c.store.user(c.intParam("master_anchor_id"));
            Store.Room room = c.store.openRoomOf(master);
            if (room == null) {
                throw new Store.Fail(5, "SESSION_CLOSED", "直播间未开播");
            }
            if (master.interactionRequested == 0) {
                throw new Store.Fail(5, "APPLY_OFF", "主播暂未开放连麦申请");
            }
            if (!room.interactionApplies.contains(me.id) && !room.guests.contains(me.id)) {
                room.interactionApplies.add(me.id);
            }
            JsonObject apply = interactionMsg(c.store, "interaction_apply", room, me);
            apply.addProperty("apply_text", me.nickname + "申请连线");
            apply.addProperty("count_down", 15); // seconds the anchor's pop-up counts down before it refuses
            c.store.broadcast(room, apply);
            return More.readyInfo(room);
        }, "interaction/apply");
        r.neu(c -> {
            Store.User me = c.me();
            for (Store.Room room : c.store.rooms.values()) {
                room.interactionApplies.remove(Integer.valueOf(me.id));
            }
            return null;
        }, "interaction/cancelapply");
        r.neu(c -> answer(c, true), "interaction/agreeapply");
        r.neu(c -> answer(c, false), "interaction/disagreeapply");
        r.neu(c -> {
            Store.User me = c.me();
            Store.Room room = c.store.openRoomOf(c.intParam("anchor_id") > 0 ? c.store.user(c.intParam("anchor_id")) : me);
            JsonArray list = new JsonArray();
            if (room != null) {
                // Pending applications: status 1 (0 is no state, 2 refused); a seated guest has none left.
                for (int id : room.interactionApplies) {
                    list.add(guestJson(c.store, room, id, 1));
                }
            }
            return Routes.obj("list", list, "anchor_list", new JsonArray(), "audience_list", list);
        }, "interaction/applylist", "interaction/appliedlist", "interaction/haveapplylist");
    }

    private static Object answer(Routes.Call c, boolean agree) {
        Store.Room room = ownOpenRoom(c);
        int guest = c.intParam("guest_anchor_id");
        if (!room.interactionApplies.remove(Integer.valueOf(guest))) {
            throw new Store.Fail(5, "APPLY_NOT_EXIST", "申请不存在");
        }
        if (agree) {
            room.guests.add(guest);
            room.guestScoreBase.put(guest, c.store.users.get(guest).receivedCoins);
        }
        JsonObject msg = interactionMsg(c.store, agree ? "interaction_agree_apply" : "interaction_disagree_apply",
                room, c.store.users.get(guest));
        if (agree) {
            msg.add("agora_config", More.readyInfo(room).get("agora_config"));
        }
        c.store.broadcast(room, msg);
        return null;
    }

    static JsonObject interactionMsg(Store store, String type, Store.Room room, Store.User guest) {
        Store.User master = store.users.get(room.anchorId);
        return Routes.obj("type", type, "interaction_id", room.sessionid,
                "master_anchor_info", Routes.obj("user_id", master.id, "anchor_id", master.id, "nickname", master.nickname,
                        "session_id", room.sessionid, "seat_num", 0, "live_type", room.livetype),
                "guest_anchor_info", Routes.obj("user_id", guest.id, "anchor_id", guest.id, "nickname", guest.nickname,
                        "headphoto", guest.headphoto, "session_id", room.sessionid, "userlevel", Store.level(guest.sentCoins),
                        "seat_num", room.guests.indexOf(guest.id) + 1));
    }

    private static JsonObject guestJson(Store store, Store.Room room, int id, int status) {
        Store.User u = store.users.get(id);
        return Routes.obj("user_id", u.id, "nickname", u.nickname, "headphoto", u.headphoto, "status", status,
                "session_id", room.sessionid, "interaction_id", room.sessionid, "userlevel", Store.level(u.sentCoins));
    }

    // ---- gift wall: the gifts an anchor has received ----

    private static void giftWall(Routes r) {
        r.neu(c -> {
            Store.User a = c.userParam("anchorid");
            JsonArray lit = new JsonArray();
            JsonArray dark = new JsonArray();
            for (Store.Gift g : c.store.gifts.values()) {
                int n = a.giftWall.getOrDefault(g.id, 0);
                JsonObject item = Routes.obj("giftId", g.id, "giftName", g.name, "price", g.coins, "curNum", n,
                        "giftWallLevel", n > 0 ? 1 : 0, "upNeedNum", Math.max(0, 1 - n), "giftPhotoUrl", "", "iconUrl", "");
                (n > 0 ? lit : dark).add(item);
            }
            return Routes.obj("anchorInfo", c.store.userJson(a, c.meOrNull()), "skinUrl", "",
                    "brightGiftInfo", Routes.obj("list", lit), "darkGiftInfo", Routes.obj("list", dark),
                    "generalInfo", Routes.obj("allNum", c.store.gifts.size(), "brightNum", lit.size(), "darkNum", dark.size(),
                            "levelNumList", new JsonArray()));
        }, "gift/giftv2/getgiftwallinfo");
    }

    // ---- helpers ----

    /** The other anchor of a PK call: the newer calls name it targetanchorid, the older targetuserid. */
    private static int pkTarget(Routes.Call c) {
        return c.intParam("targetanchorid") > 0 ? c.intParam("targetanchorid") : c.intParam("targetuserid");
    }

    private static Store.Pk endedPk(Routes.Call c) {
        Store.Pk pk = c.store.pks.get(c.intParam("pkid"));
        if (pk == null || !pk.ended) {
            throw new Store.Fail(5, "PK_NOT_ENDED", "PK还没有结束：" + c.intParam("pkid"));
        }
        return pk;
    }

    private static Store.User ownAnchor(Routes.Call c) {
        Store.User me = c.me();
        if (c.intParam("anchorid") > 0 && c.intParam("anchorid") != me.id) {
            throw new Store.Fail(5, "NO_PERMISSION", "只有主播可以修改");
        }
        return me;
    }

    private static Store.Room ownOpenRoom(Routes.Call c) {
        Store.Room room = c.store.openRoomOf(ownAnchor(c));
        if (room == null) {
            throw new Store.Fail(5, "SESSION_CLOSED", "你还没有开播");
        }
        return room;
    }
}
