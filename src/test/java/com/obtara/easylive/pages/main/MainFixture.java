package com.obtara.easylive.pages.main;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obtara.easylive.live.receiver.RoomFixture;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.function.Predicate;

/** Rooms opened on the server stand-in by an anchor, and lists found in the main screen's views. */
public final class MainFixture {

    private MainFixture() {
    }

    /** The anchor with this phone opens a room of this live type (1 video, 2 audio); returns its session id. */
    public static int openRoom(String phone, int livetype) throws Exception {
        return call("live.php?ac=startmylivenew&title=Tonight&livetype=" + livetype + "&token=" + RoomFixture.token(phone))
                .getAsJsonObject("result").get("sessionid").getAsInt();
    }

    /** The runner's server stand-in: it lives outside Robolectric's sandbox, so it is reached through the system class loader. */
    public static Object server() throws Exception {
        java.lang.reflect.Field f = ClassLoader.getSystemClassLoader().loadClass("com.tortavio.host.HostRunner").getDeclaredField("server");
        f.setAccessible(true);
        return f.get(null);
    }

    /** Calls the server stand-in directly, as another phone would. */
    public static com.google.gson.JsonObject call(String pathAndQuery) throws Exception {
        String url = server().getClass().getMethod("baseUrl").invoke(server()) + pathAndQuery;
        String body = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(url)).build(), HttpResponse.BodyHandlers.ofString()).body();
        return com.google.gson.JsonParser.parseString(body).getAsJsonObject();
    }

    /** The shown TextView under root with this text, or null. */
    public static android.widget.TextView text(View root, String text) {
        if (root instanceof android.widget.TextView && root.isShown() && text.contentEquals(((android.widget.TextView) root).getText())) {
            return (android.widget.TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                android.widget.TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first shown RecyclerView under root whose adapter passes the test. */
    public static RecyclerView list(View root, Predicate<RecyclerView.Adapter<?>> test) {
        if (root instanceof RecyclerView && ((RecyclerView) root).getAdapter() != null && test.test(((RecyclerView) root).getAdapter())) {
            return (RecyclerView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = list(((ViewGroup) root).getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
