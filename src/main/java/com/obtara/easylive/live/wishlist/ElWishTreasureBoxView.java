/*
 * Shows a wish-list treasure-box icon with a countdown label, inflating its own layout into this
 * ConstraintLayout. showTreasureBox loads the icon and sets the first countdown value. After that,
 * setCountdown updates only the label, so it relies on initViews having found the text view.
 */
package com.obtara.easylive.live.wishlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.easylive.net.manager.ELImageManager;

public class ElWishTreasureBoxView extends ConstraintLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageView iconView;
    private TextView countdownText;


    public ElWishTreasureBoxView(Context context) {
        this(context, null);
    }

    public ElWishTreasureBoxView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ElWishTreasureBoxView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    private void initViews() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16211, new Class[0], Void.TYPE).isSupported) {
            // Inflation happens inside the PatchProxy check, so when that call is taken over, the
            // child views are neither inflated nor found here.
            LayoutInflater.from(getContext()).inflate(R.layout.el_wish_list_treasure_box_view, this);
            iconView = findViewById(R.id.el_wish_gift_treasure_box_icon_iv);
            countdownText = findViewById(R.id.el_wish_gift_treasure_box_countdown_tv);
        }
    }

    public void setCountdown(int countdown) {
        if (!PatchProxy.proxy(new Object[]{countdown}, this, changeQuickRedirect, false, 16213, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            // The countdown integer is inserted into the countdown string resource on each call,
            // and the icon is left as it is.
            countdownText.setText(getContext().getString(R.string.el_wish_list_treasure_box_countdown, countdown));
        }
    }

    public void showTreasureBox(String url, int countdown) {
        if (!PatchProxy.proxy(new Object[]{url, countdown}, this, changeQuickRedirect, false, 16212, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            // The image address and the _100_100.jpg suffix are passed together to
            // ELImageManager.loadImageWithSuffix.
            ELImageManager.loadImageWithSuffix(getContext(), iconView, url, "_100_100.jpg");
            countdownText.setText(getContext().getString(R.string.el_wish_list_treasure_box_countdown, countdown));
        }
    }
}
