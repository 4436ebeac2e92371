/*
 * Compact view that shows an icon and a remaining-time label taken from an inflated layout. Every
 * constructor chains to the three-argument one, so initViews runs exactly once per instance and
 * the label exists before setCountdown is called. setCountdown turns a number of seconds into
 * display text through TimeFormatUtils and writes it to the label.
 */
package com.obtara.easylive.live.paidgiftbag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.easylive.utils.TimeFormatUtils;

public class ElPaidGiftBagDTView extends ConstraintLayout {

    private ImageView iconView;
    private TextView countdownView;

    public ElPaidGiftBagDTView(Context context) {
        this(context, null);
    }

    public ElPaidGiftBagDTView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ElPaidGiftBagDTView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10887, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Inflating with this view as the root adds the layout under this ConstraintLayout, which
        // is why the lookups below can search this view for the icon and label.
        LayoutInflater.from(getContext()).inflate(R.layout.el_wish_list_treasure_box_view, this);
        iconView = findViewById(R.id.el_wish_gift_treasure_box_icon_iv);
        countdownView = findViewById(R.id.el_wish_gift_treasure_box_countdown_tv);
    }

    public void setCountdown(int seconds) {
        if (PatchProxy.proxy(new Object[]{seconds}, this, changeQuickRedirect, false, 10889, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        // The value is passed as plain seconds; the formatting, such as minutes and seconds, is
        // left to TimeFormatUtils.
        countdownView.setText(TimeFormatUtils.formatDuration(seconds));
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
