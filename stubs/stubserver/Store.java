package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/** The server's whole state, in memory, seeded from seed.json. Callers lock on the store. */
public final class Store {

    final Map<String, String> smsCodes = new HashMap<>();
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<String, Integer> accessTokens = new HashMap<>();
    final Map<String, Integer> refreshTokens = new HashMap<>();
    final Map<Integer, Room> rooms = new LinkedHashMap<>();
    final Map<Integer, Gift> gifts = new LinkedHashMap<>();
    final JsonArray categories;
    final JsonArray giftTabs;
    final Map<Long, JsonObject> songs = new LinkedHashMap<>();
    final JsonArray rechargePrices;
    final List<GiftRecord> records = new ArrayList<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<Integer, Pk> pks = new HashMap<>();
    /** A friend-PK invitation: the inviting anchor's id to the invited anchor's id. */
    final Map<Integer, Integer> pkInvites = new HashMap<>();
    final Map<Integer, RedPacket> redPackets = new HashMap<>();
    final Map<String, Integer> searchCounts = new HashMap<>();
    final List<String> jumpCallbacks = new ArrayList<>();
    final Map<String, Object> release = new HashMap<>(Map.of("versioncode", 0, "mustupdate", "0", "updateurl", "", "updateinfo", ""));
    final Map<String, Integer> faceBizTokens = new HashMap<>();
    final Map<Integer, Integer> faceVerifyTimes = new HashMap<>();
    String wsUrl = "";
    /** This server's own address ("http://127.0.0.1:port/"). */
    String httpUrl = "";
    /** The operator's banners: type 0 heads the home and party lists. */
    final JsonArray banners;
    /** The operator's splash ad (server configs' splashsreenpic); its picture is served from this host in its colour. */
    final JsonObject splash;
    /** The operator's sticker catalogue (getvideotoylistnew): toytype 2 text stickers, 3 picture stickers. */
    final JsonArray stickers;
    /** The operator's toy catalogue (getvideotoylist): each toy's icon names its animation's folder in the app's assets. */
    final JsonArray toys;
    /** The operator's teen-mode switch (activity configs' enableteenmode): off unless a test turns it on. */
    int enableTeenMode;
    /** The operator's store-rating switch (server configs' enableuserevaluation): off unless a test turns it on. */
    int enableUserEvaluation;
    /** The operator's manual real-name entry switch (server configs' countrysafe.selfcert): 1 offers it. */
    int selfCert;
    /** The operator's lottery switch (server configs' lotteryenable): 1 offers the anchor's lottery page. */
    int lotteryEnable;
    /** The operator's background wall for audio rooms: each picture a plain fill of its colour, served at bg/NAME.png. */
    final JsonArray backgrounds;
    /** The messages tab's notice types (getremind's noticemap), the fan club's rights by level, the weex resources served as pages. */
    final JsonArray noticeTypes;
    final JsonArray fanClubRights;
    /** The fan club's highest level (fans_detail's and fans_list's topLevel). */
    final int fanClubTopLevel;
    final JsonArray weexPages;
    /** Reports of users, photos and videos: who sent each, the target, the reason index, the kind and the text. */
    final List<JsonObject> reports = new ArrayList<>();
    final Map<String, Video> videos = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextUserId = 10001;
    private int nextSessionId = 20001;
    private int nextId = 1;

    static final class User {
        int id;
        String phone = "";
        String nickname = "";
        String headphoto = "";
        String signature = "";
        /** The account bound to this one, "" for none. */
        String accounttype1 = "";
        int gender;
        long coins;
        long sentCoins;
        long receivedCoins;
        final Set<Integer> follows = new LinkedHashSet<>();
        final Set<Integer> blacklist = new LinkedHashSet<>();
        final Map<Integer, Integer> giftWall = new LinkedHashMap<>();
        final Set<Integer> fanClub = new LinkedHashSet<>();
        final Map<Integer, Long> fanWatchSeconds = new HashMap<>();
        String fanClubName = "";
        final List<Long> songSheet = new ArrayList<>();
        int songPrice = 100;
        final Map<Integer, Integer> wishes = new LinkedHashMap<>();
        int session;
        String intro = "";
        int introOn = 1;
        final Set<Integer> admins = new LinkedHashSet<>();
        final Map<Integer, Long> mutedUntil = new HashMap<>();
        final Map<Integer, Long> kickedUntil = new HashMap<>();
        /** Who muted (1), kicked (2) or blocked (3) a user and when, keyed "type:userid": the room's handle lists' operationInfo. */
        final Map<String, JsonObject> handledBy = new HashMap<>();
        final List<JsonObject> gallery = new ArrayList<>();
        final List<JsonObject> notices = new ArrayList<>();
        final Set<Long> favSongs = new LinkedHashSet<>();
        final List<Long> recentSongs = new ArrayList<>();
        boolean acceptPk = true;
        String cover = "";
        String bgImage = "";
        final List<JsonObject> bgImages = new ArrayList<>();
        boolean certPending;
        /** The real-name form sent for review (uploadcertinfo); certPhone null until then. */
        String certName = "", certPhone, certNo = "";
        int interactionInvited = 1;
        int interactionRequested = 1;
        int turntableSpins;
        /** When a phone first signed in here; 0 for the seeded users, who are not new. */
        long registeredAt;
        final boolean[] newUserGiftsTaken = new boolean[3];
    }

    static final class RedPacket {
        int id;
        int senderId;
        int sessionid;
        final Deque<Integer> shares = new ArrayDeque<>();
        final Map<Integer, Integer> opened = new LinkedHashMap<>();
    }

    static final class Gift {
        int id;
        String name;
        int coins;
        int category;
        /** 1 for a mystery box: sending one opens it into a chip of chipGift. */
        int blindBox;
        int chipGift;
        /** 1 for a gift drawn point by point; paint is its stamp image. */
        int canPaint;
        String paint = "";
    }

    /** A short video recorded in a room: its id comes with the upload signature; it is listed once its recorder shares it. */
    static final class Video {
        String id;
        int ownerId;
        int anchorId;
        int sessionid;
        long time = System.currentTimeMillis();
        boolean shared;
        int sharedNum;
        final Set<Integer> likes = new LinkedHashSet<>();
    }

    static final class Room {
        int sessionid;
        int anchorId;
        String title = "";
        int livetype;
        int category;
        boolean open = true;
        boolean ready;
        long startTime = System.currentTimeMillis();
        long endTime;
        final Set<RoomSocket> sockets = new LinkedHashSet<>();
        final Set<Integer> audience = new LinkedHashSet<>();
        final Map<Integer, Long> contributions = new HashMap<>();
        final Map<Integer, Integer> wishProgress = new HashMap<>();
        final List<SongOrder> songOrders = new ArrayList<>();
        /** The anchor's own pick being sung (it has no order), which the next song's start holds sung. */
        long ownSong;
        final Deque<Integer> micQueue = new ArrayDeque<>();
        final List<Integer> interactionApplies = new ArrayList<>();
        final List<Integer> guests = new ArrayList<>();
        final List<Integer> invited = new ArrayList<>();
        /** Per guest: the coins received when the guest's interaction score last started from 0. */
        final Map<Integer, Long> guestScoreBase = new HashMap<>();
        final Set<Integer> mutedGuests = new LinkedHashSet<>();
        final List<Integer> coHostRequests = new ArrayList<>();
        final List<Integer> coHosts = new ArrayList<>();
        /** Audio rooms: each guest's seat (1 to 8) and the guests the anchor muted. */
        final Map<Integer, Integer> seats = new HashMap<>();
        final Set<Integer> mutedCoHosts = new LinkedHashSet<>();
        boolean interactionOpen;
        int pkid;
        boolean pkMatching;
        /** The room's latest random match request, which its time-out checks. */
        Object pkMatch;
        int summons;
        int rankHideType;
        /** 1 for a mic-queue room, where the viewers take turns on the mic. */
        int sessionidtype;
        /** 1 while the anchor takes co-host (mic link) applications; a party room's from its start. */
        int supportmix;
        final List<String> turntableRecords = new ArrayList<>();
        /** The drawn gifts put on the room socket. */
        final List<JsonObject> drawings = new ArrayList<>();
        /** Where the media server keeps the recorded stream once the live has ended (null while live). */
        String recording;
        /** Replay watches of the recording: viewer id to the seconds watched in all. */
        final Map<Integer, Long> replayViews = new HashMap<>();
        /** The sticker the anchor (or an admin) put on the room last, as the room was told it. */
        JsonObject sticker;
        /** The toy the anchor (or an admin) showed on the room last, as the room was told it. */
        JsonObject toy;
        /** The co-hosts whose link is up (they reported ready from the channel). */
        final List<Integer> coHostsLinked = new ArrayList<>();
        /** 1 for an audio party room (livetype 2), which the app opens as a party. */
        int islivehouse;
        /** Audio party rooms: notice, favourites, picked songs (made on first use). */
        Party.State party;
    }

