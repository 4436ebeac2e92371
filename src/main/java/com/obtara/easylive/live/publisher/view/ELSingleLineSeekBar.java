/*
 * Draws a fixed row of seven thumbs whose heights grow from 8dp to 20dp, with the thumb at the
 * current level drawn checked. initView loads the drawables and heights, onMeasure picks a default
 * size, and onSizeChanged lays out the thumb rectangles that onDraw uses, so drawing relies on a
 * size change having happened first. The view ignores touches; the level changes through
 * stepLevel, which notifies the listener and redraws, or through setLevel. The level survives
 * recreation through SavedState.
 */
package com.obtara.easylive.live.publisher.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.tortavio.R;

public class ELSingleLineSeekBar extends View {
    private OnSeekBarChangeListener seekBarListener;

    /**
     * Heights in pixels for each thumb, converted from SEEK_SIZES; the layout uses them as
     * heights, not x positions.
     */
    private float[] levelPositions = new float[LEVEL_COUNT];
    private Rect[] thumbRects;
    private float levelGap;
    private float thumbWidth;
    private int horizontalPadding;
    private Drawable uncheckDrawable;
    private Drawable checkDrawable;

    /**
     * Index of the checked thumb, 0 to 6; starts at the middle one.
     */
    private int level = DEFAULT_LEVEL;

    private static final int[] SEEK_SIZES = new int[]{8, 10, 12, 14, 16, 18, 20};
    private static final int LEVEL_COUNT = SEEK_SIZES.length;
    /**
     * (7 - 1) / 2 = 3.
     */
    private static final int DEFAULT_LEVEL = (LEVEL_COUNT - 1) / 2;

    public ELSingleLineSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public ELSingleLineSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ELSingleLineSeekBar(Context context) {
        super(context);
        initView(context);
    }

    private int clampPosition(float position, int limit) {
        // Rounds to the nearest pixel, then clamps to 0..limit; e.g. 43.33 becomes 43 and -2
        // becomes 0.
        return Math.min(Math.max((int) (position + 0.5f), 0), limit);
    }

    private Drawable loadUncheckDrawable() {
        return getResources().getDrawable(R.drawable.el_song_recod_volume_uncheck);
    }

    private Drawable loadCheckDrawable() {
        return getResources().getDrawable(R.drawable.el_song_recod_volume_check);
    }

    private Drawable loadButtonDrawable() {
        return getResources().getDrawable(R.drawable.el_playback_player_control_button);
    }

    private void initView(Context context) {
        // horizontalPadding is half the width difference between the control button and a thumb
        Drawable bd = loadButtonDrawable();
        uncheckDrawable = loadUncheckDrawable();
        checkDrawable = loadCheckDrawable();
        thumbWidth = uncheckDrawable.getIntrinsicWidth();
        // e.g. a 40px button and a 20px thumb give 10px on each side.
        horizontalPadding = (int) Math.ceil((bd.getIntrinsicWidth() - thumbWidth) / 2);
        thumbRects = new Rect[LEVEL_COUNT];
        DisplayMetrics dm = getResources().getDisplayMetrics();
        for (int index = 0; index < LEVEL_COUNT; index++) {
            // index is always below the array length here, so this picks SEEK_SIZES[index]: 8dp
            // for the first thumb up to 20dp for the last.
            int dpSize = SEEK_SIZES[index < SEEK_SIZES.length ? index % SEEK_SIZES.length : (SEEK_SIZES.length - 1 - (index % SEEK_SIZES.length))];
            levelPositions[index] = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpSize, dm);
        }
    }

    public void stepLevel(boolean forward) {
        if (forward) {
            // Stepping stops at either end without notifying the listener or redrawing.
            if (level >= LEVEL_COUNT - 1) {
                return;
            }
            level++;
        } else {
            if (level <= 0) {
                return;
            }
            level--;
        }
        if (seekBarListener != null) {
            seekBarListener.onLevelChanged(level);
        }
        invalidate();
    }

    public int getLevel() {
        return level;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int middleIndex = (LEVEL_COUNT - 1) / 2;
        // A disabled bar draws all thumbs at 102 of 255.
        final int alpha = isEnabled() ? 255 : Math.round(255 * 0.4f);
        for (int index = 0; index < LEVEL_COUNT; index++) {
            Rect rect = thumbRects[index];
            if (index == level) {
                checkDrawable.setAlpha(alpha);
                checkDrawable.setBounds(rect);
                checkDrawable.draw(canvas);
            } else {
                uncheckDrawable.setAlpha(alpha);
                uncheckDrawable.setBounds(rect);
                uncheckDrawable.draw(canvas);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int mw = MeasureSpec.getSize(widthMeasureSpec);
        int mwMode = MeasureSpec.getMode(widthMeasureSpec);
        int mh = MeasureSpec.getSize(heightMeasureSpec);
        int mhMode = MeasureSpec.getMode(heightMeasureSpec);
        // An unconstrained width fits 13 thumb widths, which is 7 thumbs with thumb-wide gaps. An
        // unconstrained height is the last (tallest) thumb's height, so every thumb fits.
        setMeasuredDimension(mwMode == MeasureSpec.EXACTLY ? mw : (int) Math.ceil(thumbWidth * (LEVEL_COUNT * 2 - 1)),
                mhMode == MeasureSpec.EXACTLY ? mh : (int) Math.ceil(levelPositions[LEVEL_COUNT - 1]));
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        // The level is restored directly, without notifying the listener.
        this.level = savedState.level;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable p = super.onSaveInstanceState();
        SavedState savedState = new SavedState(p);
        savedState.level = level;
        return savedState;
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldw, int oldh) {
        // e.g. width 300 and padding 10 leave 280; seven 20px thumbs take 140, so each of the six
        // gaps is (280 - 140) / 6 ≈ 23.33 and thumb 1 spans 43 to 63 before the padding is added.
        int rw = width - horizontalPadding * 2;
        int rh = height;
        levelGap = (rw - thumbWidth * LEVEL_COUNT) / (LEVEL_COUNT - 1);
        for (int index = 0; index < LEVEL_COUNT; index++) {
            int left = clampPosition(index * (thumbWidth + levelGap), rw);
            // Thumbs are bottom-aligned; each top is the thumb's height above the bottom, clamped
            // at 0 when the view is shorter.
            int top = clampPosition(rh - levelPositions[index], rh);
            int right = clampPosition(thumbWidth + index * (thumbWidth + levelGap), rw);
            int bottom = rh;
            thumbRects[index] = new Rect(left + horizontalPadding, top, right + horizontalPadding, bottom);
        }
    }

    public void setLevel(int level) {
        // Stores the argument plus 3, so -3 to 3 map to thumbs 0 to 6 with 0 at the middle; the
        // listener is not notified.
        this.level = level + 3;
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener seekBarListener) {
        this.seekBarListener = seekBarListener;
    }

    public static class SavedState extends BaseSavedState {
        int level;

        @Override
        public void writeToParcel(Parcel destination, int flags) {
            super.writeToParcel(destination, flags);
            // Written after the superclass state and read back in the same order by the Parcel
            // constructor.
            destination.writeInt(this.level);
        }

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            this.level = in.readInt();
        }

        public static final Parcelable.Creator<SavedState> CREATOR
                = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

    }

    public interface OnSeekBarChangeListener {
        public void onLevelChanged(int level);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves touches unhandled, so the level changes only through stepLevel or
        // setLevel.
        return false;
    }
}
