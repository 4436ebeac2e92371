/*
 * Runs a press-and-hold send button drawn on a canvas, delegating drawing, animation and hit
 * testing to a ComboGiftRenderer controller. A press inside the controller's bounds sets count 100
 * and starts the scale, sweep and complete animations. It also posts two repeating handler tasks:
 * one vibrates and reports a send action every comboIntervalMS, and the other reports a
 * send-animation tick every 250 ms. Releasing stops both tasks and schedules startCombo after the
 * controller's remaining time, which restores count 10 with the loop and pulse animations. When
 * the controller signals the end of its animation, the end listener is told and the widget
 * dismisses itself unless test mode is on.
 */
package com.obtara.easylive.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ComboSendWidget extends View {
    /**
     * Static hook read by each PatchProxy.proxy call here. A supported result makes the method
     * return early.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    // 监听器
    private Vibrator vibrator;
    private OnEndListener endListener;
    private OnShowListener showListener;
    private OnDismissListener dismissListener;
    private OnTouchEventListener touchEventListener;
    private OnSendActionListener sendActionListener;
    private OnSendAnimListener sendAnimListener;
    // 控制器
    private ComboGiftRenderer controller = new ComboGiftRenderer();
    // 连点配置项
    Handler handler = new Handler();
    /**
     * Milliseconds between repeated vibrate-and-send steps while held; only positive values are
     * accepted by the setter. The handler above uses the looper of the thread that constructs the
     * view, so all tasks run on that thread.
     */
    private int comboIntervalMS = 100;
    // 视图尺寸
    private int viewWidth;
    /**
     * Latest size from onSizeChanged, passed to every draw call in onDraw.
     */
    private int viewHeight;
    // 测试模式配置项
    private boolean testMode;
    /**
     * Posted on release and removed on the next press. Pressing again before the delay passes
     * therefore keeps the held state instead of restarting the combo loop.
     */
    private Runnable comboRunnable = () -> startCombo();
    /**
     * Reposts itself every 250 ms until it is removed on release or by dismiss. It is first posted
     * on press, so the first tick comes on the next message loop pass.
     */
    private Runnable animTickRunnable = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19296, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            handler.postDelayed(this, 250);
            if (ComboSendWidget.this.sendAnimListener != null) {
                sendAnimListener.onSendAnim();
            }
        }
    };
    /**
     * Vibrates for 25 ms when the device has a vibrator, reposts after comboIntervalMS, and
     * reports one send action. At the default 100 ms a held press gives roughly ten sends per
     * second.
     */
    private Runnable vibrateRunnable = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @SuppressLint("MissingPermission")
        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19297, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            if (vibrator.hasVibrator()) {
                vibrator.vibrate(25);
            }
            handler.postDelayed(this, comboIntervalMS);
            if (ComboSendWidget.this.sendActionListener != null) {
                sendActionListener.onSendAction();
            }
        }
    };

    public ComboSendWidget(@NonNull Context context) {
        this(context, null);
    }

    public ComboSendWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    private void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 19284, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // In the layout editor the controller is not initialised and no vibrator is fetched.
        if (isInEditMode()) {
            return;
        }
        // The controller calls onAnimEnd when its animation finishes. Dimensions, paints and
        // particles are set up here, before any size is known, and size-dependent bitmaps follow
        // in onSizeChanged.
        controller.setListener(() -> onAnimEnd());
        controller.initDimensions(this);
        controller.initPaints(this);
        controller.initParticles(this);

        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    private void onAnimEnd() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19295, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (endListener != null) {
            endListener.onEnd();
        }

        // Test mode keeps the widget on screen after the end callback instead of dismissing it.
        if (!testMode) {
            dismiss();
        }
    }

    private void startCombo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19294, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Count 10 selects the ripple branch in onDraw. The sweep is cancelled and the states
        // reset before the loop and pulse animations restart.
        controller.setCount(10);
        controller.cancelSweepAnimation();
        controller.resetStates();
        controller.startLoopAnimation(this);

        controller.startPulseAnimation(this);
    }

    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19291, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Hides the widget, cancels each controller animation and effect, and notifies the
        // listener. It then clears every pending handler task, including a scheduled combo restart
        // and both repeating tasks.
        setVisibility(GONE);

        controller.cancelPulseAnimation();
        controller.cancelScaleAnimation();
        controller.cancelLoopAnimation();

        controller.stopEffects();
        controller.cancelSweepAnimation();
        controller.cancelCompleteAnimation();

        if (dismissListener != null) {
            dismissListener.onDismiss();
        }

        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public int getComboIntervalMS() {
        return comboIntervalMS;
    }

    public OnDismissListener getOnDismissListener() {
        return dismissListener;
    }

    public OnEndListener getOnEndListener() {
        return endListener;
    }

    public OnSendActionListener getOnSendActionListener() {
        return sendActionListener;
    }

    public OnSendAnimListener getOnSendAnimListener() {
        return this.sendAnimListener;
    }

    public OnShowListener getOnShowListener() {
        return showListener;
    }

    public OnTouchEventListener getOnTouchEventListener() {
        return touchEventListener;
    }

    public String getText() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19292, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return controller.getText();
    }

    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19288, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // show does not change the count, so onDraw draws whichever branch the controller
        // currently holds.
        setVisibility(View.VISIBLE);

        controller.startPulseAnimation(this);
        controller.updateEffects(this);
        controller.startLoopAnimation(this);

        if (showListener != null) {
            showListener.onShow();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 19287, new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDraw(canvas);
        // The controller's count picks the branch: 10, set by startCombo, draws ripples; 100, set
        // on press, draws the countdown and light sweep. Any other value draws only the particles
        // below.
        switch (controller.getCount()) {
            case 10:
                // The ripple is drawn twice, the second half a cycle later. A fraction of 0.2
                // gives a second ring at 0.7, and 0.8 gives 0.3.
                float process = controller.getPulseFraction();
                // 外圆内圆绘制
                controller.drawRipple(canvas, process, viewWidth, viewHeight);
                // 外圆内圆绘制
                if (process < 0.5f) {
                    process += 0.5f;
                } else {
                    process -= 0.5f;
                }
                controller.drawRipple(canvas, process, viewWidth, viewHeight);
                // 内圆进度条背景
                controller.drawComboBitmap(canvas, viewWidth, viewHeight);
                // 文字绘制
                controller.drawText(canvas, viewWidth, viewHeight);
                // 微点绘制
                controller.drawEffects(canvas, viewWidth, viewHeight);
                break;
            case 100:
                // 内圆进度条背景
                controller.drawCountDown(canvas, viewWidth, viewHeight);
                // 外圆扫光绘制
                controller.drawLightBitmap(canvas, viewWidth, viewHeight);
                // 文字绘制
                controller.drawText(canvas, viewWidth, viewHeight);
                // 微点绘制
                controller.drawComboBitmap(canvas, viewWidth, viewHeight);
                // 微点绘制
                controller.drawEffects(canvas, viewWidth, viewHeight);
                break;
        }
        // 粒子绘制
        controller.drawAllParticles(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (PatchProxy.proxy(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, this, changeQuickRedirect, false, 19285, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onSizeChanged(w, h, oldw, oldh);
        // Stored for onDraw. The bitmaps and particle layout depend on the size, so they are
        // rebuilt on every size change.
        viewWidth = w;
        viewHeight = h;
        controller.initComboBitmap(this, w, h);
        controller.initLightBitmap(this, w, h);
        controller.initCountDownBitmap(this);

        controller.layoutParticles(w, h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 19286, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press counts only inside the controller's bounds; a press elsewhere leaves all
                // state unchanged.
                if (controller.getBounds().contains((int) event.getX(), (int) event.getY())) {
                    controller.setCount(100);
                    controller.setState(event.getAction());

                    // Removing the pending combo restart keeps a quick re-press in the held mode.
                    // Both repeating tasks are posted rather than run inline.
                    handler.removeCallbacks(comboRunnable);
                    handler.post(animTickRunnable);
                    handler.post(vibrateRunnable);

                    // The loop and pulse animations stop before the press animations begin.
                    controller.cancelLoopAnimation();
                    controller.cancelPulseAnimation();

                    controller.startScaleAnimation(this);
                    controller.startSweepAnimation(this);
                    controller.startCompleteAnimation(this);
                    controller.updateEffects(this);
                    if (touchEventListener != null) {
                        touchEventListener.onTouchDown();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release and cancel share one path, whatever the touch position. The combo
                // restart waits for the controller's remaining time, and the repeating tasks are
                // removed so sends and ticks stop at once.
                handler.postDelayed(comboRunnable, controller.getRemainingTime());
                handler.removeCallbacks(animTickRunnable);
                handler.removeCallbacks(vibrateRunnable);

                controller.setState(event.getAction());


                if (touchEventListener != null) {
                    touchEventListener.onTouchUp();
                }
                break;
        }
        // Returning true inside the bounds keeps the rest of the gesture coming to this view;
        // outside the bounds, the default View handling decides.
        if (controller.getBounds().contains((int) event.getX(), (int) event.getY())) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void setComboIntervalMS(int comboIntervalMS) {
        // Zero or negative intervals are ignored and the previous value is kept.
        if (comboIntervalMS > 0) {
            this.comboIntervalMS = comboIntervalMS;
        }
    }

    public void setInTestMode(boolean inTestMode) {
        this.testMode = inTestMode;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        dismissListener = listener;
    }

    public void setOnEndListener(OnEndListener listener) {
        endListener = listener;
    }

    public void setOnSendActionListener(OnSendActionListener l) {
        this.sendActionListener = l;
    }

    public void setOnSendAnimListener(OnSendAnimListener l) {
        this.sendAnimListener = l;
    }

    public void setOnShowListener(OnShowListener listener) {
        showListener = listener;
    }

    public void setOnTouchEventListener(OnTouchEventListener listener) {
        touchEventListener = listener;
    }

    public void setText(String text) {
        if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 19293, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Passed to the controller; getText reads it back from there.
        controller.setText(text);
    }

    public interface OnDismissListener {
        public void onDismiss();
    }

    public interface OnEndListener {
        public void onEnd();
    }

    public interface OnSendActionListener {
        public void onSendAction();
    }

    public interface OnSendAnimListener {
        public void onSendAnim();
    }

    public interface OnShowListener {
        public void onShow();
    }

    public interface OnTouchEventListener {
        public void onTouchDown();

        public void onTouchUp();
    }
}
