package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Music station and song search, red packets, PK pages, angels, relations, multi-guest live. */
final class More {

    static final int RED_PACKET_COINS = 100;
    static final int RED_PACKET_SHARES = 5;

    private More() {
    }

    static void register(Routes r) {
        musicStation(r);
        songCatalog(r);
        redPackets(r);
        pkPages(r);
        relations(r);
        interaction(r);
        coHost(r);
        audioSeats(r);
    }

    // ---- co-host (video mic link): viewers request, the anchor accepts one ----

    static final int CO_HOST_MAX = 1;

    private static void coHost(Routes r) {
        r.old(c -> {
            Store.User me = c.me();
            Store.Room room = c.store.room(c.intParam("sessionid"));
            if (!room.open || room.anchorId == me.id) {
                throw new Store.Fail(5, "NOT_ALLOWED", "这里不能申请连麦");
            }
            if (!room.coHostRequests.contains(me.id) && !room.coHosts.contains(me.id)) {
                room.coHostRequests.add(me.id);
            }
            coHostUpdate(c.store, room);
            return Routes.obj("code", 0, "msg", "ok");
        }, "requestformultilive");
        r.old(c -> {
            Store.User me = c.me();
            Store.Room room = c.store.room(c.intParam("sessionid"));
            int who = room.anchorId == me.id && c.intParam("targetid") > 0 ? c.intParam("targetid") : me.id;
            room.coHostRequests.remove(Integer.valueOf(who));
            coHostUpdate(c.store, room);
            return Routes.obj("code", 0, "msg", "ok");
        }, "cancelmultiliverequest");
        r.old(c -> {
            Store.Room room = c.store.room(c.intParam("sessionid"));
            JsonArray list = new JsonArray();
            for (int id : room.coHosts) {
                list.add(mcUser(c.store, id, 3));
            }
            for (int id : room.coHostRequests) {
                list.add(mcUser(c.store, id, 1));
            }
            return Routes.obj("max", maxCoHosts(room), "waiting", room.coHostRequests.size(), "list", list);
        }, "getmultilivelist");
        r.old(c -> {
            Store.Room seat = c.store.room(c.intParam("sessionid"));
            // The called viewer takes up the seat the anchor held for them (the countdown's accept).
            if (seat.anchorId != c.me().id && c.intParam("targetid") == c.me().id && seat.coHosts.contains(c.me().id)) {
                return Routes.obj("code", 0, "msg", "ok", "param", Routes.obj("channelname", "room-" + seat.sessionid,
                        "channelkey", "", "pattern", 1, "livetype", seat.livetype));
            }
            Party.manager(c, seat);
            Store.Room room = seat;
            int target = c.intParam("targetid");
            if (!room.coHostRequests.remove(Integer.valueOf(target))) {
                throw new Store.Fail(5, "REQUEST_NOT_EXIST", "请求不存在");
            }
            if (room.coHosts.size() >= maxCoHosts(room)) {
                room.coHostRequests.add(0, target);
                throw new Store.Fail(5, "CO_HOST_FULL", "连麦位已被占用");
            }
            room.coHosts.add(target);
            c.store.broadcast(room, Routes.obj("type", "mlreadyconnect", "anchorid", room.anchorId, "targetid", target));
            coHostUpdate(c.store, room);
            // The anchor's side also publishes the mixed stream, at its room's address.
            return Routes.obj("code", 0, "msg", "ok", "param", Routes.obj("channelname", "room-" + room.sessionid,
                    "channelkey", "", "pattern", 1, "livetype", room.livetype, "rtmp", Store.publishRtmp(room)));
        }, "acceptmultilive");
        r.old(c -> {
            Store.User me = c.me();
            Store.Room room = c.store.room(c.intParam("sessionid"));
            if (room.coHosts.contains(me.id)) {
                // Refused after the anchor took them in (and joined the channel): the link ends as any other.
                endLink(c.store, room, me.id);
            }
            room.coHostRequests.remove(Integer.valueOf(me.id));
            room.seats.remove(me.id);
            c.store.broadcast(room, Routes.obj("type", "mlrejectconnect", "targetid", me.id, "msgbody", me.nickname + "拒绝了连麦"));
            coHostUpdate(c.store, room);
            return "ok";
        }, "rejectmultilive");
        r.old(c -> {
            Store.Room room = c.store.room(c.intParam("sessionid"));
            // The anchor, its side of the channel joined, reports the link to its co-host ready.
            if (room.anchorId == c.me().id && room.coHosts.contains(c.intParam("targetid"))) {
                return Routes.obj("code", 0, "msg", "ok");
            }
            if (!room.coHosts.contains(c.me().id)) {
                throw new Store.Fail(5, "NOT_CO_HOST", "你不在连麦中");
            }
            Store.User guest = c.me();
            if (!room.coHostsLinked.contains(guest.id)) {
                room.coHostsLinked.add(guest.id);
            }
            c.store.broadcast(room, Routes.obj("type", "mljoinchannel", "sessionid", room.sessionid, "userid", guest.id,
                    "nickname", guest.nickname, "headphoto", guest.headphoto, "position", takeSeat(room, guest.id), "livetype", room.livetype));
            return Routes.obj("code", 0, "msg", "ok");
        }, "readymultilive");
        r.old(c -> {
            Store.User me = c.me();
            Store.Room room = c.store.room(c.intParam("sessionid"));
            int who = Party.manages(c, room) && c.intParam("targetid") > 0 ? c.intParam("targetid") : me.id;
            if (who == room.anchorId) {
                // The anchor finishes its own part (after a guest leaves, or before disablemultilive ends every
                // link): the guests still seated stay linked.
                return Routes.obj("code", 0, "msg", "ok");
            }
            if (who != me.id && room.coHostRequests.remove(Integer.valueOf(who))) {
                // The anchor or a host (one of its admins) turns down a waiting application: the room hears the
                // shorter list.
                coHostUpdate(c.store, room);
                return Routes.obj("code", 0, "msg", "ok");
            }
            if (!room.coHosts.contains(who)) {
                throw new Store.Fail(5, "NOT_CO_HOST", "未在连麦中");
            }
            endLink(c.store, room, who);
            return Routes.obj("code", 0, "msg", "ok");
        }, "finishmultilive", "endmultilive");
        r.neu(c -> {
            Store.Room room = ownSessionRoom(c);
            room.supportmix = 1;
            c.store.broadcast(room, Routes.obj("type", "mlenablemessage", "sessionid", room.sessionid));
            return null;
        }, "enablemultilive");
        r.neu(c -> {
            Store.Room room = ownSessionRoom(c);
            room.supportmix = 0;
            room.coHostRequests.clear();
            for (int id : new ArrayList<>(room.coHosts)) {
                endLink(c.store, room, id);
            }
            c.store.broadcast(room, Routes.obj("type", "mldisablemessage", "sessionid", room.sessionid));
            return null;
        }, "disablemultilive");
    }

