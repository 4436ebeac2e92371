/*
 * Runs a one-tap gift button in a live room. setGiftConfig supplies the gift and its config, and
 * sendQuickGift then checks that a target exists, blocks certain gift types in wait-for-mic rooms,
 * and downloads the gift's resource first if it is missing. Before the request is posted, a stored
 * per-user flag decides whether a confirmation dialog appears. On success the view's combo
 * countdown restarts; business error codes lead to the recharge page, an angel-purchase dialog or
 * a toast. setGiftConfig must run before sendQuickGift or onComboExpired, because both read gift
 * and giftConfig.
 */
package com.obtara.easylive.live.playcontrol;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.tortavio.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.NewResponse;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.base.app.util.ActivityChecker;
import com.obtara.easylive.base.app.util.PreferenceHelper;
import com.obtara.easylive.global.GiftHotUpdateManager;
import com.obtara.easylive.live.IntermediaryFloatLayerFragment;
import com.obtara.easylive.live.LiveBaseActivity;
import com.obtara.easylive.live.receiver.controller.LiveMicController;
import com.obtara.easylive.live.util.AppResources;
import com.obtara.easylive.live.util.DialogHelper;
import com.obtara.easylive.live.view.ELQuickSendGiftView;
import com.obtara.easylive.model.ELQuickGiftConfig;
import com.obtara.easylive.model.LiveGift;
import com.obtara.easylive.net.downloader.base.DownloadListenerAdapter;
import com.obtara.easylive.special.common.BroadcastSender;
import com.obtara.easylive.special.common.SchemeRouter;
import com.obtara.easylive.special.global.UserSession;
import com.obtara.easylive.special.weex.activity.WXELAngelActivity;
import com.obtara.easylive.utils.AnalyticsHelper;
import com.obtara.easylive.utils.CommonDialog;
import com.obtara.easylive.utils.ThreadIoUtils;
import com.obtara.easylive.utils.ToastUtils;

public class QuickGiftSender {

    private IntermediaryFloatLayerFragment fragment;
    private ELQuickSendGiftView giftView;
    private LiveBaseActivity activity;
    private LiveGift gift;
    private ELQuickGiftConfig giftConfig;
    private int sendSource;
    /**
     * -1 means no gift target; getTargetId overwrites it, and keeps the last value when no newer
     * source is available.
     */
    private int anchorId = -1;

    private CommonDialog dialog;

    public QuickGiftSender(ELQuickSendGiftView giftView, IntermediaryFloatLayerFragment fragment) {
        this.giftView = giftView;
        this.fragment = fragment;
        this.activity = fragment.getLiveActivity();
    }


    /**
     * Fails without a message when the activity is no longer usable, and with a toast when the
     * room has no anchor.
     */
    private boolean canSendGift() {
        if (!ActivityChecker.isActivityValid(activity)) {
            return false;
        }
        if (!activity.hasAnchor()) {
            ToastUtils.showShort(activity.getResources().getString(R.string.el_no_anchor_gift_tip));
            return false;
        }
        return true;
    }

    private void downloadGift(LiveGift gift) {
        // Stamps the target at download time so the callback can tell whether the target changed
        // while downloading.
        gift.setTargetId(getTargetId());
        GiftDownloadCallback callback = new GiftDownloadCallback(gift);
        GiftHotUpdateManager.getInstance().requestDownload(gift.getShowtype(), callback, true);
    }

    /**
     * In multi-mic mode the current mic anchor wins, otherwise the session's anchor; with no
     * activity, or not multi-mic and no session info, the cached anchorId from an earlier call is
     * returned unchanged.
     */
    public int getTargetId() {
        if (activity == null)
            return anchorId;
        else if(activity.isMultiMicMode()) {
            anchorId = LiveMicController.getInstance().getCurLiveAnchorId();
        }
        else if(activity.getSessionInfo() != null){
            anchorId = activity.getSessionInfo().getAnchorid();
        }
        return anchorId;
    }

