/*
 * Drives the live room's gift panel and its drawing dialog on behalf of the activity. It
 * implements GiftPopupView by passing each call to a LiveGiftDialog, which it creates on the first
 * showPopWindow, and it gives that dialog a host object for balance, recharge and draw requests.
 * The chosen gift and the reward target come from GiftSendState, so a gift selected in the panel
 * is the one a drawing sends. Until the panel has been opened, calls that need it do nothing.
 */
package com.obtara.easylive.live.sendgift;

import com.obtara.easylive.global.GiftHotUpdateManager;
import com.obtara.easylive.live.LiveBaseActivity;
import com.obtara.easylive.live.receiver.controller.LiveMicController;
import com.obtara.easylive.live.overlay.LiveActivityPresenter;
import com.obtara.easylive.live.receiver.view.ReadinessProvider;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.model.LiveGift;
import com.obtara.easylive.model.mc.MCUser;
import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.obtara.easylive.utils.MapUtils;

import java.util.List;

/**
 * 礼物面板 presenter
 */
public class SendGiftPresenter extends LiveActivityPresenter implements GiftPopupView {

    public static final String TAG = "t";

    /**
     * Null until the first showPopWindow; later calls reuse this dialog.
     */
    private LiveGiftDialog popupView;

    private GiftDrawDialog drawDialog;

    private final GiftSendListener sendGiftListener;

    private final ReadinessProvider popupViewCallback;

    /**
     * Built once by getPopupCallback and passed to the dialog as its host.
     */
    private LiveGiftDialog.GiftHost popupCallback;

    public SendGiftPresenter(LiveBaseActivity activity, GiftSendListener sendGiftListener, ReadinessProvider popupViewCallback) {
        super(activity);
        this.sendGiftListener = sendGiftListener;
        this.popupViewCallback = popupViewCallback;
    }

    private GiftSendState.GiftSelectInfo getSelectInfo() {
        return GiftSendState.getInstance().getSelectInfo();
    }

    /**
     * The host returns count as the balance and sends recharge taps to showCharge and draw taps to
     * showDrawDialog.
     */
    private LiveGiftDialog.GiftHost getPopupCallback() {
        if (null == popupCallback) {
            popupCallback = new LiveGiftDialog.GiftHost() {
                @Override
                public int getBalance() {
                    return count;
                }

                @Override
                public void onRecharge(boolean isvip, String from) {
                    showCharge(isvip, from, 1001);
                }

                @Override
                public void onDrawClick() {
                    showDrawDialog();
                }

                @Override
                public LiveBaseActivity getActivity() {
                    return activity;
                }
            };
        }
        return popupCallback;
    }

    /**
     * Creates the draw dialog on first use. With no gift selected it only refreshes the panel's
     * draw button and opens nothing.
     */
    public void showDrawDialog() {
        if (drawDialog == null) {
            drawDialog = new GiftDrawDialog(activity);
        }

        if (null == getSelectInfo()) {
            if (null != popupView) {
                popupView.updateDrawButton();
            }
            return;
        }

        // The gift is read from GiftSendState again on confirm, so the selection at that moment is
        // the one sent.
        drawDialog.show(getSelectInfo().gift, new GiftDrawDialog.GiftDrawCallback() {
            @Override
            public void onConfirm(List<List<Float>> linePosList, float score) {
                if (null != popupView) {
                    popupView.forwardComboPlay(getSelectInfo().gift, linePosList, score);
                }
            }

            // Cancelling a drawing reopens the gift panel for the same target stored in
            // GiftSendState.
            @Override
            public void onCancel2() {
                showPopWindow(GiftSendState.getInstance().getMcUser());
            }
        });
    }

    @Override
    public void setPreviewEnabled(boolean isPreview) {
        if (null != popupView)
            popupView.forwardSendLock(isPreview);
    }


    /**
     * Turns off sending in the panel and cancels the pending hot-update callback, but leaves the
     * panel open.
     */
    @Override
    public void hideGiftPanel() {
        if (null != popupView) {
            popupView.setSendEnabled(false);
        }
        GiftHotUpdateManager.getInstance().cancelCallback();
    }

    /**
     * 关闭礼物面板
     */
    @Override
    public void dismissPopup() {
        if (null != popupView) {
            popupView.dismiss();
        }
    }

    /**
     * 是否展示
     */
    @Override
    public boolean isShowing() {
        // True when either dialog is visible, so a panel replaced by the drawing dialog still
        // counts as showing.
        return (popupView != null && popupView.isShowing()) || (drawDialog != null && drawDialog.isShowing());
    }


    @Override
    public void setPosition(int position) {
        this.count = position;
    }

    @Override
    public void sendGift(LiveGift gift, int giftSize) {
        // Backpack gifts go through forwardGiftSend and other gifts through forwardSend; both get
        // a multiplier of 1.
        if (gift.isBagLiveGift()) {
            if (null != popupView) {
                popupView.forwardGiftSend(gift, giftSize, 1);
            }
        } else {
            if (null != popupView) {
                popupView.forwardSend(gift, giftSize, 1);
            }
        }
    }


    /**
     * Cancels the hot-update callback before dismissing, so it cannot reach a closed panel.
     */
    @Override
    public void onDestroy() {
        GiftHotUpdateManager.getInstance().cancelCallback();
        if (null != popupView) {
            popupView.dismiss();
        }
        if (null != drawDialog) {
            drawDialog.onDestroy();
        }
    }

    /**
     * 刷新礼物状态
     */
    @Override
    public void refreshPopup() {
        // An open panel goes back through showPopWindow, which reports a view and stores the
        // target again, then returns early because the panel is showing.
        if (null != popupView && popupView.isShowing()) {
            showPopWindow(GiftSendState.getInstance().getMcUser());
        } else if (null != drawDialog && drawDialog.isShowing()) {
            showDrawDialog();
        }
    }

    /**
     * 不指定打赏对象展示礼物面板
     */
    @Override
    public void showPopup() {
        showPopWindow(null);
    }

    @Override
    public void setSelectedIndex(int index) {
        if (null != popupView) {
            popupView.setTabIndex(index);
        }
    }

    @Override
    public void showPopWindow(MCUser mcUser) {
        KTVLog.v(TAG, "showPopWindow");
        // In a mic session the anchor id comes from LiveMicController's current anchor; otherwise
        // it comes from the session info.
        ELActionNodeReport.reportShow("直播房间页", "礼物栏", MapUtils.newHashMap(
                MapUtils.Pair2.of("anchorid", activity.getSessionInfo().isMicSessionType() ? LiveMicController.getInstance().getCurLiveAnchorId() : activity.getSessionInfo().getAnchorid()),
                MapUtils.Pair2.of("sessionid", activity.getSessionInfo().getSessionid()),
                MapUtils.Pair2.of("livetype", activity.getSessionInfo().getLiveTypeString()))
        );
        // Stored before the dialog opens, so a null target from showPopup clears any earlier
        // target.
        GiftSendState.getInstance().setMcUser(mcUser);

        if (null == popupView) {
            popupView = new LiveGiftDialog(getPopupCallback(), sendGiftListener, popupViewCallback);
        }
        // An open panel is not reopened, so repeated calls only repeat the report and the stored
        // target.
        if (popupView.isShowing()) {
            return;
        }
        popupView.openDialog();
    }
}
