/*
 * Drives the PK dialogs of a live session and the room-API requests behind them. checkMatchStatus
 * opens the flow: a status of 1 reopens the match dialog, and otherwise the mode action sheet is
 * built once and shown. The sheet's buttons reach onClick, which starts a random match, opens the
 * friend dialog, routes to the rule page or opens the records page. Requests are bound to the
 * fragment's lifecycle, and their callbacks swap dialogs, toast the server message or post a
 * PKErrorEvent. The shared state is the PK id last stored by setPkId or resetPk, which quitPk
 * sends when the interrupt or MC dialog is confirmed.
 */
package com.obtara.easylive.live.controller;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.tortavio.R;
import com.tortavio.databinding.ElPkModeDialogBinding;
import com.google.gson.JsonObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.api.ApiManager;
import com.obtara.easylive.api.ApiSubscriber;
import com.obtara.easylive.api.BaseCommonResponse;
import com.obtara.easylive.api.LifecycleTransformers;
import com.obtara.easylive.base.app.util.ActivityChecker;
import com.obtara.easylive.rxbus.RxBus;
import com.obtara.easylive.global.ServerConfigManager;
import com.obtara.easylive.live.IntermediaryFloatLayerFragment;
import com.obtara.easylive.live.LiveBaseActivity;
import com.obtara.easylive.live.listener.BackPressListener;
import com.obtara.easylive.live.pk.InterruptPkDialog;
import com.obtara.easylive.live.pk.PkFriendDialog;
import com.obtara.easylive.live.pk.PkInterruptDialog;
import com.obtara.easylive.live.pk.PkMatchDialog;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.live.util.LiveDialogs;
import com.obtara.easylive.live.websocket.model.PkEndPunishMsg;
import com.obtara.easylive.model.PKErrorEvent;
import com.obtara.easylive.model.PKFriend;
import com.obtara.easylive.model.PKMatchStatusResponse;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.model.mc.MCUser;
import com.obtara.easylive.special.global.CurrentUser;
import com.obtara.easylive.special.navigation.SchemeRouter;
import com.obtara.easylive.utils.EmptyUtils;
import com.obtara.easylive.utils.ToastUtils;

import java.net.URLEncoder;

