/*
 * Gesture listener base whose onDown always claims the touch, while double taps keep the default
 * handling.
 */
package com.obtara.easylive.utils;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class GestureListener extends GestureDetector.SimpleOnGestureListener {

    /**
     * final, so subclasses cannot stop claiming the down event.
     */
    @Override
    public final boolean onDown(MotionEvent e) {
        return true;
    }

    /**
     * 雙擊事件
     */
    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return super.onDoubleTap(e);
    }

}
