/*
 * Sends a barrage or a world broadcast for the current room's anchor and acts on the server's
 * reply. sendBarrageText and sendWorldBroadcastText first need a live activity reference and a
 * positive id from getAnchorId. They then post the text, effect id, stored status and live type
 * through ApiManager, bound to the activity lifecycle. The reply code chooses a recharge flow, a
 * phone-verification dialog, a toast, or, on success, an update of the session's status and hint
 * text. A success that carries an alert message opens a confirm dialog, which resends the same
 * text and effect id with the newly stored status.
 */
package com.obtara.easylive.live.sendgift;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.api.ApiManager;
import com.obtara.easylive.api.ApiSubscriber;
import com.obtara.easylive.api.LifecycleTransformers;
import com.obtara.easylive.base.app.util.ActivityChecker;
import com.obtara.easylive.live.LiveBaseActivity;
import com.obtara.easylive.live.controller.GiftSendController;
import com.obtara.easylive.live.receiver.controller.LiveMicController;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.live.util.LiveDialogs;
import com.obtara.easylive.live.util.ResourceHelper;
import com.obtara.easylive.model.BarrageResultModel;
import com.obtara.easylive.special.PhoneAuthDialogHelper;
import com.obtara.easylive.special.navigation.LiveEventBroadcaster;
import com.obtara.easylive.tracking.LiveStatTracker;
import com.obtara.easylive.utils.ToastUtils;

/**
 * 负责发送弹幕和世界广播
 */
public class BarrageSendController extends GiftSendController {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "com.obtara.easylive.live.sendgift.r";
    private final GiftSelectListener giftView;
    /**
     * Last anchor id resolved by getAnchorId, starting at 0; it is returned unchanged when the
     * activity is gone.
     */
    private int cachedAnchorId;

    public BarrageSendController(LiveBaseActivity activity, GiftSelectListener giftView) {
        super(activity);
        this.giftView = giftView;
    }

    private int getBarrageStatus() {
        // When an installed patch supports this method, its boxed result is returned and the body
        // below is skipped; the same guard opens every method here except the constructor,
        // including the anonymous subscriber methods.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13953, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer)proxyResult.result;
        }

