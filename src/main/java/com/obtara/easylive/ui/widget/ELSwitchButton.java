/*
 * Checkbox drawn as a bitmap switch: construction loads styled attributes into scaled background
 * and thumb bitmaps and fixes the measured size to the background size. onDraw paints the
 * background and the thumb at thumbX inside an alpha layer. A touch records its start on down,
 * drags the thumb between thumbMinX and thumbMaxX on move, and on up either posts a click or
 * animates toward the side the thumb passed. Animation steps run from handler messages every 16 ms
 * until an end is reached, then setChecked commits the state 10 ms later. setChecked swaps bitmaps
 * and position and notifies two listeners, with isNotifying blocking nested notifications.
 */
package com.obtara.easylive.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.utils.DensityUtils;

public class ELSwitchButton extends AppCompatCheckBox {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Reports the switch's own checked field to accessibility services, since the state lives here
     * rather than in the superclass.
     */
    private View.AccessibilityDelegate accessibilityDelegate;
    private CompoundButton.OnCheckedChangeListener widgetCheckedListener;
    /**
     * Runs the Runnable carried by each message that postFrame sends; this is the animation's
     * frame clock.
     */
    private Handler handler;
    private RectF rectF;
    private Bitmap bgBitmap;
    private Bitmap thumbBitmap;
    private Paint paint;
    private Bitmap normalBgBitmap;
    private Bitmap checkedBgBitmap;
    private Bitmap normalThumbBitmap;
    private Bitmap pressedThumbBitmap;
    private Bitmap checkedThumbBitmap;
    private float switchWidth;
    private float switchHeight;
    /**
     * Left edge of the thumb in pixels; set by dragging, animation and setChecked, and read by
     * onDraw.
     */
    private float thumbX;
    private final int maxAlpha = 255;
    /**
     * Layer opacity for onDraw: 255 when enabled, 85 when disabled.
     */
    private int alpha = maxAlpha;
    private int thumbPadding;
    private float thumbWidth;
    /**
     * Starts true, so a new switch is drawn checked with the thumb at thumbMaxX until
     * setChecked(false) is called.
     */
    private boolean checked = true;
    /**
     * Animation speed in dp per second, turned into pixels per second in animationSpeed.
     */
    private final float animationSpeedDp = 350;
    private final int defaultWidth = DensityUtils.dpToPx(46.0F);
    private final int defaultHeight = DensityUtils.dpToPx(28.0F);
    /**
     * Thumb travel bounds: thumbMinX is the unchecked rest position and thumbMaxX the checked one.
     */
    private float thumbMinX;
    private float thumbMaxX;
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener;
    /**
     * True while listeners run, so a setChecked call from inside a listener changes state without
     * calling listeners again.
     */
    private boolean isNotifying;
    /**
     * Longest touch, in ms, that still counts as a tap.
     */
    private int clickTimeout;
    private int touchSlop;
    /**
     * Touch position at ACTION_DOWN and the thumb's rest position then; moves and the tap test are
     * measured from these.
     */
    private float downX, downY, downThumbX;
    private boolean isAnimating;
    /**
     * Pixels per second; positive moves the thumb toward checked, negative toward unchecked.
     */
    private float animVelocity;
    private float animPosition;
    private ClickRunnable clickRunnable;
    /**
     * Target state from the drag: true once the thumb is past the switch's centre line.
     */
    private boolean willBeChecked;
    private float animationSpeed;

    public ELSwitchButton(Context context) {
        this(context, null);
    }

    public ELSwitchButton(Context context, AttributeSet attrs) {
        // Passes the platform checkbox style as the default style attribute.
        this(context, attrs, android.R.attr.checkboxStyle);
    }

