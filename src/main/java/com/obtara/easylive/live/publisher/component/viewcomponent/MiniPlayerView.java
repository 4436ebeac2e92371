/*
 * Contract for a mini player that can be hidden, sized, queried and told when a drag is done.
 */
package com.obtara.easylive.live.publisher.component.viewcomponent;

public interface MiniPlayerView {
    interface Callback {
        void onDone();
    }
    void hide();
    boolean isPlaying();
    boolean isVisible();
    void setDragCallback(Callback callback);
    void setSize(int width, int height);
}
