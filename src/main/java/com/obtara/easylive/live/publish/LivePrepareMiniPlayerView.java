/*
 * Keeps the prepare screen's player state and reports when the live opened on the server has been
 * handed over. bindSession and startUpload both store the session and anchor ids and then call
 * done(), which posts callback.onDone to the main thread, so the ids can already be read through
 * the getters when onDone runs. hide() clears both the visible and the playing flags that
 * isVisible and isPlaying report.
 */
package com.obtara.easylive.live.publish;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.obtara.easylive.live.publisher.component.viewcomponent.MiniPlayerView;

/**
 * The song player of the prepare screen. Once the live is opened on the server it is handed the
 * live (bindSession for video, startUpload for audio) and says it is done, which moves the anchor
 * on to the publish screen.
 */
public class LivePrepareMiniPlayerView implements MiniPlayerView {
    private final ViewGroup root;
    private final Activity activity;
    /**
     * Bound to the main looper, so onDone always runs on the main thread and only after the call
     * that posted it has returned.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Callback callback;
    private Callback dragCallback;
    private boolean visible = true;
    private boolean playing;
    private int width;
    private int height;
    private int sessionId;
    private int anchorId;

    public LivePrepareMiniPlayerView(ViewGroup root, Activity activity) {
        this.root = root;
        this.activity = activity;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void bindSession(int sessionId, int anchorId) {
        this.sessionId = sessionId;
        this.anchorId = anchorId;
        // The ids are set before done() posts, so onDone can read them through getSessionId and
        // getAnchorId.
        done();
    }

    public void startUpload(int sessionId, int anchorId) {
        bindSession(sessionId, anchorId);
    }

    public int getSessionId() {
        return sessionId;
    }

    public int getAnchorId() {
        return anchorId;
    }

    private void done() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Checked when the post runs rather than when it is made, because the activity may
                // start finishing in between; in that case, or with no callback set, nothing is
                // reported.
                if (callback != null && activity != null && !activity.isFinishing()) {
                    callback.onDone();
                }
            }
        });
    }

    @Override
    public void hide() {
        visible = false;
        playing = false;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public void setDragCallback(Callback callback) {
        this.dragCallback = callback;
    }

    @Override
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
