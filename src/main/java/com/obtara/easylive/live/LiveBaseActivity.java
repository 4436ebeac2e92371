/*
 * Abstract live-room activity that keeps one room session (SessionInfo plus follow and fan-club
 * flags derived from it) and runs the WebSocket link for it through LiveSocketManager. Connecting
 * registers MessageHandler and SocketCallback with the socket manager. Socket messages reach the
 * subclass's onWsMessage on the main thread. Socket errors feed a retry loop: ActivityHandler
 * messages, a room-info fetch, silent reconnects, then a reconnect-or-leave dialog, and finally a
 * completion page. The activity also relays fragment callbacks to a lazily built multi-mic child
 * view, holds audio focus while resumed, and reconnects when the network type changes.
 */
package com.obtara.easylive.live;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.CallSuper;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.tortavio.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.base.app.util.ActivityChecker;
import com.obtara.easylive.network.NetworkType;
import com.obtara.easylive.live.controller.LiveSocketManager;
import com.obtara.easylive.pages.main.activitys.LoginDialogActivity;
import com.obtara.easylive.live.publish.PublishStudio;
import com.obtara.easylive.live.control.LiveFragmentLauncher;
import com.obtara.easylive.live.receiver.controller.LiveMicController;
import com.obtara.easylive.live.publisher.activity.LivePublishActivity;
import com.obtara.easylive.live.receiver.activity.LiveMicActivity;
import com.obtara.easylive.live.receiver.activity.LiveViewerActivity;
import com.obtara.easylive.live.receiver.player.exception.VideoException;
import com.obtara.easylive.live.receiver.view.LiveInfoView;
import com.obtara.easylive.live.screenrecord.ScreenRecordDialog;
import com.obtara.easylive.live.dispatch.SocketHandler;
import com.obtara.easylive.live.socket.LiveSessionListener;
import com.obtara.easylive.live.dispatch.WebSocketManager;
import com.obtara.easylive.live.util.AppResources;
import com.obtara.easylive.live.util.DialogHelper;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.live.view.MultiLiveChildView;
import com.obtara.easylive.live.websocket.model.ErrorModel;
import com.obtara.easylive.live.websocket.model.FinishMicModel;
import com.obtara.easylive.live.fragment.BackPressFragment;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.model.mc.MCUser;
import com.obtara.easylive.special.LiveBaseSyncLayerActivity;
import com.obtara.easylive.special.PhoneBindHelper;
import com.obtara.easylive.special.app.ShareManager;
import com.obtara.easylive.special.rx.MainSchedulers;
import com.obtara.easylive.special.global.UserSession;
import com.obtara.easylive.utils.ElTestLog;
import com.obtara.easylive.utils.ToastUtils;
import com.obtara.easylive.utils.ValidateUtils;

import io.reactivex.Observable;

import java.lang.ref.WeakReference;
import java.util.List;

public abstract class LiveBaseActivity extends LiveBaseSyncLayerActivity implements LiveSessionListener {
    private static final String logTag = LiveBaseActivity.class.getSimpleName();
    /**
     * Static, so every instance of this activity and its subclasses sees the same values;
     * primaryParam and tertiaryParam go into the join-room message built in sendConnectState.
     */
    public static String primaryParam = "";
    public static String secondaryParam = "";
    public static String tertiaryParam = "";
    public static final String ENTER_SOURCE_ANCHOR = "anchor";
    public static final String ENTER_SOURCE_AUDIENCE = "audience";
    protected static List<SessionInfo> sessionInfoList;
    protected static String sessionHostTag;
    /**
     * Index read from the launch intent's "intent_sessioninfo_index" extra, defaulting to 0 when
     * the extra has no int value.
     */
    protected int curPosition;
    protected SessionInfo sessionInfo;
    protected ViewGroup contentContainer;
    protected Dialog socketDialog;
    protected MultiLiveChildView multiLiveChildView;
    protected IntermediaryFloatLayerFragment floatLayerFragment;
    public PublishStudio livePresenter;
    protected String playWorkParams;
    /**
     * Forwarded to LiveSocketManager on every connect and to the join-room message when the socket
     * opens, so subclasses set it before a reconnect.
     */
    public boolean reconnectFlag;
    private AudioManager audioManager;
    private boolean isFollowed = true;
    private boolean slideDisabled;
    private boolean switchedFromMic;
    private boolean hasFanClub = false;
    private boolean exitConfirmable = true;
    /**
     * Posts message 777 (autoConnectSocket) and 778 (handlePostError); finish clears its queue, so
     * no retry fires after the page closes.
     */
    protected ActivityHandler activityHandler = new ActivityHandler(this);
    private MessageHandler messageHandler = new MessageHandler(this);
    private LiveBaseActivity.SocketCallback socketCallback = new LiveBaseActivity.SocketCallback(this);
    /**
     * Number of reconnect dialogs shown since the last successful open; onError stops retrying
     * once it exceeds 2.
     */
    private int retryCount = 0;
    /**
     * Silent reconnect attempts since the last open or dialog. autoConnectSocket increments it,
     * handlePostError reads it, and showSocketDialog and SocketCallback.open reset it.
     */
    protected int errorCount = 0;
    private AudioFocusListener audioFocusListener = new AudioFocusListener();
    /**
     * Zero means no network type has been recorded yet. The first broadcast only stores the
     * current type and triggers no reconnect.
     */
    private int networkType = 0;
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            String action = intent.getAction();
            if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
                int newNetworkType = NetworkType.getNetworkType();
                // On the first broadcast this assignment makes the comparison below equal, so only
                // a later change of type reconnects.
                if (LiveBaseActivity.this.networkType == 0) {
                    LiveBaseActivity.this.networkType = newNetworkType;
                }

