package com.obtara.easylive.pages.main;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obtara.easylive.live.receiver.RoomFixture;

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

    /** Calls the server stand-in directly, as another phone would. */
    public static com.google.gson.JsonObject call(String pathAndQuery) throws Exception {
        return RoomFixture.get(pathAndQuery);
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