    protected void doSendGift(final LiveGift gift, int count, final int combo) {
       if(!canSendGift())
           return;
        sendGiftRequest(new ResponseObserver<Object>() {
            @Override
            protected void onSuccess(Object s) {
                // The first-send flag is keyed per user id and cleared only here, so a failed send
                // still shows the confirmation next time.
                PreferenceHelper.getInstance().putBoolean("is_first_send_quick_gift" + UserSession.getInstance().getUserId(), false);
                if(activity == null || activity.isFinishing()) {
                    return;
                }
                // Passes true with the config's combo seconds, whereas onComboExpired passes false
                // with the same duration.
                giftView.restartWithDuration(true, giftConfig.getCombo_second());
            }

            @Override
            protected boolean handleBusinessResponse(NewResponse<Object> response) {
                // Every business code is consumed here, and true is returned even if showing the
                // message throws.
                try {
                    switch (response.code) {
                        // Code 110 shows the charge toast and then opens the recharge page.
                        case 110:
                            ToastUtils.showShortResourceAlt(R.string.el_send_gift_error_charge);
                            openRechargePage();
                            break;
                        case 112://天使
                            showBuyAngelDialog(response.msg);
                            break;
                        default:
                            // Uses the server message when present, else the generic send-failure
                            // string.
                            ToastUtils.showShort(TextUtils.isEmpty(response.msg) ? activity.getString(R.string.el_gift_send_error) : response.msg);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        }, gift, 1, count, combo, 0, 0, 0, 0);
    }

    private void showFirstSendDialog() {
        // A user with no stored flag defaults to true and gets the dialog; confirming sends one
        // gift with the gift's own combo value, cancelling only dismisses.
        if(PreferenceHelper.getInstance().getBoolean("is_first_send_quick_gift"+ UserSession.getInstance().getUserId() ,true)) {
            DialogHelper.showConfirmDialogWithButtons(activity, "支付后下次不再提醒", giftConfig.getMsg(), "确认",  "取消", new DialogInterface.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    doSendGift(gift, 1, gift.getIscombo());
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            });
        }else {
            doSendGift(gift, 1, gift.getIscombo());
        }
    }

    /**
     * The target id is read again at request time, so a mic change between the tap and the request
     * sends to the new anchor; any exception while building the call is caught, and the observer
     * is then never notified.
     */
    private void sendGiftRequest(ResponseObserver<Object> observer, LiveGift gift, int paytype, int count, int combo, int userbagid, int topicid, int messageVersion, long pv) {
        try {
            ApiFactory.getInstance().getPickSongApi()
                    .giveGiftInRoom(activity.getSessionInfo().getSessionid(), paytype, gift.getId(), count, combo, userbagid, getTargetId(), topicid, "", messageVersion, "", pv, sendSource, LiveBaseActivity.primaryParam, 1)
                    .compose(ApiTransformers.bindLifecycle(activity))
                    .subscribe(observer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Entry point for a tap; each early return below ends the send with no request.
     */
    public void sendQuickGift() {
       //没到麦位不让赠送
        if(getTargetId() == -1)
            return;

        // Showtype must lie strictly between 1500 and 2000, so 1501 through 1999 are refused when
        // the session's iscanwaitformic is 1.
        if(activity != null && activity.getSessionInfo().getIscanwaitformic() == 1
                && gift.getShowtype() > 1500 && gift.getShowtype() < 2000) {
            ToastUtils.showShort("排麦房间不支持该道具");
            return;
        }
        // A missing resource starts a download instead of sending; GiftDownloadCallback resumes
        // the send on success.
        if (!GiftHotUpdateManager.getInstance().isItemDownloaded(gift.getShowtype())) {
            downloadGift(gift);
            return;
        }
        if (getTargetId() != -1) {
            showFirstSendDialog();
        }

    }

    public void onComboExpired() {
        giftView.restartWithDuration(false, giftConfig.getCombo_second());
    }





    /**
     * Listener for one download; holds the gift whose targetId was stamped in downloadGift.
     */
    private class GiftDownloadCallback extends DownloadListenerAdapter {

        private LiveGift gift;

        GiftDownloadCallback(LiveGift gift) {
            this.gift = gift;
        }


        @Override
        public void onErrorResponse(int errorCode) {
            super.onErrorResponse(errorCode);
            // Logs the error code as an analytics event, then posts the toast through
            // runOnMainThread.
            AnalyticsHelper.onEvent(activity, "hot_gift_download_error_sender", String.valueOf(errorCode));
            ThreadIoUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showLongResource(R.string.el_live_gift_download_error_sender);
                }
            });
        }

        @Override
        public void onSuccessResponse(Object response) {
            super.onSuccessResponse(response);
            ThreadIoUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // Broadcasts that a hot gift finished loading, then resumes sending only if
                    // the stamped target equals the current one; if the target changed meanwhile,
                    // nothing is sent.
                    BroadcastSender.sendLoadHotGiftLuaBroadcast();
                    //下载完成后，送礼目标未变则继续送出
                    if (gift.getTargetId() == getTargetId()) {
                        // This resumed send goes through the same first-send confirmation as the
                        // normal path.
                        getOuter().showFirstSendDialog();
                    }
                }
            });
        }

        /**
         * Gives the anonymous Runnable a named handle to the enclosing sender.
         */
        final QuickGiftSender getOuter() {
            return QuickGiftSender.this;
        }
    }


    public void setSendSource(int sendSource) {
        this.sendSource = sendSource;
    }

    /**
     * Replaces the gift with the config's info, loads its image into the view and makes the view
     * visible.
     */
    public void setGiftConfig(ELQuickGiftConfig config) {
        this.giftConfig = config;
        gift = giftConfig.getInfo();
        giftView.loadGiftImage(gift.getImgurl());
        giftView.setVisibility(View.VISIBLE);
    }

    public void showBuyAngelDialog(String msg) {
        if (!ActivityChecker.isActivityValid(activity)) {
            return;
        }
        // Only one angel dialog exists at a time; onDialogDismiss clears the field so the next 112
        // response can show a new one.
        if (dialog == null) {
            dialog = DialogHelper.showConfirmDialogWithButtons(activity, msg, AppResources.getString(R.string.el_tip), AppResources.getString(R.string.el_buy_angel), AppResources.getString(R.string.cancel), (dialog, which) -> {
                int targetId = getTargetId();
                // The purchase page opens only for a positive target; otherwise the no-anchor tip
                // is shown.
                if (targetId > 0) {
                    WXELAngelActivity.startWithoutIndex(activity, activity.getSessionInfo().getSessionid(), targetId, LiveBaseActivity.primaryParam);
                } else {
                    ToastUtils.showLongResource(R.string.el_no_anchor_gift_tip);
                }
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }, (dialog, which) -> SensorsDataAutoTrackHelper.trackDialog(dialog, which));
            dialog.setOnDismissListener(dialog -> onDialogDismiss(dialog));
        }
    }

    private void onDialogDismiss(final DialogInterface dialog) {
        this.dialog = null;
    }

    /**
     * Does nothing when the activity reference is null.
     */
    public void openRechargePage() {
        if(activity != null) {
            SchemeRouter.openHalfGolden(activity, "直播_送礼_金币不足_halfscreen", 1004);
        }
    }
}
