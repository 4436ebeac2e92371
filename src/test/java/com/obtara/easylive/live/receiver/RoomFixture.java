package com.obtara.easylive.live.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obtara.easylive.api.ApiClient;
import com.obtara.easylive.api.NewResponse;
import com.obtara.easylive.model.LiveMessage;
import com.obtara.easylive.special.app.ShareManager;
import com.obtara.easylive.special.model.personal.TempUser;
import com.tortavio.R;

import java.net.URI;
import java.net.http.HttpClient;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Rooms and users on the server stand-in for the room tests: an anchor opens a room, a viewer logs in through the app's own login call. */
public final class RoomFixture {

    private RoomFixture() {
    }

    /** The runner's StubServer lives outside the Robolectric sandbox: reached through the system class loader. */
    public static Object call(String method, Object... args) throws Exception {
        java.lang.reflect.Field f = ClassLoader.getSystemClassLoader().loadClass("com.tortavio.host.HostRunner").getDeclaredField("server");
        f.setAccessible(true);
        Object server = f.get(null);
        for (java.lang.reflect.Method m : server.getClass().getMethods()) {
            if (m.getName().equals(method)) {
                return m.invoke(server, args);
            }
        }
        throw new NoSuchMethodException(method);
    }

    public static JsonObject get(String pathAndQuery) throws Exception {
        // A plain connection: the JDK's HttpClient sets up TLS even for http, which fails now and then in the sandbox.
        try (java.io.InputStream in = new java.net.URL(call("baseUrl") + pathAndQuery).openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    public static String token(String phone) throws Exception {
        get("v2/mars/account/login/getcode?phone=" + phone);
        return get("v2/mars/account/login/login?type=phone&phone=" + phone + "&code=" + (String) call("lastSmsCode", phone))
                .getAsJsonObject("data").getAsJsonObject("userdata").get("token").getAsString();
    }

    /** The anchor with this phone opens a video room; returns its session id. */
    public static int openRoom(String phone) throws Exception {
        return openRoom(phone, 1);
    }

    /** The anchor with this phone opens a room of this live type (1 video, 2 audio); returns its session id. */
    public static int openRoom(String phone, int livetype) throws Exception {
        JsonObject s = get("live.php?ac=startmylivenew&livetype=" + livetype + "&title=Tonight&token=" + token(phone));
        return s.getAsJsonObject("result").get("sessionid").getAsInt();
    }

    /** Logs the app in as the user with this phone, as PhoneLoginActivity does. */
    public static void login(String phone) {
        ApiClient.getInstance().getReportApi().getLoginCode(phone).blockingFirst();
        NewResponse<TempUser> rsp = ApiClient.getInstance().getReportApi().login("phone", serverCode(phone), phone).blockingFirst();
        ShareManager.getInstance().onLogin(rsp.data.getUserdata());
    }

    private static String serverCode(String phone) {
        try {
            return (String) call("lastSmsCode", phone);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The anchor with anchorPhone opens a room; the app signs in as viewerPhone and enters it through its live link and socket. */
    public static com.obtara.easylive.live.receiver.activity.LiveViewerActivity enterRoom(String anchorPhone, String viewerPhone) throws Exception {
        return enterRoom(anchorPhone, viewerPhone, 1);
    }

    /** As enterRoom, into a room of this live type (1 video, 2 audio). */
    public static com.obtara.easylive.live.receiver.activity.LiveViewerActivity enterRoom(String anchorPhone, String viewerPhone, int livetype) throws Exception {
        return enterRoom(openRoom(anchorPhone, livetype), viewerPhone);
    }

    /** The app signs in as viewerPhone and enters the open room sid through its live link and socket. */
    public static com.obtara.easylive.live.receiver.activity.LiveViewerActivity enterRoom(int sid, String viewerPhone) throws Exception {
        // As in a new process, no room socket is open: one an earlier test of this class left open would keep the
        // app from connecting, and so from joining this room.
        com.obtara.easylive.live.dispatch.WebSocketManager.getInstance().close();
        // Nor has it redirected to a room lately: each test's clock starts anew near 0, so an earlier test's redirect
        // time (or 0) would fall within the redirector's 500 ms debounce and drop this one.
        java.lang.reflect.Field redirected = com.obtara.easylive.live.util.LiveRoomRedirector.class.getDeclaredField("lastRedirectTime");
        redirected.setAccessible(true);
        redirected.setLong(null, -1000);
        // Nor has it tapped lately: the link goes through AppUtil's fast-tap guard, which an earlier test's taps would trip.
        clearLastTap();
        login(viewerPhone);
        Activity from = org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
        com.obtara.easylive.special.common.SchemeRouter.handleUrl(from, "xiaochangmars://?ac=live&sid=" + sid);
        Intent redirect = nextStarted(from, com.obtara.easylive.special.session.SessionRedirectActivity.class);
        Activity trampoline = org.robolectric.Robolectric.buildActivity(com.obtara.easylive.special.session.SessionRedirectActivity.class, redirect).setup().get();
        Intent intent = nextStarted(trampoline, com.obtara.easylive.live.receiver.activity.LiveViewerActivity.class);
        com.obtara.easylive.live.receiver.activity.LiveViewerActivity room =
                org.robolectric.Robolectric.buildActivity(com.obtara.easylive.live.receiver.activity.LiveViewerActivity.class, intent).setup().get();
        await(() -> room.viewerFragment != null && room.viewerFragment.getView() != null && room.getSessionInfo() != null);
        // The room's socket has joined: the server's broadcasts from here on reach the viewer. Under a loaded machine
        // the join can come by the socket's retry, which counts real seconds: it gets a longer wait.
        poll(() -> !roomUsers(sid, "audience").isEmpty(), 100, 30000);
        // The link's own pass through the guard counts as a tap; a user's first tap in the room comes well after it.
        clearLastTap();
        return room;
    }

    /** Waits until a socket has joined room sid, as the anchor's does once live: the server's broadcasts from then on
     *  reach it. A join by the socket's retry counts real seconds: it gets the 30 s enterRoom gives a viewer's. */
    public static void awaitSocketJoined(int sid) {
        poll(() -> !roomUsers(sid, "sockets").isEmpty(), 100, 30000);
    }

    /** As in a new process, no tap was made yet: AppUtil drops a tap within a second of the last one, and a test taps faster than a user. */
    public static void clearLastTap() {
        try {
            java.lang.reflect.Field last = com.obtara.easylive.utils.AppUtil.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Whether the server stand-in's user me follows target. */
    public static boolean follows(int me, int target) throws Exception {
        return ((java.util.Set<?>) userField(me, "follows")).contains(target);
    }

    /** A field of the server stand-in's user (coins, follows, ...). */
    public static Object userField(int id, String field) throws Exception {
        return field(((java.util.Map<?, ?>) storeField("users")).get(id), field);
    }

    /** A field of the server stand-in's store (orders, chips, release, ...). */
    public static Object storeField(String name) throws Exception {
        return field(call("store"), name);
    }

    public static Object field(Object owner, String name) throws Exception {
        return declared(owner, name).get(owner);
    }

    /** Sets a field of a server stand-in's object: a test's own setting (a switch, a time limit, a user's figures). */
    public static void setField(Object owner, String name, Object value) throws Exception {
        declared(owner, name).set(owner, value);
    }

    private static java.lang.reflect.Field declared(Object owner, String name) throws Exception {
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** The user with this phone joins room sid over the room socket, as another phone would, and says text in its chat. */
    public static void say(String phone, int sid, String text) throws Exception {
        java.net.http.WebSocket ws = HttpClient.newHttpClient().newWebSocketBuilder()
                .buildAsync(URI.create((String) call("socketUrl")), new java.net.http.WebSocket.Listener() { }).get();
        ws.sendText("{\"type\":\"joinroom\",\"sessionid\":" + sid + ",\"token\":\"" + token(phone) + "\"}", true).get();
        ws.sendText("{\"type\":\"publicchat\",\"subtype\":\"normal\",\"msgbody\":\"" + text + "\"}", true).get();
    }

    /** A field of the server stand-in's room (audience, summons, ...). */
    public static Object roomField(int sessionid, String field) throws Exception {
        return field(((java.util.Map<?, ?>) storeField("rooms")).get(sessionid), field);
    }

    public static void await(BooleanSupplier done) {
        poll(done, 100, 10000);
    }

    /** Waits up to timeoutMillis for done, moving the main looper's clock stepMillis a turn. */
    public static void poll(BooleanSupplier done, long stepMillis, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMillis));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static Intent nextStarted(Activity from, Class<?> expected) {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** A copy of one of the server's per-room user lists ("audience", "guests", "micQueue"...). */
    public static java.util.List<?> roomUsers(int sessionId, String field) {
        try {
            Object store = call("store");
            synchronized (store) {
                return new java.util.ArrayList<>((java.util.Collection<?>) roomField(sessionId, field));
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The name on a chat line sent by this user, in the room's chat list. */
    public static View nameOf(ViewGroup list, String senderId) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(R.id.live_room_pubic_chat_item_username);
            if (v != null && v.getTag() instanceof LiveMessage && senderId.equals(((LiveMessage) v.getTag()).getSenderId())) {
                return v;
            }
        }
        return null;
    }

    /** The TextView under v with this text, or null. */
    public static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
