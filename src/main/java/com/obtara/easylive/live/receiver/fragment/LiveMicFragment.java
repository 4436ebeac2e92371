/*
 * Runs a mic-order live room as a viewer. initView reuses or creates a static pull player, builds
 * a PlayerPresenter and a two-page pager whose second page is the viewer fragment, then verifies
 * the room over the API. The verified SessionInfo is stored in the LiveMicController singleton,
 * which getSessionInfo also reads, so every handler sees the session shared with the controller.
 * handleSessionInfo then either switches the current mic holder to publishing, or reloads playback
 * when the subscribe URL changed and connects the activity's websocket. Websocket events arrive in
 * dispatch by integer tag and go to a handler here, or fall through to the viewer fragment.
 */
package com.obtara.easylive.live.receiver.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tortavio.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.base.app.util.ActivityChecker;
import com.obtara.easylive.global.CollectInfoReportKt;
import com.obtara.easylive.global.GlobalFlags;
import com.obtara.easylive.global.ReportJsonKt;
import com.obtara.easylive.lifecycle.ActivityStack;
import com.obtara.easylive.live.LiveBaseActivity;
import com.obtara.easylive.live.fragment.BackPressFragment;
import com.obtara.easylive.live.receiver.controller.LiveMicController;
import com.obtara.easylive.live.playcontrol.PlayerPresenter;
import com.obtara.easylive.live.player.LivePullPlayer;
import com.obtara.easylive.live.receiver.activity.LiveMicActivity;
import com.obtara.easylive.live.receiver.adapter.ViewFloatLayerAdapter;
import com.obtara.easylive.live.receiver.player.exception.VideoException;
import com.obtara.easylive.live.receiver.view.LiveInfoView;
import com.obtara.easylive.live.util.DialogHelper;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.live.util.AnchorLeaveBroadcaster;
import com.obtara.easylive.live.websocket.model.ChangeMicMsg;
import com.obtara.easylive.live.websocket.model.ChangePublishAddrModel;
import com.obtara.easylive.live.websocket.model.ControlMicMsg;
import com.obtara.easylive.live.websocket.model.DisableMsgModel;
import com.obtara.easylive.live.websocket.model.FinishMicModel;
import com.obtara.easylive.live.websocket.model.FinishMyMic;
import com.obtara.easylive.live.websocket.model.MicInfoListModel;
import com.obtara.easylive.live.websocket.model.PauseModel;
import com.obtara.easylive.live.websocket.model.RedPacketMsg;
import com.obtara.easylive.live.websocket.model.Reset;
import com.obtara.easylive.live.websocket.model.ResumeModel;
import com.obtara.easylive.model.BaseUserInfo;
import com.obtara.easylive.model.Rtmp;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.special.BaseWebSocketFragment;
import com.obtara.easylive.special.common.BroadcastSender;
import com.obtara.easylive.special.global.UserSession;
import com.obtara.easylive.ui.widget.NoScrollViewPager;
import com.obtara.easylive.ui.widget.RedPacketPopup;
import com.obtara.easylive.utils.ToastUtils;
import com.obtara.easylive.utils.ValidateUtils;

/**
 * UGC麦序
 */

public class LiveMicFragment extends BaseWebSocketFragment implements ActivityStack.EventListener, BackPressFragment {
    private static final String TAG = LiveMicFragment.class.getSimpleName();
    /**
     * Assigned only in initView, so it stays null when initView returns early; handlers check it
     * before use.
     */
    public LiveInfoView infoView;
    private NoScrollViewPager viewPager;
    /**
     * Set in onAttach by casting the context and cleared in onDetach; the many null checks make
     * calls that arrive after detach do nothing.
     */
    private LiveMicActivity activity;

    private View rootView;
    /**
     * Static, so one player is shared by every instance and outlives this fragment; initView
     * creates one only when none exists, and setPlayer can replace it.
     */
    private static LivePullPlayer player;

    /**
     * Becomes true only at the end of a live-mode handleSessionInfo for a user who does not hold
     * the mic; nothing here sets it back to false.
     */
    private boolean roomReady = false;
    private PlayerPresenter presenter;
    /**
     * Taken from page 1 of the pager in initView or injected through setViewerFragment; most
     * forwards first check isViewerFragmentAdded.
     */
    private LiveMicViewerFragment viewerFragment;