    /** Ends one co-host's link, by the guest themself or by the anchor, with its room message. */
    private static void endLink(Store store, Store.Room room, int who) {
        room.coHosts.remove(Integer.valueOf(who));
        room.seats.remove(who);
        room.mutedCoHosts.remove(who);
        // The guest's app ends its link on mlleavechannel naming it. In an audio room one seat ends: the others stay
        // on the mic, and the anchor's channel closes with the last link (mlclosechannel), whoever ends it; in a video
        // room it closes with the link. The anchor's push restarts at the address it carries.
        store.broadcast(room, Routes.obj("type", "mlleavechannel", "sessionid", room.sessionid, "userid", who));
        if (room.livetype != 2 || room.coHosts.isEmpty()) {
            store.broadcast(room, Routes.obj("type", "mlclosechannel", "sessionid", room.sessionid,
                    "userid", room.livetype != 2 ? who : room.anchorId, "publishadress", Store.streamUrl(room)));
        }
        coHostUpdate(store, room);
    }

    // ---- audio room seats: eight mics, the anchor mutes a guest ----

    static final int AUDIO_SEATS = 8;

    static int maxCoHosts(Store.Room room) {
        return room.livetype == 2 ? AUDIO_SEATS : CO_HOST_MAX;
    }

    /** The guest's seat (1 to 8), the lowest free one when they have none yet. */
    private static int takeSeat(Store.Room room, int userId) {
        Integer seat = room.seats.get(userId);
        for (int n = 1; seat == null; n++) {
            if (!room.seats.containsValue(n)) {
                seat = n;
                room.seats.put(userId, n);
            }
        }
        return seat;
    }

    private static void audioSeats(Routes r) {
        r.old(c -> {
            Store.Room room = ownSessionRoom(c);
            int target = c.intParam("targetid");
            if (!room.coHosts.contains(target)) {
                throw new Store.Fail(5, "NOT_CO_HOST", "该用户不在麦上");
            }
            Party.mute(c.store, room, target, c.intParam("status") == 1 ? 1 : 0);
            return Routes.obj("code", 0, "msg", "ok");
        }, "mutemultilive");
    }

    private static void coHostUpdate(Store store, Store.Room room) {
        room.coHostsLinked.retainAll(room.coHosts);
        store.broadcast(room, Routes.obj("type", "mllistupdate", "requestnum", room.coHostRequests.size()));
    }

