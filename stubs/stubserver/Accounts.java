package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** Sign-in, profiles, relations, the start-up config calls and the coin account. */
final class Accounts {

    private Accounts() {
    }

    static void register(Routes r) {
        // ---- sign-in ----
        r.neu(c -> {
            c.store.sendSmsCode(c.stringParam("phone"));
            return Routes.obj("phone", c.stringParam("phone"));
        }, "account/login/getcode");
        r.neu(c -> {
            c.store.sendSmsCode(c.stringParam("phone"));
            return null;
        }, "government/phone/send", "government/collection/sendcode");
        r.neu(c -> {
            if (!"phone".equals(c.stringParam("type"))) {
                throw new Store.Fail(5, "LOGIN_TYPE_UNSUPPORTED", "暂不支持" + c.stringParam("type") + "登录");
            }
            Store.User u = c.store.login(c.stringParam("phone"), c.stringParam("code"));
            StubServer.log("user " + u.id + " signed in with " + u.phone);
            return Routes.obj("userdata", c.store.userJson(u, u));
        }, "account/login/login");
        r.neu(c -> {
            Integer id = c.store.refreshTokens.get(c.stringParam("refresh_token"));
            if (id == null && c.req.path.endsWith("refreshtokenbyold")) {
                id = c.store.tokens.get(c.stringParam("refresh_token"));
            }
            if (id == null) {
                throw new Store.Fail(2, "ACCESS_TOKEN_INVALID", "登录已过期，请重新登录");
            }
            Store.User u = c.store.users.get(id);
            if (c.intParam("userid") > 0 && c.intParam("userid") != u.id) {
                throw new Store.Fail(2, "ACCESS_TOKEN_INVALID", "登录已失效，请重新登录");
            }
            c.store.refreshAccess(u);
            JsonObject self = c.store.userJson(u, u);
            return Routes.obj("token", self.get("token"), "tokenNew", self.get("tokenNew"));
        }, "account/login/refreshtoken", "account/login/refreshtokenbyold");
        r.neu(c -> {
            c.store.logout(c.me());
            return null;
        }, "account/login/logout");
        r.neu(c -> {
            Store.User me = c.me();
            c.store.checkSmsCode(c.stringParam("phone"), c.stringParam("code"));
            me.phone = c.stringParam("phone");
            return null;
        }, "government/phone/bind");
        r.neu(c -> {
            c.store.checkSmsCode(c.stringParam("phone"), c.stringParam("code"));
            return null;
        }, "government/collection/verificationcode");
        r.old(c -> {
            c.store.sendSmsCode(c.me().phone);
            return "ok";
        }, "sendverifycode");
        r.old(c -> {
            c.store.checkSmsCode(c.me().phone, c.stringParam("code"));
            return "ok";
        }, "verifycode");
        r.old(c -> {
            Store.User me = c.me();
            String name = c.stringParam("nickname").trim();
            if (name.isEmpty() || name.length() > 20) {
                throw new Store.Fail(5, "NICKNAME_INVALID", "昵称须为1到20个字");
            }
            me.nickname = name;
            me.gender = c.intParam("gender") == 1 ? 1 : 0;
            me.headphoto = "photo/" + me.id + "-" + c.store.nextId() + ".jpg";
            return c.store.userJson(me, me);
        }, "registeruserinfo");

        // ---- profiles ----
        r.neu(c -> {
            Store.User viewer = c.meOrNull();
            Store.User u = c.intParam("userid") > 0 ? c.store.user(c.intParam("userid")) : c.me();
            return c.store.userJson(u, viewer);
        }, "user/user/getuserinfo", "getuserinfo");
        r.neu(c -> {
            Store.User viewer = c.meOrNull();
            Store.User u = c.intParam("userid") > 0 ? c.store.user(c.intParam("userid")) : c.me();
            return c.store.userJson(u, viewer);
        }, "getsimpleuserinfo");
        r.old(c -> {
            Store.User me = c.me();
            String type = c.stringParam("type");
            if (!c.stringParam("nickname").isEmpty() || "nickname".equals(type)) {
                String name = c.stringParam("nickname").trim();
                if (name.isEmpty() || name.length() > 20) {
                    throw new Store.Fail(5, "NICKNAME_INVALID", "昵称须为1到20个字");
                }
                me.nickname = name;
            }
            if (c.req.param("gender") != null || "gender".equals(type)) {
                me.gender = c.intParam("gender") == 1 ? 1 : 0;
            }
            if (c.req.param("signature") != null || "signature".equals(type)) {
                me.signature = c.stringParam("signature");
            }
            if (!c.stringParam("headphoto").isEmpty()) {
                me.headphoto = c.stringParam("headphoto");
            }
            return c.store.userJson(me, me);
        }, "updateuserinfo", "edituserinfo", "user/user/updateuserinfo");
        r.old(c -> {
            Store.User me = c.me();
            me.headphoto = "photo/" + me.id + "-" + c.store.nextId() + ".jpg";
            return c.store.userJson(me, me);
        }, "uploaduserphoto", "uploadheadphoto");
        r.old(c -> {
            String q = c.stringParam("condition").isEmpty() ? c.stringParam("keyword") : c.stringParam("condition");
            List<Store.User> found = new ArrayList<>();
            for (Store.User u : c.store.users.values()) {
                if (!q.isEmpty() && (u.nickname.contains(q) || String.valueOf(u.id).equals(q))) {
                    found.add(u);
                }
            }
            return Routes.users(c.store, found, c.meOrNull());
        }, "searchuser");

        // ---- relations ----
        r.old(c -> {
            Store.User me = c.me();
            c.store.follow(me, c.store.user(Integer.parseInt(first(c, "follow", "userid", "targetuserid"))));
            return "ok";
        }, "followuser");
        r.old(c -> {
            c.me().follows.remove(Integer.parseInt(first(c, "follow", "userid", "targetuserid")));
            return "ok";
        }, "cancelfollow", "unfollowuser");
        r.old(c -> {
            Store.User me = c.me();
            Store.User other = c.store.user(c.intParam("userid"));
            boolean a = me.follows.contains(other.id);
            boolean b = other.follows.contains(me.id);
            // Blocked by the caller: 4, or 6 when that user follows the caller (the app reads 4 and 6 as blocked, 1 and 3 as followed).
            if (me.blacklist.contains(other.id)) {
                return b ? 6 : 4;
            }
            return a && b ? 3 : a ? 1 : b ? 2 : 0;
        }, "checkuserrelation", "getrelationstatus");
        r.old(c -> {
            Store.User u = c.userParam("userid", "targetuserid");
            List<Store.User> list = new ArrayList<>();
            for (int id : u.follows) {
                list.add(c.store.users.get(id));
            }
            return Routes.page(Routes.users(c.store, list, c.meOrNull()), c.intParam("start", c.intParam("offset")), c.intParam("num", c.intParam("count", 0)));
        }, "getfollowees", "getfollowuserlist", "getfollowers");
        r.old(c -> {
            Store.User u = c.userParam("userid", "targetuserid");
            return Routes.page(Routes.users(c.store, c.store.fansOf(u), c.meOrNull()), c.intParam("start", c.intParam("offset")), c.intParam("num", c.intParam("count", 0)));
        }, "getfanslist", "getfans", "getfanuserlist");
        r.old(c -> {
            Store.User me = c.me();
            c.store.user(c.intParam("userid")).follows.remove(me.id);
            return "ok";
        }, "removefan");
        r.old(c -> {
            Store.User me = c.me();
            List<Store.User> list = new ArrayList<>();
            for (int id : me.blacklist) {
                list.add(c.store.users.get(id));
            }
            return Routes.page(Routes.users(c.store, list, me), c.intParam("start"), c.intParam("offset"));
        }, "getblacklist");
        r.old(c -> {
            c.store.block(c.me(), c.store.user(c.intParam("userid")));
            return "ok";
        }, "addblacklist", "addblack");
        r.old(c -> {
            c.me().blacklist.remove(c.intParam("userid"));
            return "ok";
        }, "removeblack", "delblacklist");
        r.neu(c -> {
            Store.User me = c.me();
            if (c.intParam("anchorid") > 0 && c.intParam("anchorid") != me.id) {
                throw new Store.Fail(5, "NO_PERMISSION", "只有主播可以拉黑");
            }
            c.store.block(me, c.store.user(c.intParam("userid")));
            return "ok";
        }, "blacklist");
        r.neu(c -> {
            c.me().blacklist.remove(c.intParam("userid"));
            return "ok";
        }, "removeblacklist");

        // ---- start-up config ----
        r.old(c -> Routes.obj("privacyAgreementVersion", 1, "privacyAgreementChangeTime", "",
                "pkconfig", Routes.obj("enabled", 1, "levellimit", 0),
                "countrysafe", Routes.obj("selfcert", c.store.selfCert, "startliveneedgps", 0, "startliveneedphone", 0, "startlivezmxybind", 0),
                "showusercnt", 1, "summonfans", 1, "lotteryenable", c.store.lotteryEnable, "weexresource", weexResource(c.store),
                "updateinfo", new Gson().toJsonTree(c.store.release),
                "sharevideo", Routes.obj("enabledRecord", true, "bitrate", 2000, "fps", 15, "min", 5, "max", 60),
                "enableuserevaluation", c.store.enableUserEvaluation, "splashsreenpic", c.store.splashAd()),
                "serverconfigs");
        r.old(c -> {
            Store.User me = c.meOrNull();
            return Routes.obj("showreddot", false, "isteenmodeenabled", 0, "enableteenmode", c.store.enableTeenMode,
                    "checkin", Routes.obj("ischeckinenabled", false, "link", ""),
                    "newcomer", Routes.obj("isnewcomer", me != null && me.sentCoins == 0 && me.follows.isEmpty()),
                    "newusergiftinfo", c.store.newUserGift(me));
        }, "activityconfigs");
        r.old(c -> {
            c.store.takeNewUserGift(c.me());
            return "ok";
        }, "receivenewusergift");
        r.neu(c -> Routes.obj("privacyAgreementVersion", 1), "getprivacyagreementversion");
        r.neu(c -> Routes.obj("patch_version", "", "patch_url", "", "patch_md5", ""), "config/main/androidhotfix");
        r.old(c -> Routes.obj("version", 0, "items", new JsonArray(), "md5", "", "effecturl", "", "luaurl", ""), "awesomegiftconfigs");
        r.old(c -> Routes.obj("aboutpage", "", "authreward", ""), "customizedmsg");
        r.old(c -> "0", "getanchorangellevel");
        r.old(c -> Routes.obj("enable", 1), "getlivestartpushconfig");
        r.old(c -> {
            if (c.stringParam("content").trim().isEmpty()) {
                throw new Store.Fail(5, "PARAM_ERROR", "反馈内容不能为空");
            }
            StubServer.log("suggestion from " + (c.meOrNull() == null ? "guest" : String.valueOf(c.meOrNull().id)) + ": "
                    + c.stringParam("content") + " (" + c.stringParam("contact") + ")");
            return "ok";
        }, "postsuggestion");
        r.old(c -> "ok", "setlivestartpushconfig", "setpushdevicetoken", "pushclick", "pushcallback",
                "uploaddata", "androidnativecrashreport", "uploaddebuglogfile", "jnileak", "addreport");
        r.old(c -> {
            c.store.reports.add(Routes.obj("from", c.me().id, "targetid", c.intParam("targetid"), "type", c.intParam("type"),
                    "index", c.intParam("index"), "reason", c.stringParam("reason")));
            return Routes.obj("code", 0, "msg", "ok");
        }, "illegalityreport");
        r.old(c -> {
            c.store.jumpCallbacks.add(c.stringParam("cburl"));
            return "ok";
        }, "cbschemajumpcallback");
        r.neu(c -> null, "room/room/sharereport", "government/collection/report", "config/recommend/set", "proxy/song/report",
                "payment/recordorderparams");

        // ---- coins and payment (the payment stand-in never confirms an order) ----
        r.old(c -> Routes.obj("coins", c.me().coins, "text", "", "firstbloodaward", 0), "getmypaymentinfo");
        r.old(c -> {
            JsonArray prices = new JsonArray();
            for (JsonElement e : c.store.rechargePrices) {
                JsonObject p = e.getAsJsonObject().deepCopy();
                p.addProperty("text", p.get("goldcoin").getAsLong() + "星币");
                p.addProperty("money_showtip", p.get("money").getAsInt() + "元");
                prices.add(p);
            }
            return Routes.obj("pricelist", prices, "unit", "星币", "payentries", payEntries(),
                    "firstRecharge", Routes.obj("isShowGiftIcon", 0, "link", "", "text", ""));
        }, "getgoldcoinpricewithoutitunesv3");
        r.old(c -> order(c, "alipay"), "createalipayorderV2");
        r.old(c -> order(c, "weixin"), "createweixinorderV2");
        r.old(c -> {
            Store.Order o = c.store.orders.get(c.stringParam("orderid"));
            if (o == null) {
                throw new Store.Fail(5, "ORDER_NOT_EXIST", "订单不存在");
            }
            return Routes.obj("orderid", o.id, "status", o.status, "coins", c.store.users.get(o.userId).coins);
        }, "getorderstatus", "checkorder");
    }

