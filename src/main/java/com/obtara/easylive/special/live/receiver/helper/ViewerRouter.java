package com.obtara.easylive.special.live.receiver.helper;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.obtara.easylive.live.song.activitys.SongActivity;

/**
 * Opens the song page from a room fragment, so that the picked song comes back to that fragment's
 * onActivityResult under the given request code.
 */
public class ViewerRouter {

    private ViewerRouter() {
    }

    public static void open(Fragment fragment, Bundle extras, int requestCode) {
        if (fragment.getActivity() == null) {
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), SongActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        fragment.startActivityForResult(intent, requestCode);
    }
}