    private static JsonObject mcUser(Store store, int id, int status) {
        Store.User u = store.users.get(id);
        return Routes.obj("userid", u.id, "nickname", u.nickname, "headphoto", u.headphoto, "gender", u.gender,
                "status", status, "levelinfo", store.userJson(u, null).get("levelinfo"));
    }

    private static Store.Room ownSessionRoom(Routes.Call c) {
        Store.Room room = c.store.room(c.intParam("sessionid"));
        if (room.anchorId != c.me().id) {
            throw new Store.Fail(5, "NO_PERMISSION", "这不是你的直播间");
        }
        return room;
    }

    // ---- music station: favourites, chosen or recently sung, search ----

    private static void musicStation(Routes r) {
        r.neu(c -> Routes.obj("list", songList(c.store, c.me().recentSongs), "start", 0), "picksong/picksong/choosesonglist");
        r.neu(c -> {
            List<Long> ids = new ArrayList<>(c.store.songs.keySet());
            ids.removeAll(c.me().favSongs);
            return Routes.obj("list", songList(c.store, ids));
        }, "picksong/picksong/chooserecsonglist", "picksong/picksong/getbackgroudmusiclist");
        r.neu(c -> Routes.obj("list", songList(c.store, new ArrayList<>(c.me().favSongs))),
                "picksong/picksong/choosesongcollectionlist");
        r.neu(c -> {
            Store.User me = c.me();
            for (String id : c.stringParam("songidStr").split(",")) {
                if (!id.trim().isEmpty() && c.store.songs.containsKey(Long.valueOf(id.trim()))) {
                    me.favSongs.add(Long.valueOf(id.trim()));
                }
            }
            return Routes.obj("list", songList(c.store, new ArrayList<>(me.favSongs)));
        }, "collectorsing", "picksong/picksong/choosesongcollection");
        r.neu(c -> {
            for (String id : c.stringParam("songidStr").split(",")) {
                if (!id.trim().isEmpty() && c.store.songs.containsKey(Long.valueOf(id.trim()))) {
                    c.me().recentSongs.remove(Long.valueOf(id.trim()));
                    c.me().recentSongs.add(0, Long.valueOf(id.trim()));
                }
            }
            return null;
        }, "picksong/picksong/choosesongadd");
        r.neu(c -> {
            for (String id : c.stringParam("songidStr").split(",")) {
                if (!id.trim().isEmpty()) {
                    c.me().favSongs.remove(Long.valueOf(id.trim()));
                }
            }
            return null;
        }, "picksong/picksong/choosesongdelcollection");
        r.neu(c -> {
            JsonArray tabs = new JsonArray();
            tabs.add(Routes.obj("id", 1, "type", 1, "name", "推荐"));
            tabs.add(Routes.obj("id", 2, "type", 2, "name", "收藏"));
            tabs.add(Routes.obj("id", 3, "type", 3, "name", "最近"));
            return Routes.obj("tabList", tabs);
        }, "picksong/picksong/choosesongdetail");
        r.neu(c -> Routes.obj("list", searchItems(c.store, new ArrayList<>(c.store.songs.keySet())), "start", 0),
                "picksong/picksong/automusiclist");
        r.neu(c -> {
            String q = c.stringParam("keyword").trim().toLowerCase(Locale.ROOT);
            List<Long> found = new ArrayList<>();
            for (JsonObject s : c.store.songs.values()) {
                String text = (s.get("name").getAsString() + " " + s.get("artist").getAsString()).toLowerCase(Locale.ROOT);
                if (!q.isEmpty() && text.contains(q)) {
                    found.add(s.get("songid").getAsLong());
                }
            }
            if (!q.isEmpty()) {
                c.store.searchCounts.merge(q, 1, Integer::sum);
            }
            return Routes.obj("dataList", searchItems(c.store, found), "feedbackType", found.isEmpty() ? 1 : 0, "isPreview", false);
        }, "picksong/picksong/searchsongbykeyword", "picksong/picksong/searchsongbykeywordnew");
        r.neu(c -> {
            List<Long> one = new ArrayList<>();
            if (c.store.songs.containsKey((long) c.intParam("musicid"))) {
                one.add((long) c.intParam("musicid"));
            }
            return Routes.obj("list", songList(c.store, one));
        }, "picksong/picksong/searchsongsbymusicid");
        r.neu(c -> {
            JsonArray a = new JsonArray();
            List<Map.Entry<String, Integer>> hot = new ArrayList<>(c.store.searchCounts.entrySet());
            hot.sort((x, y) -> y.getValue() - x.getValue());
            for (Map.Entry<String, Integer> e : hot) {
                a.add(Routes.obj("name", e.getKey(), "click_times", e.getValue(), "fromsug", 0, "ishighlight", 0, "label", 0, "redirecturl", ""));
            }
            return Routes.page(a, c.intParam("start"), c.intParam("num"));
        }, "picksong/picksong/gethotsearchkeywords");
    }

