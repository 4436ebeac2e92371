/*
 * Draws a two-state toggle switch from bitmaps scaled at construction: a background chosen by the
 * checked flag and a square thumb drawn at a horizontal offset between offPosition and onPosition.
 * Touch input either drags the thumb or counts as a tap. On release, a tap posts a click that
 * starts or reverses a slide; otherwise the thumb slides toward the side its position selected.
 * The slide advances in 16 ms steps through a Handler message loop. On reaching an end it posts
 * setChecked 10 ms later, which commits the flag, swaps the background and notifies both
 * listeners. Each method first offers the call to the PatchProxy redirect and returns early when
 * that reports the call as supported.
 */
package com.obtara.easylive.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.utils.DensityUtils;

/**
 * UI上用的开关按钮
 */
public class ElUISwitchButton extends AppCompatCheckBox {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Fallback bitmap size in pixels (46 by 28 dp). It also sets the aspect ratio that styled
     * sizes are trimmed to in initView, so both are assigned before initView runs.
     */
    private int defaultWidth;
    private int defaultHeight;
    private Paint paint;
    private Bitmap backgroundBitmap;

    private Bitmap thumbBitmap;

    /**
     * Size of the scaled background in pixels; onMeasure reports it as the view size whatever the
     * measure specs say.
     */
    private float width;
    private float height;

    /**
     * Left edge of the thumb in pixels, kept between offPosition (0) and onPosition (width minus
     * thumbWidth) by the drag clamp and the animation end checks.
     */
    private float thumbPosition;
    private float thumbWidth;
    private float onPosition;
    private float offPosition;

    private RectF bounds;

    private int alpha = 255;
    private final int fullAlpha = 255;

    /**
     * animating gates the frame loop, because AnimationRunnable re-posts itself only while it is
     * set. animVelocity is signed pixels per second, negative toward off, and animPosition is the
     * thumb offset being advanced.
     */
    private boolean animating;
    private float animVelocity;
    private float animPosition;

    /**
     * Target state chosen by the latest ACTION_MOVE, used by ACTION_UP when the gesture is not a
     * quick tap.
     */
    private boolean pendingChecked;
    /**
     * The widget's own checked flag; isChecked, setChecked and drawing all use it, and setChecked
     * never passes it to the superclass.
     */
    private boolean checked = false;
    private float downY;
    private float downX;

    /**
     * Thumb offset of the committed state at press time; drag moves are measured from it.
     */
    private float pressStartPosition;

    /**
     * True while listeners run in setChecked, so a setChecked call made from a listener updates
     * the view without notifying again.
     */
    private boolean notifying;

    private OnCheckedChangeListener onCheckedChangeListener;
    /**
     * Second listener, notified after onCheckedChangeListener and set through the package-private
     * setter.
     */
    private OnCheckedChangeListener onCheckedChangeWidgetListener;

    //正常情况的背景
    private Bitmap redBitmap;
    private Bitmap greenBitmap;
    private Bitmap whiteBitmap;
    //滑块正常和按下的图片
    private Bitmap normalThumbBitmap;
    private Bitmap pressedThumbBitmap;
    // 动画每秒移动多少个X
    private float speedPx;
    // 动画单位dp
    private final float speedDp = 350;

    /**
     * Longest press in ms that still counts as a tap on a stationary release: pressed-state
     * duration plus tap timeout.
     */
    private int clickTimeout;
    private int touchSlop;

    private ClickRunnable clickRunnable;
    /**
     * Picks the red or green checked background. It is read only when the background is
     * reassigned, so setIsRedBg takes effect at the next state change.
     */
    private boolean redBg = false;

    public ElUISwitchButton(Context context) {
        this(context, null);
    }

    public ElUISwitchButton(Context context, AttributeSet attrs) {

        this(context, attrs, android.R.attr.checkboxStyle);
    }

