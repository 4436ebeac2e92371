/*
 * Drives a one-tap quick gift in a live room. setGiftConfig stores the configured gift and shows
 * it on the quick-send view. onQuickSendClick then either sends the gift at once or first loads
 * its resources through GiftHotConfigManager and sends when loading succeeds. Every send goes
 * through sendGift, which checks the activity, builds a response observer and issues the room gift
 * request to the current anchor. Server business codes lead to a recharge dialog, an
 * angel-purchase dialog or a toast. setGiftConfig must run before any click, because the click
 * path reads selectedGift and giftConfig.
 */
package com.obtara.easylive.live.receiver.controller;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.tortavio.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.obtara.easylive.api.NewResponse;
import com.obtara.easylive.api.LifecycleTransformers;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.api.ApiManager;
import com.obtara.easylive.base.app.util.ActivityChecker;
import com.obtara.easylive.base.app.util.PreferenceManager2;
import com.obtara.easylive.global.GiftHotConfigManager;
import com.obtara.easylive.live.IntermediaryFloatLayerFragment;
import com.obtara.easylive.live.LiveBaseActivity;
import com.obtara.easylive.live.util.LiveDialogs;
import com.obtara.easylive.live.util.ResourceHelper;
import com.obtara.easylive.live.view.ELQuickSendGiftView;
import com.obtara.easylive.model.ELQuickGiftConfig;
import com.obtara.easylive.model.LiveGift;
import com.obtara.easylive.net.downloader.base.DownloadListenerAdapter;
import com.obtara.easylive.special.global.CurrentUser;
import com.obtara.easylive.special.navigation.LiveEventBroadcaster;
import com.obtara.easylive.special.navigation.SchemeRouter;
import com.obtara.easylive.special.weex.activity.WXELAngelActivity;
import com.obtara.easylive.tracking.LiveStatTracker;
import com.obtara.easylive.utils.IoHelper;
import com.obtara.easylive.utils.ScanDialog;
import com.obtara.easylive.utils.ToastUtils;

public class LiveGiftSender {

    /**
     * Passed unchanged as the source argument of every gift request; it stays 0 until
     * setSourceType is called.
     */
    private int sourceType;
    /**
     * Supplies the first-send confirmation message and the combo countdown length in seconds.
     */
    private ELQuickGiftConfig giftConfig;
    private ELQuickSendGiftView giftView;
    private LiveGift selectedGift;
    private IntermediaryFloatLayerFragment floatLayerFragment;
    private LiveBaseActivity activity;
    /**
     * Last anchor id resolved by getAnchorId; -1 means no anchor is known, and onQuickSendClick
     * returns early on it.
     */
    private int anchorId = -1;
    /**
     * Holds the open angel-purchase dialog so that a second 112 response does not stack another
     * one; it is cleared when the dialog is dismissed.
     */
    private ScanDialog angelDialog;

    public LiveGiftSender(ELQuickSendGiftView giftView, IntermediaryFloatLayerFragment floatLayerFragment) {
        this.giftView = giftView;
        this.floatLayerFragment = floatLayerFragment;
        // The activity is taken once at construction, so later null checks guard against the
        // fragment having returned none.
        this.activity = floatLayerFragment.getLiveActivity();
    }

    /**
     * Returns false silently when the activity is no longer valid. It returns false with a toast
     * when the activity cannot auto-reconnect, which this class treats as there being no anchor to
     * receive gifts.
     */
    private boolean canSendGift() {
        if (!ActivityChecker.isActivityValid(this.activity)) {
            return false;
        }

        if (!activity.canAutoReconnect()) {
            ToastUtils.showLong(activity.getResources().getString(R.string.el_no_anchor_gift_tip));
            return false;
        }
        return true;
    }

    private void downloadAndSendGift(final LiveGift gift) {
        // Tags the gift with the anchor at request time so the callback can drop the send if the
        // anchor changes while loading.
        gift.setTargetId(getAnchorId());
        GiftDownloadCallback callback = new GiftDownloadCallback(gift);
        // The callback performs the send, not this method; a failed load only shows a toast.
        GiftHotConfigManager.getInstance().loadGiftConfig(gift.getShowtype(), callback, true);
    }

    private int getComboFlag(int toUid) {
        // Returns 1 when the recipient id is the current user and 0 otherwise; it is passed as the
        // second-last request argument.
        return CurrentUser.isSelfUserId(toUid) ? 1 : 0;
    }

