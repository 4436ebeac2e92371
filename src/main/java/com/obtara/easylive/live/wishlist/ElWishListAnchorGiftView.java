/*
 * Shows one wish-list gift slot for the anchor's settings screen, as either a filled card with the
 * gift's image, name, coin price and progress, or an empty placeholder. The owner calls
 * setDeleteVisible and setPosition, registers a GiftStateListener, and then calls bindData, which
 * stores the model and redraws through refreshViews. Tapping the delete icon opens an OK/cancel
 * dialog, and OK reports this slot's position through onRemove. Tapping the placeholder calls
 * onEmptyClick. Each patched method first asks PatchProxy whether the call is supported and, if
 * so, returns early without running its own body.
 */
package com.obtara.easylive.live.wishlist;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.live.util.LiveDialogs;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.obtara.easylive.utils.DeviceInfoUtils;
import com.obtara.easylive.utils.EmptyUtils;
import com.obtara.easylive.utils.MapUtils;

public class ElWishListAnchorGiftView extends ConstraintLayout implements View.OnClickListener {

    /**
     * Static hook passed to every PatchProxy.proxy call in this class, including the calls made
     * inside the two dialog listeners.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private SessionInfo sessionInfo;

    /**
     * Gift shown in this slot. Null means the slot renders as the empty placeholder.
     */
    private ElWishListGiftModel giftModel;

    private View normalLayout;

    private ImageView deleteIcon;

    private ImageView giftImage;

    private TextView nameText;

    private TextView coinsText;

    private ElWishListGiftProgressView progressView;

    private View emptyLayout;


    /**
     * Read only in refreshViews, so a change made through setDeleteVisible appears on the next
     * bindData call, not at once.
     */
    private boolean deleteVisible;

    /**
     * Index this slot reports to GiftStateListener.onRemove. It holds whatever setPosition last
     * stored, and 0 by default.
     */
    private int position;

    public ElWishListAnchorGiftView(Context context) {
        this(context, null);
    }

