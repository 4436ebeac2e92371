/*
 * Offers a small popup of seven preset gift quantities and reports the one picked. The constructor
 * inflates the layout, sizes the popup to wrap it, and registers the popup itself as the click
 * listener of each of the seven buttons. onClick maps the clicked view's id to its quantity,
 * passes it to the GiftSelectListener if one is set, and then dismisses the popup. A listener set
 * after construction still gets the clicks, because onClick reads the field at click time.
 */
package com.obtara.easylive.live.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class GiftSelectorPopup extends PopupWindow implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private View contentView;
    private GiftSelectListener giftSelectListener;

    public GiftSelectorPopup(Context context) {
        super(context);
        contentView = LayoutInflater.from(context).inflate(R.layout.el_pop_gift_selector, null);
        setContentView(contentView);

        setupPopup();
        bindGiftButtons();
    }

    private void setupPopup() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15478, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The background drawable, together with setOutsideTouchable(true), lets a touch outside
        // the popup dismiss it.
        setBackgroundDrawable(new BitmapDrawable());
        // WRAP_CONTENT sizes the popup to its layout in both directions.
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
    }

    private void bindGiftButtons() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15479, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Re-reads the view that the constructor passed to setContentView, so the field keeps
        // pointing at the same inflated layout.
        contentView = getContentView();
        contentView.findViewById(R.id.el_gift_selector_1314).setOnClickListener(this);
        contentView.findViewById(R.id.el_gift_selector_999).setOnClickListener(this);
        contentView.findViewById(R.id.el_gift_selector_520).setOnClickListener(this);
        contentView.findViewById(R.id.el_gift_selector_188).setOnClickListener(this);
        contentView.findViewById(R.id.el_gift_selector_99).setOnClickListener(this);
        contentView.findViewById(R.id.el_gift_selector_18).setOnClickListener(this);
        contentView.findViewById(R.id.el_gift_selector_1).setOnClickListener(this);
    }

    public void setGiftSelectListener(GiftSelectListener giftSelectListener) {
        this.giftSelectListener = giftSelectListener;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 15480, new Class[]{View.class}, Void.TYPE).isSupported) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // A tap on el_gift_selector_520 yields 520; a view that matches none of the seven ids
        // leaves 0, which is still passed to the listener.
        int giftNum = 0;
        if (v.getId() == R.id.el_gift_selector_1314) {
            giftNum = 1314;
        } else if (v.getId() == R.id.el_gift_selector_999) {
            giftNum = 999;
        } else if (v.getId() == R.id.el_gift_selector_520) {
            giftNum = 520;
        } else if (v.getId() == R.id.el_gift_selector_188) {
            giftNum = 188;
        } else if (v.getId() == R.id.el_gift_selector_99) {
            giftNum = 99;
        } else if (v.getId() == R.id.el_gift_selector_18) {
            giftNum = 18;
        } else if (v.getId() == R.id.el_gift_selector_1) {
            giftNum = 1;
        }

        // The popup closes after every pick even when no listener is set, in which case the chosen
        // quantity goes nowhere.
        if (giftSelectListener != null) {
            giftSelectListener.onGiftSelected(giftNum);
        }
        dismiss(); // 关闭弹窗
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Gets the quantity from a click on one of the seven buttons: 1314, 999, 520, 188, 99, 18 or
     * 1.
     */
    public interface GiftSelectListener {
        void onGiftSelected(int giftNum);
    }

}
