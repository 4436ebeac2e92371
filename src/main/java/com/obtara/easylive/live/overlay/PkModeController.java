/*
 * Runs the PK flows in a live room: the mode action sheet, random matching, friend PK, confirming
 * an interruption, and the restart dialog after punishment. checkMatchStatus asks the server for
 * the state. If a match is in progress it reopens the matching dialog; otherwise it shows the mode
 * sheet, whose clicks come to onClick. A random match goes startMatch → matching dialog, and that
 * dialog's finish button calls finishMatch to cancel on the server. A friend PK goes through
 * PkFriendDialog: its listener invites, cancels or accepts according to the friend's status, and
 * starts a random match when the dialog is dismissed. Every request is bound to the fragment's
 * lifecycle, and `mode` is what giveUpPk sends.
 */
package com.obtara.easylive.live.overlay;

import com.obtara.easylive.api.RetrofitResponse;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.android.volley.toolbox.multipart.UrlEncodingHelper;
import com.tortavio.R;
import com.tortavio.databinding.ElPkModeDialogBinding;
import com.google.gson.JsonObject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.BaseCommonResponse;
import com.obtara.easylive.api.ResultObserver;
import com.obtara.easylive.base.app.util.ActivityChecker;
import com.obtara.easylive.global.ServerConfigManager;
import com.obtara.easylive.live.IntermediaryFloatLayerFragment;
import com.obtara.easylive.live.LiveBaseActivity;
import com.obtara.easylive.live.fragment.BackPressFragment;
import com.obtara.easylive.live.pk.InterruptPkDialogs;
import com.obtara.easylive.live.pk.PkFriendDialog;
import com.obtara.easylive.live.pk.PkMatchDialog;
import com.obtara.easylive.live.pk.RestartPkDialog;
import com.obtara.easylive.live.util.DialogHelper;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.live.websocket.model.PkEndPunishMsg;
import com.obtara.easylive.model.PKErrorEvent;
import com.obtara.easylive.model.PKFriend;
import com.obtara.easylive.model.PKMatchStatusResponse;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.model.mc.MCUser;
import com.obtara.easylive.net.okhttp.HttpJsonHelper;
import com.obtara.easylive.rxbus.RxBus;
import com.obtara.easylive.special.common.SchemeRouter;
import com.obtara.easylive.special.global.UserSession;
import com.obtara.easylive.utils.AnalyticsHelper;
import com.obtara.easylive.utils.ToastUtils;
import com.obtara.easylive.utils.ValidateUtils;

import io.reactivex.Observable;

import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;

public class PkModeController implements View.OnClickListener {
    /**
     * Sent by quitPk to giveUpPk. Set only through setMode or startModeMatch.
     */
    private int mode;

    /**
     * Dialog shown while random matching is in progress. Its finish button is routed to
     * onFinishMatchClick.
     */
    private final PkMatchDialog matchFlow;
    private final LayoutInflater inflater;
    private final LiveBaseActivity activity;
    private final SessionInfo sessionInfo;
    private final IntermediaryFloatLayerFragment fragment;
    /**
     * Mode action sheet. checkMatchStatus creates it lazily and then reuses it.
     */
    private Dialog dialog;
    private ElPkModeDialogBinding modeBinding;
    /**
     * Friend list dialog. It is created on the first startFriendPk and kept afterwards.
     */
    private PkFriendDialog matchManager;