    public ElUISwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        defaultWidth = DensityUtils.dpToPx(46.0F);
        defaultHeight = DensityUtils.dpToPx(28.0F);
        initView(context, attrs);
    }

    /**
     * 动画帧
     */
    private final class AnimationRunnable implements Runnable {

        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19383, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // Ends the loop: no further message is posted once stepAnimation has stopped the
            // animation.
            if (!animating) {
                return;
            }
            stepAnimation();
            // Schedules the next frame 16 ms ahead through the handler.
            postToHandler(this);
        }

    }


    private void stepAnimation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19377, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // 每帧按16ms计算
        float deltaPosition = (animVelocity * 16) / 1000;
        // Example: at density 2, speedPx is 700, so each frame moves 11.2 px and a 36 px travel
        // finishes in four frames.
        animPosition = animPosition + deltaPosition;
        // Passing either end clamps to it and ends the animation. The state change is posted
        // rather than applied, so setChecked switches the background and notifies 10 ms later.
        if (animPosition <= offPosition) {
            stopAnimation();
            animPosition = offPosition;
            setCheckedDelayed(false);
        } else if (animPosition >= onPosition) {
            stopAnimation();
            animPosition = onPosition;
            setCheckedDelayed(true);
        }
        thumbPosition = animPosition;
        invalidate();
    }

    /**
     * Computes the bitmap size from styled attributes, then decodes and scales the three
     * backgrounds to it and both thumbs to a square of its height. It then derives the thumb
     * travel and the animation speed. checked is still false here, so the white background and the
     * off position are chosen.
     */
    private void initView(Context context, AttributeSet attrs) {
        if (PatchProxy.proxy(new Object[]{context, attrs}, this, changeQuickRedirect, false, 19366, new Class[]{Context.class, AttributeSet.class}, Void.TYPE).isSupported) {
            return;
        }
        paint = new Paint();
        paint.setColor(-1);
        Resources resources = context.getResources();
        int bmWidth;
        int bmHeight;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UISwitchButton);
        bmWidth = a.getDimensionPixelSize(R.styleable.UISwitchButton_bmWidth, 0);
        bmHeight = a.getDimensionPixelSize(R.styleable.UISwitchButton_bmHeight, 0);
        a.recycle();

        float desiredAspect;

        //得到默认资源的宽高比
        boolean validBgSize = bmWidth > 0 && bmHeight > 0;
        // Example: 100 by 50 px against 46/28 (about 1.643) is too wide, so the width becomes
        // (int)(50 * 1.643) = 82 px; a size that is too tall trims the height instead.
        if (validBgSize) {
            desiredAspect = (float) defaultWidth / defaultHeight;
            float actualAspect = (float) bmWidth / bmHeight;
            // 按默认宽高比缩小较长的一边
            if (actualAspect > desiredAspect) {
                bmWidth = (int) ((float) bmHeight * desiredAspect);
            } else if (actualAspect < desiredAspect) {
                bmHeight = (int) ((float) bmWidth / desiredAspect);
            }
        } else {
            bmWidth = defaultWidth;
            bmHeight = defaultHeight;
        }

        clickTimeout = ViewConfiguration.getPressedStateDuration() + ViewConfiguration.getTapTimeout();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        //加载图片
        redBitmap = BitmapFactory.decodeResource(resources, R.drawable.el_switch_btn_bg_red);
        greenBitmap = BitmapFactory.decodeResource(resources, R.drawable.el_switch_btn_bg_green);
        whiteBitmap = BitmapFactory.decodeResource(resources, R.drawable.el_switch_btn_bg_white);
        // thumb
        normalThumbBitmap = BitmapFactory.decodeResource(resources, R.drawable.el_switch_btn_normal);
        pressedThumbBitmap = BitmapFactory.decodeResource(resources, R.drawable.el_switch_btn_pressed);

        redBitmap = Bitmap.createScaledBitmap(redBitmap, bmWidth, bmHeight, true);
        greenBitmap = Bitmap.createScaledBitmap(greenBitmap, bmWidth, bmHeight, true);
        whiteBitmap = Bitmap.createScaledBitmap(whiteBitmap, bmWidth, bmHeight, true);
        // Thumbs are square with a side equal to the background height, so thumbWidth equals that
        // height.
        normalThumbBitmap = Bitmap.createScaledBitmap(normalThumbBitmap, bmHeight, bmHeight, true);
        pressedThumbBitmap = Bitmap.createScaledBitmap(pressedThumbBitmap, bmHeight, bmHeight, true);
        thumbBitmap = normalThumbBitmap;
        if (redBg) {
            backgroundBitmap = checked ? redBitmap : whiteBitmap;
            width = redBitmap.getWidth();
            height = redBitmap.getHeight();
        } else {
            backgroundBitmap = checked ? greenBitmap : whiteBitmap;
            width = greenBitmap.getWidth();
            height = greenBitmap.getHeight();
        }

        thumbWidth = normalThumbBitmap.getWidth();
        // Example: 92 by 56 px at density 2 gives a 56 px thumb and onPosition 36.
        onPosition = width - thumbWidth;
        offPosition = 0;
        thumbPosition = checked ? onPosition : offPosition;

        // 350 dp per second converted to pixels and rounded: 700 at density 2.
        speedPx = (int) (speedDp * resources.getDisplayMetrics().density + 0.5f);
        bounds = new RectF(0, 0, width, height);
    }

    /**
     * 开始动画
     */
    private void startAnimation(boolean newState) {
        if (PatchProxy.proxy(new Object[]{new Byte(newState ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19376, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Removing pending frame messages keeps an earlier frame chain from continuing alongside
        // the new one.
        handler.removeMessages(1000);
        animating = true;
        animVelocity = newState ? speedPx : -speedPx;
        // Starts from wherever the thumb is now, so a slide after a drag continues from the
        // released position. The first frame runs at once.
        animPosition = thumbPosition;
        AnimationRunnable runnable = new AnimationRunnable();
        runnable.run();
    }

    private void stopAnimation() {
        animating = false;
    }

    /**
     * Defers setChecked by 10 ms through the view's message queue, so the commit and the listener
     * callbacks run outside the frame step.
     */
    private void setCheckedDelayed(final boolean checked) {
        if (PatchProxy.proxy(new Object[]{new Byte(checked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19369, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        postDelayed(new Runnable() {

            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19380, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                setChecked(checked);
            }
        }, 10);
    }

    /**
     * Same state and visual update as setChecked, but no listener is notified; an equal value does
     * nothing.
     */
    public void setCheckedImmediately(boolean newChecked) {
        if (PatchProxy.proxy(new Object[]{new Byte(newChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19371, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (this.checked != newChecked) {
            this.checked = newChecked;
            thumbPosition = newChecked ? onPosition : offPosition;
            if (redBg) {
                backgroundBitmap = newChecked ? redBitmap : whiteBitmap;
            } else {
                backgroundBitmap = newChecked ? greenBitmap : whiteBitmap;
            }
            invalidate();
        }
    }

    /**
     * Posted on a quick tap so performClick runs from the queue; ACTION_UP calls performClick
     * directly when the post fails.
     */
    private class ClickRunnable implements Runnable {
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19382, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            performClick();
        }
    }

    /**
     * Sends message 1000 carrying the runnable, due 16 ms later; startAnimation cancels pending
     * messages with that id.
     */
    public void postToHandler(Runnable runnable) {
        if (PatchProxy.proxy(new Object[]{runnable}, this, changeQuickRedirect, false, 19378, new Class[]{Runnable.class}, Void.TYPE).isSupported) {
            return;
        }
        Message message = new Message();
        message.what = 1000;
        message.obj = runnable;
        handler.sendMessageDelayed(message, 16);
    }

    /**
     * Built with the no-argument constructor, so it is bound to the Looper of the thread that
     * constructs the view. It runs only runnables carried by messages with id 1000.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 19381, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            if (msg.what == 1000) {
                if (msg.obj != null) {
                    Runnable runnable = (Runnable) msg.obj;
                    runnable.run();
                }
            }
        }
    };

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 19374, new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }
        // Draws into a layer with alpha 255, or 85 when disabled, so the background and thumb fade
        // together.
        canvas.saveLayerAlpha(bounds, alpha, Canvas.ALL_SAVE_FLAG);

        canvas.drawBitmap(backgroundBitmap, 0, 0, paint);
        canvas.drawBitmap(thumbBitmap, thumbPosition, 0, paint);
        canvas.restore();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 19375, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        setMeasuredDimension((int) width, (int) height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        PatchProxyResult proxyTarget = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 19372, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (proxyTarget.isSupported) {
            return ((Boolean) proxyTarget.result).booleanValue();
        }
        // dx and dy are measured from the previous press coordinates before ACTION_DOWN replaces
        // them; ACTION_UP uses them as the total travel of the gesture.
        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();
        float dx = Math.abs(x - downX);
        float dy = Math.abs(y - downY);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Keeps ancestors such as scrolling containers from taking the gesture while the
                // thumb is dragged.
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                downX = x;
                downY = y;
                if (isEnabled()) {
                    thumbBitmap = pressedThumbBitmap;
                }
                pressStartPosition = checked ? onPosition : offPosition;
                pendingChecked = checked;
                break;

            case MotionEvent.ACTION_MOVE:
                long time = event.getEventTime() - event.getDownTime();
                // The thumb follows the horizontal finger offset from the press position, clamped
                // to the travel range.
                thumbPosition = pressStartPosition + event.getX() - downX;
                if (thumbPosition >= onPosition) {
                    thumbPosition = onPosition;
                }
                if (thumbPosition <= offPosition) {
                    thumbPosition = offPosition;
                }
                // pendingChecked starts at the committed state on press, so a long press that never
                // moves keeps the current state.
                boolean newState = thumbPosition > width / 2 - thumbWidth / 2;// onPosition/2
                // The threshold equals onPosition / 2: with onPosition 36, offsets above 18 select
                // on.
                pendingChecked = newState;
                break;

            case MotionEvent.ACTION_UP:
                thumbBitmap = normalThumbBitmap;
                float time2 = event.getEventTime() - event.getDownTime();
                // A release within touchSlop on both axes and before clickTimeout is a tap and
                // toggles through performClick. Otherwise the thumb slides to pendingChecked; for
                // a stationary long press that is the current state, so the slide ends at once.
                if (dy < touchSlop && dx < touchSlop) {
                    if (time2 < clickTimeout) {
                        if (clickRunnable == null) {
                            clickRunnable = new ClickRunnable();
                        }
                        if (!post(clickRunnable)) {
                            performClick();
                        }
                    } else {
                        startAnimation(pendingChecked);
                    }
                } else {
                    startAnimation(pendingChecked);
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                thumbBitmap = normalThumbBitmap;
                // Cancel drops the drag and snaps the thumb back to the committed state without
                // animating.
                thumbPosition = checked ? onPosition : offPosition;
                break;
        }
        invalidate();
        // Returning false when disabled means the view receives no later events of the gesture
        // after ACTION_DOWN.
        return isEnabled();

    }

    @Override
    public boolean performClick() {
        PatchProxyResult proxyTarget = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19373, new Class[0], Boolean.TYPE);
        if (proxyTarget.isSupported) {
            return ((Boolean) proxyTarget.result).booleanValue();
        }
        // While sliding, a click reverses direction: a slide toward off (negative velocity) now
        // targets on, and the reverse. When idle it targets the opposite of the committed state.
        startAnimation(animating ? animVelocity < 0 : !checked);
        return true;
    }

    @Override
    public void setChecked(boolean newChecked) {
        if (PatchProxy.proxy(new Object[]{new Byte(newChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19370, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // An equal value returns without redraw or notification.
        if (checked != newChecked) {
            checked = newChecked;

            thumbPosition = newChecked ? onPosition : offPosition;
            if (redBg) {
                backgroundBitmap = newChecked ? redBitmap : whiteBitmap;
            } else {
                backgroundBitmap = newChecked ? greenBitmap : whiteBitmap;
            }
            invalidate();

            // ignore reentrant setChecked() caused by callback
            if (notifying)
                return;
            notifying = true;
            if (onCheckedChangeListener != null) {
                onCheckedChangeListener.onCheckedChanged(this, checked);
            }
            if (onCheckedChangeWidgetListener != null) {
                onCheckedChangeWidgetListener.onCheckedChanged(this, checked);
            }
            notifying = false;
        }
    }

    /**
     * Register a callback to be invoked when the checked state of this button
     * changes.
     *
     * @param listener the callback to call on checked state change
     */
    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        onCheckedChangeListener = listener;
    }

    /*
     * Extra callback besides onCheckedChangeListener, also invoked on
     * checked state change.
     */
    void setOnCheckedChangeWidgetListener(OnCheckedChangeListener listener) {
        onCheckedChangeWidgetListener = listener;
    }

    public void setIsRedBg(boolean isRedBg) {
        this.redBg = isRedBg;
    }

    @Override
    public void toggle() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19368, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Switches instantly through setChecked, without animation, and notifies the listeners.
        setChecked(!checked);
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (PatchProxy.proxy(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19367, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // 255 / 3 = 85, the layer alpha onDraw uses for the disabled look.
        alpha = enabled ? fullAlpha : (fullAlpha / 3);
        super.setEnabled(enabled);
    }
}
