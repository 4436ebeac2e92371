/*
 * Main-thread task that shows one lyric line in the fragment's mini player and creates the player
 * from a ViewStub on first use. Empty text and the el_end marker hide the player instead of
 * showing anything. Otherwise the player is laid out again, made visible and given the new text,
 * so each message replaces the previous line.
 */
package com.obtara.easylive.live.receiver.fragment;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import com.tortavio.R;
import com.obtara.easylive.live.publisher.component.viewcomponent.UserMiniPlayerLayout;

class LyricDisplayRunnable implements Runnable {

    final AudioViewerSeiListener listener;
    final String lyric;

    LyricDisplayRunnable(AudioViewerSeiListener audioViewerSeiListener, String lyricstr) {
        listener = audioViewerSeiListener;
        lyric = lyricstr;
    }

    @Override
    public void run() {
        // Empty or null text only hides an existing player and never inflates one.
        if (TextUtils.isEmpty(lyric)) {
            if (listener.fragment.userMiniPlayer != null) {
                listener.fragment.userMiniPlayer.setVisibility(View.INVISIBLE);
            }
            return;
        }

        if ("el_end".equals(lyric)) {
            if (listener.fragment.userMiniPlayer != null) {
                listener.fragment.userMiniPlayer.setVisibility(View.INVISIBLE);
            }
            return;
        }

        // The stub inflates once; later runs reuse the stored player, so the session binding and
        // close listener are set only at this point.
        if (listener.fragment.userMiniPlayer == null) {
            ViewStub stub = (ViewStub) listener.fragment.getRootView().findViewById(R.id.user_lyric);
            if (stub != null) {
                View inflate = stub.inflate();
                listener.fragment.userMiniPlayer = (UserMiniPlayerLayout) inflate
                        .findViewById(R.id.user_play_layout);
                // Binding right after inflation gives the player the fragment's current session
                // before any lyric is set on it.
                listener.fragment.userMiniPlayer.bindSession(listener.fragment.getSessionInfo());
                listener.fragment.userMiniPlayer.setCloseBtnClickListener(new MiniPlayerCloseListener(this));
            }
        }
        // New params are built on every run and set the top margin from getBottomMargin().
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = listener.fragment.getBottomMargin();
        listener.fragment.userMiniPlayer.setLayoutParams(lp);
        listener.fragment.userMiniPlayer.setVisibility(View.VISIBLE);
        listener.fragment.userMiniPlayer.setLyric(lyric);
    }

}
