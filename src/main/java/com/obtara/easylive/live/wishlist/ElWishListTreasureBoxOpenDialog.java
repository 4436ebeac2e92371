/*
 * Shows the result of an opened wish-list treasure box: the won gift's image, its name as the
 * title, and a line built from its name and count. newInstance stores the open message as the
 * "wishlistbox" argument. onCreateView sizes the window, binds the views, reads the argument and
 * fills the views, in that order. The button dismisses the dialog, and a touch outside cancels it
 * too.
 */
package com.obtara.easylive.live.wishlist;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.common.utils.DensityUtils;
import com.obtara.easylive.live.websocket.model.ElWishListOpenTreasureBoxMsg;
import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.special.base.ELBaseDialogFragment;

/**
 * @description : 打开宝箱框
 */

public class ElWishListTreasureBoxOpenDialog extends ELBaseDialogFragment implements View.OnClickListener {
    /**
     * Every PatchProxy.proxy guard in this class receives this field; a method returns early when
     * its guard's result reports isSupported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ElWishListOpenTreasureBoxMsg openMsg;

    private ImageView openIcon;
    private TextView titleView;
    private TextView descView;
    private TextView buttonView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 16165, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.pop_animation);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 16166, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // readArguments must follow bindViews, because bindData writes straight into the bound
        // views.
        setupWindow();
        View view = inflater.inflate(R.layout.el_wish_list_treasure_box_open_layout, container, false);
        bindViews(view);
        readArguments();
        return view;
    }

    private void readArguments() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16168, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Bundle bundle = getArguments();
        // The rob dialog uses the same key with another message type, so each dialog must be built
        // through its own newInstance.
        openMsg = (ElWishListOpenTreasureBoxMsg) bundle.getSerializable("wishlistbox");

        bindData();
    }

    private void setupWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16167, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        // Clearing the decor padding lets the layout fill the window. The fixed 290 x 243 dp size
        // is converted to pixels so the box keeps the same physical size across screen densities.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER; //中间
        layoutParams.width = DensityUtils.dpToPx(290.0F);
        layoutParams.height = DensityUtils.dpToPx(243.0F);
        window.setAttributes(layoutParams);
        getDialog().getWindow().setBackgroundDrawable(getResources().getDrawable(R.color.el_transparent));
        // Unlike the rob dialog, a touch outside closes this one.
        getDialog().setCanceledOnTouchOutside(true);
    }

    private void bindViews(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 16169, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        openIcon = view.findViewById(R.id.el_open_treasure_icon);
        titleView = view.findViewById(R.id.el_open_treasure_result_title);
        descView = view.findViewById(R.id.el_open_treasure_result_desc);
        buttonView = view.findViewById(R.id.el_open_treasure_result_btn);
        buttonView.setOnClickListener(this);
    }

    /**
     * The open message is stored as a Serializable argument under the key that readArguments reads
     * back.
     */
    public static ElWishListTreasureBoxOpenDialog newInstance(ElWishListOpenTreasureBoxMsg boxMsg) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{boxMsg}, null, changeQuickRedirect, true, 16164, new Class[]{ElWishListOpenTreasureBoxMsg.class}, ElWishListTreasureBoxOpenDialog.class);
        if (result.isSupported) {
            return (ElWishListTreasureBoxOpenDialog) result.result;
        }
        Bundle args = new Bundle();
        ElWishListTreasureBoxOpenDialog fragment = new ElWishListTreasureBoxOpenDialog();
        args.putSerializable("wishlistbox", boxMsg);
        fragment.setArguments(args);
        return fragment;
    }

    private void bindData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16170, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // All three views come from the opened gift. The description formats the gift's name and
        // its count into the string resource.
        ELImageManager.loadImage(getContext(), openIcon, openMsg.getOpenGift().getImgurl());
        titleView.setText(openMsg.getOpenGift().getName());
        descView.setText(getContext().getString(R.string.el_wish_list_treasure_open_result_get , openMsg.getOpenGift().getName(), openMsg.getOpenGift().getGiftNum()));
    }
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Every exit path calls trackViewOnClick so the analytics helper records each click.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 16171, new Class[]{View.class}, Void.TYPE).isSupported) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (v.getId() == R.id.el_open_treasure_result_btn) {
            // Closing posts no bus event, unlike every close path of the rob dialog.
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
