/*
 * Draws an animated combo-gift button onto a caller's canvas: a centered icon, a light overlay, a
 * rotating countdown ring, a label, a ripple circle, flying particles, and pooled effects. The
 * init methods load bitmaps and paints from the view's resources, and each draw method needs its
 * matching init to have run first, because the bitmaps, matrices and paints start out null.
 * Several lazily built ValueAnimators write into the shared GiftComboParams objects and
 * sweepProgress, and each frame they invalidate the render view so its drawing code reads the new
 * values. While state is 0, the scale animation keeps restarting itself and the countdown. The
 * listener is told only when a countdown runs to its end.
 */
package com.obtara.easylive.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextPaint;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class ComboGiftRenderer {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Starts at -1. The only value tested is 0: only while state is 0 do the scale animation and
     * RestartListener restart their animators when they end.
     */
    private int state = -1;
    /**
     * Scale shared by the combo icon and the label. It is written by the scale animator and read
     * in drawComboBitmap and drawText.
     */
    private GiftComboParams scaleState = new GiftComboParams();
    private Matrix comboMatrix = new Matrix();
    /**
     * Scale and alpha (0 to 1) of the light overlay. Both are set by the scale animator, and
     * drawLightBitmap reads them.
     */
    private GiftComboParams lightState = new GiftComboParams();
    private Matrix lightMatrix = new Matrix();
    /**
     * The complete animator sets the rotation (0 to 360 degrees) and the scale animator sets the
     * scale. drawCountDown reads both.
     */
    private GiftComboParams rotateState = new GiftComboParams();
    /**
     * Null until initCountDownBitmap runs, so drawCountDown must not be called before it.
     */
    private Matrix countDownMatrix;
    private Bitmap comboBitmap;
    /**
     * Set by initComboBitmap from the combo bitmap's size centered in the view. It stays null
     * until then.
     */
    private Rect bounds;
    private Bitmap lightBitmap;
    private Bitmap countDownBitmap;
    /**
     * initParticles fills this with ten entries. layoutParticles places them at the center, and
     * updateParticles moves them.
     */
    private List<BubbleMotion> particles = new ArrayList<>();
    private GiftComboAnimatorPool effects = new GiftComboAnimatorPool();
    private Paint bitmapPaint;
    private Paint lightPaint;
    private Paint particlePaint;
    private Paint circlePaint;
    private TextPaint textPaint;
    /**
     * 100 dp in pixels, set by initDimensions. Each particle gets this value when it asks for a
     * new target.
     */
    private int radius;
    private int textSize;
    private int textOffsetY;
    private String text;
    private ValueAnimator scaleAnimator;
    private ValueAnimator sweepAnimator;
    private ValueAnimator completeAnimator;
    private ValueAnimator loopAnimator;
    private ValueAnimator pulseAnimator;
    private ComboSendWidget.OnEndListener listener;
    /**
     * Set by layoutParticles. The loop animator does not move particles until their origin has
     * been placed.
     */
    private boolean laidOut;
    /**
     * Runs from 0 to 1 once per second while the pulse animator runs. It is exposed through
     * getPulseFraction.
     */
    private float pulseFraction;
    /**
     * Last animated fraction seen by the sweep or loop animator. Each update uses it to turn the
     * new fraction into a per-frame delta. It is package-visible so SweepResetListener can zero
     * it.
     */
    float sweepProgress;
    /**
     * Only stored and returned in this class. It defaults to 10.
     */
    private int count = 10;

    public float getPulseFraction() {
        return pulseFraction;
    }

    /**
     * Must run before any particle gets a new target, because updateParticles passes this radius
     * on. It also prepares the effect pool with the view.
     */
    public void initDimensions(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 19298, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        this.radius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100.0F, view.getResources().getDisplayMetrics());
        this.effects.prepare(view);
    }

    public void initComboBitmap(View view, int width, int height) {
        if (PatchProxy.proxy(new Object[]{view, width, height}, this, changeQuickRedirect, false, 19301, new Class[]{View.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The drawable must be a bitmap resource, or the cast throws. The bounds center the bitmap
        // in the view: a 200x200 view and an 80x60 bitmap give left 60 and top 70, so the Rect is
        // (60, 70, 140, 130).
        this.comboBitmap = ((BitmapDrawable) view.getResources().getDrawable(R.drawable.gift_icon_combo)).getBitmap();
        int w = this.comboBitmap.getWidth();
        int h = this.comboBitmap.getHeight();
        int left = width / 2 - w / 2;
        int top = height / 2 - h / 2;
        this.bounds = new Rect(left, top, left + w, top + h);
    }

    public void initLightBitmap(View view, int width, int height) {
        if (PatchProxy.proxy(new Object[]{view, width, height}, this, changeQuickRedirect, false, 19302, new Class[]{View.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Nothing is precomputed here, because drawLightBitmap centers the bitmap again on every
        // frame from the width and height it is given.
        this.lightBitmap = ((BitmapDrawable) view.getResources().getDrawable(R.drawable.gift_icon_combo_light)).getBitmap();
    }

    public void initCountDownBitmap(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 19304, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // The matrix is created here, so drawCountDown has one to reset and reuse on every frame.
        this.countDownMatrix = new Matrix();
        this.countDownBitmap = ((BitmapDrawable) view.getResources().getDrawable(R.drawable.gift_icon_count_down)).getBitmap();
    }

    public void initPaints(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 19299, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Bitmap filtering keeps the icons smooth when the matrices scale or rotate them.
        this.bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.bitmapPaint.setFilterBitmap(true);
        this.bitmapPaint.setDither(true);
        this.lightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.lightPaint.setFilterBitmap(true);
        this.lightPaint.setDither(true);
        this.particlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.particlePaint.setFilterBitmap(true);
        this.particlePaint.setDither(true);
        this.circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Only the color is fixed here. drawRipple sets the alpha on every frame.
        this.circlePaint.setColor(-52408);
        this.textPaint = new TextPaint();
        this.textPaint.setStyle(Paint.Style.FILL);
        // Sizes are converted from dp or sp using the view's display metrics, so they follow
        // screen density.
        int strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8.0F, view.getResources().getDisplayMetrics());
        this.textPaint.setStrokeWidth(strokeWidth);
        this.textPaint.setColor(Color.WHITE);
        // Text size is in sp so it follows the user's font scale. The offset of -10 dp
        // moves the text above center.
        this.textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12.0F, view.getResources().getDisplayMetrics());
        this.textOffsetY = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -10.0F, view.getResources().getDisplayMetrics());
        // This is only the starting size. drawText sets it again on every frame, scaled by
        // scaleState.
        this.textPaint.setTextSize((float) this.textSize);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void initParticles(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 19300, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        Bitmap particle = ((BitmapDrawable) view.getResources().getDrawable(R.drawable.gift_icon_particle_effect)).getBitmap();

        // Each particle gets a randomly scaled copy (0.5x to 1.5x) of the base bitmap
        for (int i = 0; i < 10; ++i) {
            BubbleMotion motion = new BubbleMotion();
            // Example: a ratio of 1.2 on a 20x20 base bitmap gives a 24x24 copy. Widths are
            // truncated to int, and createScaledBitmap is called without filtering.
            double ratio = (double) BubbleMotion.randomBetween(5, 15) / 10.0D;
            int w = (int) ((double) particle.getWidth() * ratio);
            int h = (int) ((double) particle.getHeight() * ratio);
            motion.setBitmap(Bitmap.createScaledBitmap(particle, w, h, false));
            this.particles.add(motion);
        }

    }

    public void resetStates() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19329, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Puts every scale back to 1 and the light alpha back to 1. The countdown rotation is left
        // as it is.
        this.scaleState.setScale(1.0F);
        this.lightState.setScale(1.0F);
        this.lightState.setAlpha(1.0F);
        this.rotateState.setScale(1.0F);
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setListener(ComboSendWidget.OnEndListener listener) {
        this.listener = listener;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Setting this to 0 makes the scale loop and RestartListener restart their animators. Any
     * other value lets them stop when they end.
     */
    public void setState(int state) {
        this.state = state;
    }

    public void updateEffects(View renderView) {
        if (PatchProxy.proxy(new Object[]{renderView}, this, changeQuickRedirect, false, 19325, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Takes an animator from the pool for this view and starts it. drawEffects draws only the
        // pooled animators that have started.
        GiftComboAnimator current = this.effects.obtain(renderView);
        current.start(renderView);
    }

    public void startScaleAnimation(final View renderView) {
        if (PatchProxy.proxy(new Object[]{renderView}, this, changeQuickRedirect, false, 19327, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // The animator and its listeners are built only once. Later calls reuse the same animator,
        // so listeners are never added twice.
        if (this.scaleAnimator == null) {
            this.scaleAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
            this.scaleAnimator.addListener(new AnimatorListenerAdapter() {
                public static ChangeQuickRedirect changeQuickRedirect;

                // Runs only while state is 0. It replays the 250 ms scale pulse, starts one more
                // pooled effect and restarts the five-second countdown from zero.
                private void restartScale(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 19341, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (ComboGiftRenderer.this.state == 0) {
                        ComboGiftRenderer.this.scaleAnimator.start();
                        ComboGiftRenderer.this.updateEffects(view);
                        ComboGiftRenderer.this.startCompleteAnimation(view);
                    }

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 19340, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // The restart is posted to the view's message queue, so it runs after this end
                    // callback returns instead of inside it.
                    renderView.post(() -> {
                        restartScale(renderView);
                    });
                }
            });
            this.scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 19342, new Class[]{ValueAnimator.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    float fraction = animation.getAnimatedFraction();
                    // t is elapsed milliseconds over the 250 ms duration. For t = 62.5, scale is
                    // 0.975 and alpha is 0.5. For t = 187.5, alphaT is 62.5, which again gives
                    // alpha 0.5 and scale 0.975. At t = 250, scale is back to 1 and alpha is 0.
                    float t = fraction * 250.0F;
                    float scale;
                    float alpha;
                    // First half shrinks to 0.95 while fading the light in, second half grows back and fades it out
                    if (t < 125.0F) {
                        scale = 1.0F - 0.05F * t / 125.0F;
                        alpha = t / 125.0F;
                    } else {
                        float alphaT = t - 125.0F;
                        alpha = 1.0F - alphaT / 125.0F;
                        scale = 0.95F + 0.05F * alphaT / 125.0F;
                    }

                    Log.d("ComboGiftSendWidget", "onAnimationUpdate: scale = " + scale);
                    ComboGiftRenderer.this.scaleState.setScale(scale);
                    ComboGiftRenderer.this.lightState.setScale(scale);
                    ComboGiftRenderer.this.lightState.setAlpha(alpha);
                    // The countdown ring gets the same scale, so it shrinks and grows with the
                    // icon.
                    ComboGiftRenderer.this.rotateState.setScale(scale);
                    // Invalidating makes the view redraw with the new values on the next frame.
                    renderView.invalidate();
                }
            });
            this.scaleAnimator.setDuration(250L);
            this.scaleAnimator.setInterpolator(new LinearInterpolator());
        }

        // Cancelling a started animator calls its end listeners before it starts again. Here that
        // means restartScale is posted and acts if state is still 0.
        this.cancelAnimator(this.scaleAnimator);
        this.scaleAnimator.start();
    }

    public void startSweepAnimation(final View renderView) {
        if (PatchProxy.proxy(new Object[]{renderView}, this, changeQuickRedirect, false, 19323, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.sweepAnimator == null) {
            this.sweepAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
            // The listener restarts the sweep when it ends while state is 0, and it zeroes
            // sweepProgress.
            this.sweepAnimator.addListener(new SweepResetListener(this, this.sweepAnimator));
            this.sweepAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 19339, new Class[]{ValueAnimator.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    float fraction = animation.getAnimatedFraction();
                    // delta is how far the animation moved since the previous frame. For example,
                    // going from 0.40 to 0.46 moves every active particle 0.06 further along its
                    // path.
                    float delta = fraction - ComboGiftRenderer.this.sweepProgress;
                    ComboGiftRenderer.this.updateParticles(delta);
                    // This is stored after updateParticles, because a negative delta makes
                    // updateParticles zero sweepProgress first.
                    ComboGiftRenderer.this.sweepProgress = fraction;
                    renderView.invalidate();
                }
            });
            this.sweepAnimator.setDuration(600L);
            this.sweepAnimator.setInterpolator(new DecelerateInterpolator(0.5F));
        }

        this.cancelAnimator(this.sweepAnimator);
        this.sweepAnimator.start();
    }

    public void startCompleteAnimation(final View renderView) {
        if (PatchProxy.proxy(new Object[]{renderView}, this, changeQuickRedirect, false, 19316, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.completeAnimator == null) {
            this.completeAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
            this.completeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 19333, new Class[]{ValueAnimator.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    float fraction = animation.getAnimatedFraction();
                    // The ring turns once in five seconds. A fraction of 0.5, reached after 2500
                    // ms, gives 180 degrees.
                    float degrees = fraction * 360.0F;
                    ComboGiftRenderer.this.rotateState.setRotation(degrees);
                    renderView.invalidate();
                }
            });
            this.completeAnimator.addListener(new AnimatorListenerAdapter() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 19334, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Only notify when the countdown ran to completion, not when it was cancelled
                    if (animation instanceof ValueAnimator) {
                        ValueAnimator va = (ValueAnimator) animation;
                        // Cancelling ends the animator with a fraction below 1, so only a full run
                        // calls onEnd.
                        if (va.getAnimatedFraction() == 1.0F && ComboGiftRenderer.this.listener != null) {
                            ComboGiftRenderer.this.listener.onEnd();
                        }
                    }

                }
            });
            // The countdown is five seconds long, and the timing is linear.
            this.completeAnimator.setDuration(5000L);
            this.completeAnimator.setInterpolator(new LinearInterpolator());
        }

        this.cancelAnimator(this.completeAnimator);
        this.completeAnimator.start();
    }

    public void startLoopAnimation(final View renderView) {
        if (PatchProxy.proxy(new Object[]{renderView}, this, changeQuickRedirect, false, 19320, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.loopAnimator == null) {
            this.loopAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
            this.loopAnimator.addListener(new AnimatorListenerAdapter() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 19336, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // With infinite repeats this runs only when the animator is cancelled or
                    // ended. It clears the progress so a later start begins its deltas from 0.
                    ComboGiftRenderer.this.sweepProgress = 0.0F;
                }
            });
            this.loopAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 19337, new Class[]{ValueAnimator.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    float fraction = animation.getAnimatedFraction();
                    float delta = fraction - ComboGiftRenderer.this.sweepProgress;
                    // Before layoutParticles runs, particles have no origin, so they are not
                    // moved. The view is still invalidated.
                    if (ComboGiftRenderer.this.laidOut) {
                        ComboGiftRenderer.this.updateParticles(delta);
                    }

                    renderView.invalidate();
                    ComboGiftRenderer.this.sweepProgress = fraction;
                }
            });
            // Each loop lasts five seconds.
            this.loopAnimator.setDuration(5000L);
            // This animator runs until it is cancelled.
            this.loopAnimator.setRepeatCount(ValueAnimator.INFINITE);
            this.loopAnimator.setInterpolator(new LinearInterpolator());
        }

        this.cancelAnimator(this.loopAnimator);
        this.loopAnimator.start();
    }

    public void startPulseAnimation(final View renderView) {
        if (PatchProxy.proxy(new Object[]{renderView}, this, changeQuickRedirect, false, 19318, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.pulseAnimator == null) {
            this.pulseAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
            this.pulseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 19335, new Class[]{ValueAnimator.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    ComboGiftRenderer.this.pulseFraction = animation.getAnimatedFraction();
                    renderView.invalidate();
                }
            });
            this.pulseAnimator.setDuration(1000L);
            // Repeats every second until cancelPulseAnimation is called.
            this.pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
            this.pulseAnimator.setInterpolator(new LinearInterpolator());
        }

        this.cancelAnimator(this.pulseAnimator);
        this.pulseAnimator.start();
    }

    public void stopEffects() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19326, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Cancels every animator the pool holds.
        if (this.effects != null) {
            this.effects.cancelAll();
        }

    }

    public void cancelScaleAnimation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19328, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The null check is needed because each animator is created only on its first start call.
        // The same pattern is used in each cancel method below.
        if (this.scaleAnimator != null) {
            // Cancelling runs the end listener, which posts restartScale. The scale loop therefore
            // starts again if state is still 0.
            this.scaleAnimator.cancel();
        }

    }

    public void cancelSweepAnimation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19324, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.sweepAnimator != null) {
            this.sweepAnimator.cancel();
        }

    }

    public void cancelCompleteAnimation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19317, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.completeAnimator != null) {
            // Cancelling ends the animator with a fraction below 1, so the listener's onEnd is not
            // called.
            this.completeAnimator.cancel();
        }

    }

    public void cancelLoopAnimation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19321, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.loopAnimator != null) {
            this.loopAnimator.cancel();
        }

    }

    public void cancelPulseAnimation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19319, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.pulseAnimator != null) {
            this.pulseAnimator.cancel();
        }

    }

    public void layoutParticles(int width, int height) {
        if (PatchProxy.proxy(new Object[]{width, height}, this, changeQuickRedirect, false, 19303, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Each particle gets its own Point objects, because updateParticles changes the previous
        // point in place and particles must not share it.
        for (BubbleMotion motion : particles) {
            motion.setOrigin(new Point(width / 2, height / 2));
            motion.setPrevious(new Point(width / 2, height / 2));
        }
        laidOut = true;
    }

    public void drawEffects(Canvas canvas, int width, int height) {
        if (PatchProxy.proxy(new Object[]{canvas, width, height}, this, changeQuickRedirect, false, 19315, new Class[]{Canvas.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Only effects whose animator has started are drawn. Each one draws its first layer and
        // then its second.
        for (GiftComboAnimator value : this.effects.getAnimators()) {
            if (value.getAnimator() != null && value.getAnimator().isStarted()) {
                value.drawFirst(canvas, width, height);
                value.drawSecond(canvas, width, height);
            }
        }

    }

    public void drawAllParticles(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 19307, new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }
        // Draws all ten particles. drawFewParticles draws only the first six.
        this.drawParticles(canvas, 10);
    }

    public void drawComboBitmap(Canvas canvas, int width, int height) {
        if (PatchProxy.proxy(new Object[]{canvas, width, height}, this, changeQuickRedirect, false, 19309, new Class[]{Canvas.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.comboMatrix.reset();
        // The bitmap is translated so it is centered, then scaled around the view's center. With a
        // scale of 0.95, an 80 px wide icon is drawn 76 px wide and stays centered.
        this.comboMatrix.postTranslate((float) (width / 2 - this.comboBitmap.getWidth() / 2), (float) (height / 2 - this.comboBitmap.getHeight() / 2));
        this.comboMatrix.postScale(this.scaleState.getScale(), this.scaleState.getScale(), (float) (width / 2), (float) (height / 2));
        canvas.drawBitmap(this.comboBitmap, this.comboMatrix, this.bitmapPaint);
    }

    public void drawLightBitmap(Canvas canvas, int width, int height) {
        if (PatchProxy.proxy(new Object[]{canvas, width, height}, this, changeQuickRedirect, false, 19311, new Class[]{Canvas.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.lightMatrix.reset();
        this.lightMatrix.postTranslate((float) (width / 2 - this.lightBitmap.getWidth() / 2), (float) (height / 2 - this.lightBitmap.getHeight() / 2));
        this.lightMatrix.postScale(this.lightState.getScale(), this.lightState.getScale(), (float) (width / 2), (float) (height / 2));
        // Maps alpha from 0 to 1 onto 0 to 255. For example, 0.5 becomes 127 after truncation.
        this.lightPaint.setAlpha((int) (255.0F * this.lightState.getAlpha()));
        canvas.drawBitmap(this.lightBitmap, this.lightMatrix, this.lightPaint);
    }

    public void drawCountDown(Canvas canvas, int width, int height) {
        if (PatchProxy.proxy(new Object[]{canvas, width, height}, this, changeQuickRedirect, false, 19314, new Class[]{Canvas.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Needs initCountDownBitmap to have run. The ring is centered in the view, rotated by
        // rotateState and scaled by the same factor as the icon.
        drawTransformedBitmap(canvas, this.countDownMatrix, this.bitmapPaint, this.countDownBitmap, this.rotateState.getRotation(), (float) (width / 2 - this.countDownBitmap.getWidth() / 2), (float) (height / 2 - this.countDownBitmap.getHeight() / 2), this.rotateState.getScale(), this.rotateState.getScale());
    }

    // Rotates the bitmap around its own center, moves it to (dx, dy) and scales it around its new center
    public static void drawTransformedBitmap(Canvas canvas, Matrix matrix, Paint paint, Bitmap bitmap, float rotate, float dx, float dy, float sx, float sy) {
        if (PatchProxy.proxy(new Object[]{canvas, matrix, paint, bitmap, rotate, dx, dy, sx, sy}, null, changeQuickRedirect, true, 19313, new Class[]{Canvas.class, Matrix.class, Paint.class, Bitmap.class, Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Example: a 100x100 bitmap with dx = dy = 50 is moved so its center is at the origin,
        // rotated there, moved so its center is at (100, 100), then scaled around (100, 100). Both
        // the rotation and the scale therefore leave the center fixed.
        matrix.reset();
        int halfWidth = bitmap.getWidth() / 2;
        int halfHeight = bitmap.getHeight() / 2;
        matrix.postTranslate((float) (-halfWidth), (float) (-halfHeight));
        matrix.postRotate(rotate);
        matrix.postTranslate((float) halfWidth + dx, (float) halfHeight + dy);
        matrix.postScale(sx, sy, (float) (bitmap.getWidth() / 2) + dx, (float) (bitmap.getHeight() / 2) + dy);
        canvas.drawBitmap(bitmap, matrix, paint);
    }

    public void drawFewParticles(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 19306, new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }
        this.drawParticles(canvas, 6);
    }

    public void drawParticles(Canvas canvas, int total) {
        if (PatchProxy.proxy(new Object[]{canvas, total}, this, changeQuickRedirect, false, 19308, new Class[]{Canvas.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The count is clamped to the list size, so asking for more particles than exist cannot
        // index past the end.
        if (total > this.particles.size()) {
            total = this.particles.size();
        }

        int i = 0;

        for (int size = total; i < size; ++i) {
            BubbleMotion motion = this.particles.get(i);
            Matrix matrix = motion.getMatrix();
            // Each particle's matrix is created once and then reused on every frame.
            if (matrix == null) {
                matrix = new Matrix();
                motion.setMatrix(matrix);
            }

            matrix.reset();
            // The angle is used as the particle's progress along its path. At 0.25 the alpha is
            // 191, and particles past 0.99 are not drawn until they get a new target.
            float ratio = motion.getAngle();
            // Particles fade out as they travel towards their target
            if (ratio <= 0.99F) {
                // The particle's bitmap is drawn with its top-left corner at the particle's last
                // computed position.
                matrix.postTranslate((float) motion.getPrevious().x, (float) motion.getPrevious().y);
                int alpha = (int) (255.0F * (1.0F - ratio));
                this.particlePaint.setAlpha(alpha);
                canvas.drawBitmap(motion.getBitmap(), matrix, this.particlePaint);
            }
        }
    }

    public void drawText(Canvas canvas, int width, int height) {
        if (PatchProxy.proxy(new Object[]{canvas, width, height}, this, changeQuickRedirect, false, 19310, new Class[]{Canvas.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        float scale = this.scaleState.getScale();
        // The text size and the vertical offset scale with the icon. At a scale of 0.95, a 36 px
        // size becomes 34.2 px.
        this.textPaint.setTextSize((float) this.textSize * scale);
        // With CENTER alignment, x is the middle of the text. The y value is the baseline, raised
        // above the center by the scaled offset.
        canvas.drawText(this.text, (float) (width / 2), (float) (height / 2) + (float) this.textOffsetY * scale, this.textPaint);
    }

    public void drawRipple(Canvas canvas, float fraction, int width, int height) {
        if (PatchProxy.proxy(new Object[]{canvas, fraction, width, height}, this, changeQuickRedirect, false, 19305, new Class[]{Canvas.class, Float.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The alpha falls from 127 at fraction 0 to 0 at fraction 1. The radius grows from half
        // the icon width to 1.58 times that. Example: a 100 px icon at fraction 0.5 gives a radius
        // of 0.58*50*0.5 + 50 = 64.5, truncated to 64, and an alpha of 63.
        float alpha = 1.0F - fraction;
        this.circlePaint.setAlpha((int) (127.5D * (double) alpha));
        int radius = (int) (0.58D * (double) (this.comboBitmap.getWidth() / 2) * (double) fraction + (double) (this.comboBitmap.getWidth() / 2));
        canvas.drawCircle((float) (width / 2), (float) (height / 2), (float) radius, this.circlePaint);
    }

    public Rect getBounds() {
        // Returns null until initComboBitmap has run.
        return this.bounds;
    }

    public long getRemainingTime() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19331, new Class[0], Long.TYPE);
        if (result.isSupported) {
            return (Long) result.result;
        } else {
            ValueAnimator animator = this.effects.getCurrent().getAnimator();
            // The remaining time comes from the pool's current effect animator, not from the
            // countdown. Example: a 3000 ms duration at fraction 0.25 leaves 2250 ms.
            return (long) ((double) ((1.0F - animator.getAnimatedFraction()) * (float) animator.getDuration()));
        }
    }

    public int getCount() {
        return this.count;
    }

    public String getText() {
        return this.text;
    }

    private void cancelAnimator(Animator animator) {
        if (PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, 19330, new Class[]{Animator.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only a started animator is cancelled. Its end listeners run as part of the cancel.
        if (animator.isStarted()) {
            animator.cancel();
        }

    }

    // Moves each particle along the line from its origin to its target; finished particles get a new target
    private void updateParticles(float delta) {
        if (PatchProxy.proxy(new Object[]{delta}, this, changeQuickRedirect, false, 19322, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A negative delta means the driving animator wrapped or restarted. The progress is reset
        // and no particle moves this frame.
        if (delta < 0.0F) {
            this.sweepProgress = 0.0F;
        } else {
            for (BubbleMotion motion : this.particles) {
                // An angle of -1, or one past 0.99, falls to the else branch and asks for a new
                // target.
                if (motion.getAngle() != -1.0F && motion.getAngle() <= 0.99F) {
                    float angle = motion.getAngle() + delta;
                    // Linear interpolation from origin to target. Example: origin (100, 100),
                    // target (200, 0) and angle 0.3 + 0.1 = 0.4 give x = 140 and y = 60.
                    int x = (int) ((float) motion.getOrigin().x + (float) (motion.getTarget().x - motion.getOrigin().x) * angle);
                    int y = (int) ((float) motion.getOrigin().y + (float) (motion.getTarget().y - motion.getOrigin().y) * angle);
                    Point p = motion.getPrevious();
                    p.x = x;
                    p.y = y;
                    motion.setPrevious(p);
                    motion.setAngle(angle);
                } else {
                    // The particle is not moved this frame. It only receives the radius to pick a
                    // new target from.
                    motion.updateTarget(this.radius);
                }
            }

        }
    }

    /**
     * Restarts the given animator when it ends, but only while the outer renderer's state is 0. It
     * is an inner class, so every instance is bound to a ComboGiftRenderer.
     */
    class RestartListener extends AnimatorListenerAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;
        private ValueAnimator animator;

        public RestartListener(@NonNull ValueAnimator animator) {
            this.animator = animator;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 19343, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                return;
            }
            // The state is read when the animator ends, so changing it before a cancel or a
            // natural end decides whether the animator restarts.
            if (ComboGiftRenderer.this.state == 0) {
                this.animator.start();
            }

        }
    }

}
