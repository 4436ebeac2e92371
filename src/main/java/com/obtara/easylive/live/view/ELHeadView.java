/*
 * Shows a head photo with at most one decoration: a border image, a coloured ring drawn by
 * PureCircleView, or nothing. Each public setter loads the photo through ELImageManager with a
 * placeholder and a suffix. It then makes one decoration visible and hides the other, so the last
 * setter called decides what shows. The id-based border overload gets its URL from the
 * head-photo-border list in ServerConfigManager's activity configs. If that lookup fails, the
 * overload falls back to an undecorated photo.
 */
package com.obtara.easylive.live.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tortavio.R;
import com.obtara.easylive.global.ServerConfigManager;
import com.obtara.easylive.model.HeadPhotoBorderInfo;
import com.obtara.easylive.net.manager.ELImageManager;

/**
 * 用来显示头像的View
 */

public class ELHeadView extends ConstraintLayout {

    /**
     * Child views are final and bound once in the constructor, so every setter can use them
     * without null checks.
     */
    private final ImageView headImage;
    private final ImageView borderImage;
    private final PureCircleView ringView;

    public ELHeadView(@NonNull Context context) {
        // Chains to the three-argument constructor with null attributes and a zero default style,
        // so inflation happens in one place.
        this(context, null);
    }

    public ELHeadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ELHeadView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflation must come before the findViewById calls, or the three children would be null.
        inflate(context, R.layout.el_layout_common_head_view, this);
        headImage = findViewById(R.id.el_common_head);
        borderImage = findViewById(R.id.el_common_head_border);
        ringView = findViewById(R.id.el_base_head_view_head_bg_ring_iv);
    }

    /**
     * The border URL is used as given, with no empty check, and the border is shown even if that
     * load fails.
     */
    public void setHeadPhotoWithBorder(String headUrl, String borderUrl, String suffix) {
        ELImageManager.loadImageWithPlaceholderAndSuffix(headImage.getContext(), headImage, headUrl, R.drawable.el_default_header, suffix);
        ELImageManager.loadImage(borderImage.getContext(), borderImage, borderUrl);

        borderImage.setVisibility(VISIBLE);
        ringView.setVisibility(GONE);
    }

    /**
     * For example, with the list holding ids 3 and 5, id 5 gets its URL as a border. Id 7 gets "",
     * and id 0 or a negative id skips the lookup; in both cases the photo is shown undecorated.
     */
    public void setHeadPhotoWithBorder(String headUrl, int headPhotoBorderId, String suffix) {
        // A border is used only for a positive id that has a border in a non-empty border list;
        // otherwise the photo is shown with no decoration.
        if (headPhotoBorderId > 0 && hasBorderPhotos() && !TextUtils.isEmpty(getBorderUrl(headPhotoBorderId))) {
            setBorderedPhoto(headPhotoBorderId, headUrl, suffix);
        } else {
            setHeadPhotoWithoutDecor(headUrl, suffix);
        }
    }

    /**
     * The border URL is looked up again here, so the config is scanned twice per bordered call.
     */
    private void setBorderedPhoto(int headPhotoBorderId, String headUrl, String suffix) {
        ELImageManager.loadImageWithPlaceholderAndSuffix(headImage.getContext(), headImage, headUrl, R.drawable.el_default_header, suffix);
        ELImageManager.loadImage(borderImage.getContext(), borderImage, getBorderUrl(headPhotoBorderId));

        borderImage.setVisibility(VISIBLE);
        ringView.setVisibility(GONE);
    }

    /**
     * The scan is linear and the first entry with a matching id wins, so duplicate ids resolve to
     * the earliest one.
     */
    private String getBorderUrl(int headPhotoBorderId) {
        if (ServerConfigManager.getInstance().getActivityConfigs() != null
                && ServerConfigManager.getInstance().getActivityConfigs().staticResources != null
                && ServerConfigManager.getInstance().getActivityConfigs().staticResources.getHeadPhotoBorder() != null) {
            for (HeadPhotoBorderInfo info
                    : ServerConfigManager.getInstance().getActivityConfigs().staticResources.getHeadPhotoBorder()) {
                if (headPhotoBorderId == info.getId()) {
                    return info.getUrl();
                }
            }
        }
        // An empty string stands for "no border", whether the config chain is null or no id
        // matched; the caller tests it with TextUtils.isEmpty.
        return "";
    }

    /**
     * The border list itself is null-checked here, as in getBorderUrl.
     */
    private boolean hasBorderPhotos() {
        // An empty list counts as having no borders, which skips the id lookup altogether.
        return ServerConfigManager.getInstance().getActivityConfigs() != null
                && ServerConfigManager.getInstance().getActivityConfigs().staticResources != null
                && ServerConfigManager.getInstance().getActivityConfigs().staticResources.getHeadPhotoBorder() != null
                && ServerConfigManager.getInstance().getActivityConfigs().staticResources.getHeadPhotoBorder().size() > 0;
    }

    /**
     * colorRes must be a colour resource id; Resources.getColor throws for an id it cannot
     * resolve.
     */
    public void setHeadPhotoWithColorRing(String headUrl, int colorRes, String suffix) {
        ELImageManager.loadImageWithPlaceholderAndSuffix(headImage.getContext(), headImage, headUrl, R.drawable.el_default_header, suffix);

        ringView.setVisibility(VISIBLE);
        // The ring is made visible before its fill colour is set; both happen on the UI thread
        // before the next draw.
        ringView.setFillColor(ringView.getContext().getResources().getColor(colorRes));
        borderImage.setVisibility(GONE);
    }

    public void setHeadPhotoWithoutDecor(String headUrl, String suffix) {
        ELImageManager.loadImageWithPlaceholderAndSuffix(headImage.getContext(), headImage, headUrl, R.drawable.el_default_header, suffix);
        borderImage.setVisibility(GONE);
        ringView.setVisibility(GONE);
    }

    public void setHeadPhotoWithoutDecor(String headUrl, String suffix,
                                         @DrawableRes int placeholderRes) {
        // A placeholderRes of 0, meaning no resource, falls back to the same default placeholder
        // as the two-argument overload.
        ELImageManager.loadImageWithPlaceholderAndSuffix(headImage.getContext(), headImage, headUrl,
                placeholderRes == 0 ? R.drawable.el_default_header : placeholderRes, suffix);
        borderImage.setVisibility(GONE);
        ringView.setVisibility(GONE);
    }
}