    private final PkFriendDialog.PkFriendListener matchCallback = new PkFriendDialog.PkFriendListener() {
        // Shared by the invite and cancel requests. On code 0 the friend list is refreshed so
        // statuses update. The server message is toasted either way.
        private final ResultObserver<BaseCommonResponse> resultObserver = new ResultObserver<BaseCommonResponse>() {
            @Override
            public void onSuccess(BaseCommonResponse friendStatusResponse) {
                if (friendStatusResponse.code == 0) {
                    matchManager.refresh();
                }
                ToastUtils.showShort(friendStatusResponse.msg);
            }
        };

        @Override
        public void onFriendSelected(PKFriend friend) {
            int status = friend.status;
            // Status 1 sends an invite, 2 cancels an invite already sent and 3 accepts an incoming
            // one. Any other status is ignored.
            switch (status) {
                case 2:
                    ApiFactory.getInstance().getPKService().cancelPkInvitation(friend.userId)
                            .compose(ApiTransformers.bindLifecycle(fragment))
                            .subscribe(resultObserver);
                    break;

                case 1:
                    ApiFactory.getInstance().getPKService().inviteForPk(friend.userId)
                            .compose(ApiTransformers.bindLifecycle(fragment))
                            .subscribe(resultObserver);
                    break;
                case 3:
                    ApiFactory.getInstance().getPKService().acceptPkInvitation(friend.userId)
                            .compose(ApiTransformers.bindLifecycle(fragment))
                            .subscribe(new ResultObserver<BaseCommonResponse>() {
                                @Override
                                public void onSuccess(BaseCommonResponse baseCommonResponse) {
                                    // A successful accept closes the friend list instead of
                                    // refreshing it, since the PK is starting.
                                    if (baseCommonResponse.code == 0) {
                                        matchManager.dismiss();
                                    }
                                    ToastUtils.showShort(baseCommonResponse.msg);
                                }
                            });
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onDismissed() {
            // Closing the friend list falls back to a random match request.
            startMatch();
        }
    };
    /**
     * Shared by showPkInvite and showInterruptConfirm. Each of them replaces the click listener
     * before showing.
     */
    private InterruptPkDialogs interruptDialog;
    private RestartPkDialog rankDialog;

    public PkModeController(IntermediaryFloatLayerFragment fragment, SessionInfo sessionInfo) {
        this.sessionInfo = sessionInfo;
        this.fragment = fragment;
        activity = fragment.getLiveActivity();
        inflater = activity.getLayoutInflater();
        // The matching dialog's finish button cancels the match through this method reference.
        matchFlow = new PkMatchDialog(activity, this::onFinishMatchClick);
    }

    private void openRuleUrl() {
        SchemeRouter.handleUrl(activity, activity.getString(R.string.el_pk_rule_url));
    }

    /**
     * Asks the server to cancel the current user's match. The matching dialog closes only on code
     * 0. The message is toasted in every case, and a null response is ignored.
     */
    private void finishMatch() {
        AnalyticsHelper.onEvent(activity, "click_finish_pk_match");
        Observable<RetrofitResponse<BaseCommonResponse>> req = ApiFactory.getInstance().getPKService()
                .cancelPkMatch(UserSession.getCurrentUser().userId)
                .compose(ApiTransformers.bindLifecycle(fragment));

        ResultObserver<BaseCommonResponse> observer = new ResultObserver<BaseCommonResponse>() {
            @Override
            public void onSuccess(BaseCommonResponse baseCommonResponse) {
                if (ValidateUtils.isNull(baseCommonResponse)) {
                    return;
                }
                if (baseCommonResponse.code == 0) {
                    matchFlow.dismissDialog();
                }
                ToastUtils.showShort(baseCommonResponse.msg);
            }
        };

        observer.withContext(activity, true);
        observer.setShowErrorToast(true);
        req.subscribe(observer);
    }

    private void hideRankDialog() {
        if (rankDialog != null) {
            rankDialog.dismissAll();
        }
    }

    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Codes 5 and 3 are broadcast as a PKErrorEvent on RxBus. Code 0 triggers a back press only
     * when a fragment is passed; both callers here pass null, so in practice only the error
     * broadcast applies.
     */
    private void quitPk(final BackPressFragment backPressFragment) {

        ApiFactory.getInstance().getPKService().giveUpPk(mode)
                .compose(ApiTransformers.bindLifecycle(fragment))
                .subscribe(new ResultObserver<BaseCommonResponse>() {
                    @Override
                    public void onSuccess(BaseCommonResponse baseCommonResponse) {
                        if (baseCommonResponse.code == 5 ||
                                baseCommonResponse.code == 3
                        ) {
                            RxBus.getDefault().post(new PKErrorEvent(baseCommonResponse.code));
                        } else if (baseCommonResponse.code == 0 && backPressFragment != null) {
                            backPressFragment.onBackPressed();
                        }
                    }
                });
    }


    @SensorsDataInstrumented
    private void onFinishMatchClick(View v) {
        finishMatch();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Returns Void so it fits the ensureServerConfig callback. If the configured rank start time
     * is positive and still in the future, it shows a "starts next month" toast instead. Otherwise
     * it opens the rank page with the anchor id as JSON, for example {"anchorid":123}, URL-encoded
     * into the params query value.
     */
    private Void openRankPage() throws Exception {
        String url = ServerConfigManager.getInstance().getServerConfig()
                .getWeexResource().elpkrankinfo;

        // pk排位赛正在筹备中
        long enablepkranktime = ServerConfigManager.getInstance().getServerConfig().enablepkranktime;
        if (enablepkranktime > 0 && new Date(enablepkranktime).after(new Date(System.currentTimeMillis()))) {
            ToastUtils.showLong("PK排位赛将于次月1日开启");
        } else {
            HashMap<String, Object> params = new HashMap<>();
            params.put("anchorid", sessionInfo.getAnchorid());
            String paramsJson = HttpJsonHelper.toJson(params);
            SchemeRouter.handleUrl(activity, url + "&params=" + UrlEncodingHelper.encode(paramsJson, "utf-8"));
        }
        return null;
    }

    /**
     * Builds {"anchorid":7,"sessionid":42} for anchor 7 and session 42. That is URL-encoded to
     * %7B%22anchorid%22%3A7%2C%22sessionid%22%3A42%7D and appended as params to the records page
     * URL.
     */
    private Void openPkRecords() throws Exception {
        int anchorId = sessionInfo.getAnchorid();
        int sessionId = sessionInfo.getSessionid();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("anchorid", anchorId);
        jsonObject.addProperty("sessionid", sessionId);
        String paramsJson = jsonObject.toString();
        String url = ServerConfigManager.getInstance().getServerConfig().getWeexResource().pk_records + "&params=" +
                URLEncoder.encode(paramsJson);
        SchemeRouter.handleUrl(activity, url);
        return null;
    }

    /**
     * Works as a toggle: if the interrupt dialogs are already showing they are closed, otherwise
     * the invite dialog is shown. In both cases the quit listener is installed first.
     */
    public void showPkInvite(MCUser inviteMcItem, int wishTime) {
        if (interruptDialog == null) {
            interruptDialog = new InterruptPkDialogs(activity);
        }
        interruptDialog.setInterruptListener(this::onQuitClicked);
        if (interruptDialog.isInterruptShowing()) {
            interruptDialog.dismissDialogs();
        } else {
            interruptDialog.showInterruptDialog(sessionInfo, inviteMcItem, wishTime);
        }

    }

    /**
     * Closes every PK dialog, then records the mode for a later giveUpPk. It sends no request
     * itself.
     */
    public void startModeMatch(int mode) {
        clearAllDialogs();
        setMode(mode);
    }

    /**
     * On code 0 the mode sheet closes and the matching dialog opens. Code 2 does the same and also
     * toasts the server message. Any other code only toasts the message.
     */
    public void startMatch() {
        AnalyticsHelper.onEvent(activity, "click_pk_match");
        Observable<RetrofitResponse<BaseCommonResponse>> req = ApiFactory.getInstance().getPKService()
                .requestPkMatch(sessionInfo.getSessionid(), UserSession.getCurrentUser().userId)
                .compose(ApiTransformers.bindLifecycle(fragment));

        ResultObserver<BaseCommonResponse> observer = new ResultObserver<BaseCommonResponse>() {
            @Override
            public void onSuccess(BaseCommonResponse baseCommonResponse) {
                if (ValidateUtils.isNull(baseCommonResponse)) {
                    return;
                }
                if (baseCommonResponse.code == 0) {
                    dismissDialog();
                    matchFlow.showDialog();
                } else if (baseCommonResponse.code == 2) {
                    dismissDialog();
                    matchFlow.showDialog();
                    ToastUtils.showShort(baseCommonResponse.msg);
                } else {
                    ToastUtils.showShort(baseCommonResponse.msg);
                }
            }
        };

        observer.withContext(activity, true);
        observer.setShowErrorToast(true);
        req.subscribe(observer);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void startFriendPk() {
        if (matchManager == null) {
            matchManager = new PkFriendDialog(fragment, matchCallback);
        }
        matchManager.show();
    }

    /**
     * A non-zero code toasts the server message. Status 1 reopens the matching dialog. Any other
     * status shows the mode sheet, which is inflated once with no parent and handles its clicks
     * through this controller's onClick.
     */
    public void checkMatchStatus() {

        Observable<RetrofitResponse<PKMatchStatusResponse>> req = ApiFactory.getInstance().getPKService()
                .fetchPkMatchStatus(sessionInfo.getSessionid())
                .compose(ApiTransformers.bindLifecycle(fragment));

        ResultObserver<PKMatchStatusResponse> observer = new ResultObserver<PKMatchStatusResponse>() {
            @Override
            public void onSuccess(PKMatchStatusResponse r) {

                if (r.code != 0) { // api请求失败后
                    ToastUtils.showShort(r.msg);
                } else if (r.status == 1) {
                    matchFlow.showDialog();
                } else {
                    // 需要activity正常运行
                    if (!ActivityChecker.isActivityAlive(activity)) {
                        return;
                    }

                    if (dialog == null) {
                        modeBinding = DataBindingUtil.inflate(inflater, R.layout.el_pk_mode_dialog, null, false);
                        modeBinding.setOnClickListener(PkModeController.this);
                        dialog = DialogHelper.createActionSheetDialog(activity, modeBinding.getRoot());
                    }
                    dialog.show();
                }
            }

            @Override
            public void handleError(Throwable throwable) {
                super.handleError(throwable);
            }
        };
        observer.setShowErrorToast(true);
        req.subscribe(observer);
    }

    /**
     * Created once. While it is showing, later punishment messages are ignored, so restart dialogs
     * do not stack.
     */
    public void showPunishConfirm(PkEndPunishMsg punishMsg) {
        if (rankDialog == null) {
            rankDialog = new RestartPkDialog(activity);
        }
        if (!rankDialog.isShowing()) {
            rankDialog.showRestartDialog(punishMsg.pkid, punishMsg.confirmgap);
        }
    }

    /**
     * Dismisses every dialog this controller owns. The null checks cover dialogs that are created
     * lazily and may not exist yet.
     */
    public void clearAllDialogs() {

        KTVLog.i("dismissDialog", " clearAllDialog");
        hideRankDialog();
        if (interruptDialog != null) {
            interruptDialog.dismissDialogs();
        }
        if (matchFlow != null) {
            matchFlow.dismissDialog();
        }
        if (matchManager != null) {
            matchManager.dismiss();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * The rank check is a separate if and not part of the else-if chain. Because the view ids
     * differ, at most one branch acts on a click.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.el_pk_my_rank_tv) { // 我的排位
            dismissDialog();
            AnalyticsHelper.onEvent(activity, "PK_rank_click");
            ServerConfigManager.getInstance().ensureServerConfig(this::openRankPage);
        }
        if (id == R.id.pk_mode_dialog_mode_match_tv) { // 随机匹配
            startMatch();
        } else if (id == R.id.pk_mode_dialog_mode_friend_tv) { // 好友PK
            // Opens the friend list first and then closes the mode sheet.
            startFriendPk();
            dismissDialog();
        } else if (id == R.id.pk_mode_dialog_tip_iv) { // 查看教程
            openRuleUrl();
        } else if (id == R.id.el_pk_my_exploit_tv) { // 我的战绩
            ServerConfigManager.getInstance().ensureServerConfig(this::openPkRecords);
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Returns true when it shows the confirm dialog and so takes over the back press. Returns
     * false without showing anything when no confirmation is needed.
     */
    public boolean showInterruptConfirm(boolean interruptNeedConfirm, int sessionType, final BackPressFragment backPressFragment) {
        if (interruptNeedConfirm) {
            if (interruptDialog == null) {
                interruptDialog = new InterruptPkDialogs(activity);
            }
            interruptDialog.setInterruptListener(v -> onQuitConfirmed(backPressFragment, v));
            interruptDialog.showConfirmDialog(R.string.el_pk_interrupt_confirm_ok_btn1, sessionType);
            return true;
        }
        return false;
    }

    @SensorsDataInstrumented
    private void onQuitConfirmed(final BackPressFragment backPressFragment, View v) {
        quitPk(null);

        if (backPressFragment != null) {
            backPressFragment.onBackPressed();
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onQuitClicked(View v) {
        quitPk(null);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