    // ---- the older song picker: categories, singers, search, hot, received and frequent songs ----

    private static void songCatalog(Routes r) {
        r.old(c -> {
            JsonArray names = new JsonArray();
            for (String cat : songValues(c.store, "category")) {
                names.add(Routes.obj("name", cat));
            }
            return names;
        }, "getsongcategories");
        r.old(c -> Routes.page(songsWhere(c.store, "category", c.stringParam("category")), c.intParam("start"), c.intParam("num")),
                "getsongsbycategory");
        r.old(c -> {
            JsonArray group = new JsonArray();
            group.add("歌手");
            JsonArray groups = new JsonArray();
            groups.add(group);
            return groups;
        }, "getstarcategories");
        r.old(c -> {
            Map<Long, Integer> orders = songOrderCounts(c.store);
            JsonArray hot = new JsonArray();
            JsonArray normal = new JsonArray();
            for (String artist : songValues(c.store, "artist")) {
                int n = 0;
                for (JsonObject s : c.store.songs.values()) {
                    if (artist.equals(s.get("artist").getAsString())) {
                        n += orders.getOrDefault(s.get("songid").getAsLong(), 0);
                    }
                }
                JsonObject item = Routes.obj("name", artist, "pinyin", artist.toLowerCase(Locale.ROOT), "hot", n > 0);
                (n > 0 ? hot : normal).add(item);
            }
            return Routes.obj("hot", hot, "normal", normal);
        }, "getartistlist");
        r.old(c -> Routes.page(songsWhere(c.store, "artist", c.stringParam("artist")), c.intParam("start"), c.intParam("num")),
                "searchsongsbyartist");
        r.old(c -> {
            String q = c.stringParam("keyword").trim().toLowerCase(Locale.ROOT);
            List<Long> found = new ArrayList<>();
            for (JsonObject s : c.store.songs.values()) {
                String text = (s.get("name").getAsString() + " " + s.get("artist").getAsString()).toLowerCase(Locale.ROOT);
                if (!q.isEmpty() && text.contains(q)) {
                    found.add(s.get("songid").getAsLong());
                }
            }
            return Routes.page(songList(c.store, found), c.intParam("start"), c.intParam("num"));
        }, "searchsongs");
        r.old(c -> {
            Map<Long, Integer> orders = songOrderCounts(c.store);
            List<Long> ids = new ArrayList<>(c.store.songs.keySet());
            ids.sort((x, y) -> orders.getOrDefault(y, 0) - orders.getOrDefault(x, 0));
            return Routes.page(songList(c.store, ids), c.intParam("start"), c.intParam("num"));
        }, "gethotsongs");
        r.old(c -> {
            Store.User anchor = c.userParam("userid");
            List<Long> ids = new ArrayList<>();
            for (Store.Room room : c.store.rooms.values()) {
                if (room.anchorId == anchor.id) {
                    for (Store.SongOrder o : room.songOrders) {
                        if (!ids.contains(o.songid)) {
                            ids.add(o.songid);
                        }
                    }
                }
            }
            return songList(c.store, ids);
        }, "getreceivedsongs");
        r.old(c -> songList(c.store, c.userParam("sourceid").recentSongs), "getfrequentsongs");
    }

    private static List<String> songValues(Store store, String field) {
        List<String> values = new ArrayList<>();
        for (JsonObject s : store.songs.values()) {
            if (s.has(field) && !values.contains(s.get(field).getAsString())) {
                values.add(s.get(field).getAsString());
            }
        }
        return values;
    }

    private static JsonArray songsWhere(Store store, String field, String value) {
        List<Long> ids = new ArrayList<>();
        for (JsonObject s : store.songs.values()) {
            if (s.has(field) && s.get(field).getAsString().equals(value)) {
                ids.add(s.get("songid").getAsLong());
            }
        }
        return songList(store, ids);
    }

    private static Map<Long, Integer> songOrderCounts(Store store) {
        Map<Long, Integer> counts = new java.util.HashMap<>();
        for (Store.Room room : store.rooms.values()) {
            for (Store.SongOrder o : room.songOrders) {
                counts.merge(o.songid, 1, Integer::sum);
            }
        }
        return counts;
    }

    static JsonArray songList(Store store, List<Long> ids) {
        JsonArray a = new JsonArray();
        int index = 0;
        for (long id : ids) {
            JsonObject s = store.songs.get(id);
            if (s != null) {
                JsonObject o = s.deepCopy();
                o.addProperty("index", index++);
                a.add(o);
            }
        }
        return a;
    }

    // ---- the songs' files as seed.json names them: the lyric, the original and the accompaniment ----

    static final String[] SONG_FILES = {"zrc", "original_mp3", "music"};

