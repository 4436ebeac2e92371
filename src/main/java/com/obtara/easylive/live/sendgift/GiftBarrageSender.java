/*
 * Sends paid barrage messages and world broadcasts for the current live room through the API layer
 * and reacts to each result code. sendBarrageText and sendWorldBroadcastText first check that the
 * activity still exists and that the anchor id is positive, then call sendBarrage or
 * sendWorldBroadcast, which pass along the session's current status and live type. On code 0 the
 * returned status and message are written back into the session info, and an update broadcast goes
 * out. A non-empty alert message opens a confirm dialog whose confirm button sends the same
 * content and coins again. Code 2 opens the recharge panel and -2 the phone-binding dialog.
 */
package com.obtara.easylive.live.sendgift;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.tortavio.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.ResultObserver;
import com.obtara.easylive.base.app.util.ActivityChecker;
import com.obtara.easylive.live.LiveBaseActivity;
import com.obtara.easylive.live.overlay.LiveActivityPresenter;
import com.obtara.easylive.live.receiver.controller.LiveMicController;
import com.obtara.easylive.live.util.AppResources;
import com.obtara.easylive.live.util.DialogHelper;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.api.RetrofitResponse;
import com.obtara.easylive.model.BarrageResultModel;
import com.obtara.easylive.special.PhoneBindHelper;
import com.obtara.easylive.special.common.BroadcastSender;
import com.obtara.easylive.utils.ToastUtils;

import io.reactivex.Observable;

public class GiftBarrageSender extends LiveActivityPresenter {
    private static final String TAG = "com.obtara.easylive.live.sendgift.n";
    /**
     * The last anchor id resolved by getAnchorId; it is returned unchanged when the activity is
     * gone or, without mic-linking, the session info is missing.
     */
    private int anchorId;

    public GiftBarrageSender(LiveBaseActivity activity, GiftSendListener listner) {
        super(activity);
    }

    /**
     * Falls back to 0 without an activity or session info; this value goes with every barrage
     * request and is replaced by the status a successful reply returns.
     */
    private int getBarrageStatus() {
        if (activity != null && activity.getSessionInfo() != null) {
            return activity.getSessionInfo().getBarragestatus();
        }

        return 0;
    }

    private int getWorldBroadcastStatus() {
        if (activity != null && activity.getSessionInfo() != null) {
            return activity.getSessionInfo().getWorldboardcaststatus();
        }
        return 0;
    }

    /**
     * Confirming sends again through onBarrageConfirm, and cancelling is only reported to the
     * analytics tracker; nothing is shown once the activity is no longer alive.
     */
    private void showBarrageAlert(final String content, final int coins, final String alert) {
        if (!ActivityChecker.isAlive(activity)) {
            return;
        }
        DialogHelper.showConfirmDialogWithButtons(activity, alert, AppResources.getString(R.string.el_tip),
                AppResources.getString(R.string.el_send_barrage), AppResources.getString(R.string.cancel), (dialog, which) -> {
                    onBarrageConfirm( content, coins, dialog, which);
                }, (dialog, which) -> {
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                });
    }