        // Falls back to 0 when the activity or its session is absent; sendBarrage sends this value
        // with each request, and a successful reply may overwrite it.
        return activity != null && activity.getSessionInfo() != null ?
                activity.getSessionInfo().getBarragestatus() : 0;
    }

    /**
     * Same lookup as getBarrageStatus but for the world-broadcast status, also 0 when no session
     * is available.
     */
    private int getWorldBroadcastStatus() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13954, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer)proxyResult.result;
        }

        return activity != null && activity.getSessionInfo() != null ?
                activity.getSessionInfo().getWorldboardcaststatus() : 0;
    }

    /**
     * Shows the server-supplied alert as a two-button dialog; only the send button leads to a new
     * request, while cancel just records the click for analytics.
     */
    private void showBarrageConfirm(final String toSendBarrage, final int specialEffectId, String alertMsg) {
        if (PatchProxy.proxy(new Object[]{toSendBarrage, specialEffectId, alertMsg}, this, changeQuickRedirect, false, 13948, new Class[]{String.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }

        // When ActivityChecker reports the activity is not alive, no dialog appears and the alert
        // and pending text are dropped.
        if (!ActivityChecker.isAlive(activity)) {
            return;
        }

        LiveDialogs.showTwoButtonDialog(activity, alertMsg, ResourceHelper.getString(R.string.el_tip), ResourceHelper.getString(R.string.el_send_barrage), ResourceHelper.getString(R.string.cancel),
                (di, which) -> onBarrageDialogConfirm(toSendBarrage, specialEffectId, di, which),
                (di, which) -> SensorsDataAutoTrackHelper.trackDialog(di, which));
    }

    /**
     * Positive-button handler: resends the barrage and then records the click; the patched branch
     * records the click too, so analytics see the tap whichever path runs.
     */
    @SensorsDataInstrumented
    private void onBarrageDialogConfirm(String toSendBarrage, int specialEffectId, DialogInterface di, int which) {
        if (PatchProxy.proxy(new Object[]{toSendBarrage, specialEffectId, di, which}, this, changeQuickRedirect, false, 13957, new Class[]{String.class, Integer.TYPE, DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
            SensorsDataAutoTrackHelper.trackDialog(di, which);
            return;
        }

        sendBarrage(toSendBarrage, specialEffectId);
        SensorsDataAutoTrackHelper.trackDialog(di, which);
    }

    /**
     * 显示是否消费的dialog
     */
    private void showWorldBroadcastConfirm(final String toSendBarrage, final int specialEffectId, String alertmsg) {
        if (PatchProxy.proxy(new Object[]{toSendBarrage, specialEffectId, alertmsg}, this, changeQuickRedirect, false, 13952, new Class[]{String.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }

        if (!ActivityChecker.isAlive(activity)) {
            return;
        }

        // Uses the same title and button labels as the barrage dialog; only the confirm action
        // differs.
        LiveDialogs.showTwoButtonDialog(activity, alertmsg, ResourceHelper.getString(R.string.el_tip), ResourceHelper.getString(R.string.el_send_barrage), ResourceHelper.getString(R.string.cancel),
                (di, which) -> onWorldBroadcastDialogConfirm(toSendBarrage, specialEffectId, di, which),
                (di, which) -> SensorsDataAutoTrackHelper.trackDialog(di, which));
    }

    /**
     * Positive-button handler for the world-broadcast dialog; as with the barrage handler, the
     * click is recorded on both the patched and normal paths.
     */
    @SensorsDataInstrumented
    private void onWorldBroadcastDialogConfirm(String toSendBarrage, int specialEffectId, DialogInterface di, int which) {
        if (PatchProxy.proxy(new Object[]{toSendBarrage, specialEffectId, di, which}, this, changeQuickRedirect, false, 13956, new Class[]{String.class, Integer.TYPE, DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
            SensorsDataAutoTrackHelper.trackDialog(di, which);
            return;
        }

        sendWorldBroadcast(toSendBarrage, specialEffectId);
        SensorsDataAutoTrackHelper.trackDialog(di, which);
    }

    /**
     * 发送世界广播
     */
    private void sendWorldBroadcast(final String toSendBarrageText, final int specialEffectId) {
        if (PatchProxy.proxy(new Object[]{toSendBarrageText, specialEffectId}, this, changeQuickRedirect, false, 13951, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // Posts through the banner API, where sendBarrage uses the notice API; getLivetype is read
        // straight from the session, so a session must exist when this runs.
        ApiManager.getInstance().getBannerApi().sendWorldBroadcast(getAnchorId(), specialEffectId, toSendBarrageText, getWorldBroadcastStatus(), activity.getSessionInfo().getLivetype()).compose(LifecycleTransformers.bindActivity(activity)).subscribe(new ApiSubscriber() {
            @Override
            public void onSuccess(Object result) {
                if (PatchProxy.proxy(new Object[]{result}, this, BarrageSendController.changeQuickRedirect, false, 13963, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }

                // The API result arrives untyped and is cast to BarrageResultModel before
                // handling.
                BarrageResultModel barrageResult = (BarrageResultModel) result;
                handleResult(barrageResult);
            }

            public void handleResult(final BarrageResultModel barrageResult) {
                if (PatchProxy.proxy(new Object[]{barrageResult}, this, changeQuickRedirect, false, 13962, new Class[]{BarrageResultModel.class}, Void.TYPE).isSupported) {
                    return;
                }

                // Code 2 records the chat source page and calls the inherited sendGift with
                // world-broadcast labels; -2 asks for phone verification; 0 is success; any other
                // code shows the server message as a toast.
                if (barrageResult.getCode() == 2) {//余额不足
                    LiveStatTracker.setSourcePage("聊天");
                    sendGift(true, "直播_世界广播_钻石不足_halfscreen", 1002,
                            "直播_世界广播_钻石不足_halfscreen", "聊天框", "");
                } else if (barrageResult.getCode() == -2) {
                    if (activity != null) {
                        PhoneAuthDialogHelper.showDialog(activity);
                    }
                } else if (barrageResult.getCode() == 0) {
                    LiveStatTracker.reportBroadcastChat(activity.getSessionInfo(), "世界公告");

                    if (activity != null && activity.getSessionInfo() != null) {
                        // A status of -1 leaves the stored world-broadcast status unchanged; any
                        // other value replaces it and is sent with the next request.
                        if (barrageResult.getStatus() != -1) {
                            activity.getSessionInfo().setWorldboardcaststatus(barrageResult.getStatus());
                        }

                        if (!TextUtils.isEmpty(barrageResult.getMsg())) {
                            //刷新世界公告提示语
                            activity.getSessionInfo().setWorldbroadcastcontent(barrageResult.getMsg());
                            LiveEventBroadcaster.sendWorldTextHintUpdate();
                        }
                        // The confirm dialog is reached only inside the activity and session check
                        // above, so with no session the alert is not shown.
                        if (!TextUtils.isEmpty(barrageResult.getAltertmsg())) {
                            //需要弹窗，根据是否确认再决定是否消费
                            showWorldBroadcastConfirm(toSendBarrageText, specialEffectId, barrageResult.getAltertmsg());
                        }
                    }
                } else {
                    if (barrageResult.getCode() != 0) {
                        ToastUtils.showShort(barrageResult.getMsg());
                    }
                }

                // Logs the code and message whichever branch ran.
                KTVLog.d(TAG, "result:" + barrageResult.getCode() + ", msg:" + barrageResult.getMsg());
            }
        });
    }


    /**
     * Callable directly by the confirm handler, which skips the anchor-id check done in
     * sendBarrageText. Example: a reply with code 0, status 1 and an alert stores status 1 and
     * shows the dialog; confirming sends a second request carrying status 1.
     */
    public void sendBarrage(final String toSendBarrageText, final int specialEffectId) {
        if (PatchProxy.proxy(new Object[]{toSendBarrageText, specialEffectId}, this, changeQuickRedirect, false, 13949, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        ApiManager.getInstance().getNoticeApi().sendBarrage(getAnchorId(), specialEffectId, toSendBarrageText, getBarrageStatus(), activity.getSessionInfo().getLivetype())
                .compose(LifecycleTransformers.bindActivity(activity)).subscribe(new ApiSubscriber() {

            @Override
            public void onSuccess(Object result) {
                if (PatchProxy.proxy(new Object[]{result}, this, BarrageSendController.changeQuickRedirect, false, 13961, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }

                BarrageResultModel barrageResult = (BarrageResultModel) result;
                handleResult(barrageResult);
            }

            public void handleResult(final BarrageResultModel barrageResult) {
                if (PatchProxy.proxy(new Object[]{barrageResult}, this, changeQuickRedirect, false, 13960, new Class[]{BarrageResultModel.class}, Void.TYPE).isSupported) {
                    return;
                }

                // A null result skips all handling and only reaches the log line, which then
                // prints null for both code and message.
                if (barrageResult != null) {
                    int code = barrageResult.getCode();
                    // Branches by code: -2 opens phone verification, 0 is success, 2 starts the
                    // recharge flow through sendGift, and anything else shows the message as a
                    // toast.
                    if (code != -2) {
                        if (code != 0) {
                            if (code != 2) {
                                ToastUtils.showShort(barrageResult.getMsg());
                            } else {
                                LiveStatTracker.setSourcePage("聊天");
                                sendGift(true, "直播_弹幕_钻石不足_halfscreen", 1002,
                                        "直播_弹幕_钻石不足_halfscreen", "聊天框", "");
                            }
                        } else {
                            LiveStatTracker.reportBroadcastChat(activity.getSessionInfo(), "弹幕");
                            // The alert check below sits outside this session check, so the
                            // confirm dialog can appear even without a session.
                            if (activity != null && activity.getSessionInfo() != null) {

                                //刷新弹幕开关
                                if (barrageResult.getStatus() != -1) {
                                    activity.getSessionInfo().setBarragestatus(barrageResult.getStatus());
                                }

                                // A non-empty message replaces the stored barrage content before
                                // the update event is sent, so anything reading the session
                                // afterwards sees the new text.
                                if (!TextUtils.isEmpty(barrageResult.getMsg())) {
                                    activity.getSessionInfo().setBarragecontent(barrageResult.getMsg());
                                    LiveEventBroadcaster.sendBarrageTextUpdate();
                                }
                            }
                            if (!TextUtils.isEmpty(barrageResult.getAltertmsg())) {
                                //需要弹窗，根据是否确认再决定是否消费
                                showBarrageConfirm(toSendBarrageText, specialEffectId, barrageResult.getAltertmsg());
                            }
                        }
                    } else if (activity != null) {
                        PhoneAuthDialogHelper.showDialog(activity);
                    }
                }

                KTVLog.d(TAG, "result:" + (barrageResult == null ? "null" : barrageResult.getCode()) + ", msg:" + (barrageResult == null ? "null" : barrageResult.getMsg()));
            }
        }.setShowToast(true));
    }

    /**
     * In playback mode the id comes from LiveMicController, otherwise from session info, and is
     * cached. With no activity, or no session outside playback, the last cached value (0 before
     * any lookup) is returned. Example: anchor 1234 read once is still returned after the activity
     * field is cleared.
     */
    public int getAnchorId() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13955, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer)proxyResult.result;
        }

        if (activity == null) {
            return cachedAnchorId;
        }
        if (activity.isPlaybackMode()) {
            cachedAnchorId = LiveMicController.getInstance().getCurLiveAnchorId();
        } else if (activity.getSessionInfo() != null) {
            cachedAnchorId = activity.getSessionInfo().getAnchorid();
        }
        return cachedAnchorId;
    }

    /**
     * Entry point for a barrage: without a referenced activity it returns silently; with an anchor
     * id of 0 or below it logs and shows a toast instead of calling the API.
     */
    public void sendBarrageText(String barrageText, int specialEffectId) {
        if (PatchProxy.proxy(new Object[]{barrageText, specialEffectId}, this, changeQuickRedirect, false, 13947, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // This local shadows the inherited activity field and is only checked for presence;
        // getAnchorId and sendBarrage use the field.
        final LiveBaseActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }

        // An id of 0 or below, including the initial cached 0, blocks the send.
        if (getAnchorId() <= 0) { //主播为空
            KTVLog.e(TAG, "sendBarrageText_error:"+activity.getString(R.string.el_empty_anchor_not_allow_barrage));
            ToastUtils.showShortResId(R.string.el_empty_anchor_not_allow_barrage);
            return;
        }

        sendBarrage(barrageText, specialEffectId);
    }

    /**
     * World-broadcast counterpart of sendBarrageText, with its own empty-anchor toast and no error
     * log.
     */
    public void sendWorldBroadcastText(String broadcastText, int specialEffectId) {
        if (PatchProxy.proxy(new Object[]{broadcastText, specialEffectId}, this, changeQuickRedirect, false, 13950, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        final LiveBaseActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }

        if (getAnchorId() <= 0) { //主播为空
            ToastUtils.showShortResId(R.string.el_empty_anchor_not_allow_broadcast);
            return;
        }

        sendWorldBroadcast(broadcastText, specialEffectId);
    }
}
