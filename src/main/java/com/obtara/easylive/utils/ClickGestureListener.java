/*
 * Gesture listener that claims every down event and lets a patch hook replace the double-tap
 * result. Without a patch, double taps fall back to the base listener's default behaviour.
 */
package com.obtara.easylive.utils;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 如果你只是简单需要用到onSingleTapUp事件的话,那么你可以,
 *1.在oncreate/onresume方法中加入这个语句:
 *mDetector = new GestureDetector(new ClickGestureListener());//新建一个手势监听
 *
 *            2.然后写出onSingleTapUp方法(防止直接返回false,导致解析事件翻译错误.)
 */
public class ClickGestureListener  extends GestureDetector.SimpleOnGestureListener{
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Final and always true, so the down event counts as consumed and a caller returning the
     * detector's result keeps receiving the rest of the gesture.
     */
    @Override
    public final boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 19799, new Class[]{MotionEvent.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return super.onDoubleTap(e);
    }
}
