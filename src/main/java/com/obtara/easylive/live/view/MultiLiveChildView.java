/*
 * Shows one participant of a co-hosted live session as a small overlay card with a head photo,
 * name, audio wave, connecting icon, video container and close button. Each constructor inflates
 * one layout into the view and wires the close button to an optional CloseListener. The states
 * showUser, showConnecting and showVideoClosed each set the visibility of the child views, so the
 * last one called decides what is shown. addToGroup places the card in the bottom-right corner of
 * a FrameLayout or RelativeLayout, with a bottom margin that depends on whether the caller is the
 * anchor.
 */
package com.obtara.easylive.live.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortavio.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.model.mc.MCUser;
import com.obtara.easylive.utils.DisplayUtil;

/**
 * 连麦信息view
 */
public class MultiLiveChildView extends RelativeLayout {

    protected ImageView closeIcon;
    protected TextView nameText;
    protected ELCommonHeadView headView;
    protected FrameLayout audioWaveLayout;
    protected ImageView connectingIcon;
    protected ImageView waveImage;
    /**
     * Public so callers can attach a video render view here; the state methods only toggle its
     * visibility.
     */
    public FrameLayout videoParent;
    protected RelativeLayout contentLayout;
    private CloseListener closeListener;

    public interface CloseListener {
        void onClose();
    }

    public MultiLiveChildView(Context context) {
        super(context);
        initView(context);
    }

    public MultiLiveChildView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context);
    }

    public MultiLiveChildView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initView(context);
    }

    private void initView(Context context) {
        // Passing this as the root attaches the inflated layout directly to this RelativeLayout,
        // so every findViewById below searches that tree.
        View rootView = LayoutInflater.from(context).inflate(R.layout.el_layout_lianmai_view, this);
        contentLayout = rootView.findViewById(R.id.lianmai_rd_view);
        headView = rootView.findViewById(R.id.lianmai_user_head);
        connectingIcon = rootView.findViewById(R.id.lianmai_connecting_icon);
        nameText = rootView.findViewById(R.id.lianmai_user_name);
        videoParent = rootView.findViewById(R.id.lianmai_video_parent);
        closeIcon = rootView.findViewById(R.id.lianmai_close_icon);
        audioWaveLayout = rootView.findViewById(R.id.lianmai_audio_wave);
        waveImage = rootView.findViewById(R.id.lianmai_wave_img);
        closeIcon.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (closeListener != null) {
                    closeListener.onClose();
                }
                // Click tracking for the analytics SDK runs after the listener, whether or not one
                // is set.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Only FrameLayout and RelativeLayout parents are handled; for any other ViewGroup the view is
     * removed from it but not added back.
     */
    public void addToGroup(ViewGroup group, boolean isAnchor) {
        if (group == null) {
            return;
        }
        // Removing first lets a repeated call re-add the view with fresh layout params. It only
        // detaches from this group, so the view must not already sit in a different parent, or
        // addView throws.
        group.removeView(this);

        if (group instanceof FrameLayout) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
            params.rightMargin = DisplayUtil.getDimenPx(getContext(), R.dimen.el_lianmai_view_margin_right);
            // Example: with isAnchor true the anchor bottom margin dimension is used, otherwise
            // the viewer one; the right margin is the same for both.
            params.bottomMargin = DisplayUtil.getDimenPx(getContext(), isAnchor ? R.dimen.el_lianmai_view_margin_bottom_for_anchor : R.dimen.el_lianmai_view_margin_bottom_for_viewer);
            group.addView(this, params);
        } else if (group instanceof RelativeLayout) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.rightMargin = DisplayUtil.getDimenPx(getContext(), R.dimen.el_lianmai_view_margin_right);
            params.bottomMargin = DisplayUtil.getDimenPx(getContext(), isAnchor ? R.dimen.el_lianmai_view_margin_bottom_for_anchor : R.dimen.el_lianmai_view_margin_bottom_for_viewer);
            group.addView(this, params);
        }

    }

    /**
     * Does nothing when detached; when attached, it hides both the video container and the content
     * layout through setVideoVisible.
     */
    public void hideVideoIfAttached() {
        if (getParent() != null) {
            this.setVideoVisible(false);
        }
    }

    /**
     * 显示用户信息
     */
    public void showUser(MCUser user) {
        headView.setVisibility(VISIBLE);
        headView.setHeadPhotoWithoutDecor(user.headphoto, "_200_200.jpg");
        connectingIcon.setVisibility(GONE);
        closeIcon.setImageResource(R.drawable.el_ic_audio_close);
        nameText.setVisibility(VISIBLE);
        audioWaveLayout.setVisibility(VISIBLE);
        nameText.setText(user.nickname);
        nameText.setAlpha(1.0f);
        videoParent.setVisibility(INVISIBLE);
    }

    public void showConnecting() {
        headView.setVisibility(GONE);
        audioWaveLayout.setVisibility(GONE);
        closeIcon.setVisibility(GONE);
        connectingIcon.setVisibility(VISIBLE);
        nameText.setVisibility(VISIBLE);
        nameText.setText(R.string.el_lianmai_connecting);
        // The half alpha sets the connecting label apart; showUser restores full alpha.
        nameText.setAlpha(0.5f);
        videoParent.setVisibility(INVISIBLE);
    }

    /**
     * Shows only the video container and the close button, using the video-close icon; nameText
     * alpha is left unchanged.
     */
    public void showVideoClosed() {
        headView.setVisibility(GONE);
        audioWaveLayout.setVisibility(GONE);
        connectingIcon.setVisibility(GONE);
        nameText.setVisibility(GONE);
        videoParent.setVisibility(VISIBLE);
        closeIcon.setImageResource(R.drawable.el_ic_video_close);
        closeIcon.setVisibility(VISIBLE);
    }

    /**
     * Uses GONE rather than INVISIBLE, so hidden parts take no space. The content layout is
     * toggled together with the video container.
     */
    public void setVideoVisible(boolean visible) {
        videoParent.setVisibility(visible ? VISIBLE : GONE);
        contentLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    public void startConnectingAnimation() {
        if (waveImage == null) {
            return;
        }
        // Each call sets a new drawable from the resource; the cast below needs that resource to
        // be an AnimationDrawable, or it throws ClassCastException.
        waveImage.setImageDrawable(getResources().getDrawable(R.drawable.el_audio_connecting));
        AnimationDrawable animationDrawable = (AnimationDrawable) waveImage.getDrawable();
        animationDrawable.start();
    }

    public void setCloseBtnVisibility(boolean closeBtnVisibility) {
        if (closeIcon != null) {
            closeIcon.setVisibility(closeBtnVisibility ? VISIBLE : GONE);
        }
    }

    /**
     * Holds a single listener, so each call replaces the previous one; passing null stops close
     * callbacks.
     */
    public void setmOnCloseChildViewListeners(CloseListener closeListeners) {
        closeListener = closeListeners;
    }

}
