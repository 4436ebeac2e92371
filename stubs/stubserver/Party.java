package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The audio party room: eight seats taken by viewers, the anchor's hosts (the anchor's admins),
 * seated users opening (applymic) and closing (cancelmic) their mics, mute and kick by the hosts,
 * the notice, favourites, the picked songs sung in turn, and closing the party.
 */
final class Party {

    /** One room's party state. */
    static final class State {
        String notice = "";
        String noticeTitle = "";
        final Set<Integer> favourites = new LinkedHashSet<>();
        /** The picked songs in pick order; the first is being sung while singing is true. */
        final List<Pick> picks = new ArrayList<>();
        boolean singing;
        /** The coins each seated user received during the current song (their heartbeat). */
        final Map<Integer, Long> heartbeats = new HashMap<>();
    }

    static final class Pick {
        int micid;
        int userId;
        long songId;
    }

    private Party() {
    }

    static void register(Routes r) {
        r.old(c -> roomInfo(c.store, c.room(), c.meOrNull()), "getpartyroominfo");
        r.old(c -> {
            Store.User me = c.me();
            Store.Room room = openRoom(c);
            int seat = c.intParam("seat");
            if (seat < 1 || seat > More.AUDIO_SEATS) {
                throw new Store.Fail(5, "SEAT_NOT_EXIST", "麦位不存在：" + seat);
            }
            if (room.seats.containsKey(me.id)) {
                throw new Store.Fail(5, "ALREADY_ON_MIC", "你已经在麦上了");
            }
            if (room.seats.containsValue(seat)) {
                throw new Store.Fail(5, "SEAT_TAKEN", "麦位" + seat + "已被占用");
            }
            room.seats.put(me.id, seat);
            if (!room.coHosts.contains(me.id)) {
                room.coHosts.add(me.id);
            }
            JsonObject join = Routes.obj("type", "mljoinchannel", "sessionid", room.sessionid, "position", seat,
                    "livetype", room.livetype);
            Store.putUser(join, me);
            join.addProperty("userid", me.id);
            join.add("levelinfo", c.store.userJson(me, null).get("levelinfo"));
            join.addProperty("heartbeatvalue", state(room).heartbeats.getOrDefault(me.id, 0L));
            c.store.broadcast(room, join);
            return Routes.obj("userid", me.id, "position", seat);
        }, "requestseat");
        r.old(c -> {
            Store.User me = c.me();
            Store.Room room = openRoom(c);
            if (!room.seats.containsKey(me.id)) {
                throw new Store.Fail(5, "NOT_ON_MIC", "请先上麦再开麦");
            }
            return mute(c.store, room, me.id, 0);
        }, "applymic");
        r.old(c -> {
            Store.Room room = openRoom(c);
            leaveSeat(c.store, room, seatedTarget(c, room));
            return "ok";
        }, "kickoffmic");
        r.old(c -> {
            Store.Room room = openRoom(c);
            return mute(c.store, room, seatedTarget(c, room), c.intParam("status") == 1 ? 1 : 0);
        }, "mutemicuser");
        r.old(c -> {
            Store.User me = c.me();
            Store.Room room = openRoom(c);
            if (!room.seats.containsKey(me.id)) {
                throw new Store.Fail(5, "NOT_ON_MIC", "请先上麦再点歌");
            }
            Pick p = new Pick();
            p.micid = c.store.nextId();
            p.userId = me.id;
            p.songId = songJson(c.store, c.stringParam("songid")).get("songid").getAsLong();
            State st = state(room);
            st.picks.add(p);
            if (!st.singing) {
                startNext(c.store, room);
            }
            return Routes.obj("micid", p.micid);
        }, "selectsong");
        r.old(c -> {
            Store.Room room = openRoom(c);
            State st = state(room);
            if (!st.singing || st.picks.isEmpty()) {
                throw new Store.Fail(5, "NOT_SINGING", "当前没有人在唱歌");
            }
            if (st.picks.get(0).userId != c.me().id) {
                manager(c, room);
            }
            st.picks.remove(0);
            st.singing = false;
            startNext(c.store, room);
            return "ok";
        }, "finishsing");
        r.old(c -> {
            Store.User me = c.me();
            Store.Room room = c.room();
            state(room);
            if (room.seats.containsKey(me.id)) {
                leaveSeat(c.store, room, me.id);
            }
            return "ok";
        }, "exitparty");
        r.old(c -> {
            Store.Room room = c.room();
            state(room).favourites.add(c.me().id);
            return Routes.obj("isfavorite", 1);
        }, "favoriteroom");
        r.old(c -> {
            openRoom(c);
            c.me();
            return "ok";
        }, "checkcooldown");
        r.old(c -> {
            Store.Room room = c.store.room(Integer.parseInt(c.stringParam("sessionid")));
            if (room.anchorId != c.me().id) {
                throw new Store.Fail(5, "NO_PERMISSION", "这不是你的直播间");
            }
            if (room.islivehouse == 1 && room.open) {
                // The party's seats end with it.
                room.seats.clear();
                room.coHosts.clear();
                room.mutedCoHosts.clear();
                state(room).picks.clear();
                state(room).singing = false;
                c.store.broadcast(room, Routes.obj("type", "mlclosechannel", "sessionid", room.sessionid, "userid", room.anchorId));
            }
            c.store.closeRoom(room);
            return c.store.sessionJson(room, c.me());
        }, "closeroom");

        // ---- the notice and the picked songs ----
        r.old(c -> {
            State st = state(c.room());
            return Routes.obj("notice", st.notice, "noticetitle", st.noticeTitle);
        }, "getaudiopartynotice");
        r.old(c -> {
            Store.Room room = c.room();
            manager(c, room);
            State st = state(room);
            st.notice = c.stringParam("notice");
            st.noticeTitle = c.stringParam("noticetitle");
            return "ok";
        }, "setaudiopartynotice");
        r.old(c -> {
            Store.Room room = c.store.room(c.intParam("sessionid"));
            JsonArray all = new JsonArray();
            for (Pick p : state(room).picks) {
                all.add(pickJson(c.store, room, p));
            }
            return Routes.page(all, c.intParam("start"), c.intParam("num"));
        }, "getselectedsongs");
        r.old(c -> {
            Store.Room room = c.store.room(c.intParam("sessionid"));
            State st = state(room);
            for (int i = 0; i < st.picks.size(); i++) {
                Pick p = st.picks.get(i);
                if (p.micid == c.intParam("micid")) {
                    if (p.userId != c.me().id) {
                        manager(c, room);
                    }
                    st.picks.remove(i);
                    if (i == 0 && st.singing) {
                        st.singing = false;
                        startNext(c.store, room);
                    }
                    return "ok";
                }
            }
            throw new Store.Fail(5, "SONG_NOT_EXIST", "没有这首已点歌曲：" + c.intParam("micid"));
        }, "deleteselectedsong");
    }

