/*
 * Captures a finger drawing of a gift pattern. Each accepted touch point is stored twice: as
 * screen-normalized coordinates for listeners and callers, and as a rect around the touch where
 * the gift bitmap is drawn. A centered tip image and text show while there are no points and are
 * hidden after the first one; clearPoints empties both lists and shows them again. setGiftBitmap
 * should be called before drawing starts, since each rect's size comes from the bitmap's half
 * sizes at the moment the point is recorded.
 */
package com.obtara.easylive.live.receiver.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortavio.R;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.utils.AppUtil;
import com.obtara.easylive.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GiftDrawerView extends LinearLayout {
    /**
     * These are static, so all instances share them and each new instance's init overwrites them;
     * there minDistance becomes 20 dp, replacing 60.
     */
    private static int minDistance = 60,// 两点的距离间隔超过此值才认为有点
            statusBarHeight,// 状态栏高度
            screenWidth,// 屏幕宽度
            screenHeight;// 屏幕高度
    private Bitmap giftBitmap;

    private long lastPointTime = 0; // 最后一个点上次记录的时间，避免过快记录
    /**
     * Each entry is [x, y] as fractions of the screen width and height, rounded to three decimals;
     * y includes the status bar height.
     */
    private List<List<Float>> points = new ArrayList<>(10);

    /**
     * One rect per saved point, in view coordinates, where the gift bitmap is drawn; it is kept in
     * step with points.
     */
    private ArrayList<Rect> rects = new ArrayList<>(10);

    private PointsListener pointsListener;

    /**
     * Half of the bitmap's width and height, set by setGiftBitmap; until then they are 0, which
     * makes recorded rects empty.
     */
    private float halfWidth = 0 ,halfHeight = 0;

    public GiftDrawerView(Context context) {
        super(context);
        init();
    }

    public GiftDrawerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GiftDrawerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        removeAllViews();
        setWillNotDraw(false);
        setOrientation(LinearLayout.VERTICAL);
        ImageView view = new ImageView(getContext());
        view.setImageResource(R.drawable.el_ic_live_gift_draw_tip);
        setGravity(Gravity.CENTER);
        addView(view);
        TextView tips = new TextView(getContext());
        tips.setText(R.string.el_live_gift_draw_view_tip);
        tips.setTextSize(16);
        tips.setTextColor(Color.WHITE);
        tips.setGravity(Gravity.CENTER);
        tips.setAlpha(0.8F);
        tips.setPadding(0, DisplayUtil.dpToPx(8.0F), 0, 0);
        tips.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        addView(tips);
        // Converted to px here, then compared squared against pixel distances.
        minDistance = DisplayUtil.dpToPx(20.0F);
        statusBarHeight = AppUtil.getStatusBarHeight(getContext());
        screenWidth = AppUtil.getScreenWidth(getContext());
        screenHeight = AppUtil.getScreenHeight(getContext());
    }

    /**
     * 判断两点之间的距离是否超过了最小间隔
     *
     * @param newX 最新点的x
     * @param newY 最新点的y
     * @return 是否超过了最小间隔
     */
    private boolean shouldSavePointByDistance(float newX, float newY) {
        // 不存在已有的点、一定符合距离间隔要求
        if (points.size() == 0) {
            return true;
        }
        // 最后一个点的坐标
        Float lastX = points.get(points.size() - 1).get(0);
        // The last point is scaled back to pixels before comparing: on a 1000 x 2000 screen, a
        // last point of (0.5, 0.5) is (500, 1000), and a new point (520, 1030) gives 400 + 900 =
        // 1300, below 1600 for a 40 px minimum, so it is too close.
        Float lastY = points.get(points.size() - 1).get(1);


        KTVLog.e("shouldSavePointByDistance " +
                newX + " " + newY +
                " " + ((lastX * screenWidth - newX) * (lastX * screenWidth - newX) + (lastY * screenHeight - newY) * (lastY * screenHeight - newY)) +
                " " + lastX + " " + lastY + " " +
                lastX * screenWidth + " " + lastY * screenHeight);


        // 判断两点之间的间距是否超过了最小间隔
        return (lastX * screenWidth - newX) * (lastX * screenWidth - newX) + (lastY * screenHeight - newY) * (lastY * screenHeight - newY) > minDistance * minDistance;
    }

    public void setPointsListener(PointsListener pointsListener) {
        this.pointsListener = pointsListener;
    }

    /**
     * Clears both lists together, shows the tip views again, reports the now empty list and
     * redraws.
     */
    public void clearPoints() {
        points.clear();
        rects.clear();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(VISIBLE);
        }
        if (pointsListener != null) {
            pointsListener.onPointsChanged(points);
        }
        // 最后调一次绘制方法
        postInvalidate();
    }

    /**
     * Builds new two-element lists copied from each stored point and skips null entries, so
     * callers get a separate list.
     */
    public List<List<Float>> getPoints() {
        List<List<Float>> resultPoints = new ArrayList<>();
        for (List point : points) {
            if (point == null) {
                continue;
            }
            List<Float> resultPoint = new ArrayList<>();
            resultPoint.add((Float) point.get(0));
            resultPoint.add((Float) point.get(1));
            resultPoints.add(resultPoint);
        }
        return resultPoints;
    }

    /**
     * 获取图像的宽高比
     *
     * @return 屏幕宽高比，未布局时为0
     */
    public float getWHRatio() {
        if (getHeight() == 0) {
            return 0.0F;
        }
        // The ratio is of the screen, not of this view; the height check only makes it 0 before
        // layout. For example, 1080 / 2160 gives 0.5.
        return (0.0F + screenWidth) / screenHeight;
    }

    @Override public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until a bitmap is set and at least one point exists.
        if (null == giftBitmap || points.size() == 0) {
            return;
        }

        for (Rect rect : rects) {
            canvas.drawBitmap(giftBitmap,null,rect,null);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override public boolean onTouchEvent(MotionEvent ev) {
        // Down and move events record points for every pointer in the event; every event is
        // consumed, so the moves after a down keep arriving.
        if (MotionEvent.ACTION_DOWN == ev.getAction() || MotionEvent.ACTION_MOVE == ev.getAction()) {
            for (int i = 0; i < ev.getPointerCount(); i++) {
                MotionEvent.PointerCoords pc = new MotionEvent.PointerCoords();
                // A point is skipped only when both conditions hold: under 100 ms since the last
                // save and within minDistance of the last point; either a pause or enough movement
                // lets it through.
                ev.getPointerCoords(i, pc);
                // 若两次记录时间间隔太小，并且两点之间的距离也不够最小要求，是不需要在此记录的
                if (System.currentTimeMillis() - lastPointTime <= 100 // 最小时间间隔是100毫秒
                        && !shouldSavePointByDistance(pc.x, pc.y + statusBarHeight)) { // 这里的y坐标要加上状态栏的高度
                    continue;
                }

                // The list is capped at 9999 points, and later touches are ignored. Normalizing x
                // = 540 on a 1080 px screen gives round(540 * 1000 / 1080) = 500, then 500 / 1000
                // = 0.5.
                if (9999 > points.size()) {
                    // 记录此刻的绘制时间，避免计算频率太高
                    lastPointTime = System.currentTimeMillis();
                    // 整理当前已经有的点之后，需要重新通知onDraw()再绘制一次
                    points.add(Arrays.asList(Math.round(pc.x * 1000.0f / screenWidth) / 1000.0f,
                            Math.round((pc.y + statusBarHeight) * 1000.0f / screenHeight) / 1000.0f));

                    // The rect reaches 0.6 of the half size each way, so it is 0.6 of the bitmap's
                    // full size: a 100 x 80 bitmap at touch (500, 300) gives (470, 276, 530, 324).
                    // It uses the raw view y, unlike the stored point.
                    rects.add(new Rect((int) (pc.x - (halfWidth * 0.6f)),(int)(pc.y - (halfHeight * 0.6f)),(int)(pc.x + (halfWidth * 0.6f)),(int)(pc.y + (halfHeight * 0.6f))));

                    postInvalidate();
                    if (pointsListener != null) {
                        // 通知监听者
                        pointsListener.onPointsChanged(points);
                    }
                }
            }
        }

        // The tip views are hidden as soon as any point exists.
        if (points.size() > 0) {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setVisibility(GONE);
            }
        }

        // 消费所有触摸事件
        return true;
    }

    /**
     * Call before the user draws, since rects are sized from these halves when each point is
     * recorded; a null bitmap here throws NullPointerException.
     */
    public void setGiftBitmap(Bitmap giftBitmap) {
        this.giftBitmap = giftBitmap;
        halfHeight = giftBitmap.getHeight() >> 1;
        halfWidth = giftBitmap.getWidth() >> 1;
    }


    public interface PointsListener {
        void onPointsChanged(List<List<Float>> points);
    }
}
