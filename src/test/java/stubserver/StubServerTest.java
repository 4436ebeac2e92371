/*
 * Talks to StubServer over real HTTP, with a new server started before each test and stopped after
 * it. It checks the rules the server keeps: SMS login and tokens, coin debits for gifts, PK
 * matching, restarts and punishment, the song catalog and orders, friend PK invitations, guest
 * co-hosting with scores, and the room list. Each test logs its users in, opens rooms with
 * startmylivenew and reads state back through later calls, so the order of calls inside a test is
 * part of what it checks.
 */
package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

public class StubServerTest {

    /**
     * Started on port 0, so the system picks a free port and baseUrl reports it.
     */
    private StubServer server;
    /**
     * The default client keeps no cookies, so a caller is identified only by the token query
     * parameter.
     */
    private final HttpClient http = HttpClient.newHttpClient();

    @Before
    public void setUp() {
        server = StubServer.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * pathAndQuery is appended to baseUrl with no separator, so baseUrl must end with a slash.
     * Every reply must be HTTP 200, with success or refusal reported inside the JSON body.
     */
    private JsonObject get(String pathAndQuery) throws Exception {
        HttpResponse<String> rsp = http.send(HttpRequest.newBuilder(URI.create(server.baseUrl() + pathAndQuery)).build(),
                HttpResponse.BodyHandlers.ofString());
        assertEquals(200, rsp.statusCode());
        return JsonParser.parseString(rsp.body()).getAsJsonObject();
    }

    /**
     * Requests a code for the phone, then reads the code the server recorded for it through
     * lastSmsCode. A login code of 0 means success, and the token sits under data.userdata.token.
     */
    private String login(String phone) throws Exception {
        get("v2/mars/account/login/getcode?phone=" + phone);
        JsonObject rsp = get("v2/mars/account/login/login?type=phone&phone=" + phone + "&code=" + server.lastSmsCode(phone));
        assertEquals(0, rsp.get("code").getAsInt());
        return rsp.getAsJsonObject("data").getAsJsonObject("userdata").get("token").getAsString();
    }

    @Test
    public void loginTokenIsAcceptedByTheProfileCall() throws Exception {
        get("v2/mars/account/login/getcode?phone=13900000009");
        // A wrong code is refused with code 5, and the profile call without a token with code 2.
        assertEquals(5, get("v2/mars/account/login/login?type=phone&phone=13900000009&code=000000x").get("code").getAsInt());
        assertEquals(2, get("v2/mars/user/user/getuserinfo").get("code").getAsInt());

        // The token from a correct login identifies the same phone in the profile reply.
        String token = login("13900000009");
        JsonObject me = get("v2/mars/user/user/getuserinfo?token=" + token);
        assertEquals(0, me.get("code").getAsInt());
        assertEquals("13900000009", me.getAsJsonObject("data").get("phone").getAsString());
    }

    @Test
    public void giftDebitsCoinsAndIsRefusedBeyondTheBalance() throws Exception {
        String anchor = login("13800000001");
        String viewer = login("13800000002");
        // Room calls wrap their reply in result, not data, and only the anchor's room has to exist
        // for the viewer's gift.
        int session = get("api_room.php?ac=startmylivenew&title=t&livetype=1&token=" + anchor)
                .getAsJsonObject("result").get("sessionid").getAsInt();

        JsonObject sent = get("v2/mars/gift/giftv2/givegiftinroom?sessionid=" + session + "&giftid=3&giftnum=2&token=" + viewer);
        assertEquals(0, sent.get("code").getAsInt());
        // Two of gift 3 take 200 from the viewer's starting 5000 coins, so gift 3 costs 100 each.
        assertEquals(5000 - 200, sent.getAsJsonObject("data").get("coins").getAsInt());

        JsonObject refused = get("v2/mars/gift/giftv2/givegiftinroom?sessionid=" + session + "&giftid=5&giftnum=1&token=" + viewer);
        // A gift 5 is refused with code 110 and debits nothing: the payment API still reports
        // 4800.
        assertEquals(110, refused.get("code").getAsInt());
        assertEquals(4800, get("payment/paymentapi.php/getmypaymentinfo?token=" + viewer)
                .getAsJsonObject("result").get("coins").getAsInt());
    }

    @Test
    public void endedPkRestartsOnlyWhenBothAnchorsAccept() throws Exception {
        String left = login("13800000011");
        String right = login("13800000012");
        // Both anchors go live before matching. The reply to the first pkmatch call is not used,
        // and the second returns the pkid of the pair.
        int leftSession = get("api_room.php?ac=startmylivenew&title=l&livetype=1&token=" + left)
                .getAsJsonObject("result").get("sessionid").getAsInt();
        get("api_room.php?ac=startmylivenew&title=r&livetype=1&token=" + right);
        get("v2/mars/pkmatch?token=" + left);
        int pkid = get("v2/mars/pkmatch?token=" + right).getAsJsonObject("data").get("pkid").getAsInt();
        // Both anchors end the PK, then the left one ends the punishment stage, so the PK is fully
        // over.
        assertEquals("ok", get("api_pk.php?ac=endpk&pkid=" + pkid + "&token=" + left).get("errorcode").getAsString());
        assertEquals("ok", get("api_pk.php?ac=endpk&pkid=" + pkid + "&token=" + right).get("errorcode").getAsString());
        get("api_pk.php?ac=endpkpunish&pkid=" + pkid + "&token=" + left);
        String status = "api_pk.php?ac=getpkstatus&sessionid=" + leftSession;

        // One acceptance returns ok but starts nothing, and the left room's status still shows
        // pkid 0.
        assertEquals("ok", get("api_pk.php?ac=acceptpkrestart&pkid=" + pkid + "&token=" + left).get("errorcode").getAsString());
        assertEquals(0, get(status).getAsJsonObject("result").get("pkid").getAsInt());
        get("api_pk.php?ac=acceptpkrestart&pkid=" + pkid + "&token=" + right);
        // After the second acceptance the left room shows status 1 with a new pkid.
        JsonObject again = get(status).getAsJsonObject("result");
        assertEquals(1, again.get("status").getAsInt());
        assertTrue(again.get("pkid").getAsInt() != pkid);

        // Cancelling a restart that both sides already accepted is refused with a fixed message
        // instead of ok.
        assertEquals("这场PK不会再来一局了", get("api_pk.php?ac=cancelpkrestart&pkid=" + pkid + "&token=" + right)
                .get("errorcode").getAsString());
    }

    @Test
    public void songPickerListsTheCatalogAndRanksOrderedSongsFirst() throws Exception {
        String anchor = login("13800000013");
        String viewer = login("13800000002");
        JsonObject anchorInfo = get("v2/mars/user/user/getuserinfo?token=" + anchor).getAsJsonObject("data");
        int session = get("api_room.php?ac=startmylivenew&title=s&livetype=1&token=" + anchor)
                .getAsJsonObject("result").get("sessionid").getAsInt();

        // Category names are matched as quoted strings inside the result JSON.
        assertTrue(get("api.php/getsongcategories").get("result").toString().contains("\"民谣\""));
        // The category is URL-encoded as UTF-8, and it holds exactly 2 songs, fewer than the 20
        // asked for.
        assertEquals(2, get("api.php/getsongsbycategory?category=" + java.net.URLEncoder.encode("流行", java.nio.charset.StandardCharsets.UTF_8) + "&start=0&num=20").getAsJsonArray("result").size());
        // The viewer pays for song 503 in the anchor's room.
        assertEquals(0, get("v2/mars/picksong/picksong/paypicksong?sessionid=" + session + "&songid=503&token=" + viewer)
                .get("code").getAsInt());

        // With one ordered song, the first of the hot songs is 503.
        assertEquals(503, get("api.php/gethotsongs?start=0&num=1").getAsJsonArray("result").get(0).getAsJsonObject()
                .get("songid").getAsInt());
        // Received songs are looked up by the anchor's userid, not by token.
        assertTrue(get("api.php/getreceivedsongs?userid=" + anchorInfo.get("userid").getAsInt()).get("result").toString()
                .contains("\"songid\":503"));
    }

    @Test
    public void friendPkInvitationShowsOnBothListsUntilAccepted() throws Exception {
        String left = login("13800000015");
        String right = login("13800000016");
        int leftId = get("v2/mars/user/user/getuserinfo?token=" + left).getAsJsonObject("data").get("userid").getAsInt();
        int rightId = get("v2/mars/user/user/getuserinfo?token=" + right).getAsJsonObject("data").get("userid").getAsInt();
        get("api_user.php?ac=followuser&userid=" + rightId + "&token=" + left);
        get("api_user.php?ac=followuser&userid=" + leftId + "&token=" + right);
        int leftSession = get("api_room.php?ac=startmylivenew&title=l&livetype=1&token=" + left)
                .getAsJsonObject("result").get("sessionid").getAsInt();
        get("api_room.php?ac=startmylivenew&title=r&livetype=1&token=" + right);
        String list = "api_pk.php?ac=getpkinvitationlist&token=";

        // The left anchor's audio status goes 1, then 3 after inviting, then 2 once the invitation
        // is accepted.
        String audioStatus = "v2/mars/audiolivestatus?anchorid=" + leftId;
        assertEquals(1, get(audioStatus).getAsJsonObject("data").get("status").getAsInt());
        // On the invitation lists each anchor shows the other with status 1, then 2 on the
        // inviter's list and 3 on the invitee's, and after acceptance no entry at all.
        assertEquals(1, friendStatus(get(list + left), rightId));
        get("api_pk.php?ac=inviteforpk&targetuserid=" + rightId + "&token=" + left);
        assertEquals(3, get(audioStatus).getAsJsonObject("data").get("status").getAsInt());
        assertEquals(2, friendStatus(get(list + left), rightId));
        assertEquals(3, friendStatus(get(list + right), leftId));

        get("api_pk.php?ac=acceptpkinvitation&targetuserid=" + leftId + "&token=" + right);
        // Acceptance starts a PK, so the left room reports a positive pkid.
        assertTrue(get("api_pk.php?ac=getpkstatus&sessionid=" + leftSession).getAsJsonObject("result").get("pkid").getAsInt() > 0);
        assertEquals(-1, friendStatus(get(list + left), rightId));
        assertEquals(2, get(audioStatus).getAsJsonObject("data").get("status").getAsInt());
    }

    /**
     * Returns the status of the list entry whose userid matches, or -1 when the list has no such
     * entry.
     */
    private static int friendStatus(JsonObject reply, int userId) {
        for (com.google.gson.JsonElement e : reply.getAsJsonObject("result").getAsJsonArray("list")) {
            if (e.getAsJsonObject().get("userid").getAsInt() == userId) {
                return e.getAsJsonObject().get("status").getAsInt();
            }
        }
        return -1;
    }

    @Test
    public void appliedGuestJoinsWithChannelAndScoresGiftsUntilCleared() throws Exception {
        String master = login("13800000017");
        String guest = login("13800000018");
        String viewer = login("13800000002");
        int masterId = get("v2/mars/user/user/getuserinfo?token=" + master).getAsJsonObject("data").get("userid").getAsInt();
        int guestId = get("v2/mars/user/user/getuserinfo?token=" + guest).getAsJsonObject("data").get("userid").getAsInt();
        int session = get("api_room.php?ac=startmylivenew&title=m&livetype=1&token=" + master)
                .getAsJsonObject("result").get("sessionid").getAsInt();
        get("api_room.php?ac=startmylivenew&title=g&livetype=1&token=" + guest);
        get("v2/mars/interaction/open?token=" + master);

        // The guest applies by the master's id after the master opened interaction, and the
        // reply's interaction_id equals the master's sessionid.
        JsonObject ready = get("v2/mars/interaction/apply?master_anchor_id=" + masterId + "&token=" + guest).getAsJsonObject("data");
        assertEquals(session, ready.get("interaction_id").getAsInt());
        assertFalse(ready.getAsJsonObject("agora_config").get("channelname").getAsString().isEmpty());
        // The applicant's id appears among the master's pending applications.
        assertTrue(get("v2/mars/interaction/applylist?token=" + master).getAsJsonObject("data").get("audience_list").toString()
                .contains("\"user_id\":" + guestId));
        get("v2/mars/interaction/agreeapply?guest_anchor_id=" + guestId + "&token=" + master);
        get("v2/mars/gift/giftv2/givegiftinroom?sessionid=" + session + "&giftid=3&giftnum=1&targetuserid=" + guestId + "&token=" + viewer);
        String join = "v2/mars/interaction/join?master_anchor_id=" + masterId + "&token=" + guest;
        // join returns the guests' info, with this guest's score first.
        assertEquals(100, get(join).getAsJsonObject("data").getAsJsonArray("all_guest_anchor_info").get(0).getAsJsonObject()
                .get("score").getAsInt());

        get("v2/mars/interaction/clearscore?token=" + master);
        // clearscore by the master sets the guest's score back to 0.
        assertEquals(0, get(join).getAsJsonObject("data").getAsJsonArray("all_guest_anchor_info").get(0).getAsJsonObject()
                .get("score").getAsInt());
    }

    @Test
    public void onlyTheWinnersTopSenderPicksOnePunishmentDuringThePunishStage() throws Exception {
        String left = login("13800000019");
        String right = login("13800000020");
        String fan = login("13800000002");
        int leftSession = get("api_room.php?ac=startmylivenew&title=l&livetype=1&token=" + left)
                .getAsJsonObject("result").get("sessionid").getAsInt();
        get("api_room.php?ac=startmylivenew&title=r&livetype=1&token=" + right);
        get("v2/mars/pkmatch?token=" + left);
        // After matching, the fan sends one gift 3 in the left room and the left anchor ends the
        // PK, which opens the punishment stage with the fan as the top sender.
        int pkid = get("v2/mars/pkmatch?token=" + right).getAsJsonObject("data").get("pkid").getAsInt();
        get("v2/mars/gift/giftv2/givegiftinroom?sessionid=" + leftSession + "&giftid=3&giftnum=1&token=" + fan);
        get("api_pk.php?ac=endpk&pkid=" + pkid + "&token=" + left);
        String use = "api_pk.php?ac=usepkpunishprop&pkid=" + pkid + "&propid=2&token=";

        // The right anchor is refused. The fan's first choice succeeds, and a second choice is
        // refused with a different message.
        assertEquals("只有获胜方的贡献第一名可以选择惩罚", get(use + right).get("errorcode").getAsString());
        assertEquals("ok", get(use + fan).get("errorcode").getAsString());
        assertEquals("惩罚已经选过了", get(use + fan).get("errorcode").getAsString());
        get("api_pk.php?ac=endpkpunish&pkid=" + pkid + "&token=" + left);
        // After endpkpunish any choice is refused as out of stage.
        assertEquals("当前不在惩罚阶段", get(use + fan).get("errorcode").getAsString());
    }

    @Test
    public void openedRoomIsListedUntilClosed() throws Exception {
        String anchor = login("13800000003");
        // Here the action is given in the path rather than as ac=, and the room still opens.
        int session = get("api_room.php/startmylivenew?title=hello&livetype=1&token=" + anchor)
                .getAsJsonObject("result").get("sessionid").getAsInt();
        String list = "api_new.php?ac=getclassifiedrankbycatagory&catagory=2&num=20";
        // The category 2 ranking includes the room's sessionid while it is open, and no longer
        // after endmylive.
        assertTrue(get(list).toString().contains("\"sessionid\":" + session));

        get("api_room.php/endmylive?sessionid=" + session + "&token=" + anchor);
        assertFalse(get(list).toString().contains("\"sessionid\":" + session));
    }
}
