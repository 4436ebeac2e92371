/*
 * Compound view that inflates a banner and an empty placeholder into itself and shows exactly one
 * of them. It intercepts every touch, so the banner and its children never receive touch events,
 * and interaction is left to this view's own touch handling.
 */
package com.obtara.easylive.live.wishlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.easylive.live.view.convenientbanner.ConvenientBanner;

/**
 * 控制轮播展示
 */
public class ELWishListBannerView extends ConstraintLayout {

    public static ChangeQuickRedirect changeQuickRedirect;
    private final ConvenientBanner banner;
    private final View emptyView;

    public ELWishListBannerView(Context context) {
        this(context, (AttributeSet) null);
    }

    public ELWishListBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ELWishListBannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewGroup.inflate(context, R.layout.el_layout_wish_list_banner_view, this);
        this.banner = (ConvenientBanner) this.findViewById(R.id.el_wish_list_convenient_banner);
        this.emptyView = this.findViewById(R.id.el_wish_list_anchor_empty_view);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true for every event sends the whole gesture, from the down event onward, to
        // this view's onTouchEvent instead of its children.
        return true;
    }

    /**
     * 控制展示
     */
    public void setEmptyState(boolean isEmpty) {
        // True hides the banner and shows the empty view, and false does the reverse, so one of
        // the two is always visible. The boolean is handed to the patch hook as a byte, 1 or 0.
        if (!PatchProxy.proxy(new Object[]{Byte.valueOf(isEmpty ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16047, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            this.banner.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
            this.emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Exposes the banner so callers can fill and configure it; this view only controls whether it
     * is visible.
     */
    public ConvenientBanner getBanner() {
        return this.banner;
    }
}