    static State state(Store.Room room) {
        if (room.islivehouse != 1) {
            throw new Store.Fail(5, "NOT_PARTY_ROOM", "直播间" + room.sessionid + "不是派对房");
        }
        if (room.party == null) {
            room.party = new State();
        }
        return room.party;
    }

    /** The room info the party room reads after entering: favourite, notice, hosts, seats and the song being sung. */
    static JsonObject roomInfo(Store store, Store.Room room, Store.User viewer) {
        State st = state(room);
        JsonObject o = Routes.obj("sessionid", room.sessionid, "anchorid", room.anchorId,
                "isfavorite", viewer != null && st.favourites.contains(viewer.id) ? 1 : 0,
                "notice", st.notice, "noticetitle", st.noticeTitle, "hostusers", hosts(store, room),
                "songcount", st.picks.size());
        o.add("mixinfo", store.sessionJson(room, viewer).get("mixinfo"));
        if (st.singing && !st.picks.isEmpty()) {
            Pick p = st.picks.get(0);
            o.addProperty("micid", p.micid);
            o.add("singer", store.userJson(store.users.get(p.userId), null));
            o.add("songinfo", store.songs.get(p.songId));
        }
        return o;
    }

    /** The hosts of a party room: the anchor's admins, as seat users. */
    static JsonArray hosts(Store store, Store.Room room) {
        JsonArray a = new JsonArray();
        for (int id : store.users.get(room.anchorId).admins) {
            Store.User u = store.users.get(id);
            a.add(Routes.obj("userid", u.id, "nickname", u.nickname, "headphoto", u.headphoto, "gender", u.gender,
                    "position", room.seats.getOrDefault(u.id, 0)));
        }
        return a;
    }

    /** The voice channel a seated user of the party joins. */
    static JsonObject channelInfo(Store.Room room) {
        return Routes.obj("channelname", "room-" + room.sessionid, "channelkey", "", "livetype", room.livetype);
    }

    /** Sent to the room when a socket joins a party room, so the newcomer knows who manages it. */
    static void hostList(Store store, Store.Room room) {
        store.broadcast(room, Routes.obj("type", "hostlist", "sessionid", String.valueOf(room.sessionid),
                "hostusers", hosts(store, room)));
    }