    /**
     * Sends first, then records the dialog click for analytics.
     */
    @SensorsDataInstrumented
    private void onBarrageConfirm(String content, int coins, DialogInterface dialog, int which) {
        sendBarrage(content, coins);
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    /**
     * Same as showBarrageAlert, but confirming resends a world broadcast; its confirm button
     * reuses the send-barrage label.
     */
    private void showBroadcastAlert(final String content, final int coins, final String alert) {
        if (!ActivityChecker.isAlive(activity)) {
            return;
        }
        DialogHelper.showConfirmDialogWithButtons(activity, alert, AppResources.getString(R.string.el_tip),
                AppResources.getString(R.string.el_send_barrage), AppResources.getString(R.string.cancel),
                (dialog, which) -> {
                    onBroadcastConfirm(content, coins, dialog, which);
                },
                (dialog, which) -> {
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                });
    }

    @SensorsDataInstrumented
    private void onBroadcastConfirm(String content, int coins, DialogInterface dialog, int which) {
        sendWorldBroadcast(content, coins);
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    /**
     * The activity and its session info must exist here, because the live type is read from them
     * directly.
     */
    public void sendWorldBroadcast(final String content, final int coins) {
        Observable<RetrofitResponse<BarrageResultModel>> observable =
                ApiFactory.getInstance()
                        .getBroadcastApi()
                        .sendWorldBroadcast(getAnchorId(), coins, content, getWorldBroadcastStatus(),
                                activity.getSessionInfo().getLivetype())
                .compose(ApiTransformers.applyDefault(activity));
        ResultObserver<BarrageResultModel> observer = new ResultObserver<BarrageResultModel>() {
            @Override
            public void onSuccess(BarrageResultModel model) {
                if (model.getCode() == 2) {//2：余额不足
                    showCharge(true, "直播_送礼_金币不足_halfscreen", 1002);
                } else if (model.getCode() == -2) {
                    if (activity != null) {
                        PhoneBindHelper.showBindPhoneDialog(activity);
                    }
                } else if (model.getCode() == 0) {
                    if (activity != null) {
                        if (activity.getSessionInfo() != null) {
                            // A status of -1 keeps the stored status, so the next request,
                            // including a resend from the alert, sends the previous value.
                            if (model.getStatus() != -1) {
                                activity.getSessionInfo().setWorldboardcaststatus(model.getStatus());
                            }
                            // A non-empty message replaces the stored broadcast text, and
                            // BroadcastSender announces the update.
                            if (!TextUtils.isEmpty(model.getMsg())) {
                                activity.getSessionInfo().setWorldbroadcastcontent(model.getMsg());
                                BroadcastSender.sendWorldTextHintUpdateBroadcast();
                            }
                            if (!TextUtils.isEmpty(model.getAltertmsg())) {
                                showBroadcastAlert(content, coins, model.getAltertmsg());
                            }
                        }
                    }
                } else {
                    // Any other code shows the server message as a long toast.
                    if (model.getCode() != 0) {
                        ToastUtils.showLong(model.getMsg());
                    }
                }
                KTVLog.d(TAG, "result:" + model.getCode() + ", msg:" + model.getMsg());
            }
        };
        observer.enableErrorToast();
        observable.subscribe(observer);
    }

    public void sendBarrage(final String content, final int coins) {
        Observable<RetrofitResponse<BarrageResultModel>> observable =
                ApiFactory.getInstance().getBarrageApi().sendBarrage(getAnchorId(), coins, content, getBarrageStatus(),
                        activity.getSessionInfo().getLivetype()).compose(ApiTransformers.applyDefault(activity));

        ResultObserver<BarrageResultModel> observer = new ResultObserver<BarrageResultModel>() {
            @Override
            public void onSuccess(BarrageResultModel model) {
                // Unlike sendWorldBroadcast, this handler accepts a null model and only logs it as
                // null.
                if (model != null) {
                    switch (model.getCode()) {
                        case 0:
                            if (activity != null && activity.getSessionInfo() != null) {
                                if (model.getStatus() != -1) {
                                    activity.getSessionInfo().setBarragestatus(model.getStatus());
                                }
                                if (!TextUtils.isEmpty(model.getMsg())) {
                                    activity.getSessionInfo().setBarragecontent(model.getMsg());
                                    BroadcastSender.sendBarrageTextUpdateBroadcast();
                                }
                            }
                            // The alert check sits outside the session-info test, so the resend
                            // prompt can appear even when there is no session info.
                            if (!TextUtils.isEmpty(model.getAltertmsg())) {
                                showBarrageAlert(content, coins, model.getAltertmsg());
                            }
                            break;
                        case 2:
                            showCharge(true, "直播_送礼_金币不足_halfscreen", 1002);
                            break;
                        case -2:
                            if (activity != null) {
                                PhoneBindHelper.showBindPhoneDialog(activity);
                            }
                            break;
                        default:
                            ToastUtils.showLong(model.getMsg());
                            break;
                    }
                }
                KTVLog.d(TAG, "result:" + (model != null ? model.getCode() : "null") + ", msg:" + (model != null ? model.getMsg() : "null"));

            }
        };
        observer.setShowErrorToast(true);
        observable.subscribe(observer);
    }


    /**
     * 由于有的时候是连麦人发起的弹幕，所以主播的地址有可能会动
     */
    protected int getAnchorId() {
        if (activity == null) {
            return anchorId;
        }

        // With mic-linking on, the id comes from LiveMicController; otherwise it comes from the
        // session. Each call caches the result in anchorId.
        if (activity.isInteractionEnabled()) {
            //连麦
            anchorId = LiveMicController.getInstance().getCurLiveAnchorId();
        } else {
            //非连麦的获取方式
            if (activity.getSessionInfo()!=null)
            anchorId = activity.getSessionInfo().getAnchorid();
        }
        return anchorId;
    }


    public void sendBarrageText(String content, int cost) {
        // Returns silently when activityRef no longer yields an activity.
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        // An anchor id of 0 or less stops the send with a logged error and a toast; this includes
        // the field's initial 0 when no anchor was ever resolved.
        if (getAnchorId() <= 0) {
            KTVLog.e(TAG, "sendBarrageText_error:" + activity.getString(R.string.el_empty_anchor_not_allow_barrage));
            ToastUtils.showShortResId(R.string.el_empty_anchor_not_allow_barrage);
            return;
        }
        sendBarrage(content, cost);

    }

    public void sendWorldBroadcastText(String content, int cost) {
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        // Same guard as sendBarrageText, but it only shows the toast and writes no log.
        if (getAnchorId() <= 0) {
            ToastUtils.showShortResId(R.string.el_empty_anchor_not_allow_broadcast);
            return;
        }
        sendWorldBroadcast(content, cost);
    }


}