                if (LiveBaseActivity.this.networkType != newNetworkType) {
                    LiveBaseActivity.this.networkType = newNetworkType;
                    // A change to a disabled network type only records the new type. Example:
                    // Wi-Fi to mobile data with a session present reconnects, while a switch to a
                    // disabled type waits for the next change.
                    if (!NetworkType.isDisabled(newNetworkType) && LiveBaseActivity.this.getSessionInfo() != null) {
                        // connectWebSocket skips the connect when the socket still reports as
                        // connected, so this call only re-attaches the handler and listener in
                        // that case.
                        LiveBaseActivity.this.connectWebSocket(LiveBaseActivity.this.getSessionInfo().getWs_url(), LiveBaseActivity.this.getSessionInfo().getAnchorid(), LiveBaseActivity.this.getSessionInfo().getSessionid(), LiveBaseActivity.this.getSessionInfo().getBasePoint());
                        // Subclass hook. It runs even when connectWebSocket did not open a new
                        // link.
                        LiveBaseActivity.this.onWsReconnected();
                    }
                }

            }
        }
    };

    public LiveBaseActivity() {
    }

    /**
     * Creates the child view once. The close listener captures the fragment passed on that first
     * call, so later calls with another fragment do not change which fragment shows the stop-mic
     * dialog.
     */
    private void initMultiLiveView(final IntermediaryFloatLayerFragment layerFragment) {
        if (multiLiveChildView == null) {
            multiLiveChildView = new MultiLiveChildView(this);
            multiLiveChildView.setmOnCloseChildViewListeners(new MultiLiveChildView.CloseListener() {
                @Override
                public void onClose() {
                    if (layerFragment != null) {
                        layerFragment.showStopMicDialog(null);
                    }

                }
            });
        }

    }

    /**
     * Called from SocketCallback.open. It needs a non-null sessionInfo because the session id is
     * read without a check.
     */
    private void sendConnectState(boolean reconnect) {
        LiveSocketManager.getInstance().sendJoinRoom(reconnect, sessionInfo.getSessionid(), primaryParam, tertiaryParam, this.playWorkParams);
    }

    /**
     * Chooses the reaction by displaytype: "toast", "alert", "needAuth" (phone-bind dialog) or
     * "exit" (dialog whose button finishes the activity). Any other type is ignored. An empty
     * msgbody is first replaced with a fixed fallback text.
     */
    private void handleErrorModel(ErrorModel errorModel) {
        if (errorModel != null && TextUtils.isEmpty(errorModel.msgbody)) {
            errorModel.msgbody = "链路链接异常";
        }

        if ("toast".equals(errorModel.displaytype)) {
            ToastUtils.showShort(errorModel.msgbody);
        } else if ("alert".equals(errorModel.displaytype)) {
            DialogHelper.showSimpleAlert(this, errorModel.msgbody);
        } else if ("needAuth".equals(errorModel.displaytype)) {
            PhoneBindHelper.showBindPhoneDialog(this);
        } else if ("exit".equals(errorModel.displaytype)) {
            DialogHelper.showAlertDialogWithText(this, errorModel.msgbody, "退出", this.getResources().getString(R.string.app_ok), false, new DialogInterface.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    LiveBaseActivity.this.finish();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            });
        }

    }

    /**
     * Copies the user count from the message into the current session; ignored when either side is
     * null.
     */
    private void updateUserCount(FinishMicModel model) {
        if (this.sessionInfo != null && model != null) {
            this.sessionInfo.setUsercnt(model.usercnt);
        }
    }

    /**
     * Worked sequence: errorCount starts at 0. The first error posts 777 after one second, and the
     * fetch in autoConnectSocket raises the count to 1. Errors at counts 0, 1 and 2 keep retrying
     * silently. At count 3 an on-mic LiveMicActivity drops the socket, and any other page shows
     * the reconnect dialog.
     */
    protected void handlePostError() {
        if (errorCount > 2) {
            try {
                if (this instanceof LiveMicActivity && ((LiveMicActivity) this).isOnMic()) {
                    // An activity that is on the mic gets no dialog at this point; its socket is
                    // released.
                    this.releaseSocket();
                } else {
                    showSocketDialog();
                }
            } catch (Exception e) {
                KTVLog.e("postHandleError error:" + Log.getStackTraceString(e));
            }
        } else if (this.activityHandler != null) {
            // Short delay before the next silent attempt; scheduleReconnect uses 2000 ms for
            // failed room-info fetches.
            this.activityHandler.sendEmptyMessageDelayed(777, 1000L);
        }

    }

    private void registerNetworkReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        this.registerReceiver(this.networkReceiver, intentFilter);
    }

    /**
     * The result reports whether focus was granted for music-stream playback; onResume ignores it.
     */
    private boolean requestAudioFocus() {
        // Focus is requested on resume and abandoned on pause and destroy.
        int request = this.audioManager.requestAudioFocus(this.audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        return request == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    /**
     * Shows the reconnect-or-leave dialog at most once at a time. It does nothing while the dialog
     * is showing, while isConnectBlocked returns true, or after finish has begun.
     */
    private void showSocketDialog() {
        KTVLog.v(logTag, "ws showSocketDialog");
        if (this.socketDialog != null && this.socketDialog.isShowing()) {
            return;
        }
        if (isConnectBlocked()) {
            return;
        }

        if (!this.isFinishing()) {
            // The dialog is built once and reused. Its reconnect button calls connectWebSocket
            // directly with the current session rather than re-fetching room info.
            if (this.socketDialog == null) {
                this.socketDialog = DialogHelper.showConfirmDialogWithButtons(this, "连接异常,是否重新连接", "", "重连", "离开", new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        LiveBaseActivity.this.connectWebSocket(LiveBaseActivity.this.getSessionInfo().getWs_url(), LiveBaseActivity.this.getSessionInfo().getAnchorid(), LiveBaseActivity.this.getSessionInfo().getSessionid(), LiveBaseActivity.this.getSessionInfo().getBasePoint());
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        KTVLog.v(LiveBaseActivity.logTag, "ws  dialog exit");
                        dialog.dismiss();
                        LiveBaseActivity.this.closePage();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
            }

            // Each shown dialog starts a fresh round of three silent retries and counts one more
            // round toward the cap checked in onError.
            this.errorCount = 0;
            ++this.retryCount;
            // Neither back nor an outside tap closes the dialog, so the user has to pick reconnect
            // or leave.
            this.socketDialog.setCancelable(false);
            this.socketDialog.setCanceledOnTouchOutside(false);
            this.socketDialog.show();
        }
    }

    private void unregisterNetworkReceiver() {
        // The field is nulled after unregistering, so a second call does nothing instead of
        // unregistering twice.
        if (this.networkReceiver != null) {
            this.unregisterReceiver(this.networkReceiver);
            this.networkReceiver = null;
        }

    }

    /**
     * Re-fetches room info before reconnecting so the socket URL, ids and base point come from the
     * server. Requires getSessionInfo to be non-null.
     */
    protected void autoConnectSocket() {
        KTVLog.v(logTag, "ws autoConnectSocket");
        String.valueOf(this.getSessionInfo().getAnchorid());
        String.valueOf(this.getSessionInfo().getSessionid());
        // bindLifecycle ties the request to this activity, and the observer reports business
        // errors through handleBusinessError.
        ApiFactory.getInstance().getLiveRoomService().fetchSimpleRoomInfo(getSessionInfo().getAnchorid(), getSessionInfo().getSessionid()).compose(ApiTransformers.bindLifecycle(this)).subscribe(new ResponseObserver<SessionInfo>() {
            @Override
            protected boolean handleBusinessError(Throwable throwable) {
                // A failed fetch retries after 2 seconds. Returning true marks the error as
                // handled by this override.
                if (LiveBaseActivity.this.activityHandler != null) {
                    LiveBaseActivity.this.scheduleReconnect();
                }

                return true;
            }

            @Override
            protected void onSuccess(SessionInfo responseInfo) {
                // Subclasses can veto the reconnect based on the fetched room data; a skipped
                // attempt does not count toward errorCount.
                if (LiveBaseActivity.this.shouldSkipConnect(responseInfo)) {
                    return;
                }
                // Counted before connecting, so handlePostError sees each fetched attempt even if
                // the socket then fails.
                LiveBaseActivity.this.errorCount++;
                LiveBaseActivity.this.connectWebSocket(responseInfo.getWs_url(), responseInfo.getAnchorid(), responseInfo.getSessionid(), responseInfo.getBasePoint());
            }
        });
    }

    /**
     * Always re-registers this activity's handler and listener, even when no new connection is
     * made. A connect is requested only when WebSocketManager reports no open link and the URL is
     * non-empty.
     */
    public void connectWebSocket(String wsUrl, int anchorId, int sessionId, String basePoint) {
        KTVLog.v(logTag, "ws connectWebSocket");
        ElTestLog.logDebug("ws_start");
        LiveSocketManager.getInstance().setHandler(this.messageHandler);
        LiveSocketManager.getInstance().addListener(this.socketCallback);
        if (!WebSocketManager.getInstance().isConnected() && !TextUtils.isEmpty(wsUrl)) {
            LiveSocketManager.getInstance().connectWebSocket(this.reconnectFlag, wsUrl, anchorId, sessionId, basePoint);
        }

    }

    protected void closePage() {
        this.finish();
    }

    /**
     * Builds the child view on first use, bound to the current float-layer fragment, and returns
     * its video parent.
     */
    public ViewGroup getMultiLiveContainer() {
        this.initMultiLiveView(this.floatLayerFragment);
        return this.multiLiveChildView.videoParent;
    }

    /**
     * Synchronized, like updateSessionInfo and applySessionInfo, so a reader never sees the
     * session mid-swap.
     */
    public synchronized SessionInfo getSessionInfo() {
        return this.sessionInfo;
    }

    public ViewGroup getContentContainer() {
        return this.contentContainer;
    }

    public void exitActivity() {
        this.finish();
    }

    public void closeLiveRoom() {
        exitActivity();
    }

    /**
     * Runs from onCreate before listeners and views are set up, so subclasses find the session
     * already loaded.
     */
    protected void initIntentData(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            // On a fresh start sessionInfo is still null, so this only closes any link left open
            // on the shared socket manager; no exit-room message is sent.
            this.releaseSocket();
            Intent intent = this.getIntent();
            if (intent.hasExtra("intent_verifyroom_model")) {
                this.updateSessionInfo((SessionInfo) intent.getSerializableExtra("intent_verifyroom_model"));
            }

            // hasExtra guards the index, so curPosition stays at its default when the extra is
            // absent.
            if (intent.hasExtra("intent_sessioninfo_index")) {
                this.curPosition = intent.getIntExtra("intent_sessioninfo_index", 0);
                Log.e("xhb", "initIntentData mCurPosition:" + this.curPosition);
            }

            // Read only on a fresh start. After recreation from saved state the field keeps its
            // default.
            this.playWorkParams = intent.getStringExtra("intent_params_from_play_work");
        } else {
            // Uses the same key that onSaveInstanceState writes.
            this.updateSessionInfo((SessionInfo) savedInstanceState.getSerializable("intent_verifyroom_model"));
        }

    }

    protected void initLivePresenter() {
        this.livePresenter = new PublishStudio(this);
    }

    public boolean isSocketConnected() {
        return WebSocketManager.getInstance().isConnected();
    }

    public boolean isFollowed() {
        return this.isFollowed;
    }

    public boolean hasFanClubFlag() {
        return this.hasFanClub;
    }

    /**
     * Results go first to ShareManager, then to each fragment in the support fragment manager; an
     * empty fragment list skips the loop.
     */
    protected void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        ShareManager.getInstance().onActivityResult(requestCode, resultCode, data);
        FragmentManager fm = this.getSupportFragmentManager();
        List<Fragment> fragments = fm.getFragments();
        if (ValidateUtils.isNotEmptyList(fragments)) {
            for (Fragment fragment : fragments) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Requires bindFloatLayer to have run first, because floatLayerFragment is dereferenced
     * without a check.
     */
    public void dispatchMicEvent(int status, int curPosition, int anchorid) {
        this.floatLayerFragment.handleMicEvent(status, curPosition, anchorid);
    }

    protected void releaseResources() {
        KTVLog.d(logTag, "release called.");
        this.releaseSocket();
    }

    /**
     * Pending 777 and 778 messages are removed before the socket is released, so a queued
     * reconnect cannot reopen the link after the page closes.
     */
    @Override
    public void finish() {
        KTVLog.d(logTag, "finish called.");
        if (this.activityHandler != null) {
            this.activityHandler.removeCallbacksAndMessages(null);
        }

        this.releaseResources();
        super.finish();
    }

    /**
     * Sends an exit-room message only when a session is known, then closes the link and clears the
     * socket manager's listener. Each step runs even when sessionInfo is null.
     */
    public void releaseSocket() {
        if (this.sessionInfo != null) {
            LiveSocketManager.getInstance().sendExitRoom(this.sessionInfo.getSessionid());
        }

        LiveSocketManager.getInstance().close(true);
        LiveSocketManager.getInstance().addListener(null);
    }

    /**
     * Used when a room-info fetch fails; handlePostError uses a 1-second delay instead.
     */
    protected void scheduleReconnect() {
        if (this.activityHandler != null) {
            this.activityHandler.sendEmptyMessageDelayed(777, 2000L);
        }

    }

    public void setReconnectFlag(boolean reconnectFlag) {
        this.reconnectFlag = reconnectFlag;
    }

    public void setPagingEnabled(boolean enabled) {
    }

    public void setSlideDisabled(boolean disabled) {
        this.slideDisabled = disabled;
    }

    public boolean isSwitchedFromMic() {
        return switchedFromMic;
    }

    public void onMicStateChanged(boolean isEnable) {
        this.setPagingEnabled(isEnable);
    }

    public void setExitConfirmable(boolean confirmable) {
        this.exitConfirmable = confirmable;
    }

    public boolean isExitConfirmable() {
        return exitConfirmable;
    }

    public IntermediaryFloatLayerFragment getFloatLayerFragment() {
        return this.floatLayerFragment;
    }

    public void setMainPlayerEnabled(boolean enabled) {
    }

    public boolean isRestrictedRoom() {
        return false;
    }

    public boolean isGuestMode() {
        return false;
    }

    /**
     * Defaults to canExit, so a subclass that overrides canExit also changes canAutoReconnect and
     * hasAnchor.
     */
    public boolean canAutoReconnect() {
        return this.canExit();
    }

    public boolean hasAnchor() {
        return this.canAutoReconnect();
    }

    /**
     * False when no session is loaded.
     */
    public boolean isMultiMicMode() {
        return this.getSessionInfo() != null && this.getSessionInfo().isMicSessionType();
    }

    public boolean isLiveActive() {
        return this.getSessionInfo() != null && !this.isFinishing();
    }

    /**
     * True only when a session exists and its anchor id matches the logged-in user.
     */
    public boolean isAnchorRoom() {
        return this.getSessionInfo() != null && UserSession.isCurrentUser(this.getSessionInfo().getAnchorid());
    }

    public ViewGroup getRoomBackground() {
        return this.getContentContainer();
    }

    public void exitPage() {
        this.exitActivity();
    }

    public boolean isFanClubMember() {
        return this.hasFanClubFlag();
    }

    public void setFanClubMember(boolean member) {
        this.setFanClubFlag(member);
    }

    public void showLoginDialog() {
        LoginDialogActivity.startLoginDialog(this);
    }

    public void setFollowed(boolean followed) {
        this.isFollowed = followed;
    }

    public void setFanClubFlag(boolean flag) {
        this.hasFanClub = flag;
    }

    /**
     * Stores the fragment and gives it callbacks that drive multiLiveChildView. Most callbacks do
     * nothing until the child view exists; clearMic creates it.
     */
    public void bindFloatLayer(final IntermediaryFloatLayerFragment layerFragment) {
        this.floatLayerFragment = layerFragment;
        this.floatLayerFragment.setOperationHelper(new LiveRoomCallback() {
            @Override
            public void onShowPanel() {
                if (LiveBaseActivity.this.multiLiveChildView != null) {
                    LiveBaseActivity.this.multiLiveChildView.showVideoClosed();
                }

            }

            @Override
            public void destroy() {
                if (LiveBaseActivity.this.multiLiveChildView != null) {
                    LiveBaseActivity.this.multiLiveChildView.hideVideoIfAttached();
                }

            }

            @Override
            public void refreshMenu() {
                if (LiveBaseActivity.this.multiLiveChildView != null) {
                    LiveBaseActivity.this.multiLiveChildView.startConnectingAnimation();
                }

            }

            @Override
            public void onChatVisibilityChanged(boolean enabled) {
                if (LiveBaseActivity.this.multiLiveChildView != null) {
                    // An open chat input hides the child view while keeping its layout space.
                    LiveBaseActivity.this.multiLiveChildView.setVisibility(enabled ? View.INVISIBLE : View.VISIBLE);
                }

            }

            @Override
            public void updateMicUser(MCUser user, boolean isLocal) {
                if (LiveBaseActivity.this.multiLiveChildView != null) {
                    LiveBaseActivity.this.multiLiveChildView.showUser(user);
                    LiveBaseActivity.this.multiLiveChildView.setCloseBtnVisibility(isLocal);
                }

            }

            @Override
            public void resetState() {
                if (LiveBaseActivity.this.multiLiveChildView != null) {
                    LiveBaseActivity.this.multiLiveChildView.showConnecting();
                }

            }

            // Builds the child view if needed and attaches it to contentContainer. It requires a
            // non-null session. The boolean passed is whether the current user is the anchor: in a
            // mic session the anchor comes from LiveMicController, otherwise from the session.
            @Override
            public void clearMic() {
                LiveBaseActivity.this.initMultiLiveView(layerFragment);
                LiveBaseActivity.this.multiLiveChildView.addToGroup(LiveBaseActivity.this.contentContainer, UserSession.isCurrentUser(LiveBaseActivity.this.getSessionInfo().isMicSessionType() ? LiveMicController.getInstance().getCurLiveAnchorId() : LiveBaseActivity.this.getSessionInfo().getAnchorid()));
            }

            @Override
            public void release() {
                if (LiveBaseActivity.this.multiLiveChildView != null) {
                    LiveBaseActivity.this.multiLiveChildView.setCloseBtnVisibility(false);
                }

            }

            @Override
            public void resetMenu() {
                if (LiveBaseActivity.this.multiLiveChildView != null) {
                    LiveBaseActivity.this.multiLiveChildView.setVideoVisible(true);
                }

            }
        });
    }

    /**
     * Subclasses overriding this must call super so the follow and fan-club flags stay in sync
     * with the session.
     */
    @CallSuper
    public synchronized void updateSessionInfo(SessionInfo newInfo) {
        // The old base point is read before sessionInfo is overwritten, so it can be carried over.
        String sBasePoint = this.sessionInfo == null ? null : this.sessionInfo.getBasePoint();
        // Example: current session id 5 with base point "a", new info also id 5, so the new object
        // gets "a" back. With id 6, or when either side is null, the new base point stands.
        boolean isSameSession = this.sessionInfo != null && newInfo != null && ValidateUtils.isEqual(Integer.valueOf(this.sessionInfo.getSessionid()), Integer.valueOf(newInfo.getSessionid()));
        this.sessionInfo = newInfo;
        if (isSameSession) {
            this.sessionInfo.setBasePoint(sBasePoint);
        }

        // A null session clears both flags. The follow flag is set only when isfollow equals 1,
        // and the fan-club flag only when a fan club is present with status 1.
        this.isFollowed = newInfo != null && newInfo.getIsfollow() == 1;
        this.hasFanClub = newInfo != null && newInfo.getFanClub() != null && newInfo.getFanClub().getStatus() == 1;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        this.dispatchActivityResult(requestCode, resultCode, data);
    }

    /**
     * Every BackPressFragment present gets the event. If at least one exists, the activity's
     * default back handling is skipped; with no fragments the default runs.
     */
    @Override
    public void onBackPressed() {
        boolean isHandle = true;
        FragmentManager fm = this.getSupportFragmentManager();
        List<Fragment> fragments = fm.getFragments();
        if (ValidateUtils.isNotEmptyList(fragments)) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof BackPressFragment) {
                    isHandle = false;
                    ((BackPressFragment) fragment).onBackPressed();
                }
            }
        }

        if (isHandle) {
            super.onBackPressed();
        }

    }

    /**
     * Order matters: audioManager must exist before onResume requests focus, and intent data is
     * loaded before initListeners and initViews read it. The network receiver is registered last.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        this.getWindow().setBackgroundDrawableResource(R.drawable.transparent);
        this.setContentView(this.getLayoutId(), false);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.isContainFragments = true;
        // The saved-state bundle decides between a fresh load from the intent and restoring the
        // saved session.
        this.initIntentData(savedInstanceState);
        this.initListeners();
        this.initViews();
        this.registerNetworkReceiver();
    }

    protected abstract int getLayoutId();

    protected void initListeners() {
    }

    protected void initViews() {
    }

    public LiveInfoView getLiveInfoView() {
        return null;
    }

    public boolean isInteractionEnabled() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Audio focus is abandoned here as well as in onPause.
        this.unregisterNetworkReceiver();
        this.audioManager.abandonAudioFocus(this.audioFocusListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        this.audioManager.abandonAudioFocus(this.audioFocusListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.requestAudioFocus();
    }

    /**
     * Stores the session under the key that initIntentData restores from.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("intent_verifyroom_model", this.getSessionInfo());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        this.onFocusStateChanged(hasFocus);
    }

    /**
     * Receives every window focus change, forwarded from onWindowFocusChanged.
     */
    protected abstract void onFocusStateChanged(boolean hasFocus);

    public boolean canExit() {
        return true;
    }

    protected void onIndexChanged(int curPosition) {
    }

    public void onVideoError(VideoException exception) {
    }

    @Override
    public abstract <T> boolean onWsMessage(int what, T obj);

    public void onNetworkStateChanged(boolean networkOK) {
    }

    public void onPlayStateChanged(boolean playing) {
    }

    protected boolean shouldRetryConnect() {
        return true;
    }

    protected void onConnectSuccess() {
    }

    protected boolean isConnectBlocked() {
        return false;
    }

    public void onScreenRecordChanged(ScreenRecordDialog recordDialog) {
    }

    public void onScreenRecordStopped() {
    }

    protected void onWsReconnected() {
    }

    /**
     * Called with freshly fetched room info; returning true stops autoConnectSocket from counting
     * or connecting.
     */
    protected boolean shouldSkipConnect(SessionInfo responseInfo) {
        return false;
    }

    /**
     * Replaces the session without keeping the old base point and without touching the fan-club
     * flag. The follow flag comes from the current mic user's info, not the session's own follow
     * field. responseInfo must be non-null.
     */
    public synchronized void applySessionInfo(SessionInfo responseInfo) {
        this.sessionInfo = responseInfo;
        this.isFollowed = responseInfo.curmicinfo != null && responseInfo.curmicinfo.userinfo != null && responseInfo.curmicinfo.userinfo.getIsfollow() == 1;
    }

    /**
     * Holds the activity weakly, so queued messages do not keep a closed activity alive, and drops
     * any message once the activity is no longer alive.
     */
    protected static class ActivityHandler extends Handler {
        private WeakReference<LiveBaseActivity> activityRef;

        private ActivityHandler(LiveBaseActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (this.activityRef == null) {
                return;
            }

            LiveBaseActivity activity = this.activityRef.get();
            if (!ActivityChecker.isAlive(activity)) {
                return;
            }
            // 777 starts a room-info fetch and reconnect; 778 evaluates the error counters. Other
            // codes are ignored.
            switch (msg.what) {
            case 777:
                activity.autoConnectSocket();
                break;
            case 778:
                activity.handlePostError();
            }

        }
    }

    /**
     * Inner class holding a weak reference as well. It reaches the outer instance for
     * reconnectFlag, shouldRetryConnect, getSessionInfo and activityHandler.
     */
    class SocketCallback implements WebSocketManager.SocketListener {
        WeakReference<LiveBaseActivity> activityRef;

        SocketCallback(LiveBaseActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        private LiveBaseActivity getActivity() {
            return this.activityRef != null && this.activityRef.get() != null ? this.activityRef.get() : null;
        }

        /**
         * Joins the room, runs the subclass hook, and then zeroes both counters, so a later
         * failure starts a fresh retry cycle.
         */
        @Override
        public void open() {
            ElTestLog.logDebug("ws_success");
            LiveBaseActivity activity = this.getActivity();
            if (!ActivityChecker.isAlive(activity)) {
                return;
            }

            activity.sendConnectState(LiveBaseActivity.this.reconnectFlag);
            activity.onConnectSuccess();
            activity.retryCount = 0;
            activity.errorCount = 0;
        }

        /**
         * Error 451 closes the link and reports an invalid token to ShareManager. Error 452 closes
         * it, shows a toast and finishes the activity. Code 1 is ignored. Every other code may
         * enter the retry path.
         */
        @Override
        public void onError(final int errorCode, final String errorMessage) {
            KTVLog.e(LiveBaseActivity.logTag, "ws connect web socket errorCode:" + errorCode + "     errorMessage:" + errorMessage);
            final LiveBaseActivity activity = this.getActivity();
            if (errorCode == 451) {
                LiveSocketManager.getInstance().close(true);
                ShareManager.getInstance().onTokenInvalid(LiveBaseActivity.this, "ws:451");
            } else if (errorCode == 452) {

                LiveSocketManager.getInstance().close(true);
                ToastUtils.showLong(AppResources.getString(R.string.el_kick_off_by_anchor));
                if (ActivityChecker.isAlive(activity)) {
                    activity.finish();
                }
            } else if (errorCode != 1) {
                if (LiveBaseActivity.this.shouldRetryConnect()) {
                    // Counts dialog rounds, not single failures: showSocketDialog bumps retryCount
                    // once per shown dialog. After the third dialog, the next error stops retrying
                    // and hands off to LiveFragmentLauncher for publisher or viewer pages. Other
                    // activity types just return.
                    if (this.activityRef.get().retryCount > 2) {
                        KTVLog.e(LiveBaseActivity.logTag, "ws connect web socket error retry time max,no ws.");
                        if (activity instanceof LivePublishActivity) {
                            LiveFragmentLauncher.showPublishCompleteFragment(activity, LiveBaseActivity.this.getSessionInfo());
                        } else if (activity instanceof LiveViewerActivity) {
                            LiveFragmentLauncher.showViewerCompleteFragment(activity);
                        }

                        return;
                    }
                } else {
                    // With retrying disabled the dialog count is reset on each error, so the cap
                    // above can never trip.
                    this.activityRef.get().retryCount = 0;
                }

                // Closes the failed link and then posts 778 immediately; the retry delay is
                // applied later in handlePostError.
                LiveSocketManager.getInstance().close(false);
                if (LiveBaseActivity.this.activityHandler != null) {
                    LiveBaseActivity.this.activityHandler.sendEmptyMessage(778);
                }
            }

        }
    }

    /**
     * Runs on the socket manager's handler. It drops messages once the activity is gone and
     * re-posts each message through an Observable on the main scheduler, so UI work happens on the
     * main thread.
     */
    public static class MessageHandler extends SocketHandler {
        WeakReference<LiveBaseActivity> activityRef;

        MessageHandler(LiveBaseActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        @SuppressLint("CheckResult")
        public void handleMessage(Message message) {
            if (this.activityRef == null) {
                return;
            }
            final LiveBaseActivity activity = this.activityRef.get();
            if (!ActivityChecker.isAlive(activity)) {
                return;
            }

            Observable.just(message).subscribeOn(MainSchedulers.mainThread()).observeOn(MainSchedulers.mainThread()).subscribe((msg) -> {
                switch (msg.what) {
                case 18:
                    // Code 18 is handled here only and never reaches onWsMessage.
                    activity.handleErrorModel((ErrorModel) message.obj);
                    break;
                case 31:
                    // There is no break after code 31, so the user count is updated first and the
                    // same message then also reaches the subclass's onWsMessage.
                    activity.updateUserCount((FinishMicModel) message.obj);
                default:
                    activity.onWsMessage(msg.what, msg.obj);
                }

            }, (throwable) -> {
                throwable.printStackTrace();
            });
        }
    }

    /**
     * Registered on resume and abandoned on pause and destroy; focus changes reach it without any
     * action taken.
     */
    public static class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
        public AudioFocusListener() {
        }

        @Override
        public void onAudioFocusChange(int focusChange) {
        }
    }
}
