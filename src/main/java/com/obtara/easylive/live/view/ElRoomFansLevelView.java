/*
 * Fans level badge: an icon whose background depends on the fan type, plus a number text. The text
 * size comes from the XML attribute el_level_text_size or from a default dimension, and
 * setFansLevel clamps the level to 1 through 16 before showing it.
 */
package com.obtara.easylive.live.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tortavio.R;

/**
 * <h3>可配置字体大小的房间粉丝等级布局</h3>
 * <pre>
 *    {@link R.layout#el_room_fans_level_view_layout}
 * <pre/>
 */
public class ElRoomFansLevelView extends ConstraintLayout {

    private ImageView levelIcon;
    private TextView levelText;
    private int textSizePx;

    public ElRoomFansLevelView(Context context) {
        this(context, null);
    }

    public ElRoomFansLevelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ElRoomFansLevelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * 初始化界面
     *
     * @param context
     */
    private void initView(Context context, AttributeSet attrs) {
        ViewGroup.inflate(getContext(), R.layout.el_room_fans_level_view_layout, this);
        levelIcon = (ImageView) findViewById(R.id.el_room_fans_level_icon_iv);
        levelText = (TextView) findViewById(R.id.el_room_fans_level_icon_tv);
        // attrs is null when the view is built from code; textSizePx then stays 0 and the default
        // size below is used.
        if (attrs != null) {
            TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.ElRoomFansLevelView);
            int smallestDefault = context.getResources().getDimensionPixelSize(R.dimen.el_base_textsize_smallest_3sp);
            textSizePx = arr.getDimensionPixelSize(R.styleable.ElRoomFansLevelView_el_level_text_size, smallestDefault);
            arr.recycle();
        }
        // A size that is not positive falls back to the default dimension, applied in raw pixels.
        levelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx > 0 ? textSizePx : getResources().getDimensionPixelSize(R.dimen.el_base_textsize_smallest_3sp));
    }

    private int clampLevel(int level) {
        // For example, 20 becomes 16, 0 and -3 become 1, and 9 stays 9.
        return level > 16 ? 16 : Math.max(level, 1);
    }

    /**
     * 按粉丝类型设置等级图标背景和等级文字（等级限制在 1 到 16）
     *
     * @param fanType
     * @param fanLevel
     */
    public void setFansLevel(int fanType, int fanLevel) {
        // Types 5, 6 and 7 hide the number; a type outside 1 to 7 leaves the previous background
        // in place.
        levelText.setVisibility(5 == fanType || 6 == fanType || 7 == fanType ? GONE : VISIBLE);
        fanLevel = clampLevel(fanLevel);
        levelText.setText(String.valueOf(fanLevel));
        if (1 == fanType) {
            levelIcon.setBackgroundResource(R.drawable.el_fan_club_bottom_gray_level_empty);
        } else if (2 == fanType) {
            levelIcon.setBackgroundResource(R.drawable.el_fan_club_bottom_level_empty);
        } else if (3 == fanType) {
            levelIcon.setBackgroundResource(R.drawable.el_fan_club_top_gray_level_empty);
        } else if (4 == fanType || 7 == fanType) {
            // Type 7 shares type 4's background, but without the number.
            levelIcon.setBackgroundResource(R.drawable.el_fan_club_top_level_empty);
        } else if (5 == fanType) {
            levelIcon.setBackgroundResource(R.drawable.el_fan_club_top);
        } else if (6 == fanType) {
            levelIcon.setBackgroundResource(R.drawable.el_fan_club_bottom);
        }
    }

    public void setLevelTextSize(int levelTextSize) {
        textSizePx = levelTextSize;
        // The one-argument setTextSize takes the value in scaled pixels, whereas initView applied
        // the size in raw pixels.
        levelText.setTextSize(levelTextSize);
    }
}
