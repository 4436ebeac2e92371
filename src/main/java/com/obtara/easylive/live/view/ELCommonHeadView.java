/*
 * Shows an avatar image in one of three decorations: plain, inside a filled color ring, or under a
 * border image picked by id from the server activity config. Each public setter loads the avatar
 * through ELImageManager with a placeholder, toggles the ring and border views so only the chosen
 * decoration is visible, and then resets the avatar's percentage width via applyWidthPercent. The
 * bordered path first looks up the border URL in the ServerConfigManager singleton and falls back
 * to plain mode when none is found. The three child views are bound once at construction from the
 * inflated layout.
 */
package com.obtara.easylive.live.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tortavio.R;
import com.obtara.easylive.global.ServerConfigManager;
import com.obtara.easylive.model.HeadPhotoBorderInfo;
import com.obtara.easylive.net.manager.ELImageManager;

import java.util.List;

/**
 * Description: 通用主播头像view
 */
public class ELCommonHeadView extends RelativeLayout {


    /**
     * Filled with a color only in color-ring mode; hidden in the plain and bordered modes.
     */
    private PureCircleView ringView;
    private ImageView headImageView;
    private ImageView borderView;

    public ELCommonHeadView(Context context) {
        this(context, null);
    }

    public ELCommonHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ELCommonHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }


    /**
     * Inflates into this view and binds the children; every setter assumes these ids exist in the
     * layout, since findViewById returns null otherwise and the first setter would throw.
     */
    private void initViews(Context context) {
        inflate(context, R.layout.el_base_head_view_layout, this);
        headImageView = findViewById(R.id.el_base_head_view_head_iv);
        borderView = findViewById(R.id.el_base_head_view_head_border_iv);
        ringView = findViewById(R.id.el_base_head_view_head_bg_ring_iv);
    }


    /**
     * Returns the live avatar view, not a copy, so changes made through it persist until a setter
     * reloads the image or resets its width.
     */
    public ImageView getInnerHeadIv() {
        return headImageView;
    }

    /**
     * 设置头像(有边框)
     */
    public void setHeadPhotoWithBorder(String url, int borderId, String imageCutParams) {
        // Falls back to the plain avatar when the id is not positive or the server config has no
        // border for it, so the border frame is never shown with nothing to load.
        if (borderId <= 0 || !hasHeadBorders() || TextUtils.isEmpty(getBorderUrl(borderId))) {
            setHeadPhotoWithoutDecor(url, imageCutParams);
            return;
        }
        // getBorderUrl is evaluated again inside loadBorderedHead, so the config list is scanned
        // twice per bordered call.
        loadBorderedHead(borderId, url, imageCutParams);
    }

    /**
     * 设置头像(色值环)
     */
    public void setHeadPhotoWithColorRing(String url, @ColorRes int color, String imageCutParams) {
        // Same placeholder and cut suffix as the plain mode; only the decoration differs.
        ELImageManager.loadImageWithPlaceholderAndSuffix(headImageView.getContext(), headImageView, url, R.drawable.el_default_header, imageCutParams);
        ringView.setVisibility(VISIBLE);
        // color is a resource id resolved to a color value here; a raw ARGB int that is not a
        // valid resource id makes getColor throw Resources.NotFoundException.
        ringView.setFillColor(ringView.getContext().getResources().getColor(color));
        borderView.setVisibility(GONE);
        // Type 2 narrows the avatar to 98% of its constrained width.
        applyWidthPercent(2);
    }

    /**
     * 设置头像(无边框)
     */
    public void setHeadPhotoWithoutDecor(String url, String imageCutParams) {
        ELImageManager.loadImageWithPlaceholderAndSuffix(headImageView.getContext(), headImageView, url, R.drawable.el_default_header, imageCutParams);
        borderView.setVisibility(GONE);
        ringView.setVisibility(GONE);
        applyWidthPercent(1);

    }


    /**
     * 设置头像(无边框)
     */
    public void setHeadPhotoWithoutDecor(String url, String imageCutParams,@DrawableRes int placeHolder) {
        // A placeholder of 0 means none was given and selects the default avatar drawable; any
        // other value is used as a drawable resource id.
        ELImageManager.loadImageWithPlaceholderAndSuffix(headImageView.getContext(), headImageView, url, placeHolder == 0 ? R.drawable.el_default_header : placeHolder, imageCutParams);
        borderView.setVisibility(GONE);
        ringView.setVisibility(GONE);
        applyWidthPercent(1);

    }


    /**
     * Precondition: getBorderUrl(borderId) is non-empty, which setHeadPhotoWithBorder checks
     * before calling. The border image is loaded without a placeholder.
     */
    private void loadBorderedHead(int borderId, String headPhotoUrl, String imageCutParams) {
        ELImageManager.loadImageWithPlaceholderAndSuffix(headImageView.getContext(), headImageView, headPhotoUrl, R.drawable.el_default_header, imageCutParams);
        ELImageManager.loadImage(borderView.getContext(), borderView, getBorderUrl(borderId));
        borderView.setVisibility(VISIBLE);
        ringView.setVisibility(GONE);
        applyWidthPercent(3);
    }


    /**
     * 获取边框图片的URL
     */
    private String getBorderUrl(int borderId) {
        // Each level of the config chain is null-checked; any null, an empty list or an id with no
        // match yields an empty string, which the caller treats as no border.
        if (ServerConfigManager.getInstance().getActivityConfigs() != null &&
                ServerConfigManager.getInstance().getActivityConfigs().staticResources != null &&
                ServerConfigManager.getInstance().getActivityConfigs().staticResources.getHeadPhotoBorder() != null) {
            List<HeadPhotoBorderInfo> headPhotoBorders = ServerConfigManager.getInstance().getActivityConfigs().staticResources.getHeadPhotoBorder();
            // Linear scan where the first match wins. For example, with ids [3, 5, 5] and borderId
            // 5, the URL of the second entry is returned.
            for (HeadPhotoBorderInfo info : headPhotoBorders) {
                if (borderId == info.getId()) {
                    return info.getUrl();
                }
            }
        }

        return "";
    }

    /**
     * True only when the whole config chain is present and the border list has at least one entry;
     * the singleton is queried afresh on each access.
     */
    private boolean hasHeadBorders() {
        return ServerConfigManager.getInstance().getActivityConfigs() != null &&
                ServerConfigManager.getInstance().getActivityConfigs().staticResources != null &&
                ServerConfigManager.getInstance().getActivityConfigs().staticResources.getHeadPhotoBorder() != null &&
                ServerConfigManager.getInstance().getActivityConfigs().staticResources.getHeadPhotoBorder().size() > 0;
    }

    /**
     * The cast requires the avatar's parent to be a ConstraintLayout and throws ClassCastException
     * otherwise. Types 1 and 3 give full width and 2 gives 0.98; any other value leaves the
     * percentage unchanged.
     */
    private void applyWidthPercent(int type) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) headImageView.getLayoutParams();
        if (1 == type) {
            layoutParams.matchConstraintPercentWidth = 1.0f;
        } else if (2 == type) {
            layoutParams.matchConstraintPercentWidth = 0.98f;
        } else if (3 == type) {
            layoutParams.matchConstraintPercentWidth = 1.0f;
        }
        // Setting the params again requests a relayout, so the new percentage takes effect.
        headImageView.setLayoutParams(layoutParams);
    }

}