    /** Each weex page the store serves, under the resource key the app reads, as the link that opens it on the weex screen. */
    private static JsonObject weexResource(Store store) {
        JsonObject pages = new JsonObject();
        for (JsonElement key : store.weexPages) {
            pages.addProperty(key.getAsString(), "xiaochangmars://?ac=marsweex&url="
                    + java.net.URLEncoder.encode(store.httpUrl + "weex/" + key.getAsString() + ".js", java.nio.charset.StandardCharsets.UTF_8));
        }
        return pages;
    }

    private static JsonArray payEntries() {
        JsonArray a = new JsonArray();
        a.add(Routes.obj("id", 9000));
        a.add(Routes.obj("id", 8001));
        return a;
    }

    private static Object order(Routes.Call c, String type) {
        Store.User me = c.me();
        long coins = c.intParam("goldcoin");
        int money = coins > 0 ? (int) ((coins + 99) / 100) : c.intParam("money", c.intParam("amount"));
        if (money <= 0 || money > 50000) {
            throw new Store.Fail(5, "AMOUNT_INVALID", "金额不正确");
        }
        Store.Order o = new Store.Order();
        o.id = "O" + c.store.nextId();
        o.userId = me.id;
        o.money = money;
        o.coins = coins > 0 ? coins : money * 100L;
        o.payType = type;
        c.store.orders.put(o.id, o);
        StubServer.log("recharge order " + o.id + " for user " + me.id + ": " + money + " (unpaid)");
        return Routes.obj("coins", me.coins, "result", Routes.obj("orderStr", "", "prepayid", o.id, "partnerid", "",
                "noncestr", "", "timestamp", "", "package", "", "retcode", 0, "retmsg", "unpaid"));
    }

    private static String first(Routes.Call c, String... names) {
        for (String n : names) {
            if (!c.stringParam(n).isEmpty()) {
                return c.stringParam(n);
            }
        }
        throw new Store.Fail(5, "PARAM_ERROR", "缺少参数" + names[0]);
    }
}