    /**
     * Verifies the room with the session's anchor and session ids plus the activity's static
     * primaryParam; the call is bound to this fragment's lifecycle, and success hands the returned
     * session to handleSessionInfo.
     */
    private void verifyRoom() {
        KTVLog.v(TAG, " verifyRoom()");
        ApiFactory.getInstance().getPickSongApi().verifyRoom(getSessionInfo().getAnchorid(), getSessionInfo().getSessionid(), LiveBaseActivity.primaryParam)
                .compose(ApiTransformers.bindLifecycle(this))
                .subscribe(new ResponseObserver<SessionInfo>() {
                    @Override
                    protected boolean handleBusinessError(Throwable e) {
                        String errorMsg = e.getMessage();
                        // Shows the server's error message, or the fixed fallback text when the
                        // message is null or empty, before the default error handling runs.
                        ToastUtils.showShort(TextUtils.isEmpty(errorMsg) ? "\u9a8c\u8bc1\u5931\u8d25, \u8bf7\u70b9\u51fb\u91cd\u8bd5!" : errorMsg);
                        return super.handleBusinessError(e);
                    }

                    @Override
                    public void onSuccess(SessionInfo data) {
                        handleSessionInfo(data);
                    }
                });
    }

    public void finishActivity() {
        if (ActivityChecker.isAlive(getActivity())) {
            getActivity().finish();
        }
    }

    /**
     * Needs an attached activity, because the websocket lives in the activity; when detached
     * nothing connects.
     */
    private void connectChat(String wsurl, int anchorid, int sessionid, String basePoint) {
        if (activity != null) {
            activity.connectWebSocket(wsurl, anchorid, sessionid, basePoint);
        }
    }

    public static LivePullPlayer getPlayer() {
        return LiveMicFragment.player;
    }

