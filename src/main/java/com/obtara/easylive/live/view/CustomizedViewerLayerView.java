/*
 * A touch layer for the live-room viewer that inspects every event before its children do.
 * dispatchTouchEvent first tells the SlideEnableListener whether sliding is allowed, and sliding
 * is off while the touch is inside a visible event panel. Then, while keyBoardDisplaying is set, a
 * press above the visible edit layout hides the keyboard, clears the flag, notifies the
 * EditLayoutHideListener and is swallowed. Other events dispatch normally, and those reaching this
 * view feed a gesture detector whose double tap sends a local broadcast.
 */
package com.obtara.easylive.live.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.view.GestureDetectorCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.easylive.base.app.util.KeyboardUtils;
import com.obtara.easylive.ui.widget.AtEmotionEditText;
import com.obtara.easylive.utils.AppContextHolder;

public class CustomizedViewerLayerView extends RelativeLayout {
    /**
     * Each method checks this first through PatchProxy.proxy; when the result is supported, that
     * result is returned (or the void method exits) and the rest of the body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private View eventPanelRootView;
    private View editLayout;
    private AtEmotionEditText editText;
    /**
     * This class only ever clears the flag, so callers must set it true through
     * setKeyBoardDisplaying when the keyboard appears, or outside presses never dismiss it.
     */
    private boolean keyBoardDisplaying;
    private SlideEnableListener slideEnableListener;
    private ViewGroup operationLayout;

    GestureDetectorCompat gestureDetector;

    private EditLayoutHideListener editLayoutHideListener;

    public CustomizedViewerLayerView(Context context) {
        super(context);
        initGestureDetector(context);
    }

    public CustomizedViewerLayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGestureDetector(context);
    }

    public CustomizedViewerLayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initGestureDetector(context);
    }

    private void initGestureDetector(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 15116, new Class[]{Context.class}, Void.TYPE).isSupported) return;
        // Field initializers run right after the super constructor, so gestureListener is already
        // assigned when any constructor reaches this line.
        gestureDetector = new GestureDetectorCompat(context, gestureListener);
    }

    GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 15121, new Class[]{MotionEvent.class}, Boolean.TYPE);
            if (proxyResult.isSupported)
                return (Boolean) proxyResult.result;
            // The broadcast goes through LocalBroadcastManager, so only receivers in this process
            // that are registered for this action get it.
            LocalBroadcastManager.getInstance(AppContextHolder.getAppContext()).sendBroadcast(new Intent("live_viewer_in_live_room_double_click"));
            return false;
        }
    };

    /**
     * 点击区域是否位于编辑框外
     */
    private boolean isTouchOutsideEditLayout(MotionEvent ev) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{ev}, this, changeQuickRedirect, false, 15119, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (proxyResult.isSupported)
            return (Boolean) proxyResult.result;
        // Only an ACTION_DOWN can count, and only while the flag is set and the edit layout is
        // present and visible.
        if (keyBoardDisplaying) {
            if (editLayout != null && editLayout.getVisibility() == VISIBLE) {
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    int[] location = new int[2];
                    editLayout.getLocationInWindow(location);
                    // Only y is tested: with the edit layout's top at window y 1500, a press at
                    // raw y 900 is outside and one at 1600 is not, whatever its x.
                    if (ev.getRawY() < location[1]) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * 点击区域是否位于事件弹框内
     */
    private boolean isTouchInsideEventPanel(MotionEvent ev) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{ev}, this, changeQuickRedirect, false, 15118, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (proxyResult.isSupported)
            return (Boolean) proxyResult.result;
        if (eventPanelRootView == null || eventPanelRootView.getVisibility() != VISIBLE) {
            return false;
        }

        // Raw coordinates are compared with the panel's layout bounds, edges inclusive; bounds of
        // 0 to 1080 across and 600 to 1400 down contain a touch at (500, 800).
        return ev.getRawX() >= eventPanelRootView.getLeft() && ev.getRawX() <= eventPanelRootView.getRight()
                && ev.getRawY() >= eventPanelRootView.getTop() && ev.getRawY() <= eventPanelRootView.getBottom();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{ev}, this, changeQuickRedirect, false, 15117, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (proxyResult.isSupported)
            return (Boolean) proxyResult.result;
        //处理上下拉滑动
        if (slideEnableListener != null) {
            // This runs for every event, not just the down, so the slide state follows the pointer
            // as it moves in and out of the panel.
            slideEnableListener.onDispatchTouchEvent(!isTouchInsideEventPanel(ev));
        }

        //处理软键盘与编辑栏的隐藏
        if (isTouchOutsideEditLayout(ev)) {
            KeyboardUtils.hideKeyboard(editText);
            keyBoardDisplaying = false;
            if (editLayoutHideListener != null) {
                editLayoutHideListener.onEditLayoutHide();
            }
            // Consuming the press keeps children from also acting on the tap that dismisses the
            // keyboard.
            return true;
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 15120, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (proxyResult.isSupported)
            return (Boolean) proxyResult.result;
        return gestureDetector.onTouchEvent(event);
    }

    public void setEventPanelRootView(View eventPanelRootView) {
        this.eventPanelRootView = eventPanelRootView;
    }

    public void setEditLayout(View editLayout) {
        this.editLayout = editLayout;
    }

    public void setEditText(AtEmotionEditText editText) {
        this.editText = editText;
    }

    public void setOnSlideEnableListener(SlideEnableListener slideEnableListener) {
        this.slideEnableListener = slideEnableListener;
    }

    public void setKeyBoardDisplaying(boolean showing) {
        this.keyBoardDisplaying = showing;
    }

    public void setEditLayoutHideListener(EditLayoutHideListener editLayoutHideListener) {
        this.editLayoutHideListener = editLayoutHideListener;
    }

    public void setOperationLayout(ViewGroup viewGroup) {
        this.operationLayout = viewGroup;
    }

    public interface SlideEnableListener {
        void onDispatchTouchEvent(boolean enable);
    }

    public interface EditLayoutHideListener {
        void onEditLayoutHide();
    }


}