    static final class SongOrder {
        int payid;
        long songid;
        int userId;
        int coins;
        String status = "waiting";
        long time = System.currentTimeMillis();
    }

    static final class GiftRecord {
        int from;
        int to;
        int giftId;
        int num;
        long coins;
        int sessionid;
        long time = System.currentTimeMillis();
    }

    static final class Order {
        String id;
        int userId;
        int money;
        long coins;
        String payType;
        String status = "unpaid";
    }

    static final class Pk {
        int pkid;
        int sessionA;
        int sessionB;
        final Map<Integer, Long> scores = new HashMap<>();
        long start = System.currentTimeMillis();
        boolean ended;
        final Set<Integer> restartAccepted = new LinkedHashSet<>();
        boolean restartClosed;
        boolean punishEnded;
        /** Per room of the PK: each sender's coins during the PK. */
        final Map<Integer, Map<Integer, Long>> contributors = new HashMap<>();
        /** The winning side's top sender, who may use one punishment prop on the loser. */
        int punisherId;
        boolean punishPropUsed;
        int loserId;
    }

    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        final String errorcode;

        Fail(int code, String errorcode, String msg) {
            super(msg);
            this.code = code;
            this.errorcode = errorcode;
        }
    }

    private Store(JsonObject seed) {
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.id = o.get("userid").getAsInt();
            u.phone = o.get("phone").getAsString();
            u.nickname = o.get("nickname").getAsString();
            u.gender = o.get("gender").getAsInt();
            u.signature = o.get("signature").getAsString();
            u.coins = o.get("coins").getAsLong();
            u.sentCoins = o.has("sentcoins") ? o.get("sentcoins").getAsLong() : 0; // a long-time spender's total, one coin short of level 53
            u.accounttype1 = o.has("accounttype1") ? o.get("accounttype1").getAsString() : "";
            users.put(u.id, u);
            nextUserId = Math.max(nextUserId, u.id + 1);
        }
        for (JsonElement e : seed.getAsJsonArray("gifts")) {
            JsonObject o = e.getAsJsonObject();
            Gift g = new Gift();
            g.id = o.get("id").getAsInt();
            g.name = o.get("name").getAsString();
            g.coins = o.get("coins").getAsInt();
            g.category = o.get("category").getAsInt();
            g.blindBox = o.has("blindbox") ? o.get("blindbox").getAsInt() : 0;
            g.chipGift = o.has("chips") ? o.get("chips").getAsInt() : 0;
            g.canPaint = o.has("canpaint") ? o.get("canpaint").getAsInt() : 0;
            g.paint = o.has("paint") ? o.get("paint").getAsString() : "";
            gifts.put(g.id, g);
        }
        for (JsonElement e : seed.getAsJsonArray("songs")) {
            songs.put(e.getAsJsonObject().get("songid").getAsLong(), e.getAsJsonObject());
        }
        categories = seed.getAsJsonArray("categories");
        giftTabs = seed.getAsJsonArray("giftTabs");
        rechargePrices = seed.getAsJsonArray("rechargePrices");
        banners = seed.has("banners") ? seed.getAsJsonArray("banners") : new JsonArray();
        stickers = seed.has("stickers") ? seed.getAsJsonArray("stickers") : new JsonArray();
        toys = seed.has("toys") ? seed.getAsJsonArray("toys") : new JsonArray();
        selfCert = seed.get("selfcert").getAsInt();
        lotteryEnable = seed.get("lotteryenable").getAsInt();
        backgrounds = seed.getAsJsonArray("backgrounds");
        noticeTypes = seed.getAsJsonArray("noticeTypes");
        fanClubRights = seed.getAsJsonArray("fanClubRights");
        fanClubTopLevel = seed.get("fanClubTopLevel").getAsInt();
        weexPages = seed.getAsJsonArray("weexPages");
        splash = seed.has("splash") ? seed.getAsJsonObject("splash") : null;
    }

    /** The splash ad as the server configs offer it: its picture's address on this host. */
    JsonObject splashAd() {
        if (splash == null) {
            return null;
        }
        JsonObject ad = splash.deepCopy();
        ad.addProperty("picurl", httpUrl + splash.get("picurl").getAsString());
        return ad;
    }

    /** The background wall as the start-live config offers it: each picture's address on this host. */
    JsonArray backgroundWall() {
        JsonArray wall = new JsonArray();
        for (JsonElement e : backgrounds) {
            String url = httpUrl + "bg/" + e.getAsJsonObject().get("name").getAsString() + ".png";
            wall.add(Routes.obj("id", e.getAsJsonObject().get("id").getAsString(), "bigimg", url, "smallimg", url, "type", 1, "status", "1"));
        }
        return wall;
    }

    /** Once the server listens at url, the gifts' paint pictures, the banners' pictures and the release's APK are served from it. */
    void servedAt(String url) {
        httpUrl = url;
        for (Gift g : gifts.values()) {
            g.paint = g.paint.isEmpty() ? "" : url + g.paint;
        }
        release.putAll(Map.of("updateurl", url + "app.apk", "updatemd5", md5(APK)));
        for (JsonElement b : banners) {
            b.getAsJsonObject().addProperty("img", url + b.getAsJsonObject().get("img").getAsString());
        }
        for (JsonElement e : pictures()) {
            for (String f : new String[] {"url", "icon"}) {
                JsonObject o = e.getAsJsonObject();
                if (o.has(f) && !o.get(f).getAsString().isEmpty()) {
                    o.addProperty(f, url + o.get(f).getAsString());
                }
            }
        }
    }

    /** The stickers and toys, whose url and icon pictures are served from here. */
    private JsonArray pictures() {
        JsonArray all = new JsonArray();
        all.addAll(stickers);
        all.addAll(toys);
        return all;
    }

    /** The file served at this path: a gift's paint picture, the APK the release names, a banner's or an official rank's picture, a background, a song's file or a weex page; null for none. */
    byte[] file(String path) {
        String url = httpUrl + path.substring(1);
        for (Gift g : gifts.values()) {
            if (url.equals(g.paint)) {
                return paintPicture();
            }
        }
        for (JsonElement e : pictures()) {
            if (url.equals(e.getAsJsonObject().get("url").getAsString()) || e.getAsJsonObject().has("icon")
                    && url.equals(e.getAsJsonObject().get("icon").getAsString())) {
                return paintPicture();
            }
        }
        if (url.equals(release.get("updateurl"))) {
            return APK;
        }
        if (splash != null && path.equals("/" + splash.get("picurl").getAsString())) {
            return splashPicture();
        }
        for (JsonElement b : banners) {
            if (url.equals(b.getAsJsonObject().get("img").getAsString())) {
                return fill(b.getAsJsonObject().get("color").getAsString(), 750, 250);
            }
        }
        if (path.equals("/rank/rich.png") || path.equals("/rank/charm.png")) {
            return fill(path.contains("rich") ? "#F5A623" : "#FF5A8C", 96, 96);
        }
        for (JsonElement e : backgrounds) {
            if (path.equals("/bg/" + e.getAsJsonObject().get("name").getAsString() + ".png")) {
                return fill(e.getAsJsonObject().get("color").getAsString(), 360, 640);
            }
        }
        if (More.songFile(this, path) != null) {
            return More.songFile(this, path);
        }
        for (JsonElement page : weexPages) {
            if (path.equals("/weex/" + page.getAsString() + ".js")) {
                return ("// { \"framework\": \"Vue\" }\nnew Vue({ render: function (h) { return h('text', '" + page.getAsString()
                        + "') } })\n").getBytes(StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    /**
     * Every update download is this short fixed text rather than an installable package; servedAt
     * puts its MD5 in the release as updatemd5, so a client that checks the hash still finds it
     * matching.
     */
    private static final byte[] APK = "EasyLive update placeholder".getBytes(StandardCharsets.UTF_8);

    /** The splash ad's picture: a plain fill of its colour, 360 by 640, as a PNG. */
    private byte[] splashPicture() {
        return fill(splash.get("color").getAsString(), 360, 640);
    }

    /** A plain fill of this colour, as a PNG. */
    private static byte[] fill(String color, int width, int height) {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(java.awt.Color.decode(color));
        g.fillRect(0, 0, width, height);
        g.dispose();
        return png(image);
    }

    private static byte[] png(java.awt.image.RenderedImage image) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** A gift's stamp: a plain solid oval, 40 by 40, as a PNG. */
    private static byte[] paintPicture() {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(40, 40, java.awt.image.BufferedImage.TYPE_INT_ARGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new java.awt.Color(0xFF4F6E));
        g.fillOval(0, 0, 40, 40);
        g.dispose();
        return png(image);
    }

    static String md5(byte[] data) {
        try {
            return String.format("%032x", new java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5").digest(data)));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static Store load() {
        String given = System.getProperty("stubserver.seed");
        Path path = given != null ? Paths.get(given) : null;
        Path dir = Paths.get("").toAbsolutePath();
        while (path == null && dir != null) {
            Path p = dir.resolve("stubs/stubserver/seed.json");
            if (Files.exists(p)) {
                path = p;
            }
            dir = dir.getParent();
        }
        if (path == null) {
            throw new IllegalStateException("stubs/stubserver/seed.json not found (set -Dstubserver.seed)");
        }
        try {
            return new Store(JsonParser.parseString(new String(Files.readAllBytes(path), StandardCharsets.UTF_8)).getAsJsonObject());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    int nextId() {
        return nextId++;
    }

    // ---- accounts ----

    String sendSmsCode(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) {
            throw new Fail(5, "PHONE_INVALID", "手机号格式不正确");
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(phone, code);
        // The six-digit code is only written to the server log and returned, not sent to the phone
        // by SMS as a real sign-in service does, so a client or test has to read it from there.
        StubServer.log("SMS code for " + phone + ": " + code);
        return code;
    }

    void checkSmsCode(String phone, String code) {
        String sent = smsCodes.get(phone);
        if (sent == null || !sent.equals(code)) {
            throw new Fail(5, "CODE_INVALID", "验证码错误");
        }
        smsCodes.remove(phone);
    }

    User login(String phone, String code) {
        checkSmsCode(phone, code);
        User u = null;
        for (User x : users.values()) {
            if (phone.equals(x.phone)) {
                u = x;
            }
        }
        if (u == null) {
            u = new User();
            u.id = nextUserId++;
            u.phone = phone;
            u.nickname = "用户" + phone.substring(phone.length() - 4);
            u.registeredAt = System.currentTimeMillis();
            users.put(u.id, u);
        }
        issueToken(u);
        return u;
    }

    private static String keyOf(Map<String, Integer> m, User u) {
        for (Map.Entry<String, Integer> e : m.entrySet()) {
            if (e.getValue() == u.id) {
                return e.getKey();
            }
        }
        return "";
    }

    String tokenOf(User u) {
        return keyOf(tokens, u);
    }

    String accessOf(User u) {
        return keyOf(accessTokens, u);
    }

    String refreshOf(User u) {
        return keyOf(refreshTokens, u);
    }

    /** Sign-in gives a user token plus an access/refresh pair; a refresh replaces only the pair. */
    void issueToken(User u) {
        tokens.values().removeIf(id -> id == u.id);
        tokens.put(newToken(), u.id);
        refreshAccess(u);
    }

    void refreshAccess(User u) {
        accessTokens.values().removeIf(id -> id == u.id);
        refreshTokens.values().removeIf(id -> id == u.id);
        accessTokens.put(newToken(), u.id);
        refreshTokens.put(newToken(), u.id);
    }

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    void logout(User u) {
        tokens.values().removeIf(id -> id == u.id);
        accessTokens.values().removeIf(id -> id == u.id);
        refreshTokens.values().removeIf(id -> id == u.id);
    }

    User userByToken(String token) {
        Integer id = token == null || token.isEmpty() ? null : tokens.get(token);
        if (id == null && token != null) {
            id = accessTokens.get(token);
        }
        return id == null ? null : users.get(id);
    }

    User user(int id) {
        User u = users.get(id);
        if (u == null) {
            throw new Fail(5, "USER_NOT_EXIST", "用户不存在：" + id);
        }
        return u;
    }

    List<User> fansOf(User u) {
        List<User> out = new ArrayList<>();
        for (User x : users.values()) {
            if (x.follows.contains(u.id)) {
                out.add(x);
            }
        }
        return out;
    }

    void follow(User me, User target) {
        if (me.id == target.id) {
            throw new Fail(5, "FOLLOW_SELF", "不能关注自己");
        }
        if (target.blacklist.contains(me.id)) {
            throw new Fail(5, "IN_BLACKLIST", "你已被对方拉黑");
        }
        if (me.follows.add(target.id)) {
            notice(target, me, me.nickname + "关注了你");
        }
    }

    void notice(User to, User from, String text) {
        JsonObject n = new JsonObject();
        n.addProperty("noticeid", nextId());
        n.addProperty("userid", String.valueOf(to.id));
        n.addProperty("senderid", String.valueOf(from.id));
        n.addProperty("sendName", from.nickname);
        n.addProperty("bigtypeid", 1);
        n.addProperty("typeid", 1);
        n.addProperty("title", from.nickname);
        n.addProperty("content", text);
        n.addProperty("addtime", System.currentTimeMillis() / 1000);
        to.notices.add(n);
    }

    static boolean until(Map<Integer, Long> m, int userId) {
        Long t = m.get(userId);
        return t != null && t > System.currentTimeMillis();
    }

    /** Notes that by muted (1), kicked (2) or blocked (3) the target in the anchor's room, and when. */
    void handled(User anchor, int type, User by, int targetId) {
        anchor.handledBy.put(type + ":" + targetId, Routes.obj("nickname", by.nickname, "userid", by.id, "time", System.currentTimeMillis() / 1000));
    }

    void block(User me, User target) {
        me.blacklist.add(target.id);
        handled(me, 3, me, target.id);
        me.follows.remove(target.id);
        target.follows.remove(me.id);
    }

    /** A new user's gift of each of the first three days (day 0 is the sign-up day), offered while today's is not taken; else null. */
    JsonObject newUserGift(User u) {
        int day = u == null || u.registeredAt == 0 ? 3 : (int) java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.ofInstant(
                java.time.Instant.ofEpochMilli(u.registeredAt), java.time.ZoneId.systemDefault()), java.time.LocalDate.now());
        if (day > 2 || u.newUserGiftsTaken[day]) {
            return null;
        }
        JsonArray list = new JsonArray();
        for (boolean taken : u.newUserGiftsTaken) {
            list.add(Routes.obj("imageUrl", "", "status", taken ? "1" : "0"));
        }
        return Routes.obj("day", String.valueOf(day), "list", list);
    }

    void takeNewUserGift(User u) {
        JsonObject gift = newUserGift(u);
        if (gift == null) {
            throw new Fail(5, "NO_NEW_USER_GIFT", "今天没有可领取的新人礼物");
        }
        u.newUserGiftsTaken[gift.get("day").getAsInt()] = true;
    }

    JsonObject videoJson(Video v, User viewer) {
        User a = users.get(v.anchorId);
        String url = "video/" + v.id + ".mp4";
        JsonObject o = Routes.obj("id", v.id, "url", url, "webp", "video/" + v.id + ".webp", "image", "video/" + v.id + ".jpg",
                "time", String.valueOf(v.time / 1000), "commendnum", v.likes.size(), "sharednum", v.sharedNum,
                "iscommended", viewer != null && v.likes.contains(viewer.id) ? 1 : 0, "anchorid", v.anchorId);
        o.add("shareinfo", Routes.obj("url", url, "title", a.nickname, "desc", a.signature, "imageUrl", "", "cburl", url, "cbItemIcon", a.headphoto));
        return o;
    }

    // ---- rooms ----

    Room openRoom(User anchor, String title, int livetype, int category) {
        Room old = rooms.get(anchor.session);
        if (old != null && old.open) {
            closeRoom(old);
        }
        Room r = new Room();
        r.sessionid = nextSessionId++;
        r.anchorId = anchor.id;
        r.title = title == null || title.isEmpty() ? anchor.nickname + "的直播间" : title;
        r.livetype = livetype;
        r.category = category;
        rooms.put(r.sessionid, r);
        anchor.session = r.sessionid;
        StubServer.log("room " + r.sessionid + " opened by " + anchor.id);
        return r;
    }

    void closeRoom(Room r) {
        if (!r.open) {
            return;
        }
        r.open = false;
        r.endTime = System.currentTimeMillis();
        r.recording = httpUrl + "record/" + r.sessionid + ".mp4";
        JsonObject m = new JsonObject();
        m.addProperty("type", "systemmessage");
        m.addProperty("sessionid", String.valueOf(r.sessionid));
        m.addProperty("msgbody", "直播已结束");
        broadcast(r, m);
        JsonObject finish = new JsonObject();
        finish.addProperty("type", "finishmic");
        finish.addProperty("userid", String.valueOf(r.anchorId));
        finish.addProperty("sessionid", String.valueOf(r.sessionid));
        finish.addProperty("usercnt", r.audience.size());
        broadcast(r, finish);
        Pk pk = pks.get(r.pkid);
        if (pk != null && !pk.ended) {
            endPk(pk);
        }
        StubServer.log("room " + r.sessionid + " closed");
    }

    Room room(int sessionid) {
        Room r = rooms.get(sessionid);
        if (r == null) {
            throw new Fail(5, "SESSION_NOT_EXIST", "直播间不存在：" + sessionid);
        }
        return r;
    }

    Room openRoomOf(User anchor) {
        Room r = rooms.get(anchor.session);
        return r != null && r.open ? r : null;
    }

    List<Room> openRooms() {
        List<Room> out = new ArrayList<>();
        for (Room r : rooms.values()) {
            if (r.open) {
                out.add(r);
            }
        }
        out.sort(Comparator.comparingLong((Room r) -> -totalOf(r.contributions)).thenComparingInt(r -> -r.sessionid));
        return out;
    }

    static long totalOf(Map<Integer, Long> m) {
        long t = 0;
        for (long v : m.values()) {
            t += v;
        }
        return t;
    }

    // ---- socket ----

    void joinSocket(Room r, RoomSocket s) {
        if (s.user != null && until(users.get(r.anchorId).kickedUntil, s.user.id)) {
            JsonObject err = new JsonObject();
            err.addProperty("type", "errormessage");
            err.addProperty("msg", "你已被移出直播间");
            err.addProperty("msgbody", "你已被移出直播间");
            s.send(err);
            return;
        }
        r.sockets.add(s);
        if (s.user != null && s.user.id != r.anchorId) {
            r.audience.add(s.user.id);
            JsonObject arrive = new JsonObject();
            arrive.addProperty("type", "arrive");
            putUser(arrive, s.user);
            arrive.addProperty("label", ""); // the user's tag text: none
            arrive.addProperty("anchorid", r.anchorId);
            arrive.addProperty("msgbody", s.user.nickname + "进入了直播间");
            broadcast(r, arrive);
        }
        JsonObject list = new JsonObject();
        list.addProperty("type", "audiencelist");
        list.addProperty("audienceamount", r.sockets.size());
        list.addProperty("start", 0);
        JsonArray a = new JsonArray();
        for (int id : r.audience) {
            a.add(userJson(users.get(id), null));
        }
        list.add("audiencelist", a);
        broadcast(r, list);
        s.send(adminList(r));
        if (r.islivehouse == 1) {
            Party.hostList(this, r);
        }
    }

    void leaveSocket(Room r, RoomSocket s) {
        r.sockets.remove(s);
        if (s.user != null) {
            boolean still = false;
            for (RoomSocket o : r.sockets) {
                still |= o.user != null && o.user.id == s.user.id;
            }
            if (!still) {
                r.audience.remove(s.user.id);
            }
        }
    }

    void broadcast(Room r, JsonObject message) {
        for (RoomSocket s : new ArrayList<>(r.sockets)) {
            s.send(message);
        }
    }

    void chat(Room r, User u, String guestId, String body, String mention, String subtype) {
        if (u == null) {
            JsonObject err = new JsonObject();
            err.addProperty("type", "errormessage");
            err.addProperty("msg", "请先登录再聊天");
            err.addProperty("msgbody", "请先登录再聊天");
            for (RoomSocket s : r.sockets) {
                if (s.user == null && guestId != null && guestId.equals(s.guestId)) {
                    s.send(err);
                }
            }
            return;
        }
        if (body == null || body.trim().isEmpty()) {
            return;
        }
        if (until(users.get(r.anchorId).mutedUntil, u.id)) {
            JsonObject d = new JsonObject();
            d.addProperty("type", "disablemsg");
            d.addProperty("targetuserid", String.valueOf(u.id));
            d.addProperty("banchattime", (users.get(r.anchorId).mutedUntil.get(u.id) - System.currentTimeMillis()) / 1000);
            for (RoomSocket s : r.sockets) {
                if (s.user == u) {
                    s.send(d);
                }
            }
            return;
        }
        JsonObject m = new JsonObject();
        m.addProperty("type", "publicchat");
        putUser(m, u);
        m.addProperty("msgbody", body);
        m.addProperty("msg", body);
        m.addProperty("subtype", subtype == null || subtype.isEmpty() ? "normal" : subtype);
        if (mention != null && !mention.isEmpty()) {
            m.addProperty("mentionname", mention);
        }
        m.addProperty("anchorid", String.valueOf(r.anchorId));
        broadcast(r, m);
    }

    void systemMessage(Room r, String text) {
        JsonObject m = new JsonObject();
        m.addProperty("type", "systemmessage");
        m.addProperty("sessionid", String.valueOf(r.sessionid));
        m.addProperty("msgbody", text);
        broadcast(r, m);
    }

    /** The room's admins (its anchor's), as the room socket's adminlist message. */
    JsonObject adminList(Room r) {
        JsonArray ids = new JsonArray();
        for (int id : users.get(r.anchorId).admins) {
            JsonObject u = new JsonObject();
            putUser(u, users.get(id));
            ids.add(u);
        }
        JsonObject m = new JsonObject();
        m.addProperty("type", "adminlist");
        m.add("adminuserids", ids);
        return m;
    }

    static void putUser(JsonObject m, User u) {
        m.addProperty("userid", String.valueOf(u.id));
        m.addProperty("nickname", u.nickname);
        m.addProperty("headphoto", u.headphoto);
        m.addProperty("gender", u.gender);
        m.addProperty("userlevel", level(u.sentCoins));
    }

    // ---- coins ----

    void debit(User u, long coins) {
        if (coins <= 0) {
            throw new Fail(5, "PARAM_ERROR", "金额不正确");
        }
        if (u.coins < coins) {
            throw new Fail(110, "COINS_NOT_ENOUGH", "余额不足，请先充值");
        }
        u.coins -= coins;
    }

    GiftRecord sendGift(User from, Room r, int giftId, int num, int targetId) {
        return sendGift(from, r, giftId, num, targetId, false);
    }

    /** A drawn gift is paid here and shown by the drawing the sender then puts on the socket. */
    GiftRecord sendGift(User from, Room r, int giftId, int num, int targetId, boolean drawn) {
        if (!r.open) {
            throw new Fail(5, "SESSION_CLOSED", "直播间未开播");
        }
        Gift g = gifts.get(giftId);
        if (g == null) {
            throw new Fail(5, "GIFT_NOT_EXIST", "礼物不存在：" + giftId);
        }
        if (num <= 0) {
            num = 1;
        }
        User to = users.get(targetId > 0 ? targetId : r.anchorId);
        if (to == null) {
            to = users.get(r.anchorId);
        }
        if (to.id == from.id) {
            throw new Fail(5, "GIFT_SELF", "不能给自己送礼物");
        }
        long cost = (long) g.coins * num;
        debit(from, cost);
        int levelBefore = level(from.sentCoins);
        from.sentCoins += cost;
        to.receivedCoins += cost;
        to.giftWall.merge(g.id, num, Integer::sum);
        r.contributions.merge(from.id, cost, Long::sum);
        if (to.wishes.containsKey(g.id)) {
            r.wishProgress.merge(g.id, num, Integer::sum);
        }
        notice(to, from, from.nickname + "送给你" + num + "个" + g.name);
        GiftRecord rec = new GiftRecord();
        rec.from = from.id;
        rec.to = to.id;
        rec.giftId = g.id;
        rec.num = num;
        rec.coins = cost;
        rec.sessionid = r.sessionid;
        records.add(rec);
        JsonObject m = new JsonObject();
        m.addProperty("type", "gift");
        putUser(m, from);
        m.addProperty("giftid", String.valueOf(g.id));
        m.addProperty("giftname", g.name);
        m.addProperty("amount", num);
        m.addProperty("gift_image", "");
        m.addProperty("quantifier", "");
        m.addProperty("incrpopular", cost);
        m.addProperty("anchorid", r.anchorId);
        m.addProperty("targetuserid", String.valueOf(to.id));
        m.addProperty("target_nickname", to.nickname);
        m.addProperty("receivetime", rec.time);
        if (!drawn) {
            broadcast(r, m);
        }
        int lv = level(from.sentCoins);
        if (lv > levelBefore) {
            // The sender's wealth level rose: the room hears it, with the level-up banner from level 5 on.
            broadcast(r, Routes.obj("type", "levelrelatedmsg", "subtype", lv > 4 ? 1 : 0, "userid", String.valueOf(from.id),
                    "curlevel", lv, "nickname", from.nickname, "headphoto", from.headphoto, "leveltitle", "Lv" + lv, "label", "",
                    "uniformessage", Routes.obj("color", "#FFC000", "msgbody", from.nickname + " 升级到 Lv" + lv)));
        }
        Party.onGift(this, r, from, to, cost);
        // The room's event panel (its H5 activity page) hears each gift with the sender's score in the room.
        broadcast(r, Routes.obj("type", "eventpanelmsg", "eventPanelJsonData", Routes.obj("userid", from.id,
                "giftid", g.id, "amount", num, "score", r.contributions.get(from.id)).toString()));
        Pk pk = pks.get(r.pkid);
        if (pk != null && !pk.ended) {
            pk.scores.merge(r.sessionid, cost, Long::sum);
            pk.contributors.computeIfAbsent(r.sessionid, k -> new HashMap<>()).merge(from.id, cost, Long::sum);
            JsonObject s = pkScoreMessage(pk);
            broadcast(room(pk.sessionA), s);
            broadcast(room(pk.sessionB), s);
            for (Room side : new Room[]{room(pk.sessionA), room(pk.sessionB)}) {
                if (side.livetype == 2) {
                    JsonObject flush = new JsonObject();
                    flush.addProperty("type", "pkflushscoremsg");
                    flush.add("audioPkInfo", audioPkInfo(pk, side));
                    broadcast(side, flush);
                }
            }
        }
        StubServer.log("gift " + g.id + "x" + num + " from " + from.id + " to " + to.id + " in " + r.sessionid + " (" + cost + " coins)");
        return rec;
    }

    /** Coins sent to (or by, when bySender) each user since the given time. */
    Map<Integer, Long> totals(long since, boolean bySender, Integer onlyTo) {
        Map<Integer, Long> m = new HashMap<>();
        for (GiftRecord r : records) {
            if (r.time >= since && (onlyTo == null || r.to == onlyTo)) {
                m.merge(bySender ? r.from : r.to, r.coins, Long::sum);
            }
        }
        return m;
    }

    static List<Map.Entry<Integer, Long>> ranked(Map<Integer, Long> m) {
        List<Map.Entry<Integer, Long>> l = new ArrayList<>(m.entrySet());
        l.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        return l;
    }

    // ---- pk ----

    static final int PK_SECONDS = 300;
    static final int PK_RESTART_SECONDS = 10;
    static final int PK_PUNISH_SECONDS = 30;
    static final int PK_NO_STAGE = 100000;
    static final String[] PK_PUNISH_PROPS = {"兔耳朵", "猪鼻子", "小丑脸"};

    JsonObject pkUser(Room r, Pk pk) {
        User u = users.get(r.anchorId);
        JsonObject o = new JsonObject();
        o.addProperty("userid", u.id);
        o.addProperty("nickname", u.nickname);
        o.addProperty("nickname_blob", u.nickname);
        o.addProperty("headphoto", u.headphoto);
        o.addProperty("gender", u.gender);
        o.addProperty("score", pk.scores.getOrDefault(r.sessionid, 0L));
        return o;
    }

    /** An audio room's view of its PK (the app's ELAudioPKInfo): its own side, the opponent's, and the winner once ended. */
    JsonObject audioPkInfo(Pk pk, Room r) {
        Room other = rooms.get(pk.sessionA == r.sessionid ? pk.sessionB : pk.sessionA);
        long left = PK_SECONDS - (System.currentTimeMillis() - pk.start) / 1000;
        JsonObject o = new JsonObject();
        o.addProperty("pkid", pk.pkid);
        o.addProperty("pkDuration", PK_SECONDS);
        o.addProperty("animationDuration", 3);
        o.addProperty("pkTTL", pk.ended ? 0 : Math.max(0, left));
        o.add("own", audioPkSide(pk, r));
        o.add("opponent", audioPkSide(pk, other));
        long mine = pk.scores.getOrDefault(r.sessionid, 0L);
        long theirs = pk.scores.getOrDefault(other.sessionid, 0L);
        o.addProperty("winnerUserId", !pk.ended || mine == theirs ? 0 : mine > theirs ? r.anchorId : other.anchorId);
        return o;
    }

    private JsonObject audioPkSide(Pk pk, Room r) {
        JsonArray top = new JsonArray();
        for (Map.Entry<Integer, Long> e : ranked(pk.contributors.getOrDefault(r.sessionid, new HashMap<>()))) {
            top.add(userJson(users.get(e.getKey()), null));
        }
        JsonObject side = new JsonObject();
        side.addProperty("pkscore", pk.scores.getOrDefault(r.sessionid, 0L));
        side.add("userInfo", userJson(users.get(r.anchorId), null));
        side.add("contributor", top);
        if (top.size() > 0) {
            side.add("mvp", top.get(0));
        }
        return side;
    }

    JsonObject pkScoreMessage(Pk pk) {
        Room a = rooms.get(pk.sessionA);
        Room b = rooms.get(pk.sessionB);
        JsonObject m = new JsonObject();
        m.addProperty("type", "pkupdatescoremsg");
        m.addProperty("pkid", pk.pkid);
        JsonObject score = new JsonObject();
        JsonArray contributors = new JsonArray();
        for (Room r : new Room[]{a, b}) {
            score.addProperty(String.valueOf(r.anchorId), pk.scores.getOrDefault(r.sessionid, 0L));
            JsonArray top = new JsonArray();
            for (Map.Entry<Integer, Long> e : ranked(pk.contributors.getOrDefault(r.sessionid, new HashMap<>()))) {
                if (top.size() < 3) {
                    JsonObject u = new JsonObject();
                    u.addProperty("userid", e.getKey());
                    u.addProperty("nickname", users.get(e.getKey()).nickname);
                    u.addProperty("headphoto", users.get(e.getKey()).headphoto);
                    u.addProperty("score", e.getValue());
                    top.add(u);
                }
            }
            JsonObject c = new JsonObject();
            c.addProperty("userid", r.anchorId);
            c.add("list", top);
            contributors.add(c);
        }
        m.add("pkscore", score);
        m.add("contributor", contributors);
        return m;
    }

    /** The media server's address of a room's stream, where its anchor publishes and its viewers pull. */
    static String streamUrl(Room r) {
        // Every room's stream address points at a media server on the local machine, named only by
        // the session id.
        return "rtmp://127.0.0.1/live/" + r.sessionid;
    }

    /** Where a room's anchor publishes: the stream's address and the anchor's uid. */
    static JsonObject publishRtmp(Room r) {
        return Routes.obj("publish_url", streamUrl(r), "uid", r.anchorId);
    }

    /**
     * An anchor leaves the PK: while it runs the other side wins (stage 1), during the punishment
     * (stage 3) it only ends early; no restart is offered. Both rooms hear pkgiveupmsg.
     */
    void giveUpPk(Pk pk, Room quitter) {
        int stage = pk.ended ? 3 : 1;
        pk.ended = true;
        pk.punishEnded = true;
        pk.restartClosed = true;
        for (int session : new int[]{pk.sessionA, pk.sessionB}) {
            Room r = rooms.get(session);
            r.pkid = 0;
            JsonObject m = new JsonObject();
            m.addProperty("type", "pkgiveupmsg");
            m.addProperty("userid", r.anchorId);
            m.addProperty("pkid", pk.pkid);
            m.addProperty("stage", stage);
            m.addProperty("giveupuserid", quitter.anchorId);
            m.addProperty("nickname", users.get(quitter.anchorId).nickname);
            m.add("rtmp", publishRtmp(r));
            broadcast(r, m);
        }
        StubServer.log("pk " + pk.pkid + " given up by " + quitter.anchorId);
    }

    /** A video anchor's cue to join the PK's RTC channel, with the opponent and the mixed stream's size. */
    JsonObject pkPrepareMessage(Pk pk, Room r, Room other) {
        JsonObject config = new JsonObject();
        config.addProperty("channelname", "pk_" + pk.pkid);
        config.addProperty("channelkey", "");
        config.addProperty("streamid", r.sessionid);
        config.addProperty("pattern", 1);
        config.addProperty("pkid", pk.pkid);
        config.addProperty("livetype", r.livetype);
        config.addProperty("transcodingwidth", 720);
        config.addProperty("transcodingheight", 640);
        config.addProperty("transcodingfps", 15);
        config.add("rtmp", publishRtmp(r));
        JsonObject m = new JsonObject();
        m.addProperty("type", "pkpreparemsg");
        m.addProperty("userid", r.anchorId);
        m.addProperty("pkid", pk.pkid);
        m.add("targetuserinfo", pkUser(other, pk));
        m.add("config", config);
        return m;
    }

    /** How long a random PK match waits for a partner (the app's PK button counts down 60 s). */
    int pkMatchSeconds = 60;

    /** A match still waiting when its time is up stops; an audio room hears that no one matched, with the live anchors it may invite. */
    void expirePkMatch(Room r) {
        Object match = r.pkMatch = new Object();
        java.util.concurrent.CompletableFuture.delayedExecutor(pkMatchSeconds, java.util.concurrent.TimeUnit.SECONDS).execute(() -> {
            synchronized (this) {
                if (!r.pkMatching || r.pkMatch != match || r.pkid != 0) {
                    return;
                }
                r.pkMatching = false;
                JsonArray recommend = new JsonArray();
                for (Room other : openRooms()) {
                    User a = users.get(other.anchorId);
                    if (other != r && other.livetype == r.livetype && other.pkid == 0 && a.acceptPk) {
                        JsonObject item = userJson(a, null);
                        item.addProperty("popular", totalOf(other.contributions));
                        item.addProperty("visitorsNum", other.audience.size());
                        item.addProperty("isinvited", Integer.valueOf(a.id).equals(pkInvites.get(r.anchorId)) ? 1 : 0);
                        recommend.add(item);
                    }
                }
                if (r.livetype == 2) {
                    JsonObject m = new JsonObject();
                    m.addProperty("type", "audiopkendmsg");
                    m.addProperty("subtype", 1);
                    m.addProperty("msgbody", "没有匹配到对手");
                    m.add("recommendAnchorList", recommend);
                    broadcast(r, m);
                }
            }
        });
    }

    /** This room's senders during its running or last PK, with the coins each gave this side. */
    Map<Integer, Long> lastPkContributors(Room r) {
        Pk last = null;
        for (Pk pk : pks.values()) {
            if ((pk.sessionA == r.sessionid || pk.sessionB == r.sessionid) && (last == null || pk.pkid > last.pkid)) {
                last = pk;
            }
        }
        return last == null ? new HashMap<>() : last.contributors.getOrDefault(r.sessionid, new HashMap<>());
    }

    /** The winning side's top sender puts one punishment prop on the losing anchor, once, during the punishment. */
    void usePkPunishProp(Pk pk, User user, int propId) {
        if (!pk.ended || pk.punishEnded) {
            throw new Fail(5, "NOT_PUNISHING", "当前不在惩罚阶段");
        }
        if (user.id != pk.punisherId) {
            throw new Fail(5, "NO_PERMISSION", "只有获胜方的贡献第一名可以选择惩罚");
        }
        if (pk.punishPropUsed) {
            throw new Fail(5, "PROP_USED", "惩罚已经选过了");
        }
        if (propId < 1 || propId > PK_PUNISH_PROPS.length) {
            throw new Fail(5, "PROP_INVALID", "惩罚道具不存在");
        }
        pk.punishPropUsed = true;
        JsonObject m = new JsonObject();
        m.addProperty("type", "usepkpunishpropmsg");
        m.addProperty("loserid", pk.loserId);
        m.addProperty("msgbody", user.nickname + "给" + users.get(pk.loserId).nickname + "用上了" + PK_PUNISH_PROPS[propId - 1]);
        m.addProperty("showtype", 1);
        broadcast(rooms.get(pk.sessionA), m);
        broadcast(rooms.get(pk.sessionB), m);
    }

    /**
     * The PK's stages: first blood in the first 30 s, the compete screen (the anchors' divider
     * following the scores) for the next minute, and the attack stage in the last minute; this
     * stand-in runs no prop stage, so that starts after the PK has ended.
     */
    static JsonObject pkStageConfig() {
        JsonObject c = new JsonObject();
        c.addProperty("firstbloodstarttime", 0);
        c.addProperty("firstbloodseconds", 30);
        c.addProperty("attackstarttime", PK_SECONDS - 60);
        c.addProperty("attackseconds", 60);
        c.addProperty("competepropstarttime", PK_NO_STAGE);
        c.addProperty("competepropseconds", 0);
        c.addProperty("competescreenstarttime", 30);
        c.addProperty("competescreenseconds", 60);
        c.addProperty("competescreenthreshold", 0);
        c.addProperty("enablecompetescreen", 1);
        c.addProperty("isfirstblooded", false);
        JsonObject prop = new JsonObject();
        prop.addProperty("propid", 0);
        prop.addProperty("starttime", 0);
        prop.addProperty("effectivetime", 0);
        prop.addProperty("winneranchorid", 0);
        prop.add("pkcompetepropscore", new JsonObject());
        c.add("propinfo", prop);
        return c;
    }

    /** The punishment stage is over: both anchors are asked whether to PK again. */
    void endPkPunish(Pk pk) {
        pk.punishEnded = true;
        for (int session : new int[]{pk.sessionA, pk.sessionB}) {
            Room r = rooms.get(session);
            JsonObject m = new JsonObject();
            m.addProperty("type", "pkendpunishmsg");
            m.addProperty("userid", r.anchorId);
            m.addProperty("pkid", pk.pkid);
            m.addProperty("confirmgap", PK_RESTART_SECONDS);
            broadcast(r, m);
        }
    }

    /** An anchor answers the restart question; the PK starts again once both anchors said yes. */
    void answerPkRestart(Pk pk, User anchor, boolean accept) {
        Room a = rooms.get(pk.sessionA);
        Room b = rooms.get(pk.sessionB);
        if (anchor.id != a.anchorId && anchor.id != b.anchorId) {
            throw new Fail(5, "NOT_IN_PK", "只有PK双方主播可以回应再来一局");
        }
        if (pk.restartClosed) {
            throw new Fail(5, "RESTART_CLOSED", "这场PK不会再来一局了");
        }
        if (!accept) {
            pk.restartClosed = true;
            return;
        }
        pk.restartAccepted.add(anchor.id);
        if (pk.restartAccepted.size() == 2) {
            pk.restartClosed = true;
            if (a.open && b.open && a.pkid == 0 && b.pkid == 0) {
                startPk(a, b);
            }
        }
    }

    Pk startPk(Room a, Room b) {
        Pk pk = new Pk();
        pk.pkid = nextId();
        pk.sessionA = a.sessionid;
        pk.sessionB = b.sessionid;
        a.pkid = pk.pkid;
        b.pkid = pk.pkid;
        a.pkMatching = false;
        b.pkMatching = false;
        pks.put(pk.pkid, pk);
        for (Room r : new Room[]{a, b}) {
            Room other = r == a ? b : a;
            JsonObject m = new JsonObject();
            m.addProperty("type", "pkstartmsg");
            m.addProperty("userid", r.anchorId);
            m.addProperty("pkid", pk.pkid);
            m.addProperty("pattern", 1);
            m.addProperty("stage", 1);
            m.addProperty("startgap", 0);
            m.addProperty("passtime", 0);
            m.addProperty("pkduration", PK_SECONDS);
            m.addProperty("duration", PK_SECONDS);
            m.add("pkuserinfo", pkUser(r, pk));
            m.add("targetuserinfo", pkUser(other, pk));
            JsonArray both = new JsonArray();
            both.add(pkUser(r, pk));
            both.add(pkUser(other, pk));
            m.add("userinfo", both);
            m.add("contributorlist", new JsonArray());
            m.addProperty("curRoomAnchorId", r.anchorId);
            m.add("stageconfig", pkStageConfig());
            if (r.livetype == 2) {
                m.addProperty("type", "audiopkstartmsg");
                m.add("audioPkInfo", audioPkInfo(pk, r));
            } else {
                broadcast(r, pkPrepareMessage(pk, r, other));
            }
            broadcast(r, m);
        }
        StubServer.log("pk " + pk.pkid + " between " + a.sessionid + " and " + b.sessionid);
        return pk;
    }

    void endPk(Pk pk) {
        pk.ended = true;
        Room a = rooms.get(pk.sessionA);
        Room b = rooms.get(pk.sessionB);
        long sa = pk.scores.getOrDefault(pk.sessionA, 0L);
        long sb = pk.scores.getOrDefault(pk.sessionB, 0L);
        Room winner = sa >= sb ? a : b;
        Room loser = winner == a ? b : a;
        JsonObject result = new JsonObject();
        result.addProperty("winner", sa == sb ? 0 : winner.anchorId);
        result.addProperty("loser", sa == sb ? 0 : loser.anchorId);
        result.addProperty("winnerscore", Math.max(sa, sb));
        result.addProperty("loserscore", Math.min(sa, sb));
        for (Room r : new Room[]{a, b}) {
            r.pkid = 0;
            JsonObject m = new JsonObject();
            m.addProperty("type", "pkendmsg");
            m.addProperty("userid", r.anchorId);
            m.addProperty("pkid", pk.pkid);
            m.addProperty("bforce", 0);
            m.addProperty("punishduration", PK_PUNISH_SECONDS);
            m.add("pkresult", result);
            if (r.livetype == 2) {
                m.addProperty("type", "audiopkendmsg");
                m.addProperty("subtype", 0);
                m.add("audioPkInfo", audioPkInfo(pk, r));
            }
            broadcast(r, m);
        }
        if (sa != sb) {
            List<Map.Entry<Integer, Long>> top = ranked(pk.contributors.getOrDefault(winner.sessionid, new HashMap<>()));
            if (!top.isEmpty()) {
                pk.punisherId = top.get(0).getKey();
                pk.loserId = loser.anchorId;
                JsonArray props = new JsonArray();
                for (int i = 0; i < PK_PUNISH_PROPS.length; i++) {
                    JsonObject p = new JsonObject();
                    p.addProperty("propid", i + 1);
                    p.addProperty("name", PK_PUNISH_PROPS[i]);
                    props.add(p);
                }
                JsonObject offer = new JsonObject();
                offer.addProperty("type", "pkpunishpropmsg");
                offer.addProperty("userid", pk.punisherId);
                offer.addProperty("expire", PK_PUNISH_SECONDS);
                offer.addProperty("showtype", 1);
                offer.add("proplist", props);
                broadcast(winner, offer);
            }
        }
        StubServer.log("pk " + pk.pkid + " ended " + sa + ":" + sb);
    }

    // ---- JSON views ----

    static int level(long coins) {
        int lv = 1;
        long need = 100;
        while (coins >= need && lv < 100) {
            lv++;
            need *= 2;
        }
        return lv;
    }

    static JsonObject baseLevel(long exp) {
        int lv = level(exp);
        JsonObject o = new JsonObject();
        o.addProperty("level", lv);
        o.addProperty("experience", exp);
        o.addProperty("curlevelexp", lv == 1 ? 0 : 100L << (lv - 2));
        o.addProperty("nextlevelexp", 100L << (lv - 1));
        o.addProperty("maxLevel", 100);
        return o;
    }

    JsonObject userJson(User u, User viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("userid", u.id);
        o.addProperty("nickname", u.nickname);
        o.addProperty("headphoto", u.headphoto);
        o.addProperty("gender", u.gender);
        o.addProperty("signature", u.signature);
        o.addProperty("fannum", fansOf(u).size());
        o.addProperty("follownum", u.follows.size());
        JsonObject li = new JsonObject();
        li.add("userlevel", baseLevel(u.sentCoins));
        li.add("anchorlevel", baseLevel(u.receivedCoins));
        o.add("levelinfo", li);
        Room live = openRoomOf(u);
        o.addProperty("status", live != null ? 1 : 0);
        o.addProperty("sessionid", live != null ? live.sessionid : 0);
        if (viewer != null) {
            o.addProperty("isfollow", viewer.follows.contains(u.id) ? 1 : 0);
        }
        if (viewer != null && viewer.id == u.id) {
            o.addProperty("coins", u.coins);
            o.addProperty("phone", u.phone.isEmpty() ? "false" : u.phone);
            o.addProperty("accounttype1", u.accounttype1);
            String token = tokenOf(u);
            o.addProperty("token", token);
            JsonObject tn = new JsonObject();
            tn.addProperty("access", accessOf(u));
            tn.addProperty("refresh", refreshOf(u));
            tn.addProperty("expire", 7 * 24 * 3600);
            o.add("tokenNew", tn);
        }
        return o;
    }

    JsonObject sessionJson(Room r, User viewer) {
        User anchor = users.get(r.anchorId);
        JsonObject o = new JsonObject();
        o.addProperty("sessionid", r.sessionid);
        o.addProperty("anchorid", r.anchorId);
        o.add("anchorinfo", userJson(anchor, viewer));
        o.addProperty("title", r.title);
        o.addProperty("status", r.open ? "live" : "notlive");
        o.addProperty("starttime", String.valueOf(r.startTime / 1000));
        o.addProperty("usercnt", r.audience.size());
        o.addProperty("livetype", r.livetype);
        o.addProperty("ws_url", wsUrl);
        o.addProperty("playurl", "");
        o.addProperty("showimg", anchor.cover.isEmpty() ? anchor.headphoto : anchor.cover);
        o.addProperty("giftcnt", totalOf(r.contributions));
        o.addProperty("pkid", r.pkid);
        o.addProperty("isfollow", viewer != null && viewer.follows.contains(r.anchorId) ? 1 : 0);
        o.addProperty("base_point", "");
        o.addProperty("bgimage", anchor.bgImage);
        o.addProperty("rankhidetype", r.rankHideType);
        o.addProperty("sessionidtype", r.sessionidtype);
        o.addProperty("iscanwaitformic", r.sessionidtype == 1 ? 1 : 0);
        o.addProperty("supportmix", r.supportmix);
        JsonArray mix = new JsonArray();
        for (Map.Entry<Integer, Integer> seat : r.seats.entrySet()) {
            User g = users.get(seat.getKey());
            JsonObject m = new JsonObject();
            m.addProperty("userid", g.id);
            m.addProperty("nickname", g.nickname);
            m.addProperty("headphoto", g.headphoto);
            m.addProperty("position", seat.getValue());
            m.addProperty("status", 3);
            m.addProperty("mute", r.mutedCoHosts.contains(g.id) ? 1 : 0);
            mix.add(m);
        }
        o.add("mixinfo", mix);
        JsonObject cover = new JsonObject();
        cover.addProperty("coverUrl", anchor.cover);
        o.add("livecover", cover);
        if (r.open) {
            o.add("rtmp_url", Routes.obj("subscribe_url", streamUrl(r), "isneedtryngb", 0, "uid", r.anchorId));
        }
        o.addProperty("islivehouse", r.islivehouse);
        if (r.islivehouse == 1) {
            o.addProperty("isfavorite", Party.isFavourite(r, viewer) ? 1 : 0);
            o.add("channelinfo", Party.channelInfo(r));
        }
        return o;
    }

    // ---- the bag: mystery boxes open into chips, chips combine into bag gifts ----

    static final int CHIPS_PER_GIFT = 2;
    /** Per user: the chips held, by the gift they combine into. */
    final Map<Integer, Map<Integer, Integer>> chips = new HashMap<>();
    /** Per user: the bag gifts, newbaggiftid to gift id. */
    final Map<Integer, Map<Integer, Integer>> bags = new HashMap<>();

    /** Each box sent gives the sender a chip; the sender's room sockets are told what came out. */
    void openBoxes(User from, Room r, int giftId, int num) {
        Gift box = gifts.get(giftId);
        if (box == null || box.blindBox != 1 || box.chipGift == 0) {
            return;
        }
        chips.computeIfAbsent(from.id, k -> new LinkedHashMap<>()).merge(box.chipGift, num, Integer::sum);
        JsonObject chip = chipJson(box.chipGift, num);
        JsonArray items = new JsonArray();
        items.add(chip);
        JsonArray lists = new JsonArray();
        lists.add(Routes.obj("category", 104, "list", items));
        JsonObject m = Routes.obj("type", "blindbox", "sessionid", r.sessionid, "userid", from.id, "blindmp4url", "", "giftlist", lists);
        for (RoomSocket s : new ArrayList<>(r.sockets)) {
            if (s.user == from) {
                s.send(m);
            }
        }
    }

    JsonObject chipJson(int giftId, int num) {
        Gift g = gifts.get(giftId);
        return Routes.obj("id", g.id, "giftid", g.id, "name", g.name + "碎片", "num", num, "neednum", CHIPS_PER_GIFT,
                "blindCategory", 104, "url", "", "imgurl", "", "coins", 0, "type", 1, "status", 1);
    }

    /** The bag's items of one knapsack category: 5 the bag gifts, 104 the chips. */
    JsonArray bagList(User u, int category) {
        JsonArray list = new JsonArray();
        if (category == 104) {
            chips.getOrDefault(u.id, Map.of()).forEach((gift, n) -> list.add(chipJson(gift, n)));
        } else if (category == 5) {
            bags.getOrDefault(u.id, Map.of()).forEach((id, gift) -> list.add(bagGiftJson(id, gifts.get(gift))));
        }
        return list;
    }

    static JsonObject bagGiftJson(int bagId, Gift g) {
        JsonObject o = Live.giftJson(g);
        o.addProperty("giftid", g.id);
        o.addProperty("newBagGiftId", bagId);
        o.addProperty("baggiftid", bagId);
        o.addProperty("giftnum", 1);
        o.addProperty("blindCategory", 5);
        return o;
    }

    /** CHIPS_PER_GIFT chips of a gift become that gift in the bag. */
    JsonObject exchangeChips(User u, int giftId) {
        Map<Integer, Integer> mine = chips.computeIfAbsent(u.id, k -> new LinkedHashMap<>());
        int have = mine.getOrDefault(giftId, 0);
        if (have < CHIPS_PER_GIFT) {
            throw new Fail(5, "DEBRIS_NOT_ENOUGH", "碎片不足");
        }
        if (have == CHIPS_PER_GIFT) {
            mine.remove(giftId);
        } else {
            mine.put(giftId, have - CHIPS_PER_GIFT);
        }
        int bagId = nextId++;
        bags.computeIfAbsent(u.id, k -> new LinkedHashMap<>()).put(bagId, giftId);
        return Routes.obj("animation", "", "category", 5, "gift", bagGiftJson(bagId, gifts.get(giftId)));
    }

    /** A bag gift was paid for when it came into the bag: its price goes back to the sender before the send takes it. */
    GiftRecord sendBagGift(User from, Room r, int bagId, int targetId) {
        Integer giftId = bags.getOrDefault(from.id, Map.of()).get(bagId);
        if (giftId == null) {
            throw new Fail(5, "BAG_GIFT_NOT_EXIST", "背包里没有这个礼物");
        }
        bags.get(from.id).remove(bagId);
        from.coins += gifts.get(giftId).coins;
        return sendGift(from, r, giftId, 1, targetId);
    }
}
