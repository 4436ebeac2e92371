/*
 * Draws a horizontal two-sided score bar, with a left value and a right value, split at a point
 * proportional to the two values. Each side is filled with its own gradient and carries a text
 * label at its end. setTargetValues and onSizeChanged feed updateLayout, which turns the targets
 * into label text, label spacing, the split position and the gradients; onDraw then paints from
 * those fields. startAnimation either loops a 24-frame bitmap overlay over one side (phases 1 and
 * 2) or runs a timed result phase (phase 3). During phase 3 the opponent side shows a fixed label
 * and both bars meet at the middle. When phase 3 ends, finishWarFog restores the real values and
 * notifies the ReleaseWarFogListener.
 */
package com.obtara.easylive.live.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortavio.R;
import com.obtara.easylive.live.util.AppResources;
import com.obtara.easylive.utils.DisplayUtil;
import com.obtara.easylive.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class PkProgressView extends View{
    private Context context;
    /**
     * Index into leftFrames or rightFrames, set by frameAnimator in the range 0 to length - 1; the
     * draw methods use it directly as a list index.
     */
    private int frameIndex = 0;
    /**
     * The id tables set both the frame count the animator runs over and the order in which the
     * bitmaps are decoded.
     */
    private int[] leftFrameIds;
    private int[] rightFrameIds;
    /**
     * Bitmaps decoded once at construction, in the same order as the id tables, and freed only by
     * recycleFrames.
     */
    private List<Bitmap> leftFrames;
    private List<Bitmap> rightFrames;

    /**
     * Values actually drawn; updateLayout overwrites them with targetLeft and targetRight whenever
     * the opponent side is not shown.
     */
    private float leftValue = 0;
    private float rightValue = 0;
    private String leftText;
    private String rightText;
    /**
     * Each "Space" is the label's width plus padding and is reserved at that end of the bar; each
     * height is used to centre that label's baseline vertically.
     */
    private int leftTextHeight;
    private int leftTextSpace;
    private int rightTextHeight;
    private int rightTextSpace;
    /**
     * Width left between the two label spaces; the value ratio is applied over this span.
     */
    private int contentWidth;
    private int padding = DisplayUtil.dpToPx(7.0f);

    /**
     * Set by startAnimation: true makes onDraw use drawLeftState with the left frames, false makes
     * it use drawRightState with the right frames.
     */
    private boolean rightSide;
    private boolean staticPhase;//静态阶段与动态阶段
    /**
     * Chooses between the frame-state drawers and drawIdle; cleared only by resetFrame.
     */
    private boolean animating;
    /**
     * X pixel where the left bar ends and the right bar begins, kept between 20% and 80% of the
     * view width by updateLayout.
     */
    private float splitX;
    /**
     * Rebuilt on every updateLayout call because both gradients are anchored at splitX.
     */
    private LinearGradient leftGradient;
    private LinearGradient rightGradient;

    private Paint textPaint;
    private Paint barPaint;
    /**
     * Shared scratch rectangle, so each measure call overwrites the previous result.
     */
    private Rect textBounds;
    private ValueAnimator frameAnimator;
    private ValueAnimator resultAnimator;

    /**
     * 对方是否显示
     */
    private boolean opponentShown;
    /**
     * 结果数据
     */
    private float targetLeft;
    private float targetRight;

    /**
     * 战场开启/结束监听
     */
    private ReleaseWarFogListener warFogListener;


    public PkProgressView(@NonNull Context context) {
        super(context);
        this.context = context;
        // initPaints also decodes all 48 frame bitmaps, so each constructor does that work up
        // front.
        initPaints();
    }

    public PkProgressView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    public PkProgressView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaints();
    }

    private void initFrameIds(){
        leftFrameIds = new int[]{
                R.drawable.el_pk_prob_left_anim_0, R.drawable.el_pk_prob_left_anim_1, R.drawable.el_pk_prob_left_anim_2,
                R.drawable.el_pk_prob_left_anim_3, R.drawable.el_pk_prob_left_anim_4, R.drawable.el_pk_prob_left_anim_5,
                R.drawable.el_pk_prob_left_anim_6, R.drawable.el_pk_prob_left_anim_7, R.drawable.el_pk_prob_left_anim_8,
                R.drawable.el_pk_prob_left_anim_9, R.drawable.el_pk_prob_left_anim_10, R.drawable.el_pk_prob_left_anim_11,
                R.drawable.el_pk_prob_left_anim_12, R.drawable.el_pk_prob_left_anim_13, R.drawable.el_pk_prob_left_anim_14,
                R.drawable.el_pk_prob_left_anim_15, R.drawable.el_pk_prob_left_anim_16, R.drawable.el_pk_prob_left_anim_17,
                R.drawable.el_pk_prob_left_anim_18, R.drawable.el_pk_prob_left_anim_19, R.drawable.el_pk_prob_left_anim_20,
                R.drawable.el_pk_prob_left_anim_21, R.drawable.el_pk_prob_left_anim_22, R.drawable.el_pk_prob_left_anim_23,
        };

        rightFrameIds = new int[]{
                R.drawable.el_pk_prob_right_anim_0, R.drawable.el_pk_prob_right_anim_1, R.drawable.el_pk_prob_right_anim_2,
                R.drawable.el_pk_prob_right_anim_3, R.drawable.el_pk_prob_right_anim_4, R.drawable.el_pk_prob_right_anim_5,
                R.drawable.el_pk_prob_right_anim_6, R.drawable.el_pk_prob_right_anim_7, R.drawable.el_pk_prob_right_anim_8,
                R.drawable.el_pk_prob_right_anim_9, R.drawable.el_pk_prob_right_anim_10, R.drawable.el_pk_prob_right_anim_11,
                R.drawable.el_pk_prob_right_anim_12, R.drawable.el_pk_prob_right_anim_13, R.drawable.el_pk_prob_right_anim_14,
                R.drawable.el_pk_prob_right_anim_15, R.drawable.el_pk_prob_right_anim_16, R.drawable.el_pk_prob_right_anim_17,
                R.drawable.el_pk_prob_right_anim_18, R.drawable.el_pk_prob_right_anim_19, R.drawable.el_pk_prob_right_anim_20,
                R.drawable.el_pk_prob_right_anim_21, R.drawable.el_pk_prob_right_anim_22, R.drawable.el_pk_prob_right_anim_23,
        };
        // The lists must exist before loading, because each load method does nothing when its list
        // is null.
        leftFrames = new ArrayList<Bitmap>();
        rightFrames = new ArrayList<Bitmap>();
        loadLeftFrames();
        loadRightFrames();
    }

    private void loadLeftFrames(){
        if (leftFrames != null){
            // Clearing first means a repeated load replaces the frames instead of appending a
            // second copy.
            leftFrames.clear();
            for (int id : leftFrameIds){
                leftFrames.add(ImageUtils.drawableToBitmap(context.getResources().getDrawable(id)));
            }
        }
    }

    private void loadRightFrames(){
        if (rightFrames != null){
            rightFrames.clear();
            for (int id : rightFrameIds){
                rightFrames.add(ImageUtils.drawableToBitmap(context.getResources().getDrawable(id)));
            }
        }
    }

    /**
     * The animated value is an Integer because frameAnimator is built with ofInt; postInvalidate
     * schedules the redraw from any thread.
     */
    private void onFrameUpdate(ValueAnimator frameUpdate) {
        frameIndex = (int) frameUpdate.getAnimatedValue();
        postInvalidate();
    }

    /**
     * Both end and cancel of the frame animator land here, returning onDraw to drawIdle with no
     * overlay.
     */
    private void resetFrame() {
        frameIndex = 0;
        staticPhase = true;
        animating = false;
        postInvalidate();
    }

    //战场关闭
    private void finishWarFog() {
        // Clearing opponentShown before updateLayout lets it copy the targets back into the drawn
        // values and show the numeric right label again.
        opponentShown = false;//隐藏对方战场
        updateLayout();//触发一次布局变化
        postInvalidate();
        if (warFogListener != null) {
            warFogListener.onWarFogEnd();
        }
    }

    /**
     * Everything here depends on getWidth, so it is called again from onSizeChanged; before the
     * first size change the split is computed against a width of 0.
     */
    private void updateLayout() {
        if (!opponentShown) {
            leftValue = targetLeft;
            rightValue = targetRight;
        }
        // The cast truncates the values, so 12.9 is shown as 12.
        leftText = getContext().getString(R.string.el_view_pk_progress_left, (int) leftValue);
        // While the opponent side is shown, the right label is fixed text rather than a number.
        rightText = opponentShown ? " 对方"
                : context.getString(R.string.el_view_pk_progress_right, (int) rightValue);
        leftTextSpace = measureTextWidth(leftText) + padding;
        leftTextHeight = measureTextHeight(leftText);
        rightTextSpace = measureTextWidth(rightText) + padding;
        rightTextHeight = measureTextHeight(rightText);

        contentWidth = getWidth() - leftTextSpace - rightTextSpace;//BAR的宽度
        // 分割位置限制在宽度的20%~80%之间
        if (leftValue == 0 || rightValue == 0){
            if (leftValue == 0 && rightValue == 0){
                // contentWidth / 2 is integer division, so an odd width rounds down.
                splitX = leftTextSpace + contentWidth / 2;
            }else if (leftValue != 0 && rightValue == 0){
                splitX = getWidth() * 0.8f;
            }else if (leftValue == 0 && rightValue != 0){
                splitX = getWidth() * 0.2f;
            }
        }else {
            // Example: width 300 with both label spaces 60 gives contentWidth 180; left 30 and
            // right 10 give 60 + 180 * 0.75 = 195, which lies inside the clamp range of 60 to 240.
            splitX = leftTextSpace + contentWidth * (leftValue / (leftValue + rightValue));
            // The clamp keeps both coloured bars visible even for very lopsided values.
            if(splitX > getWidth() * 0.8f){
                splitX = getWidth() * 0.8f;
            }else if (splitX < getWidth() * 0.2f){
                splitX = getWidth() * 0.2f;
            }
        }

        // 渐变色方向：左边由起始读到结束  右边由结束渐变到开始
        leftGradient = new LinearGradient(0, 0, splitX, 0,
                AppResources.getResources().getColor(R.color.el_pk_progress_bar_start_red),
                AppResources.getResources().getColor(R.color.el_pk_progress_bar_end_red), Shader.TileMode.CLAMP);
        // The right gradient runs from splitX to the right edge with its colour pair reversed
        // relative to the left.
        rightGradient = new LinearGradient(splitX, 0, getWidth(), 0,
                AppResources.getResources().getColor(R.color.el_pk_progress_bar_end_blue),
                AppResources.getResources().getColor(R.color.el_pk_progress_bar_start_blue), Shader.TileMode.CLAMP);
    }

    /**
     * The lists keep the recycled bitmaps, so frame drawing must be stopped before this is called.
     */
    public void recycleFrames(){
        if (leftFrames != null){
            for (Bitmap bitmap : leftFrames){
                bitmap.recycle();
            }
        }
        if (rightFrames != null){
            for (Bitmap bitmap : rightFrames){
                bitmap.recycle();
            }
        }
    }

    /**
     * Phases 1 and 2 start a looping frame overlay; phase 3 with right false starts the timed
     * result phase; any other phase, and phase 3 with right true, does nothing.
     */
    public void startAnimation(boolean force, boolean right, int phase, float progress){
        if (1 == phase || 2 == phase){
            // The frame loop is skipped only when force is true and right is false.
            if (!force || right){
                rightSide = right;
                animating = true;
                cancelFrameAnimator();//重置frame
                // 83 ms per frame: 24 frames give 1992 ms per loop.
                int totaltime = 83 * (right ? leftFrameIds.length : rightFrameIds.length);
                // ofInt(0, 23) yields exactly the valid list indexes.
                frameAnimator = ValueAnimator.ofInt(0, (right ? leftFrameIds.length : rightFrameIds.length) - 1);
                frameAnimator.setDuration(totaltime);
                // Infinite repeat means only a cancel stops the loop, and a cancel ends in
                // resetFrame.
                frameAnimator.setRepeatCount(ValueAnimator.INFINITE);
                frameAnimator.setRepeatMode(ValueAnimator.RESTART);
                frameAnimator.addUpdateListener(PkProgressView.this::onFrameUpdate);
                frameAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        frameIndex = 0;
                        staticPhase = false;
                        animating = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        resetFrame();
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                        resetFrame();
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {
                        // Each loop restarts from frame 0 and keeps the overlay enabled.
                        frameIndex = 0;
                        staticPhase = false;
                        animating = true;
                    }
                });
                frameAnimator.start();
            }
        }else if (3 == phase){
            if (!right){
                //显示对方战场结果
                cancelResultAnimator();//重置
                // The 0-to-1 animator serves only as a timer; progress is in seconds, so 2.5 gives
                // 2500 ms.
                resultAnimator = ValueAnimator.ofInt(0, 1);
                resultAnimator.setDuration((long) (1000 * progress));
                // Each tick recomputes the layout; because opponentShown is true, updateLayout
                // keeps the values set here and the bars split at the middle.
                resultAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        leftValue = targetLeft;
                        rightValue = targetLeft;
                        updateLayout();
                        postInvalidate();
                    }
                });
                resultAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        //开启战场
                        opponentShown = true;
                        if (warFogListener != null){
                            warFogListener.onWarFogStart();
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // End and cancel both restore the real values, so an interrupted result
                        // phase still fires onWarFogEnd.
                        finishWarFog();
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                        finishWarFog();
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {}
                });

                resultAnimator.start();
            }
        }
    }

    public void setReleaseWarFogListener(ReleaseWarFogListener warFogListener){
        this.warFogListener = warFogListener;
    }

    /**
     * 提供数据
     */
    public void setTargetValues(float targetLeft, float targetRight){
        // Storing the targets and then calling updateLayout refreshes the labels and the split at
        // once, unless phase 3 is holding the opponent display.
        this.targetLeft = targetLeft;
        this.targetRight = targetRight;

        updateLayout();
        postInvalidate();
    }

    /**
     * 取消frame  control
     */
    private void cancelFrameAnimator() {
        // Cancelling runs the cancel and end callbacks, so resetFrame puts the view back to idle;
        // an animator that is not running keeps its reference.
        if (frameAnimator != null && frameAnimator.isRunning()) {
            frameAnimator.cancel();
            frameAnimator = null;
        }
    }

    private void cancelResultAnimator(){
        // Cancelling a running result animator goes through finishWarFog, so the listener still
        // gets onWarFogEnd.
        if (resultAnimator != null && resultAnimator.isRunning()){
            resultAnimator.cancel();
            resultAnimator = null;
        }
    }
    /**
     * 取消所有动画
     */
    public void cancelAnimations(){
        cancelFrameAnimator();
        cancelResultAnimator();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        /**
         * 如果正在动画
         */
        if (animating){
            if (rightSide){
                drawLeftState(canvas);
            }else{
                drawRightState(canvas);
            }
        }else {
            drawIdle(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The layout is recomputed on every size change because splitX, contentWidth and both
        // gradients depend on the width.
        Log.d("debug_gg","onSizeChanged");
        updateLayout();
    }

    //左侧动画逻辑
    private void drawLeftState(Canvas canvas) {
        //画左边progress
        drawLeftBar(canvas);
        //绘制左动画
        if (!staticPhase) {
            // Order matters: the left bar first, then the frame over it, then the right bar, then
            // both labels on top so they are never hidden.
            drawLeftFrame(canvas);
        }
        drawRightBar(canvas);
        drawLeftText(canvas);
        drawRightText(canvas);
    }

    //右侧动画逻辑
    private void drawRightState(Canvas canvas) {
        //画右边progress
        drawRightBar(canvas);
        // Mirror order of drawLeftState: the right bar, then the right frame, then the left bar,
        // then both labels.
        if (!staticPhase) {//绘制右动画
            drawRightFrame(canvas);
        }
        drawLeftBar(canvas);
        drawLeftText(canvas);
        drawRightText(canvas);
    }

    /**
     * 绘制左侧动画帧
     */
    private void drawLeftFrame(Canvas canvas) {
        // A null source rectangle draws the whole bitmap scaled to fill the view.
        canvas.drawBitmap(leftFrames.get(frameIndex), null,
                new Rect(0, 0, getWidth(), getHeight()), null);
    }

    private void drawLeftBar(Canvas canvas) {
        // barPaint is shared by both bars, so the shader must be set before each rectangle.
        barPaint.setShader(leftGradient);
        //对方显示时从中间分割
        canvas.drawRect(0, 0, opponentShown ? getWidth() * 1f / 2 : splitX , getHeight(), barPaint);
    }

    /**
     * Text逻辑
     */
    private void drawLeftText(Canvas canvas){
        // The baseline is the vertical centre plus half the text bound height, using integer
        // division.
        canvas.drawText(leftText, padding, getHeight() / 2 + leftTextHeight / 2, textPaint);
    }

    /**
     * 绘制右侧动画帧
     */
    private void drawRightFrame(Canvas canvas) {
        canvas.drawBitmap(rightFrames.get(frameIndex), null,
                new Rect(0, 0, getWidth(), getHeight()), null);
    }

    private void drawRightBar(Canvas canvas) {
        barPaint.setShader(rightGradient);
        //对方显示时从中间分割
        canvas.drawRect(opponentShown ? getWidth() * 1f / 2 : splitX, 0, getWidth(), getHeight(), barPaint);
    }

    private void drawRightText(Canvas canvas){
        // The label starts rightTextSpace from the right edge, leaving padding between the text
        // and the edge.
        canvas.drawText(rightText, getWidth() - rightTextSpace, getHeight() / 2 + rightTextHeight / 2, textPaint);
    }

    /**
     * Idle drawing paints both bars and both labels with no frame overlay.
     */
    private void drawIdle(Canvas canvas) {
        drawLeftBar(canvas);
        drawRightBar(canvas);
        drawLeftText(canvas);
        drawRightText(canvas);
    }

    private int measureTextHeight(String text) {
        // Uses the text's tight bounds, which can differ from the font's full line height.
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        return textBounds.height();
    }

    private int measureTextWidth(String text) {
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        return textBounds.width();
    }

    /**
     * White anti-aliased 14sp text; the frames are loaded last, after the paints exist.
     */
    private void initPaints() {
        textPaint = new Paint();
        barPaint = new Paint();
        textBounds = new Rect();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(DisplayUtil.spToPx(getResources(), 14.0f));
        textPaint.setAntiAlias(true);
        initFrameIds();
    }

    /**
     * Called with onWarFogStart when phase 3 starts and with onWarFogEnd when it ends or is
     * cancelled.
     */
    public interface ReleaseWarFogListener{
        //进入战场
        void onWarFogStart();
        //退出战场
        void onWarFogEnd();
    }
}
