package com.obtara.easylive.live.song.activitys;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obtara.easylive.live.receiver.RoomFixture;
import com.obtara.easylive.live.view.refresh.PullToRefreshView;

import org.robolectric.shadows.ShadowDialog;

/** Reading the song sheets' lists and typing into their price dialogs. */
final class SongSheets {

    private SongSheets() {
    }

    /** The list once it shows at least this many rows. */
    static RecyclerView rows(Activity activity, int listId, int atLeast) {
        RoomFixture.await(() -> activity.findViewById(listId) != null
                && ((PullToRefreshView) activity.findViewById(listId)).getRecyclerView().getChildCount() >= atLeast);
        return ((PullToRefreshView) activity.findViewById(listId)).getRecyclerView();
    }

    /** Types into the edit field of the dialog shown last and taps its ok view. */
    static void typeInDialog(int editId, String text, int okId) {
        RoomFixture.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(editId) != null);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(editId)).setText(text);
        ShadowDialog.getLatestDialog().findViewById(okId).performClick();
    }

    /** Whether a shown text view under this view reads this text. */
    static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