    /** Puts this server's address before each song's file paths. */
    static void songFiles(Store store) {
        for (JsonObject s : store.songs.values()) {
            for (String f : SONG_FILES) {
                if (s.has(f)) {
                    s.addProperty(f, store.httpUrl + s.get(f).getAsString());
                }
            }
        }
    }

    /** The song file at this path, or null: a word-level lyric of the song's name, or silence, as long as its music_duration (seconds). */
    static byte[] songFile(Store store, String path) {
        for (JsonObject s : store.songs.values()) {
            for (String f : SONG_FILES) {
                if (s.has(f) && s.get(f).getAsString().equals(store.httpUrl + path.substring(1))) {
                    int ms = s.get("music_duration").getAsInt() * 1000;
                    return f.equals("zrc") ? lyric(s.get("name").getAsString(), ms) : silence(ms);
                }
            }
        }
        return null;
    }

    /** One line, "[00:00.00]<00:00.00>Word <00:02.00>Word<00:04.00>": the words share the song's length. */
    private static byte[] lyric(String name, int ms) {
        String[] words = name.split(" ");
        StringBuilder lrc = new StringBuilder("[00:00.00]");
        for (int i = 0; i <= words.length; i++) {
            int t = i * ms / words.length;
            lrc.append(String.format(Locale.ROOT, "<%02d:%02d.%02d>", t / 60000, t / 1000 % 60, t % 1000 / 10));
            lrc.append(i == words.length ? "\n" : i + 1 < words.length ? words[i] + " " : words[i]);
        }
        return lrc.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    /** Silent MPEG-1 layer III frames (32 kbit/s, 32 kHz, mono: 144 bytes and 36 ms each, no audio data). */
    private static byte[] silence(int ms) {
        byte[] mp3 = new byte[ms / 36 * 144];
        for (int i = 0; i < mp3.length; i += 144) {
            mp3[i] = (byte) 0xFF;
            mp3[i + 1] = (byte) 0xFB;
            mp3[i + 2] = 0x18;
            mp3[i + 3] = (byte) 0xC0;
        }
        return mp3;
    }

    private static JsonArray searchItems(Store store, List<Long> ids) {
        JsonArray a = new JsonArray();
        for (com.google.gson.JsonElement s : songList(store, ids)) {
            a.add(Routes.obj("musicid", s.getAsJsonObject().get("songid"), "song", s, "otherSongList", new JsonArray(), "hasMore", false));
        }
        return a;
    }

    // ---- red packets: the sender pays, the room's viewers share it out ----

    private static void redPackets(Routes r) {
        r.neu(c -> {
            Store.User me = c.me();
            Store.Room room = c.store.room(c.intParam("sessionid"));
            if (!room.open) {
                throw new Store.Fail(5, "SESSION_CLOSED", "直播间未开播");
            }
            c.store.debit(me, RED_PACKET_COINS);
            me.sentCoins += RED_PACKET_COINS;
            Store.RedPacket p = new Store.RedPacket();
            p.id = c.store.nextId();
            p.senderId = me.id;
            p.sessionid = room.sessionid;
            int left = RED_PACKET_COINS;
            for (int i = RED_PACKET_SHARES; i > 1; i--) {
                int share = 1 + (int) (Math.random() * (2 * left / i - 1));
                p.shares.add(share);
                left -= share;
            }
            p.shares.add(left);
            c.store.redPackets.put(p.id, p);
            JsonObject msg = Routes.obj("type", "redpacketmsgnew", "subtype", "send", "redpacketid", String.valueOf(p.id),
                    "anchorid", room.anchorId, "sessionid", String.valueOf(room.sessionid), "coins", RED_PACKET_COINS);
            Store.putUser(msg, me);
            msg.addProperty("userid", me.id);
            c.store.broadcast(room, msg);
            return Routes.obj("code", 0, "msg", "ok");
        }, "sendredpacket");
        r.neu(c -> {
            Store.User me = c.me();
            Store.RedPacket p = c.store.redPackets.get(c.intParam("redpacketid"));
            if (p == null) {
                throw new Store.Fail(5, "REDPACKET_NOT_EXIST", "红包不存在");
            }
            if (p.opened.containsKey(me.id)) {
                throw new Store.Fail(5, "REDPACKET_OPENED", "你已经抢过这个红包了");
            }
            if (p.shares.isEmpty()) {
                throw new Store.Fail(5, "REDPACKET_EMPTY", "红包已被抢完");
            }
            int got = p.shares.poll();
            p.opened.put(me.id, got);
            me.coins += got;
            Store.User sender = c.store.users.get(p.senderId);
            return Routes.obj("coins", got, "sendname", sender.nickname, "headphoto", sender.headphoto, "senderid", String.valueOf(sender.id));
        }, "openredpacket");
    }

    // ---- PK pages: friends and recommended anchors who are live ----

    /** A live anchor on a PK page: the room's heat and audience, and whether they invited the one asking (1) or not (0). */
    private static JsonObject pkItem(Store store, Store.User a, Store.Room room, int invited) {
        return Routes.obj("userid", a.id, "nickname", a.nickname, "headphoto", a.headphoto, "gender", a.gender,
                "popular", Store.totalOf(room.contributions), "visitorsNum", room.audience.size(), "isinvited", invited,
                "levelinfo", store.userJson(a, null).get("levelinfo"));
    }

    private static void pkPages(Routes r) {
        Routes.Handler page = c -> {
            Store.User me = c.me();
            JsonArray friends = new JsonArray();
            JsonArray others = new JsonArray();
            for (Store.Room room : c.store.openRooms()) {
                Store.User a = c.store.users.get(room.anchorId);
                if (a.id == me.id || room.pkid != 0 || !a.acceptPk) {
                    continue;
                }
                (me.follows.contains(a.id) && a.follows.contains(me.id) ? friends : others).add(pkItem(c.store, a, room, 0));
            }
            return Routes.obj("isAcceptPk", me.acceptPk ? 1 : 0,
                    "friendList", Routes.obj("title", "好友", "start", 0, "list", friends),
                    "recommendList", Routes.obj("title", "推荐主播", "start", 0, "list", others));
        };
        r.neu(page, "pkpage");
        r.neu(c -> {
            Store.User me = c.me();
            JsonArray friends = new JsonArray();
            JsonArray others = new JsonArray();
            for (Map.Entry<Integer, Integer> e : c.store.pkInvites.entrySet()) {
                Store.User a = c.store.users.get(e.getKey());
                Store.Room room = c.store.openRoomOf(a);
                if (e.getValue() != me.id || room == null || room.pkid != 0) {
                    continue;
                }
                (me.follows.contains(a.id) && a.follows.contains(me.id) ? friends : others).add(pkItem(c.store, a, room, 1));
            }
            return Routes.obj("friendList", Routes.obj("title", "好友", "start", 0, "list", friends),
                    "recommendList", Routes.obj("title", "其他主播", "start", 0, "list", others));
        }, "pkinvitepage");
        r.neu(c -> {
            c.me().acceptPk = c.intParam("status") == 1;
            return null;
        }, "pksetacceptstatus");
        r.neu(c -> {
            Store.User me = c.me();
            Store.Room theirs = c.store.openRoomOf(c.store.user(c.intParam("targetanchorid")));
            c.store.pkInvites.remove(me.id, c.intParam("targetanchorid"));
            if (theirs != null) {
                c.store.broadcast(theirs, Routes.obj("type", "pkinvitationupdate", "userid", me.id, "status", 3));
            }
            return null;
        }, "pkcancelinvite", "pkrefuseagain");
        r.neu(c -> {
            Store.User a = c.store.user(c.intParam("targetAnchorid") > 0 ? c.intParam("targetAnchorid") : c.intParam("anchorid"));
            Store.Room room = c.store.rooms.get(a.session);
            JsonArray list = new JsonArray();
            if (room != null) {
                Store.Pk pk = c.store.pks.get(c.intParam("pkid"));
                for (Map.Entry<Integer, Long> e : Store.ranked(pk != null && pk.contributors.containsKey(room.sessionid)
                        ? pk.contributors.get(room.sessionid) : c.store.lastPkContributors(room))) {
                    Store.User u = c.store.users.get(e.getKey());
                    list.add(Routes.obj("userid", u.id, "nickname", u.nickname, "headphoto", u.headphoto, "pkNum", e.getValue(),
                            "levelinfo", c.store.userJson(u, null).get("levelinfo")));
                }
            }
            return Routes.obj("start", 0, "list", list);
        }, "pkuserlist");
    }

    // ---- angels, relations, official rank tabs ----

    private static void relations(Routes r) {
        r.neu(c -> new JsonArray(), "getanchorangellistV3");
        r.old(c -> new JsonArray(), "getanchorangellist");
        r.neu(c -> new JsonArray(), "getroomviplist");
        r.old(c -> new JsonArray(), "getlivetopiclist");
        r.old(c -> {
            Store.User me = c.me();
            Store.User a = c.store.user(c.intParam("anchorid"));
            long score = c.store.totals(0, true, a.id).getOrDefault(me.id, 0L);
            return Routes.obj("anchorheadphoto", a.headphoto, "relationshiplevel", String.valueOf(Store.level(score)),
                    "relationshipscore", String.valueOf(score),
                    "myrelationshiptasklist", Routes.obj("lefttitle", "", "righttitle", "", "list", new JsonArray()));
        }, "getmyrelationshipinfo");
        r.old(c -> {
            Store.User a = c.store.user(c.intParam("anchorid"));
            Store.User me = c.meOrNull();
            Map<Integer, Long> given = c.store.totals(0, true, a.id);
            JsonArray list = new JsonArray();
            JsonObject self = null;
            int rank = 1;
            for (Map.Entry<Integer, Long> e : Store.ranked(given)) {
                JsonObject u = c.store.userJson(c.store.users.get(e.getKey()), me);
                u.addProperty("rs_level", Store.level(e.getValue()));
                u.addProperty("rs_rank", String.valueOf(rank++));
                u.addProperty("score", String.valueOf(e.getValue()));
                list.add(u);
                if (me != null && me.id == e.getKey()) {
                    self = u;
                }
            }
            return Routes.obj("list", list, "self", self);
        }, "getrelationshipranklist");
        r.neu(c -> {
            JsonArray sub = new JsonArray();
            sub.add(Routes.obj("name", "今日", "type", 0, "defaultshow", 1));
            sub.add(Routes.obj("name", "本周", "type", 1, "defaultshow", 0));
            sub.add(Routes.obj("name", "总榜", "type", 2, "defaultshow", 0));
            return Routes.obj("subrank", sub);
        }, "getofficialrankcontentlink");
    }

    // ---- multi-guest live: the master anchor opens, invites or accepts guests ----

    private static void interaction(Routes r) {
        r.neu(c -> {
            Store.Room room = ownRoom(c);
            room.interactionOpen = true;
            return null;
        }, "interaction/open");
        Routes.Handler close = c -> {
            Store.Room room = ownRoom(c);
            room.interactionOpen = false;
            JsonArray left = guests(c.store, room);
            room.guests.clear();
            room.interactionApplies.clear();
            room.invited.clear();
            c.store.broadcast(room, Routes.obj("type", "interaction_close", "interaction_id", room.sessionid, "all_guest_anchor_info", left));
            return Routes.obj("all_guest_anchor_info", left);
        };
        r.neu(close, "interaction/close");
        r.neu(c -> {
            Store.Room room = masterRoom(c);
            Store.User me = c.me();
            if (!room.guests.contains(me.id) && !room.invited.contains(me.id)) {
                throw new Store.Fail(5, "NOT_INVITED", "你不是这个直播间的嘉宾");
            }
            room.invited.remove(Integer.valueOf(me.id));
            if (!room.guests.contains(me.id)) {
                room.guests.add(me.id);
                room.guestScoreBase.put(me.id, me.receivedCoins);
            }
            c.store.broadcast(room, Extras.interactionMsg(c.store, "interaction_join", room, me));
            return Routes.obj("all_guest_anchor_info", guests(c.store, room));
        }, "interaction/join");
        r.neu(c -> {
            Store.Room room = c.store.openRoomOf(c.me());
            return readyInfo(room);
        }, "interaction/ready");
        r.neu(c -> {
            Store.Room room = ownRoom(c);
            Store.User guest = c.store.user(c.intParam("guest_anchor_id"));
            if (guest.interactionInvited == 0) {
                throw new Store.Fail(5, "INVITE_OFF", "对方暂不接受邀请");
            }
            if (!room.invited.contains(guest.id)) {
                room.invited.add(guest.id);
            }
            JsonObject invite = Extras.interactionMsg(c.store, "interaction_invite", room, guest);
            invite.add("all_guest_anchor_info", guests(c.store, room));
            invite.addProperty("count_down", 10);
            Store.Room guestRoom = c.store.openRoomOf(guest);
            c.store.broadcast(guestRoom != null ? guestRoom : room, invite);
            return null;
        }, "interaction/invite");
        r.neu(c -> {
            Store.Room room = masterRoom(c);
            Store.User me = c.me();
            if (!room.invited.remove(Integer.valueOf(me.id))) {
                throw new Store.Fail(5, "NOT_INVITED", "没有可接受的邀请");
            }
            room.guests.add(me.id);
            room.guestScoreBase.put(me.id, me.receivedCoins);
            c.store.broadcast(room, Extras.interactionMsg(c.store, "interaction_join", room, me));
            return readyInfo(room);
        }, "interaction/acceptinvite");
        r.neu(c -> {
            Store.Room room = masterRoom(c);
            room.invited.remove(Integer.valueOf(c.me().id));
            return null;
        }, "interaction/denyinvite");
        Routes.Handler leave = c -> {
            Store.Room room = masterRoom(c);
            Store.User me = c.me();
            int guest = c.intParam("guest_anchor_id") > 0 ? c.intParam("guest_anchor_id") : me.id;
            if (guest != me.id && room.anchorId != me.id) {
                throw new Store.Fail(5, "NO_PERMISSION", "只有房主可以移除嘉宾");
            }
            room.guests.remove(Integer.valueOf(guest));
            c.store.broadcast(room, Extras.interactionMsg(c.store, "interaction_leave", room, c.store.users.get(guest)));
            return Routes.obj("all_guest_anchor_info", guests(c.store, room));
        };
        r.neu(leave, "interaction/kickoff", "interaction/offline");
        r.neu(c -> {
            Store.Room room = c.store.openRoomOf(c.intParam("anchor_id") > 0 ? c.store.user(c.intParam("anchor_id")) : c.me());
            JsonArray list = new JsonArray();
            if (room != null) {
                for (int id : room.invited) {
                    Store.User u = c.store.users.get(id);
                    list.add(Routes.obj("user_id", u.id, "nickname", u.nickname, "headphoto", u.headphoto, "status", 0,
                            "session_id", room.sessionid));
                }
            }
            return Routes.obj("list", list);
        }, "interaction/invitelist");
        r.neu(c -> {
            Store.User a = c.intParam("anchor_id") > 0 ? c.store.user(c.intParam("anchor_id")) : c.me();
            return Routes.obj("invited_switch", a.interactionInvited, "requested_switch", a.interactionRequested);
        }, "interaction/getconfig");
        r.neu(c -> {
            Store.User me = c.me();
            if (c.req.param("invited_switch") != null) {
                me.interactionInvited = c.intParam("invited_switch");
            }
            if (c.req.param("requested_switch") != null) {
                me.interactionRequested = c.intParam("requested_switch");
            }
            return null;
        }, "interaction/setconfig");
        r.neu(c -> agora(c.store.room(c.intParam("interaction_id"))), "interaction/agorasubinfo");
        r.neu(c -> {
            Store.Room room = ownRoom(c);
            for (int id : room.guests) {
                room.guestScoreBase.put(id, c.store.users.get(id).receivedCoins);
            }
            c.store.broadcast(room, interactionUpdate(c.store, room));
            return null;
        }, "interaction/clearscore");
        r.neu(c -> {
            Store.Room room = ownRoom(c);
            int target = c.intParam("target_anchor_id");
            if (!room.guests.contains(target)) {
                throw new Store.Fail(5, "NOT_A_GUEST", "该用户不是这里的嘉宾");
            }
            if ("1".equals(c.stringParam("switch"))) {
                room.mutedGuests.add(target);
            } else {
                room.mutedGuests.remove(target);
            }
            c.store.broadcast(room, interactionUpdate(c.store, room));
            return null;
        }, "interaction/mute");
    }

    /** The interaction a guest or the master joins: its id (the master's session) and the RTC channel. */
    static JsonObject readyInfo(Store.Room room) {
        return Routes.obj("interaction_id", room == null ? 0 : room.sessionid, "agora_config", room == null ? null : agora(room));
    }

    private static JsonObject agora(Store.Room room) {
        return Routes.obj("channelname", "interaction_" + room.sessionid, "channelkey", "", "streamid", room.sessionid,
                "channelinfo", "");
    }

    private static JsonObject interactionUpdate(Store store, Store.Room room) {
        Store.User master = store.users.get(room.anchorId);
        return Routes.obj("type", "interaction_update", "interaction_id", room.sessionid,
                "master_anchor_info", Routes.obj("user_id", master.id, "anchor_id", master.id, "nickname", master.nickname,
                        "headphoto", master.headphoto, "session_id", room.sessionid, "seat_num", 0, "live_type", room.livetype),
                "all_guest_anchor_info", guests(store, room));
    }

    private static JsonArray guests(Store store, Store.Room room) {
        JsonArray a = new JsonArray();
        int seat = 1;
        for (int id : room.guests) {
            Store.User u = store.users.get(id);
            a.add(Routes.obj("user_id", u.id, "nickname", u.nickname, "headphoto", u.headphoto, "status", 1,
                    "seat_num", seat++, "session_id", room.sessionid, "userlevel", Store.level(u.sentCoins),
                    "score", u.receivedCoins - room.guestScoreBase.getOrDefault(id, u.receivedCoins),
                    "is_mute", room.mutedGuests.contains(id) ? 1 : 0));
        }
        return a;
    }

    private static Store.Room ownRoom(Routes.Call c) {
        Store.Room room = c.store.openRoomOf(c.me());
        if (room == null) {
            throw new Store.Fail(5, "SESSION_CLOSED", "你还没有开播");
        }
        return room;
    }

    private static Store.Room masterRoom(Routes.Call c) {
        Store.Room room = c.store.openRoomOf(c.store.user(c.intParam("master_anchor_id")));
        if (room == null) {
            throw new Store.Fail(5, "SESSION_CLOSED", "对方主播未开播");
        }
        return room;
    }
}