    private void handleSessionInfo(SessionInfo sessionInfo) {
        // These three guards drop a verification result that arrives after detach or with no body.
        if (!isAdded()) {
            return;
        }
        if (sessionInfo == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        // 2: kicked off by the anchor
        if (sessionInfo.getIsfollow() == 2) {
            ToastUtils.showLongResource(R.string.el_kick_off_by_anchor);
            if (presenter != null) {
                presenter.stop();
            }
            // Playback is stopped at once and the activity finishes 1000 ms later, so the toast
            // appears while the room is still on screen.
            rootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finishActivity();
                }
            }, 1000);
            return;
        }
        if (!sessionInfo.isLiveMode()) {
            // In non-live mode the session is stored and the finish-mic path runs with a null
            // model, which releases the presenter and socket and clears controller data.
            syncSession(sessionInfo);
            onReceiveFinishMic(null);
            return;
        } else {
            LiveMicController.getInstance().setSessionInfo(sessionInfo);
            // The out-of-list flag is the inverse of isInMicList, so a user who is in the list is
            // stored as not out of it.
            LiveMicController.getInstance().setOutOfMicList(!sessionInfo.isInMicList());
        }

        // With a current mic holder, the background comes from that holder's head photo, and the
        // live anchor id changes only for a control mic; with none, the anchor's photo is shown
        // and the id is reset to 0.
        if (sessionInfo.curmicinfo != null && sessionInfo.curmicinfo.userinfo != null) {
            setBackgroundUrl(sessionInfo.curmicinfo.userinfo.getHeadPhoto());
            LiveMicController.getInstance().setCurMicInfo(sessionInfo.curmicinfo);

            if (sessionInfo.curmicinfo.isControlMic()) {
                LiveMicController.getInstance().setCurLiveAnchorId(sessionInfo.curmicinfo.userinfo.userId);
            }
        } else {
            showDefaultBackground();
            LiveMicController.getInstance().setCurLiveAnchorId(0);

        }

        syncSession(sessionInfo);

        // The websocket parameters are read back through getSessionInfo, which now returns the
        // session just stored, so the fresh ws_url is used.
        connectChat(getSessionInfo().getWs_url(), getSessionInfo().getAnchorid(), getSessionInfo().getSessionid(), getSessionInfo().getBasePoint());
        // the current user holds the mic: switch to pushing
        if (sessionInfo.curmicinfo != null && sessionInfo.curmicinfo.userinfo != null && sessionInfo.curmicinfo.userinfo.getUserId() == UserSession.getUserInfo().getUserId()) {
            if (activity != null) {
                KTVLog.v(TAG, " \u5207\u6362\u5230\u63a8\u6d41\uff0c\u8bbe\u7f6e\u63a8\u6d41rtmp :" + sessionInfo.getRtmp().getPublishUrl());

                // A control mic publishes at once with the session's rtmp; otherwise the user is
                // asked through the control dialog with the autoswitch value. The return skips
                // playback, roomReady and the enter report for the mic holder.
                if (sessionInfo.curmicinfo.isControlMic()) {
                    LiveMicController.getInstance().setRtmp(sessionInfo.getRtmp());
                    LiveMicController.getInstance().showPublishView();
                } else {
                    LiveMicController.getInstance().showControlMicDialog(sessionInfo.curmicinfo.autoswitch, sessionInfo.getSessionid());
                }
                return;
            }
        }

        String hlsUrl = sessionInfo.getRtmp() == null ? null : sessionInfo.getRtmp().getSubscribeUrl();
        String currentUrl = LivePullPlayer.getCurrentUrl();
        // Reload happens only for a non-blank subscribe URL that differs from the player's current
        // one, e.g. playing "a" and receiving "b" reloads, while receiving "a" again keeps
        // playing; the toast is limited to when GlobalFlags.enabled is set.
        if (!ValidateUtils.isBlank(hlsUrl) && !hlsUrl.equals(currentUrl)) {
            if (GlobalFlags.enabled) {
                ToastUtils.showShort("\u64ad\u653e\u5730\u5740\u6709\u66f4\u65b0,\u91cd\u65b0\u52a0\u8f7d");
            }
            if (presenter != null) {
                presenter.reload(getSessionInfo());
            }
        }
        // viewerFragment was set in initView before loadSessionInfo started the request, so it is
        // available here.
        viewerFragment.onPageEnter();
        roomReady = true;
        if (infoView != null) {
            // A landscape flag of exactly 1 prepares the surface; any other value refreshes the
            // existing one.
            if (getSessionInfo() != null && getSessionInfo().getIscanlandscape() == 1) {
                infoView.prepareSurface();
            } else {
                infoView.refreshSurface();
            }
        }
        BroadcastSender.sendBarrageTextUpdateBroadcast();
        BroadcastSender.sendWorldTextHintUpdateBroadcast();
        // Reports "enter_room" with the user id and the current time once the room is ready.
        CollectInfoReportKt.report(getActivity(), ReportJsonKt.createReport("enter_room", UserSession.getUserInfo().userId, System.currentTimeMillis()));
    }

    private void loadSessionInfo() {
        // Without a session in the controller there is nothing to verify, so the activity is
        // closed instead.
        if (ValidateUtils.isNull(getSessionInfo())) {
            KTVLog.v(TAG, " getSessionInfo() null");
            finishActivity();
        } else {
            verifyRoom();
        }
    }

    private boolean isViewerFragmentAdded() {
        return viewerFragment != null && viewerFragment.isAdded();
    }

    /**
     * Destroys the presenter and nulls the field, so later handlers that check presenter skip
     * playback; the activity's socket is released too.
     */
    private void releasePresenter() {
        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }
        if (activity != null) {
            activity.releaseSocket();
        }
    }

    /**
     * Replaces the shared static player for every instance, not just this one.
     */
    public static void setPlayer(LivePullPlayer player) {
        LiveMicFragment.player = player;
    }

    private void syncSession(SessionInfo sessionInfo) {
        LiveMicController.getInstance().setSessionInfo(sessionInfo);
    }

    /**
     * An empty URL is ignored, leaving the current background; the "_100_100.jpg" suffix is passed
     * to the info view with the URL.
     */
    private void setBackgroundUrl(String backViewUrl) {
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(backViewUrl)) {
            return;
        }
        if (infoView != null) {
            infoView.setBackViewUrl(backViewUrl, "_100_100.jpg");
        }
    }

    /**
     * Falls back to the anchor's head photo; a missing activity, session, anchor info or photo
     * leaves the background unchanged.
     */
    private void showDefaultBackground() {
        KTVLog.v(TAG, " showRoomDefaultGaussianBg");
        if (activity == null) {
            return;
        }
        SessionInfo sessionInfo = getSessionInfo();
        if (sessionInfo == null) {
            return;
        }
        BaseUserInfo anchorInfo = sessionInfo.getAnchorinfo();
        if (anchorInfo == null) {
            return;
        }
        String headPhoto = anchorInfo.getHeadPhoto();
        if (TextUtils.isEmpty(headPhoto)) {
            return;
        }
        if (infoView != null) {
            infoView.setBackViewUrl(headPhoto, "_100_100.jpg");
        }

    }

    /**
     * Screen recording goes through the shared static player; with no player both calls do
     * nothing.
     */
    public void startScreenRecord(String localUrl) {
        if (player != null) {
            player.startScreenRecord(localUrl);
        }
    }

    public void stopScreenRecord() {
        if (player != null) {
            player.stopScreenRecord();
        }
    }

    @Override
    public void onApplicationInBackground() {
        KTVLog.v(TAG, " onApplicationInBackground");

        if (!ValidateUtils.isNull(getActivity()) && !getActivity().isFinishing()) {
            closePlayer();
        }

        if (isViewerFragmentAdded()) {
            viewerFragment.onPlayPaused();
        }
    }

    @Override
    public void exitPage() {
        if (isViewerFragmentAdded()) {
            viewerFragment.exitRoom();
            return;
        }
        super.exitPage();
    }

    /**
     * Unlike releasePresenter, this destroys the presenter but keeps the field set, and it
     * releases the viewer rather than the socket.
     */
    public void releaseFragments() {
        if (presenter != null) {
            presenter.onDestroy();
        }
        if (viewerFragment != null) {
            viewerFragment.release();
        }
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        if (activity == null || getSessionInfo() == null || getSessionInfo().getAnchorinfo() == null) {
            return;
        }
        if (player == null) {
            KTVLog.v(TAG, " player == null");
            player = LivePullPlayer.createPlayer(getSessionInfo());
        }

        infoView = (LiveInfoView) rootView.findViewById(R.id.live_mic_fragment_infoview);
        infoView.init();
        infoView.setPlayer(player);
        if (presenter == null) {
            presenter = new PlayerPresenter(this);
            presenter.setRtmp(getSessionInfo().getRtmp());
        }
        resumePlayback();
        viewPager = (NoScrollViewPager) rootView.findViewById(R.id.live_mic_fragment_viewpager);
        viewPager.setVisibility(View.VISIBLE);
        // Page 0 is an empty layer and page 1 the viewer; starting on page 1 shows the viewer
        // layer.
        ViewFloatLayerAdapter adapter = new ViewFloatLayerAdapter(getChildFragmentManager(), new EmptyFloatLayerFragment(), new LiveMicViewerFragment());
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(1);
        viewerFragment = (LiveMicViewerFragment) adapter.getItem(1);
        loadSessionInfo();
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        // Registers this fragment as the MicManager callback, whose events arrive in dispatch.
        bindMicManager(LiveMicController.getInstance());
    }

    // 切换播放地址（重新拉流）
    public void onChangePublishAddr(ChangePublishAddrModel changePubAddrMsg) {
        KTVLog.v(TAG, " onReceiveChangePubAddr:" + changePubAddrMsg.subscribe_url);
        SessionInfo sessionInfo = getSessionInfo();
        if (sessionInfo != null) {
            sessionInfo.getRtmp().setSubscribeUrl(changePubAddrMsg.subscribe_url);
        }

        if (isViewerFragmentAdded()) {
            viewerFragment.onPublishAddrChanged(changePubAddrMsg);
        }

        if (!ActivityStack.isAppForeground()) {
            return;
        }
        ToastUtils.showLong(changePubAddrMsg.msg_body);
        if (presenter == null) {
            return;
        }
        if (sessionInfo == null) {
            return;
        }
        if (changePubAddrMsg.commonpullConfigs != null) {
            sessionInfo.setCommonpullConfigs(changePubAddrMsg.commonpullConfigs);
        }
        presenter.reload(sessionInfo);
    }

    /**
     * The background comes from the message's head photo, or the anchor's when that is empty; then
     * playback stops, the viewer is notified, and an anchor-leave broadcast is sent for the
     * message's user id with true.
     */
    public void onFinishMyMic(FinishMyMic finishMyMic) {
        KTVLog.v(TAG, " onReceiveFinishMyMic");

        if (finishMyMic == null) {
            return;
        }
        if (!TextUtils.isEmpty(finishMyMic.headphoto)) {
            setBackgroundUrl(finishMyMic.headphoto);
        } else {
            showDefaultBackground();
        }
        closePlayer();

        if (isViewerFragmentAdded()) {
            viewerFragment.onMicFinished(finishMyMic);
        }

        AnchorLeaveBroadcaster.sendAnchorLeave(finishMyMic.userid, true);
    }

    @Override
    public SessionInfo getSessionInfo() {
        return LiveMicController.getInstance().getCurrentSession();
    }

    /**
     * Updates the background (an empty photo is ignored) and notifies the viewer, then stores the
     * new subscribe URL only if the message has one; no reload happens here.
     */
    public void onReceiveChangeMic(ChangeMicMsg changeMicMsg) {
        if (changeMicMsg == null) {
            return;
        }

        setBackgroundUrl(changeMicMsg.headphoto);

        if (isViewerFragmentAdded()) {
            viewerFragment.onChangeMic(changeMicMsg);
        }

        Rtmp rtmpurl = changeMicMsg.rtmp_url;
        if (rtmpurl == null || rtmpurl.getSubscribeUrl() == null) {
            return;
        }

        if (getSessionInfo() != null) {
            getSessionInfo().getRtmp().setSubscribeUrl(changeMicMsg.rtmp_url.getSubscribeUrl());
        }
    }

    /**
     * Only stops the presenter and keeps it, so resumePlayback or a resume message can play again.
     */
    public void closePlayer() {
        if (presenter != null) {
            KTVLog.v(TAG, " closePlayer:" + presenter.hashCode());
            presenter.stop();
        }
    }

    public void refreshViewer() {
        if (viewerFragment != null) {
            viewerFragment.refreshViews();
        }
    }

    /**
     * True only when a session exists with status "notlive"; with no session it is false.
     */
    public boolean isNotLive() {
        return getSessionInfo() != null && "notlive".equals(getSessionInfo().getStatus());
    }

    /**
     * A playing presenter is stopped even when the fragment is detached. Flags 0 and 1 end there;
     * any other flag shows an error dialog whose button closes the activity.
     */
    public void onVideoError(VideoException exception) {


        if (presenter != null && presenter.isPlaying()) {
            presenter.stop();
        }
        if (isDetached()) {
            return;
        }

        int errorType = exception.getFlag();

        if (errorType == 0 || errorType == 1) {
            return;
        }

        DialogHelper.showAlertDialogWithListener(
                getActivity(),
                getString(R.string.el_live_room_error),
                "", new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        finishActivity();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
    }

    public void resumeViewer() {
        if (viewerFragment != null) {
            viewerFragment.onResumePlay();
        }
    }


    /**
     * Returns true when the event was consumed. For example tag 48 runs onReceiveMicInfoList and
     * returns true; tags 54 to 56 are consumed with no action; an unknown tag returns the viewer's
     * result, or false when no viewer is attached.
     */
    @Override
    public <T> boolean dispatch(int notifyTag, T data) {
        switch (notifyTag) {
            case 20:
                onChangePublishAddr((ChangePublishAddrModel) data);
                break;
            case 30:
                onDisableMsg((DisableMsgModel) data);
                break;
            case 31:
                onReceiveFinishMic((FinishMicModel) data);
                break;
            case 32:
                onReceivePause((PauseModel) data);
                break;
            case 33:
                onReceiveResume((ResumeModel) data);
                break;
            case 37:
                onReceiveReset((Reset) data);
                break;
            case 42:
                onReceiveChangeMic((ChangeMicMsg) data);
                break;
            case 43:
                onReceiveControlMic((ControlMicMsg) data);
                break;
            case 48:
                onReceiveMicInfoList((MicInfoListModel) data);
                return true;
            case 49:
                onFinishMyMic((FinishMyMic) data);
                break;
            case 54:
            case 55:
            case 56:
                // consumed without handling
                break;
            case 78:
                onReceiveRedPacket((RedPacketMsg) data);
                break;
            default:
                if (isViewerFragmentAdded()) {
                    return viewerFragment.dispatchEvent(notifyTag, data);
                }
                return false;
        }

        return true;
    }

    /**
     * Sends a text to the room's public chat through the viewer's chat handler; without a viewer
     * nothing is sent.
     */
    public void sendChatMessage(String message) {
        if (isViewerFragmentAdded() && viewerFragment.chatMessageHandler != null) {
            viewerFragment.chatMessageHandler.sendPublicChat("", message);
        }
    }

    /**
     * Gives the controller a reference to this fragment; initData calls it with the singleton.
     */
    public void bindMicManager(LiveMicController manager) {
        manager.setLiveMicFragment(this);
    }


    public boolean isRoomReady() {
        return roomReady;
    }

    /**
     * Needs an attached activity; resumePlayback then does nothing if the presenter is already
     * preparing or playing.
     */
    public void onRestartPlay() {
        if (activity == null) {
            return;
        }
        resumePlayback();
    }

    /**
     * The dialog's only button dismisses it; the ban time from the message is saved to the
     * controller after the dialog is shown. Both are skipped without an activity or session.
     */
    public void onDisableMsg(DisableMsgModel disableMsg) {
        if (getActivity() == null) {
            return;
        }
        if (getSessionInfo() == null) {
            return;
        }
        DialogHelper.showAlertDialogWithButton(getActivity(), getString(R.string.el_websocket_disable_msg_dialog_content), getString(R.string.el_websocket_disable_msg_dialog_title),
                getString(R.string.el_websocket_disable_msg_dialog_ok), new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
        LiveMicController.getInstance().setForbidTalkTime(disableMsg.banchattime);
    }

    /**
     * Releases the presenter and socket first, notifies the viewer next, and clears the
     * controller's data last; the model may be null when called from handleSessionInfo.
     */
    public void onReceiveFinishMic(FinishMicModel finishMicModel) {
        releasePresenter();
        if (isViewerFragmentAdded()) {
            viewerFragment.onFinishMic(finishMicModel);
        }
        LiveMicController.getInstance().clearData();
    }

    /**
     * In the background the message is ignored, viewer notice included. The toast and stop happen
     * only for a presenter that is not already stopped, so repeated pauses toast once.
     */
    public void onReceivePause(PauseModel pauseModel) {
        if (!ActivityStack.isAppForeground()) {
            return;
        }

        if (isViewerFragmentAdded()) {
            viewerFragment.onPlayPaused();
        }
        if (presenter == null) {
            return;
        }
        if (presenter.isStopped()) {
            return;
        }
        ToastUtils.showLong("\u4e3b\u64ad\u6682\u505c\u4e86, \u8bf7\u7a0d\u540e");
        presenter.stop();
    }

    /**
     * Playback resumes only in the foreground with a session, a presenter and an rtmp address.
     */
    public void onReceiveResume(ResumeModel resumeModel) {
        if (!ActivityStack.isAppForeground()) {
            return;
        }
        if (getSessionInfo() == null) {
            return;
        }
        if (presenter == null) {
            return;
        }
        if (getSessionInfo().getRtmp() == null) {
            return;
        }
        ToastUtils.showLong("\u4e3b\u64ad\u5df2\u6062\u590d\u76f4\u64ad");
        presenter.play(getSessionInfo().getRtmp());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are also passed on to the viewer fragment when it is attached.
        super.onActivityResult(requestCode, resultCode, data);
        if (isViewerFragmentAdded()) {
            viewerFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast fails if the host is not a LiveMicActivity.
        activity = (LiveMicActivity) context;
    }

    @Override
    public void onBackPressed() {
        if (isViewerFragmentAdded()) {
            viewerFragment.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered from creation to view destruction, so background events reach
        // onApplicationInBackground during that span.
        ActivityStack.register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ActivityStack.unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        KTVLog.v(TAG, " onResume()");
    }

    /**
     * The notice is shown even in the background; replay of the session's rtmp happens only in the
     * foreground with a presenter and session.
     */
    public void onReceiveReset(Reset reset) {

        if (reset != null && !TextUtils.isEmpty(reset.noticemsg)) {
            ToastUtils.showLong(reset.noticemsg);
        }
        if (!ActivityStack.isAppForeground()) {
            return;
        }

        if (presenter != null && getSessionInfo() != null) {
            presenter.play(getSessionInfo().getRtmp());
        }
    }

    public void setViewerMode(boolean isViewerMode) {
        if (isViewerFragmentAdded()) {
            viewerFragment.setLayerVisible(isViewerMode);
        }
    }

    /**
     * Only a "send" subtype opens the popup, while every red packet message is added to the
     * viewer's list.
     */
    public void onReceiveRedPacket(RedPacketMsg redPacketMsg) {
        if (redPacketMsg.subtype.equals("send")) {
            // The provider reads the controller each time it is asked, so the popup gets the
            // session current at that moment rather than at message time.
            viewerFragment.showRedPacket(redPacketMsg, new RedPacketPopup.SessionInfoProvider() {
                @Override
                public SessionInfo getSessionInfo() {
                    KTVLog.e("RedPacket", "getSessionInfo  " + LiveMicController.getInstance().getCurrentSession());
                    return LiveMicController.getInstance().getCurrentSession();
                }
            });
        }
        viewerFragment.addRedPacketMessage(redPacketMsg);
    }

    /**
     * Asks the viewer to rebuild its views for the next room; no-op without a viewer.
     */
    public void resetViewer() {
        if (viewerFragment != null) {
            viewerFragment.reInitView4NextRoom();
        }
    }

    /**
     * The room's layer pager follows the window focus: hidden while another page has it.
     */
    public void setViewsVisible(boolean visible) {
        if (viewPager != null) {
            viewPager.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void onPageTransforming() {
        if (isViewerFragmentAdded()) {
            viewerFragment.onPageTransforming();
        }
    }

    /**
     * Controls whether the layer pager can be swiped; no-op before initView creates it.
     */
    public void setPagerNoScroll(boolean noScroll) {
        if (viewPager != null) {
            viewPager.setNoScroll(noScroll);
        }
    }

    /**
     * An empty mic list switches to the anchor background; the viewer is updated for any non-null
     * list, empty included.
     */
    public void onReceiveMicInfoList(MicInfoListModel micInfoListModel) {

        if (micInfoListModel != null && ValidateUtils.isEmptyList(micInfoListModel.micList)) {
            showDefaultBackground();
        }
        if (micInfoListModel != null && micInfoListModel.micList != null) {
            if (isViewerFragmentAdded()) {
                viewerFragment.onMicListUpdated(micInfoListModel);
            }
        }
    }

    @Override
    @SuppressLint("InflateParams")
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, and kept in rootView for initView and the delayed finish in
        // handleSessionInfo.
        return rootView = inflater.inflate(R.layout.el_live_mic_fragment, null);
    }

    public void setViewerFragment(LiveMicViewerFragment viewerFragment) {
        this.viewerFragment = viewerFragment;
    }

    /**
     * The viewer is notified before the null check, so it may receive a null message; the
     * subscribe URL is stored only when present.
     */
    public void onReceiveControlMic(ControlMicMsg changeMicMsg) {
        if (isViewerFragmentAdded()) {
            viewerFragment.onControlMic(changeMicMsg);
        }

        if (changeMicMsg == null || changeMicMsg.subscribe_url == null) {
            return;
        }

        if (getSessionInfo() != null) {
            getSessionInfo().getRtmp().setSubscribeUrl(changeMicMsg.subscribe_url);
        }
    }

    /**
     * Plays only with a presenter that is neither preparing nor playing and with a session, so
     * repeated calls do not restart a stream in progress.
     */
    public void resumePlayback() {
        if (presenter != null && !presenter.isPreparing() && !presenter.isPlaying() && getSessionInfo() != null) {
            presenter.play(getSessionInfo().getRtmp());
        }
    }
}