    @SuppressLint("ResourceType")
    public ELSwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        accessibilityDelegate = new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {

                if (PatchProxy.proxy(new Object[]{host, event}, this, changeQuickRedirect, false, 19361, new Class[]{View.class, AccessibilityEvent.class}, Void.TYPE).isSupported) {
                    return;
                }

                super.onInitializeAccessibilityEvent(host, event);
            }

            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {

                if (PatchProxy.proxy(new Object[]{host, info}, this, changeQuickRedirect, false, 19362, new Class[]{View.class, AccessibilityNodeInfo.class}, Void.TYPE).isSupported) {
                    return;
                }

                super.onInitializeAccessibilityNodeInfo(host, info);
                // Uses the field, not the superclass state, which this class never updates.
                info.setChecked(checked);
            }

        };
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 19363, new Class[]{Message.class}, Void.TYPE).isSupported) {
                    return;
                }

                // Only messages with what 1000 (from postFrame) are handled; their obj is the
                // Runnable to run.
                if (msg.what == 1000) {
                    Object object = msg.obj;
                    if (object != null) {
                        ((Runnable) object).run();
                    }
                }
            }
        };

        // Any failure while loading attributes or bitmaps is rethrown unchecked, so construction
        // fails instead of leaving null bitmaps for onDraw.
        try {
            initAttributes(context, attrs);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        setAccessibilityDelegate(accessibilityDelegate);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // Reads the styled attributes, decodes the five bitmaps, scales them to the switch size
        // and derives every size and position that drawing and touch handling use.
        if (PatchProxy.proxy(new Object[]{context, attrs}, this, changeQuickRedirect, false, 19345, new Class[]{Context.class, AttributeSet.class}, Void.TYPE).isSupported) {
            return;
        }

        paint = new Paint();
        paint.setColor(Color.WHITE);
        Resources resources = context.getResources();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ELSwitchButton);
        int bmWidth = typedArray.getDimensionPixelSize(R.styleable.ELSwitchButton_el_switchbutton_bmWidth, 0);
        int bmHeight = typedArray.getDimensionPixelSize(R.styleable.ELSwitchButton_el_switchbutton_bmHeight, 0);
        thumbPadding = typedArray.getDimensionPixelSize(
                R.styleable.ELSwitchButton_el_switchbutton_paddingbtn, 0);
        int normalouId = R.drawable.el_switch_btn_bg_white;
        if (typedArray.hasValue(R.styleable.ELSwitchButton_el_switchbutton_normalbg)) {
            normalouId = typedArray.getResourceId(R.styleable.ELSwitchButton_el_switchbutton_normalbg, R.drawable.el_switch_btn_bg_white);
        }
        int checkedouId = R.drawable.el_switch_btn_bg_green;
        if (typedArray.hasValue(R.styleable.ELSwitchButton_el_switchbutton_checkedbg)) {
            checkedouId = typedArray.getResourceId(R.styleable.ELSwitchButton_el_switchbutton_checkedbg, R.drawable.el_switch_btn_bg_green);
        }
        int normalbtnId = R.drawable.el_switch_btn_normal;
        if (typedArray.hasValue(R.styleable.ELSwitchButton_el_switchbutton_normalbtn)) {
            normalbtnId = typedArray.getResourceId(R.styleable.ELSwitchButton_el_switchbutton_normalbtn, R.drawable.el_switch_btn_normal);
        }
        // The pressed thumb uses its own attribute if set, else a custom normal thumb if one is
        // set, else the default thumb.
        int pressbtnId = R.drawable.el_switch_btn_normal;
        if (typedArray.hasValue(R.styleable.ELSwitchButton_el_switchbutton_pressedbtn)) {
            pressbtnId = typedArray.getResourceId(R.styleable.ELSwitchButton_el_switchbutton_pressedbtn, R.drawable.el_switch_btn_normal);
        } else if (typedArray.hasValue(R.styleable.ELSwitchButton_el_switchbutton_normalbtn)) {
            pressbtnId = normalbtnId;
        }

        int checkbtnId = R.drawable.el_switch_btn_normal;
        if (typedArray.hasValue(R.styleable.ELSwitchButton_el_switchbutton_checkbtn)) {
            checkbtnId = typedArray.getResourceId(R.styleable.ELSwitchButton_el_switchbutton_checkbtn, R.drawable.el_switch_btn_normal);
        }

        typedArray.recycle();

        // keep the configured size at the default aspect ratio
        if (bmWidth > 0 && bmHeight > 0) {
            // Example: if the defaults give a ratio near 1.64 and the attributes ask for 100 by 50
            // px, imgRatio is 2.0, so the width is cut to (int)(50 * 1.64) = 82 and the height
            // stays 50.
            float defaultRatio = (float) defaultWidth / defaultHeight;
            float imgRatio = (float) bmWidth / bmHeight;
            if (imgRatio > defaultRatio) {
                bmWidth = (int) (bmHeight * defaultRatio);
            } else if (imgRatio < defaultRatio) {
                bmHeight = (int) (bmWidth / defaultRatio);
            }
        } else {
            bmWidth = defaultWidth;
            bmHeight = defaultHeight;
        }

        // A touch shorter than this sum with no movement past touchSlop is handled as a tap.
        clickTimeout = ViewConfiguration.getPressedStateDuration() + ViewConfiguration.getTapTimeout();

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        normalBgBitmap = BitmapFactory.decodeResource(resources, normalouId);
        checkedBgBitmap = BitmapFactory.decodeResource(resources, checkedouId);
        normalThumbBitmap = BitmapFactory.decodeResource(resources, normalbtnId);
        pressedThumbBitmap = BitmapFactory.decodeResource(resources, pressbtnId);
        checkedThumbBitmap = BitmapFactory.decodeResource(resources, checkbtnId);

        // Backgrounds get the full switch size; thumbs become squares of side bmHeight - 2 *
        // thumbPadding, so padding must stay under half the height or createScaledBitmap rejects
        // the size. Example: height 56, padding 4 gives a 48 px thumb.
        checkedBgBitmap = Bitmap.createScaledBitmap(checkedBgBitmap, bmWidth, bmHeight, true);
        normalBgBitmap = Bitmap.createScaledBitmap(normalBgBitmap, bmWidth, bmHeight, true);
        normalThumbBitmap = Bitmap.createScaledBitmap(normalThumbBitmap, bmHeight - thumbPadding * 2,
                bmHeight - thumbPadding * 2, true);
        pressedThumbBitmap = Bitmap.createScaledBitmap(pressedThumbBitmap, bmHeight - thumbPadding * 2,
                bmHeight - thumbPadding * 2, true);
        checkedThumbBitmap = Bitmap.createScaledBitmap(checkedThumbBitmap, bmHeight - thumbPadding * 2, bmHeight - thumbPadding * 2, true);

        // These reads come after scaling so the bitmaps and sizes match what is drawn.
        thumbBitmap = checked ? checkedThumbBitmap : normalThumbBitmap;
        bgBitmap = checked ? checkedBgBitmap : normalBgBitmap;
        switchWidth = checkedBgBitmap.getWidth();
        switchHeight = checkedBgBitmap.getHeight();
        thumbWidth = normalThumbBitmap.getWidth();
        thumbMinX = thumbPadding;
        // Example: width 92, thumb 48 and padding 4 give thumbMaxX = 92 - 48 - 4 = 40.
        thumbMaxX = switchWidth - thumbWidth - thumbPadding;
        thumbX = checked ? thumbMaxX : thumbMinX;
        // Rounds to whole pixels per second; at density 2 this is (int)(700.5) = 700.
        animationSpeed = (int) (animationSpeedDp * resources.getDisplayMetrics().density + 0.5f);
        // Bounds of the alpha layer in onDraw, equal to the switch size.
        rectF = new RectF(0, 0, switchWidth, switchHeight);
    }

    @Override
    public void onDraw(Canvas canvas) {

        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 19354, new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }

        // Drawing both bitmaps in one alpha layer dims them together when disabled; restore pops
        // that layer.
        canvas.saveLayerAlpha(rectF, alpha, Canvas.ALL_SAVE_FLAG);

        canvas.drawBitmap(bgBitmap, 0, 0, paint);
        // The thumb sits thumbPadding below the top, centring it vertically in the background.
        canvas.drawBitmap(thumbBitmap, thumbX, thumbPadding, paint);

        canvas.restore();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (PatchProxy.proxy(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, 19355, new Class[]{int.class, int.class}, Void.TYPE).isSupported) {
            return;
        }

        // Measure specs are ignored; the view is always the size of its scaled background bitmap.
        setMeasuredDimension((int) switchWidth, (int) switchHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 19352, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) (proxyResult.result);
        }

        int action = event.getAction();

        float curX = event.getX();
        float curY = event.getY();
        // Distances from the last ACTION_DOWN, used only by the tap test on ACTION_UP.
        float difX = Math.abs(curX - downX);
        float difY = Math.abs(curY - downY);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                ViewParent parent = getParent();
                if (parent != null) {
                    // Stops scrolling parents from taking over the gesture while the thumb is
                    // dragged.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                downX = curX;
                downY = curY;
                // The drag starts from the rest position for the current state, not from thumbX.
                downThumbX = checked ? thumbMaxX : thumbMinX;
                willBeChecked = checked;
                break;
            case MotionEvent.ACTION_MOVE: {
                long duration = event.getEventTime() - event.getDownTime();
                // The thumb follows the finger by the same offset, then is clamped to its travel
                // range.
                thumbX = downThumbX + event.getX() - downX;
                if (thumbX >= thumbMaxX) {
                    thumbX = thumbMaxX;
                }
                if (thumbX <= thumbMinX) {
                    thumbX = thumbMinX;
                }
                // Example: width 92 and thumb 48 put the line at 46 - 24 = 22, so a thumb at 30
                // means checked.
                willBeChecked = thumbX > switchWidth / 2 - thumbWidth / 2;
            }
            break;
            case MotionEvent.ACTION_UP: {
                // The drawn thumb goes back to the bitmap for the committed state.
                thumbBitmap = checked ? checkedThumbBitmap : normalThumbBitmap;
                float duration = event.getEventTime() - event.getDownTime();

                // a short touch without movement is a tap, anything else finishes the drag
                if ((difY < touchSlop) && (difX < touchSlop) && duration < clickTimeout) {
                    if (clickRunnable == null) {
                        clickRunnable = new ClickRunnable();
                    }
                    // Posting runs the click after this event is handled; if post fails, the click
                    // runs right away.
                    if (!post(clickRunnable)) {
                        performClick();
                    }
                } else {
                    // Animates from where the drag left the thumb toward the side it passed.
                    startAnimation(willBeChecked);
                }
            }
            break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture snaps the thumb back to its committed position without
                // changing state.
                thumbX = checked ? thumbMaxX : thumbMinX;
                break;
            default:
                break;
        }
        invalidate();
        // When disabled the view still redraws but does not consume the event, so no further
        // events of the gesture arrive.
        return isEnabled();
    }

    private void startAnimation(boolean targetState) {
        // Sets direction and start point, removes pending frame messages so only one frame loop
        // runs, and runs the first step at once.
        if (PatchProxy.proxy(new Object[]{targetState}, this, changeQuickRedirect, false, 19356, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }

        isAnimating = true;
        animVelocity = targetState ? animationSpeed : -animationSpeed;
        animPosition = thumbX;
        handler.removeMessages(1000);
        new AnimateRunnable().run();
    }

    private void stopAnimation() {
        // The next AnimateRunnable run sees this and stops posting frames.
        isAnimating = false;
    }

    private void setCheckedDelayed(final boolean newChecked) {
        // Commits the state 10 ms later through the view's message queue instead of inside the
        // animation step.
        if (PatchProxy.proxy(new Object[]{newChecked}, this, changeQuickRedirect, false, 19348, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }

        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19360, new Class[0], Void.TYPE).isSupported) {
                    return;
                }

                setChecked(newChecked);
            }
        }, 10);
    }

    private void stepAnimation() {
        // One 16 ms frame step; checked keeps its old value until an end is reached.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19357, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Example: at 700 px/s each step moves 700 * 16 / 1000 = 11.2 px, so going from 4 to 40
        // takes four steps.
        animPosition += animVelocity * 16 / 1000;
        // At either end the position is clamped, the loop stopped and the matching state
        // committed.
        if (animPosition <= thumbMinX) {
            this.stopAnimation();
            this.animPosition = thumbMinX;
            setCheckedDelayed(false);
        } else if (animPosition >= thumbMaxX) {
            this.stopAnimation();
            this.animPosition = thumbMaxX;
            setCheckedDelayed(true);
        }
        thumbX = animPosition;
        invalidate();
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean newChecked) {
        if (PatchProxy.proxy(new Object[]{newChecked}, this, changeQuickRedirect, false, 19350, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }

        if (checked != newChecked) {
            checked = newChecked;
            thumbX = newChecked ? thumbMaxX : thumbMinX;
            bgBitmap = newChecked ? checkedBgBitmap : normalBgBitmap;
            thumbBitmap = newChecked ? checkedThumbBitmap : normalThumbBitmap;
            invalidate();
            // A nested call made by a listener still changes state but skips both listeners.
            if (!isNotifying) {
                isNotifying = true;
                if (onCheckedChangeListener != null) {
                    onCheckedChangeListener.onCheckedChanged(this, checked);
                }
                if (widgetCheckedListener != null) {
                    widgetCheckedListener.onCheckedChanged(this, checked);
                }
                isNotifying = false;
            }
        }
    }

    public void setChecked(boolean newChecked, boolean skipNotify) {
        // Same as setChecked(boolean), except skipNotify returns after the redraw so no listener
        // runs.
        if (PatchProxy.proxy(new Object[]{newChecked, skipNotify}, this, changeQuickRedirect, false, 19351, new Class[]{boolean.class, boolean.class}, Void.TYPE).isSupported) {
            return;
        }

        if (checked != newChecked) {
            checked = newChecked;
            thumbX = newChecked ? thumbMaxX : thumbMinX;
            bgBitmap = newChecked ? checkedBgBitmap : normalBgBitmap;
            thumbBitmap = newChecked ? checkedThumbBitmap : normalThumbBitmap;
            invalidate();
            if (skipNotify) {
                return;
            }
            if (!isNotifying) {
                isNotifying = true;
                if (onCheckedChangeListener != null) {
                    onCheckedChangeListener.onCheckedChanged(this, checked);
                }
                if (widgetCheckedListener != null) {
                    widgetCheckedListener.onCheckedChanged(this, checked);
                }
                isNotifying = false;
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (PatchProxy.proxy(new Object[]{enabled}, this, changeQuickRedirect, false, 19346, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }

        // 85 of 255 draws the disabled switch at one third opacity.
        alpha = enabled ? 255 : 85;
        super.setEnabled(enabled);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        // Kept in this class's own field; setChecked is the only caller.
        onCheckedChangeListener = listener;
    }

    void setOnCheckedChangeWidgetListener(OnCheckedChangeListener listener) {
        // Package-private second listener, called after onCheckedChangeListener.
        widgetCheckedListener = listener;
    }

    @Override
    public void toggle() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19347, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Jumps straight to the new state with no animation.
        boolean newState = !checked;
        setChecked(newState);
    }

    @Override
    public boolean performClick() {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19353, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) (proxyResult.result);
        }

        // While animating, reverses direction: a thumb moving toward unchecked (negative velocity)
        // is sent toward checked and the other way round. Otherwise it animates toward the
        // opposite of the committed state.
        startAnimation(isAnimating ? animVelocity < 0 : !checked);
        return true;
    }


    /**
     * Frame loop: each run steps once and reschedules itself until stopAnimation clears
     * isAnimating.
     */
    private final class AnimateRunnable implements Runnable {
        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19365, new Class[0], Void.TYPE).isSupported) {
                return;
            }

            if (!isAnimating) {
                return;
            }
            stepAnimation();
            postFrame(this);
        }
    }

    /**
     * Created once and reused for every tap posted from onTouchEvent.
     */
    private class ClickRunnable implements Runnable {
        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19364, new Class[0], Void.TYPE).isSupported) {
                return;
            }

            performClick();
        }
    }

    public void postFrame(Runnable callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 19358, new Class[]{Runnable.class}, Void.TYPE).isSupported) {
            return;
        }

        // run the callback again after about one frame (16 ms)
        Message message = new Message();
        // What 1000 lets the handler recognise the message and lets startAnimation drop pending
        // frames with removeMessages(1000).
        message.what = 1000;
        message.obj = callback;
        handler.sendMessageDelayed(message, 16);
    }

}
