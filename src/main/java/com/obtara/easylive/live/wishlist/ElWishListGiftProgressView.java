/*
 * Shows how far one wish gift has progressed: a progress bar whose maximum is the gift's target
 * count and whose value is the count reached, plus a text line with both numbers. The layout is
 * inflated once in the constructor. After that, bindGift stores a model and redraws from it.
 */
package com.obtara.easylive.live.wishlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ElWishListGiftProgressView extends ConstraintLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ProgressBar progressBar;
    private TextView progressDescTv;

    private ElWishListGiftModel giftModel;

    public ElWishListGiftProgressView(Context context) {
        this(context, null);
    }

    public ElWishListGiftProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ElWishListGiftProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16121, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        ViewGroup.inflate(getContext(), R.layout.el_view_wish_list_gift_progress, this);
        progressBar = findViewById(R.id.el_wish_list_gift_progress_bar);
        progressDescTv = findViewById(R.id.el_wish_list_gift_progress_desc_tv);
    }

    private void updateProgress() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16123, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // The maximum is set before the progress, so the value is clamped against the new maximum.
        // For example, a target of 10 with 4 done fills the bar to 40%. If the count reached goes
        // past the target, the bar stays full while the text still shows both raw numbers.
        progressBar.setMax(giftModel.getNum());
        progressBar.setProgress(giftModel.getCompletedNum());

        // The completed count comes first and the target second, as the two arguments to the
        // format string.
        progressDescTv.setText(getContext().getString(R.string.el_wish_list_anchor_gift_progress_desc, giftModel.getCompletedNum(), giftModel.getNum()));
    }

    /**
     * giftModel must be non-null, because updateProgress reads it without a check. Each call
     * replaces the previous gift.
     */
    public void bindGift(ElWishListGiftModel giftModel) {
        if (PatchProxy.proxy(new Object[]{giftModel}, this, changeQuickRedirect, false, 16122, new Class[]{ElWishListGiftModel.class}, Void.TYPE).isSupported) {
            return;
        }

        this.giftModel = giftModel;

        updateProgress();
    }
}