    /**
     * Positive button of the angel dialog: opens the angel page for this session and anchor, or
     * shows a toast when no positive anchor id is available.
     */
    private void onBuyAngelConfirm(DialogInterface dialog, int which) {
        int anchorId = getAnchorId();
        if (anchorId > 0) {
            WXELAngelActivity.startWithoutIndex(activity, activity.getSessionInfo().getSessionid(),
                    anchorId, LiveBaseActivity.primaryParam);
        } else {
            ToastUtils.showLongResource(R.string.el_no_anchor_gift_tip);
        }
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    private void onAngelDialogDismiss(DialogInterface dialog) {
        // Dropping the reference lets the next 112 response open a fresh dialog.
        angelDialog = null;
    }

    /**
     * Carries one gift through the asynchronous resource load and posts UI work and the send back
     * to the main thread.
     */
    private class GiftDownloadCallback extends DownloadListenerAdapter {
        private LiveGift gift;

        GiftDownloadCallback(LiveGift gift) {
            this.gift = gift;
        }

        @Override
        public void onErrorResponse(int stateCode) {
            super.onErrorResponse(stateCode);
            // The load result may arrive off the main thread, so the toast is posted to it.
            IoHelper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showLongResource(R.string.el_live_gift_download_error_sender);
                }
            });
        }

        @Override
        public void onSuccessResponse(Object o) {
            super.onSuccessResponse(o);
            IoHelper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    LiveEventBroadcaster.sendLoadHotGiftLua();
                    // Sends only if the anchor has not changed; for example, a gift tagged 42 is
                    // skipped when the anchor is now 57. Count and combo are fixed at 1 here, and
                    // the first-send confirmation is not shown on this path.
                    if (gift.getTargetId() == getAnchorId()) {
                        getOuter().sendGift(gift, 1, 1);
                    }
                }
            });
        }

        private LiveGiftSender getOuter() {
            return LiveGiftSender.this;
        }
    }

    /**
     * In playback mode the anchor comes from LiveMicController, otherwise from the session info.
     * With no activity, or with no session outside playback, the cached value is returned, which
     * starts at -1; each lookup also refreshes the cache.
     */
    public int getAnchorId() {
        if (activity == null) {
            return anchorId;
        }

        if (activity.isPlaybackMode()) {
            anchorId = LiveMicController.getInstance().getCurLiveAnchorId();
        } else if (activity.getSessionInfo() != null) {
            anchorId = activity.getSessionInfo().getAnchorid();
        }
        return anchorId;
    }

    public void onQuickSendClick() {
        if (getAnchorId() == -1) {
            return;
        }
        // In a room whose iscanwaitformic is 1, gifts with showtype 1501 to 1999 are rejected with
        // a toast; for example 1600 is blocked, while 1500 and 2000 pass.
        if (activity != null && activity.getSessionInfo().getIscanwaitformic() == 1 && selectedGift.getShowtype() > 1500 && selectedGift.getShowtype() < 2000) {
            ToastUtils.showLong("排麦房间不支持该道具");
            return;
        }

        // Gifts whose resources are missing are loaded first and then sent from the callback.
        if (!GiftHotConfigManager.getInstance().isItemDownloaded(selectedGift.getShowtype())) {
            downloadAndSendGift(selectedGift);
        } else {
            if (getAnchorId() != -1) {
                sendQuickGift();
            }
        }
    }


    /**
     * 发送礼物
     */
    private void sendQuickGift() {
        // The per-user flag defaults to true, so the confirmation shows until a send succeeds.
        // Only sendGift's onSuccess writes it false, so cancelling or a failed send keeps the
        // prompt.
        if (PreferenceManager2.getInstance().getBoolean("is_first_send_quick_gift" + CurrentUser.getUserInfo().getUserId(), true)) {
            LiveDialogs.showTwoButtonDialog(activity,
                    "支付后下次不再提醒",
                    giftConfig.getMsg(),
                    "确认",
                    "取消",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirm sends one unit with the gift's own combo value.
                            sendGift(selectedGift, 1, selectedGift.getIscombo());
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, int which) {
                            dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    });
        } else {
            sendGift(selectedGift, 1, selectedGift.getIscombo());
        }
    }

    public void updateCombo() {
        // Restarts the view's combo countdown for the configured seconds with the flag false,
        // whereas a successful send restarts it with true.
        giftView.restartWithDuration(false, giftConfig.getCombo_second());
    }

    /**
     * 发送礼物请求
     */
    public void sendGift(LiveGift gift, int count, int iscombo) {
        if (!canSendGift()) {
            return;
        }
        ResponseObserver<Object> observer = new ResponseObserver<Object>() {
            @Override
            public void onSuccess(Object data) {
                // A successful send on any path clears the first-send prompt for this user, even
                // if the activity is finishing.
                PreferenceManager2.getInstance().putBoolean("is_first_send_quick_gift" + CurrentUser.getUserInfo().getUserId(), false);
                // A finishing or missing activity skips the combo restart on the view.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                giftView.restartWithDuration(true, giftConfig.getCombo_second());
            }

            @Override
            public boolean handleBusinessResponse(NewResponse<Object> response) {
                // Code 110 shows a charge toast and the recharge dialog. Code 112 opens the angel
                // dialog with the server message. Any other code shows the server message, or a
                // default text when it is empty. Exceptions are printed and swallowed, and true is
                // returned in every case.
                try {
                    switch (response.code) {
                        case 110:
                            ToastUtils.showShortResId(R.string.el_send_gift_error_charge);
                            showCoinNotEnoughDialog();
                            break;
                        case 112:
                            showBuyAngelDialog(response.msg);
                            break;
                        default:
                            ToastUtils.showShortText(TextUtils.isEmpty(response.msg) ? activity.getString(R.string.el_gift_send_error) : response.msg);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        };
        // The recipient argument is fixed at 1 and the three indexes and the invite code are zero;
        // the anchor id is added separately inside sendGiftRequest.
        sendGiftRequest(observer, gift, 1, count, iscombo, 0, 0, 0, 0);
    }

    private void sendGiftRequest(ResponseObserver<Object> observer, LiveGift gift, int touid, int rewardcount,
                                 int iscombo, int price_sequence_index, int lotteryraffleindex, int doodleindex,
                                 long invitecode) {
        // Subscribes the request bound to the activity lifecycle. Any exception while building it,
        // such as a missing session, is printed, and the observer is then never called.
        try {
            ApiManager.getInstance().getChatApi().giveGiftInRoom(
                    activity.getSessionInfo().getSessionid(),
                    touid, gift.getId(),
                    rewardcount,
                    iscombo, price_sequence_index,
                    getAnchorId(),
                    lotteryraffleindex, "", doodleindex, "",
                    invitecode,
                    sourceType,
                    LiveBaseActivity.primaryParam,
                    1,
                    getComboFlag(getAnchorId()),
                    "android"
            ).compose(LifecycleTransformers.bindActivity(activity)).subscribe(observer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }


    /**
     * giftConfig must be non-null; its info becomes the selected gift, and the view is shown with
     * that gift's image.
     */
    public void setGiftConfig(ELQuickGiftConfig giftConfig) {
        this.giftConfig = giftConfig;
        this.selectedGift = giftConfig.getInfo();
        giftView.loadGiftImage(selectedGift.getImgurl());
        giftView.setVisibility(View.VISIBLE);
    }

    public void showBuyAngelDialog(String errorMsg) {
        if (!ActivityChecker.isActivityValid(this.activity)) {
            return;
        }

        // At most one angel dialog is open at a time; later calls while it is showing are ignored.
        if (angelDialog == null) {
            angelDialog = LiveDialogs.showTwoButtonDialog(activity,
                    errorMsg,
                    ResourceHelper.getString(R.string.el_tip),
                    ResourceHelper.getString(R.string.el_buy_angel),
                    ResourceHelper.getString(R.string.cancel),
                    this::onBuyAngelConfirm,
                    SensorsDataAutoTrackHelper::trackDialog);
            angelDialog.setOnDismissListener(this::onAngelDialogDismiss);
        }
    }

    public void showCoinNotEnoughDialog() {
        // Opens the recharge dialog with this screen's source labels and the current session,
        // after recording the source page for stats.
        if (activity != null) {
            LiveStatTracker.setSourcePage("快捷送礼");
            SchemeRouter.showRechargeDialog(activity, "直播_送礼_星币不足_halfscreen", 1004, "直播_送礼_星币不足_halfscreen", activity.getSessionInfo(), "直播间","",0);

        }
    }
}
