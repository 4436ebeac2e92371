/*
 * Callback for a draggable mini player: onDragMove fires on each move that repositions the view,
 * and onDragEnd fires on every touch up or cancel, including when nothing was dragged.
 */
package com.obtara.easylive.live.publisher.component.viewcomponent;

public interface DragListener {
    void onDragEnd();

    void onDragMove();
}