    public ElWishListAnchorGiftView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors chain into this one, so each instance inflates its layout and
     * looks up its children once.
     */
    public ElWishListAnchorGiftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }


    /**
     * Inflates the layout into this view and caches the child views. Only the delete icon and the
     * empty layout get this view as click listener, so onClick only ever sees those two ids.
     */
    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16093, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        inflate(getContext(), R.layout.el_view_wish_list_anchor_gift, this);

        normalLayout = findViewById(R.id.el_wish_list_anchor_gift_normal_cl);

        deleteIcon = (ImageView) findViewById(R.id.el_wish_list_anchor_gift_delete_iv);
        deleteIcon.setOnClickListener(this);

        giftImage = (ImageView) findViewById(R.id.el_wish_list_anchor_gift_image_iv);

        nameText = (TextView) findViewById(R.id.el_wish_list_anchor_gift_name_tv);

        coinsText = (TextView) findViewById(R.id.el_wish_list_anchor_gift_coins_tv);
        progressView = (ElWishListGiftProgressView) findViewById(R.id.el_wish_list_anchor_gift_progress_view);

        emptyLayout = findViewById(R.id.el_wish_list_anchor_gift_empty_cl);
        emptyLayout.setOnClickListener(this);
    }

    /**
     * Applies deleteVisible, then chooses between the two layouts. A null model hides normalLayout
     * and shows emptyLayout, leaving the card's old image and texts in place but hidden. Otherwise
     * the card is filled and the visibilities swap.
     */
    private void refreshViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16095, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        deleteIcon.setVisibility(deleteVisible ? View.VISIBLE : View.GONE);

        if (EmptyUtils.isNull(giftModel)) {
            normalLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            ELImageManager.loadImageWithSuffix(giftImage.getContext(), giftImage, giftModel.getImg(), "_320_320.jpg");
            nameText.setText(giftModel.getName());

            // The coin count is formatted into the string resource, so a gift whose getCoins() is
            // 50 shows that resource with 50 filled in.
            coinsText.setText(getContext().getString(R.string.el_wish_list_anchor_gift_coins, giftModel.getCoins()));
            progressView.bindGift(giftModel);

            normalLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
    }

    public void setDeleteVisible(boolean visible) {
        this.deleteVisible = visible;
    }

    /**
     * sessionInfo is stored but refreshViews reads only giftModel. Passing null as giftModel turns
     * this slot into the placeholder.
     */
    public void bindData(SessionInfo sessionInfo, ElWishListGiftModel giftModel) {
        if (PatchProxy.proxy(new Object[]{sessionInfo, giftModel}, this, changeQuickRedirect, false, 16094, new Class[]{SessionInfo.class, ElWishListGiftModel.class}, Void.TYPE).isSupported) {
            return;
        }
        this.sessionInfo = sessionInfo;
        this.giftModel = giftModel;
        refreshViews();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {

        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 16096, new Class[]{View.class}, Void.TYPE).isSupported) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        int id = view.getId();
        // Here the delete flow only opens the dialog. The removal itself happens later, inside the
        // OK listener.
        if (id == R.id.el_wish_list_anchor_gift_delete_iv) {
            // 点击删除
            LiveDialogs.showOkCancelDialog(deleteIcon.getContext(),
                    deleteIcon.getContext().getString(R.string.el_wish_list_anchor_set_delete_alert), "", new DialogInterface.OnClickListener() {

                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            if (PatchProxy.proxy(new Object[]{dialog, which}, this, changeQuickRedirect, false, 16097, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                return;
                            }
                            // OK path: dismisses the dialog first, then reports the tap, then asks
                            // the listener to drop the gift at this slot's position.
                            dialog.dismiss();
                            ELActionNodeReport.reportClick("\u5220\u9664\u5fc3\u613f\u793c\u7269\u63d0\u793a\u5f39\u7a97",
                                    "\u786e\u5b9a", MapUtils.singletonMap(
                                            "source", "\u4e3b\u64ad"));

                            // With no listener set, OK only closes the dialog and reports, and
                            // nothing is removed.
                            if (stateListener != null) {
                                stateListener.onRemove(position);
                            }
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    }, new DialogInterface.OnClickListener() {

                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            if (PatchProxy.proxy(new Object[]{dialog, which}, this, changeQuickRedirect, false, 16098, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                return;
                            }
                            // The cancel path reports the tap and closes the dialog without
                            // touching the listener, so the gift stays.
                            ELActionNodeReport.reportClick("\u5220\u9664\u5fc3\u613f\u793c\u7269\u63d0\u793a\u5f39\u7a97",
                                    "\u53d6\u6d88", MapUtils.singletonMap(
                                            "source", "\u4e3b\u64ad"));
                            dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    });

            // These show and click reports are sent for every tap on the delete icon, whichever
            // dialog button is chosen afterwards.
            ELActionNodeReport.reportShow("\u5220\u9664\u5fc3\u613f\u793c\u7269\u63d0\u793a\u5f39\u7a97",
                    "\u754c\u9762\u5c55\u793a", MapUtils.singletonMap(
                            "source", "\u4e3b\u64ad"));

            ELActionNodeReport.reportClick("\u5fc3\u613f\u5355\u8bbe\u7f6e\u9875",
                    "\u5220\u9664", MapUtils.singletonMap(
                            "source", "\u4e3b\u64ad"));
        } else if (id == R.id.el_wish_list_anchor_gift_empty_cl) {
            // A tap flagged by DeviceInfoUtils.isRapidClick returns here without calling
            // onEmptyClick, though it is still passed to the click tracker.
            if (DeviceInfoUtils.isRapidClick()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            if (stateListener != null) {
                stateListener.onEmptyClick();
            }
        }
        // Every path out of onClick, including the early returns, hands the view to
        // trackViewOnClick exactly once.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Single listener slot. A new one replaces the old, and null turns off both the remove and the
     * add callbacks.
     */
    private GiftStateListener stateListener;

    public void setGiftStateMonitorListener(GiftStateListener stateListener) {
        this.stateListener = stateListener;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Callbacks for the owning view. onRemove receives the index from setPosition after the user
     * confirms deletion, and onEmptyClick fires on a non-rapid tap on the placeholder.
     */
    public interface GiftStateListener {

        void onRemove(int position);

        void onEmptyClick();
    }
}