public class PkDialogController implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created in the constructor with onExploitClick as its click handler, so it is never null and
     * the same match dialog is reused for every match.
     */
    private final PkMatchDialog exploitView;
    private final LiveBaseActivity activity;
    private final LayoutInflater layoutInflater;

    /**
     * Created together with pkModeDialog on the first check that does not report status 1, and
     * reused afterwards.
     */
    private ElPkModeDialogBinding modeDialogBinding;

    private Dialog pkModeDialog;

    /**
     * Created lazily by showInterruptDialog or showMcDialog and shared by both; each of those
     * calls replaces its confirm listener.
     */
    private InterruptPkDialog interruptDialog;

    /**
     * Created lazily by onPkEndPunish and dismissed by stopPunishTimer.
     */
    private PkInterruptDialog pkPunishManager;

    /**
     * Created lazily by openFriendPk; the callbacks in friendPkListener refresh or dismiss this
     * instance.
     */
    private PkFriendDialog friendPkManager;

    private final IntermediaryFloatLayerFragment fragment;

    private final SessionInfo sessionInfo;

    /**
     * Id of the PK that quitPk exits; written only through setPkId, which resetPk also calls.
     */
    private int pkRequestId;

    public PkDialogController(IntermediaryFloatLayerFragment fragment, SessionInfo sessionInfo) {
        this.sessionInfo = sessionInfo;
        this.fragment = fragment;
        activity = fragment.getLiveActivity();
        layoutInflater = activity.getLayoutInflater();
        // Activity and inflater are read once here and reused by every dialog and request below.
        exploitView = new PkMatchDialog(activity, this::onExploitClick);
    }

    private void openRuleUrl() {
        // When PatchProxy reports the call as supported, the body is skipped and the method
        // returns at once; the same check opens every method in this file except the constructor,
        // setPkId and the lambdas.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8999, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        SchemeRouter.route(activity, activity.getString(R.string.el_pk_rule_url));
    }

    private void queryExploit() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8998, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // The match dialog's click lands here and cancels the current user's pending match; code 0
        // also closes the match dialog, and the server message is toasted whatever the code.
        ApiManager.getInstance().getRoomApi()
                .cancelPkMatch(CurrentUser.getUserInfo().userId)
                .compose(LifecycleTransformers.bindFragment(fragment))
                .subscribe(new ApiSubscriber<BaseCommonResponse>() {
                    @Override
                    public void onSuccess(BaseCommonResponse response) {
                        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 9018, new Class[]{BaseCommonResponse.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // A null response returns before the toast, so nothing is shown.
                        if (EmptyUtils.isNull(response)) {
                            return;
                        }
                        if (response.code == 0) {
                            PkDialogController.this.exploitView.dismissMatchDialog();
                        }
                        ToastUtils.showShortText(response.msg);
                    }
                }.withContext(activity).setShowToast(true));
    }

    private void stopPunishTimer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9005, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (pkPunishManager != null) {
            pkPunishManager.dismiss();
        }
    }

    private void dismissModeDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8996, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (pkModeDialog != null) {
            pkModeDialog.dismiss();
        }
    }

    /**
     * Exits the PK held in pkRequestId, not an id passed in. Codes 5 and 3 are posted on RxBus as
     * a PKErrorEvent and skip the listener, code 0 calls the listener when one was given, and any
     * other code does nothing.
     */
    private void quitPk(BackPressListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 9003, new Class[]{BackPressListener.class}, Void.TYPE).isSupported) {
            return;
        }
        ApiManager.getInstance().getRoomApi().exitPk(pkRequestId)
                .compose(LifecycleTransformers.bindFragment(fragment))
                .subscribe(new ApiSubscriber<BaseCommonResponse>() {
                    @Override
                    public void onSuccess(BaseCommonResponse response) {
                        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 9026, new Class[]{BaseCommonResponse.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        if (response.code == 5 || response.code == 3) {
                            RxBus.getInstance().post(new PKErrorEvent(response.code));
                            return;
                        }
                        // The listener is only invoked on success here; the confirm click passes
                        // null because it invokes its own listener right away.
                        if (response.code == 0 && listener != null) {
                            listener.onBackPressed();
                        }
                    }
                });
    }

    @SensorsDataInstrumented
    private void onExploitClick(View view) {
        // On the proxied path the click is still reported to SensorsData before returning, so
        // tracking holds on both paths; the other click handlers here do the same.
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 9011, new Class[]{View.class}, Void.TYPE).isSupported) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        queryExploit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Returns Void and declares Exception so that onClick can hand it to
     * ServerConfigManager.ensureServerConfig as a method reference.
     */
    private Void openPkRecords() throws Exception {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9010, new Class[0], Void.class);
        if (proxyResult.isSupported) {
            return (Void) proxyResult.result;
        }
        // Anchor and session ids travel as a JSON object URL-encoded into a single params query
        // argument, for example {"anchorid":12,"sessionid":34} appended after &params=.
        int anchorid = sessionInfo.getAnchorid();
        int sessionid = sessionInfo.getSessionid();
        JsonObject paramsJo = new JsonObject();
        paramsJo.addProperty("anchorid", anchorid);
        paramsJo.addProperty("sessionid", sessionid);
        String jsonParams = paramsJo.toString();
        // The encoded JSON is joined to the configured pk_records address with an ampersand rather
        // than a question mark.
        String urlPkRecords = ServerConfigManager.getInstance().getServerConfig().getWeexResource().pk_records + "&params=" + URLEncoder.encode(jsonParams);

        SchemeRouter.route(activity, urlPkRecords);
        return null;
    }

    @SensorsDataInstrumented
    private void onInterruptConfirmClick(BackPressListener listener, View view) {
        if (PatchProxy.proxy(new Object[]{listener, view}, this, changeQuickRedirect, false, 9009, new Class[]{BackPressListener.class, View.class}, Void.TYPE).isSupported) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        // The listener is called before exitPk replies, whatever code that reply carries.
        quitPk(null);
        if (listener != null) {
            listener.onBackPressed();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Installed by showMcDialog as the interrupt dialog's confirm listener, so confirming the MC
     * dialog exits the current PK and calls no back-press listener.
     */
    @SensorsDataInstrumented
    private void onInterruptCancelClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 9008, new Class[]{View.class}, Void.TYPE).isSupported) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        quitPk(null);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void matchRandomPk() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8997, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Also reached from the friend dialog's random-match button, so a failed match there
        // leaves the friend dialog open.
        ApiManager.getInstance().getRoomApi().startRandomMatch(sessionInfo.getSessionid(), CurrentUser.getUserInfo().userId)
                .compose(LifecycleTransformers.bindFragment(fragment))
                .subscribe(new ApiSubscriber<BaseCommonResponse>() {
                    @Override
                    public void onSuccess(BaseCommonResponse response) {
                        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 9016, new Class[]{BaseCommonResponse.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        if (EmptyUtils.isNull(response)) {
                            return;
                        }
                        // Codes 0 and 2 both close the mode sheet and open the match dialog, and
                        // code 2 also toasts the server message; any other code only toasts it and
                        // leaves the sheet open.
                        if (response.code == 0) {
                            dismissModeDialog();
                            exploitView.showMatchDialog();
                        } else if (response.code == 2) {
                            dismissModeDialog();
                            exploitView.showMatchDialog();
                            ToastUtils.showShortText(response.msg);
                        } else {
                            ToastUtils.showShortText(response.msg);
                        }
                    }
                }.withContext(activity).setShowToast(true));
    }

    public void setPkId(int pkId) {
        this.pkRequestId = pkId;
    }

    public void openFriendPk() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9000, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Built once, so later calls show the same dialog with the same listener.
        if (friendPkManager == null) {
            friendPkManager = new PkFriendDialog(fragment, friendPkListener);
        }
        friendPkManager.show();
    }

    private final PkFriendDialog.FriendDialogListener friendPkListener = new PkFriendDialog.FriendDialogListener() {
        // One subscriber instance handles the replies to both invites and invite cancels.
        private final ApiSubscriber<BaseCommonResponse> refreshSubscriber = new ApiSubscriber<BaseCommonResponse>() {
            @Override
            public void onSuccess(BaseCommonResponse response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 9022, new Class[]{BaseCommonResponse.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (response.code == 0) {
                    // 操作成功后刷新列表
                    friendPkManager.refresh();
                }
                ToastUtils.showShortText(response.msg);
            }
        };

        @Override
        public void onRandomMatchClick() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9021, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            matchRandomPk();
        }

        @Override
        public void onFriendClick(PKFriend friend) {
            if (PatchProxy.proxy(new Object[]{friend}, this, changeQuickRedirect, false, 9020, new Class[]{PKFriend.class}, Void.TYPE).isSupported) {
                return;
            }
            // Status 1 calls inviteFriend, 2 calls cancelFriendInvite and 3 calls
            // acceptFriendInvite; any other status makes no request.
            switch (friend.status) {
                case 1:
                    ApiManager.getInstance().getRoomApi().inviteFriend(friend.userId)
                            .compose(LifecycleTransformers.bindFragment(fragment))
                            .subscribe(refreshSubscriber);
                    break;
                case 2:
                    ApiManager.getInstance().getRoomApi().cancelFriendInvite(friend.userId)
                            .compose(LifecycleTransformers.bindFragment(fragment))
                            .subscribe(refreshSubscriber);
                    break;
                case 3:
                    ApiManager.getInstance().getRoomApi().acceptFriendInvite(friend.userId)
                            .compose(LifecycleTransformers.bindFragment(fragment))
                            .subscribe(new ApiSubscriber<BaseCommonResponse>() {
                                @Override
                                public void onSuccess(BaseCommonResponse response) {
                                    if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 9024, new Class[]{BaseCommonResponse.class}, Void.TYPE).isSupported) {
                                        return;
                                    }
                                    if (response.code == 0) {
                                        // 成功后关闭好友面板
                                        friendPkManager.dismiss();
                                    }
                                    ToastUtils.showShortText(response.msg);
                                }
                            });
                    break;
            }
        }
    };

    public void checkMatchStatus() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8994, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        ApiManager.getInstance().getRoomApi()
                .getMatchStatus(sessionInfo.getSessionid())
                .compose(LifecycleTransformers.bindFragment(fragment))
                .subscribe(new ApiSubscriber<PKMatchStatusResponse>() {
                    @Override
                    public void onSuccess(PKMatchStatusResponse response) {
                        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 9013, new Class[]{PKMatchStatusResponse.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // A non-zero code only toasts the server message, so neither dialog opens.
                        if (response.code == 0) {
                            if (response.status == 1) {
                                exploitView.showMatchDialog();
                            } else {
                                // The mode sheet is not built or shown when ActivityChecker
                                // reports the activity as no longer alive.
                                if (!ActivityChecker.isActivityAlive(activity)) {
                                    return;
                                }
                                if (pkModeDialog == null) {
                                    modeDialogBinding = DataBindingUtil.inflate(layoutInflater, R.layout.el_pk_mode_dialog, null, false);
                                    // Passing this controller to the binding routes the sheet's
                                    // button clicks to onClick below.
                                    modeDialogBinding.setOnClickListener(PkDialogController.this);
                                    pkModeDialog = LiveDialogs.createActionSheetDialog(activity, modeDialogBinding.getRoot());
                                }
                                pkModeDialog.show();
                            }
                        } else {
                            ToastUtils.showShortText(response.msg);
                        }
                    }

                    @Override
                    public void onErrorReceived(Throwable e) {
                        if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 9014, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        super.onErrorReceived(e);
                    }
                }.setShowToast(true));
    }

    public void onPkEndPunish(PkEndPunishMsg msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 9004, new Class[]{PkEndPunishMsg.class}, Void.TYPE).isSupported) {
            return;
        }
        // Created on the first punish message and reused for every later one.
        if (pkPunishManager == null) {
            pkPunishManager = new PkInterruptDialog(activity);
        }
        // 重复发送的消息忽略
        if (!pkPunishManager.isShowing()) {
            // The dialog receives the PK id and confirm gap carried by the message.
            pkPunishManager.showRestartConfirm(msg.pkid, msg.confirmgap);
        }
    }

    public void clearAllDialogs() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9006, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        KTVLog.i("dismissDialog", " clearAllDialog");
        // Each dialog is dismissed only if it was ever created; exploitView always exists.
        stopPunishTimer();
        if (interruptDialog != null) {
            interruptDialog.dismissDialogs();
        }
        if (exploitView != null) {
            exploitView.dismissMatchDialog();
        }
        if (friendPkManager != null) {
            friendPkManager.dismiss();
        }
        if (pkModeDialog != null) {
            pkModeDialog.dismiss();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 8995, new Class[]{View.class}, Void.TYPE).isSupported) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        int viewId = view.getId();
        // Only friend mode closes the mode sheet here; random match closes it from its reply on
        // codes 0 and 2, and the rule and records buttons leave it open.
        if (viewId == R.id.pk_mode_dialog_mode_match_tv) {
            matchRandomPk();
        } else if (viewId == R.id.pk_mode_dialog_mode_friend_tv) {
            openFriendPk();
            dismissModeDialog();
        } else if (viewId == R.id.pk_mode_dialog_tip_iv) {
            openRuleUrl();
        } else if (viewId == R.id.el_pk_my_exploit_tv) {
            ServerConfigManager.getInstance().ensureServerConfig(this::openPkRecords);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Returns whether a dialog was shown: with isInterrupt false nothing is shown and false is
     * returned.
     */
    public boolean showInterruptDialog(boolean isInterrupt, int pkId, BackPressListener listener) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Byte(isInterrupt ? (byte) 1 : (byte) 0), new Integer(pkId), listener}, this, changeQuickRedirect, false, 9002, new Class[]{Boolean.TYPE, Integer.TYPE, BackPressListener.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        if (isInterrupt) {
            if (interruptDialog == null) {
                interruptDialog = new InterruptPkDialog(activity);
            }
            // Replaced on every call so the confirm button uses this call's listener; pkId goes
            // only to the dialog, while quitPk still exits the PK held in pkRequestId.
            interruptDialog.setConfirmListener(view -> onInterruptConfirmClick(listener, view));
            interruptDialog.showConfirmDialog(R.string.el_pk_interrupt_confirm_ok_btn1, pkId);
            return true;
        }
        return false;
    }

    public void showMcDialog(MCUser mcUser, int pkId) {
        if (PatchProxy.proxy(new Object[]{mcUser, new Integer(pkId)}, this, changeQuickRedirect, false, 9007, new Class[]{MCUser.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (interruptDialog == null) {
            interruptDialog = new InterruptPkDialog(activity);
        }
        // The listener is replaced before the branch, so it is set even when this call only closes
        // the dialog.
        interruptDialog.setConfirmListener(view -> onInterruptCancelClick(view));
        // Works as a toggle: if the interrupt dialog is already showing, this call dismisses it
        // instead of showing the MC dialog.
        if (interruptDialog.isInterruptDialogShowing()) {
            interruptDialog.dismissDialogs();
        } else {
            interruptDialog.showInterruptDialog(sessionInfo, mcUser, pkId);
        }
    }

    public void resetPk(int pkId) {
        if (PatchProxy.proxy(new Object[]{new Integer(pkId)}, this, changeQuickRedirect, false, 9001, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Closes every dialog and then stores the new PK id, which later quitPk calls send.
        clearAllDialogs();
        setPkId(pkId);
    }
}
