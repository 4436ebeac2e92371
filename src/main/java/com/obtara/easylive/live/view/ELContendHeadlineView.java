/*
 * Draws a headline banner in three modes: a start banner, a normal banner with an optional rank
 * and trailing arrow, and a headline with an anchor avatar and custom text. Each show method sets
 * the top margin, toggles the rank and avatar views, sets the text and padding on the shared
 * headline TextView and updates the arrow. setTopMargin casts the layout params to
 * RelativeLayout's, so the view must already sit in a RelativeLayout parent before any show method
 * runs.
 */
package com.obtara.easylive.live.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tortavio.R;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.utils.DisplayUtil;

import java.util.Objects;

/**
 * @Desc: 头条模块
 */
public class ELContendHeadlineView extends ConstraintLayout {

    private TextView headlineTextView;
    private TextView rankTextView;
    private ELCommonHeadView avatarView;
    /**
     * Set by both constructors, which also inflate the layout.
     */
    private Context context;

    public ELContendHeadlineView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public ELContendHeadlineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.el_contend_headline_view_layout, this);
        headlineTextView = findViewById(R.id.el_live_room_contend_headline_tv);
        rankTextView = findViewById(R.id.el_live_room_contend_headline_rank_tv);
        avatarView = findViewById(R.id.el_live_room_contend_headline_avatar_chv);
    }


    /**
     * Hides the rank and avatar and shows a fixed string with no arrow; the padding is supplied by
     * the caller in pixels.
     */
    public void showStartBanner(int startPadding,int endPadding) {
        setTopMargin(7);
        setVisibility(View.VISIBLE);
        rankTextView.setVisibility(View.GONE);
        avatarView.setVisibility(View.GONE);
        headlineTextView.setText(context.getString(R.string.el_contend_headline_banner_start));
        headlineTextView.setPadding(startPadding,0,endPadding,0);
        setArrowVisible(false);
    }

    /**
     * 箭头
     */
    public void setArrowVisible(boolean visible) {
        if (visible) {
            if (context != null) {
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its intrinsic size first; without this the arrow would be zero-sized.
                // requireNonNull throws if the resource cannot be loaded.
                Drawable drawable = context.getDrawable(R.drawable.el_contend_headline_arrow);
                Objects.requireNonNull(drawable);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                headlineTextView.setCompoundDrawables(null,null,drawable, null);
            }
        }else {
            headlineTextView.setCompoundDrawables(null,null,null, null);
        }

    }

    /**
     * dp is converted to pixels before being stored as the top margin.
     */
    public void setTopMargin(int dp) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        layoutParams.topMargin = DisplayUtil.dpToPx(dp);
        setLayoutParams(layoutParams);
    }

    /**
     * Only sets the text; whether the rank is visible is decided by showNormalBanner's rank
     * argument.
     */
    public void setRank(int rank) {
        rankTextView.setText(String.valueOf(rank));
    }

    public void showNormalBanner(int startPadding,int endPadding,int rank) {
        setTopMargin(7);

        // A rank of zero or less hides the rank view. The rank text itself must be set separately
        // through setRank.
        if (rank <= 0) {
            rankTextView.setVisibility(GONE);
        }else {
            rankTextView.setVisibility(VISIBLE);
        }

        avatarView.setVisibility(View.GONE);
        headlineTextView.setPadding(startPadding,0,endPadding,0);
        headlineTextView.setText(context.getString(R.string.el_contend_headline_banner_normal));
        setArrowVisible(true);
    }


    public TextView getContendHeadlineTv() {
        return headlineTextView;
    }

    public int getRankVisibility() {
        return rankTextView.getVisibility();
    }

    /**
     * Reads the laid-out width, which is 0 until the view has gone through layout.
     */
    public int getTextTvWidth() {
        return headlineTextView.getWidth();
    }



    /**
     * anchorInfo and its anchor info must be non-null. The avatar is drawn without decoration
     * using the "_100_100.jpg" cut suffix, and the text gets a fixed 32dp start and 8dp end
     * padding.
     */
    public void showHeadline(String content, SessionInfo anchorInfo) {
        setTopMargin(2);
        rankTextView.setVisibility(View.GONE);
        avatarView.setVisibility(View.VISIBLE);
        avatarView.setHeadPhotoWithoutDecor(anchorInfo.getAnchorinfo().getHeadPhoto(), "_100_100.jpg");
        headlineTextView.setPadding(DisplayUtil.dpToPx(32.0F),0,DisplayUtil.dpToPx(8.0F),0);
        headlineTextView.setText(content);
        setArrowVisible(false);
    }

    /**
     * 设置marquee状态
     */
    public void setMarqueeState(boolean selected) {
        // A TextView with marquee ellipsizing scrolls only while selected; clickability and
        // focusability are switched together with it.
        headlineTextView.setSelected(selected);
        headlineTextView.setClickable(selected);
        headlineTextView.setFocusable(selected);
        headlineTextView.setFocusableInTouchMode(selected);
    }
}