    private static void startNext(Store store, Store.Room room) {
        State st = state(room);
        // A pick whose singer has left the seats is dropped.
        while (!st.picks.isEmpty() && !room.seats.containsKey(st.picks.get(0).userId)) {
            st.picks.remove(0);
        }
        st.singing = !st.picks.isEmpty();
        // Heartbeats count per song: the room's are cleared when the song changes.
        if (!st.heartbeats.isEmpty()) {
            st.heartbeats.clear();
            store.broadcast(room, Routes.obj("type", "beckoningcleanupmsg", "sessionid", room.sessionid,
                    "anchorid", String.valueOf(room.anchorId), "color", "", "msgbody", "心动值重新开始计算"));
        }
        JsonObject m = Routes.obj("type", "changesong", "sessionid", room.sessionid);
        if (st.singing) {
            Pick p = st.picks.get(0);
            m.addProperty("micid", p.micid);
            m.add("userinfo", store.userJson(store.users.get(p.userId), null));
            m.add("songinfo", store.songs.get(p.songId));
        }
        store.broadcast(room, m);
    }

    /** A seated user's mic closed (1) or opened (0): by a host, by the user (applymic, cancelmic) or by an audio room's anchor (mutemultilive). */
    static JsonObject mute(Store store, Store.Room room, int userId, int status) {
        if (status == 1) {
            room.mutedCoHosts.add(userId);
        } else {
            room.mutedCoHosts.remove(userId);
        }
        store.broadcast(room, Routes.obj("type", "mlmuteliver", "targetid", userId, "status", status));
        return Routes.obj("userid", userId, "status", status);
    }

    private static void leaveSeat(Store store, Store.Room room, int userId) {
        room.seats.remove(userId);
        room.coHosts.remove(Integer.valueOf(userId));
        room.mutedCoHosts.remove(userId);
        Store.User u = store.users.get(userId);
        store.broadcast(room, Routes.obj("type", "mlleavechannel", "sessionid", room.sessionid, "userid", userId,
                "nickname", u.nickname, "gender", u.gender));
        State st = state(room);
        boolean wasSinging = st.singing && !st.picks.isEmpty() && st.picks.get(0).userId == userId;
        st.picks.removeIf(p -> p.userId == userId);
        if (wasSinging) {
            st.singing = false;
            startNext(store, room);
        }
    }

    private static JsonObject pickJson(Store store, Store.Room room, Pick p) {
        return Routes.obj("userid", p.userId, "micid", p.micid, "songinfo", store.songs.get(p.songId),
                "userinfo", store.userJson(store.users.get(p.userId), null));
    }

    private static JsonObject songJson(Store store, String id) {
        JsonObject s = id.isEmpty() ? null : store.songs.get(Long.valueOf(id));
        if (s == null) {
            throw new Store.Fail(5, "SONG_NOT_EXIST", "歌曲不存在：" + id);
        }
        return s;
    }

    private static Store.Room openRoom(Routes.Call c) {
        Store.Room room = c.room();
        state(room);
        if (!room.open) {
            throw new Store.Fail(5, "SESSION_NOT_EXIST", "派对已结束");
        }
        return room;
    }

    /** The seated user a call names (userid); a user other than the caller needs a host to ask. */
    private static int seatedTarget(Routes.Call c, Store.Room room) {
        int target = c.intParam("userid");
        if (target != c.me().id) {
            manager(c, room);
        }
        if (!room.seats.containsKey(target)) {
            throw new Store.Fail(5, "NOT_ON_MIC", "该用户不在麦上");
        }
        return target;
    }

    /** The anchor or one of the anchor's admins (the party's hosts) may manage the room. */
    static void manager(Routes.Call c, Store.Room room) {
        if (!manages(c, room)) {
            throw new Store.Fail(5, "NO_PERMISSION", "只有主播或主持可以操作");
        }
    }

    /** Whether the caller is the room's anchor or one of the anchor's admins. */
    static boolean manages(Routes.Call c, Store.Room room) {
        Store.User me = c.me();
        return me.id == room.anchorId || c.store.users.get(room.anchorId).admins.contains(me.id);
    }

    static boolean isFavourite(Store.Room room, Store.User viewer) {
        return viewer != null && room.party != null && room.party.favourites.contains(viewer.id);
    }

    /** A gift to a seated user of a party room raises that user's heartbeat, which the room is told. */
    static void onGift(Store store, Store.Room room, Store.User from, Store.User to, long coins) {
        if (room.islivehouse != 1 || !room.seats.containsKey(to.id)) {
            return;
        }
        long value = room.party.heartbeats.merge(to.id, coins, Long::sum);
        store.broadcast(room, Routes.obj("type", "beckoningincrmsg", "sessionid", room.sessionid, "anchorid", room.anchorId,
                "seatuserid", to.id, "userid", from.id, "value", value, "color", "",
                "msgbody", from.nickname + "让" + to.nickname + "的心动值升到了" + value));
    }
}
