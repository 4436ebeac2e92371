/*
 * Runs a viewer's live room inside a vertical pager, where each page is one entry of the shared
 * LiveBaseActivity.sessionInfoList. The single root layout, liveViewRoot, is moved into whichever
 * page settles at offset 0, and a room switch starts when that page's session id differs from the
 * current one. Room verification in onRoomVerified decides whether the viewer may stay, chooses
 * the fragment type, connects the websocket and restarts the stream when the subscribe url
 * changed. Websocket messages enter through onWsMessage and go to local handlers, then
 * viewerMessageHandler, then the fragment. The static player is shared across instances, and
 * liveTracker times the stay, with firstEnter allowing a single report per room.
 */
package com.obtara.easylive.live.receiver.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tortavio.R;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.lifecycle.ActivityStack;
import com.obtara.easylive.base.app.util.ActivityChecker;
import com.obtara.easylive.base.common.util.DurationFormatter;
import com.obtara.easylive.global.CollectInfoReportKt;
import com.obtara.easylive.global.GlobalFlags;
import com.obtara.easylive.global.ReportJsonKt;
import com.obtara.easylive.live.LiveBaseActivity;
import com.obtara.easylive.live.handler.MessageHandlers;
import com.obtara.easylive.live.headlinesnotice.HeadlinesNoticeState;
import com.obtara.easylive.live.receiver.controller.LiveViewerController;
import com.obtara.easylive.live.player.LivePullPlayer;
import com.obtara.easylive.live.receiver.adapter.AnchorSwitchAdapter;
import com.obtara.easylive.live.receiver.adapter.ViewFloatLayerAdapter;
import com.obtara.easylive.live.receiver.fragment.EmptyFloatLayerFragment;
import com.obtara.easylive.live.receiver.fragment.LiveAudioPartyFragment;
import com.obtara.easylive.live.receiver.fragment.LiveAudioViewerFragment;
import com.obtara.easylive.live.receiver.fragment.LiveVideoViewerFragment;
import com.obtara.easylive.live.receiver.fragment.LiveViewerBaseFragment;
import com.obtara.easylive.live.receiver.player.exception.VideoException;
import com.obtara.easylive.live.receiver.view.AnchorGsView;
import com.obtara.easylive.live.receiver.view.LiveInfoView;
import com.obtara.easylive.live.screenrecord.ScreenRecordDialog;
import com.obtara.easylive.live.screenrecord.ScreenRecordManager;
import com.obtara.easylive.live.controller.RoomStayTimeReporter;
import com.obtara.easylive.live.util.AppResources;
import com.obtara.easylive.live.util.DialogHelper;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.live.util.AnchorLeaveBroadcaster;
import com.obtara.easylive.live.websocket.model.ChangePublishAddrModel;
import com.obtara.easylive.live.websocket.model.DisableMsgModel;
import com.obtara.easylive.live.websocket.model.ELBgChangeMessage;
import com.obtara.easylive.live.websocket.model.ELMustReceiveEggMissionAward;
import com.obtara.easylive.live.websocket.model.FinishMicModel;
import com.obtara.easylive.live.websocket.model.KickOffUserModel;
import com.obtara.easylive.live.websocket.model.MLReadyConnectMessage;
import com.obtara.easylive.live.websocket.model.PKPunishPropMsg;
import com.obtara.easylive.live.websocket.model.PauseModel;
import com.obtara.easylive.live.websocket.model.Reset;
import com.obtara.easylive.live.websocket.model.ResumeModel;
import com.obtara.easylive.model.ELMessageEvent;
import com.obtara.easylive.model.Rtmp;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.rxbus.RxBus;
import com.obtara.easylive.rxbus.BaseRxObserver;
import com.obtara.easylive.special.LiveViewerActivityExtForTortavio;
import com.obtara.easylive.special.ViewerCompleteFragment;
import com.obtara.easylive.special.common.BroadcastSender;
import com.obtara.easylive.special.global.UserSession;
import com.obtara.easylive.special.model.LoginSuccessEvent;
import com.obtara.easylive.ui.CustomVerticalViewPager;
import com.obtara.easylive.ui.widget.NoScrollViewPager;
import com.obtara.easylive.utils.AppUtils2;
import com.obtara.easylive.utils.ThreadIoUtils;
import com.obtara.easylive.utils.ToastUtils;
import com.obtara.easylive.utils.ValidateUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class LiveViewerActivity extends LiveViewerActivityExtForTortavio {

    /**
     * Inflated without a parent in initListeners; the page transformer re-parents it into the
     * settled AnchorGsView, so the same views serve every swiped room.
     */
    public FrameLayout liveViewRoot;
    /**
     * Page that currently holds liveViewRoot, set in transformPage when the selected page reaches
     * offset 0.
     */
    private AnchorGsView anchorView;
    /**
     * Dim overlay created on the first background change and inserted at index 1 of liveViewRoot,
     * just above the background image at index 0.
     */
    private ImageView maskView;
    /**
     * Full-screen background used only for live type 2 sessions, kept at index 0 of liveViewRoot;
     * it is removed and nulled when a session of another type is shown.
     */
    private ImageView bgImageView;
    /**
     * Default background that showLandscapeBg adds for landscape-capable sessions and
     * removeDefaultBg takes away.
     */
    private ImageView defaultBgView;
    private CustomVerticalViewPager verticalViewPager;
    /**
     * Pager built in updateLiveType, with an empty float layer at item 0 and the room fragment at
     * item 1.
     */
    private NoScrollViewPager noScrollPager;
    protected LiveInfoView infoView;
    /**
     * Room fragment for the current session; updateLiveType replaces it when the live type or
     * party state changes, and most callers first check isViewerFragmentAdded.
     */
    public LiveViewerBaseFragment viewerFragment;
    /**
     * Static, so one player outlives a single activity instance; initViews creates it only while
     * it is still null, and setPlayer lets a caller supply one beforehand.
     */
    private static LivePullPlayer player;
    private LiveViewerController playController;
    private RoomStayTimeReporter liveTracker;
    /**
     * firstEnter is true from entering a new room until its stay time is reported once.
     * transformPending is true from a page selection until transformPage attaches that page, so
     * the swap runs once per selection.
     */
    private boolean firstEnter, transformPending = true;
    /**
     * 上一个直播会话的ID
     */
    private int lastSessionId;
    private AnchorSwitchAdapter anchorSwitchAdapter;

    /**
     * Live type of the last verified session; updateLiveType compares it to decide whether the
     * fragment must be rebuilt.
     */
    protected int lastLiveType = 0;

    /**
     * Clears per-room UI before another room loads: drops the finished screen, lets the fragment
     * reinitialise, and detaches multiLiveChildView from whatever parent holds it.
     */
    private void resetView() {
        removeCompleteFragment();
        if (isViewerFragmentAdded()) {
            viewerFragment.reInitView4NextRoom();
        }
        if (multiLiveChildView != null && multiLiveChildView.getParent() != null) {
            ((ViewGroup) multiLiveChildView.getParent()).removeView(multiLiveChildView);
        }
    }

    /**
     * Removes only the first ViewerCompleteFragment found; commitAllowingStateLoss lets this run
     * even after the activity state was saved.
     */
    private void removeCompleteFragment() {
        FragmentManager manager = getSupportFragmentManager();
        List<Fragment> fragments = manager.getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof ViewerCompleteFragment) {
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.remove(fragment).commitAllowingStateLoss();
                break;
            }
        }
    }

    /**
     * For live type 2, bgImageView is created lazily at index 0, the default drawable is shown at
     * once when bgimage is empty, and bgimage is then loaded asynchronously. For other types the
     * image view is dropped and infoView is made visible again, undoing the hiding done by
     * setBackgroundDrawable.
     */
    private void updateBackground() {
        if (getSessionInfo() == null) {
            return;
        }
        if (getSessionInfo().getLivetype() == 2) {
            if (bgImageView == null) {
                bgImageView = new ImageView(this);
                bgImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                if (liveViewRoot != null) {
                    liveViewRoot.addView(bgImageView, 0);
                }
            }
            if (TextUtils.isEmpty(getSessionInfo().getBgimage())) {
                setBackgroundDrawable(getResources().getDrawable(R.drawable.el_hot_item_default));
            }
            // The load is issued even when the url is empty, in which case the default drawable
            // set just above is what is shown first.
            ELImageManager.loadBitmap(AppUtils2.getAppContext(), getSessionInfo().getBgimage(), new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    // The bitmap may arrive after the activity has died, so it is ignored then
                    // rather than applied to a dead window.
                    if (!ActivityChecker.isAlive(LiveViewerActivity.this)) {
                        return;
                    }

                    setBackgroundDrawable(new BitmapDrawable(resource));
                }
            });
        } else {
            if (bgImageView != null && bgImageView.getParent() != null) {
                ((ViewGroup) bgImageView.getParent()).removeView(bgImageView);
                bgImageView = null;
            }
            if (infoView != null) {
                infoView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Lets a caller hand in a player before initViews runs; initViews then uses it instead of
     * creating one.
     */
    public static void setPlayer(LivePullPlayer pPlayer) {
        player = pPlayer;
    }


    void showBackground(Drawable drawable) {
        setBackgroundDrawable(drawable);
    }

    /**
     * The image fades from transparent to the drawable over 250 ms, and only when bgImageView
     * exists. The dim mask is created on the first call whatever the image state, and infoView is
     * hidden so it does not cover the background.
     */
    private void setBackgroundDrawable(Drawable drawable) {
        if (liveViewRoot != null && bgImageView != null) {
            TransitionDrawable transition = new TransitionDrawable(
                    new Drawable[]{
                            new ColorDrawable(getResources().getColor(R.color.el_transparent)),
                            drawable});
            bgImageView.setImageDrawable(transition);
            transition.startTransition(250);
        }
        if (maskView == null) {
            maskView = new ImageView(this);
            maskView.setImageResource(R.color.el_black_alpha_20);
            liveViewRoot.addView(maskView, 1, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (infoView != null) {
            infoView.setVisibility(View.GONE);
        }
    }

    /**
     * Puts the room into its finished state: the fragment is told, the stay time is reported if
     * still pending, and the timer stops. This reporting happens before the container check, so
     * stay time is recorded even when the layout has no place for ViewerCompleteFragment. The
     * fragment receives primaryParam as its "source" argument.
     */
    private void showCompleteFragment() {
        if (!ActivityChecker.isAlive(this)) return;
        if (isViewerFragmentAdded()) {
            viewerFragment.onLiveFinished();
        }
        if (firstEnter) {
            liveTracker.addLiveKeepTime(liveTracker.getElapsedSince(1));
            // The report's type argument is 1 when livetype is 1, and 2 for any other livetype.
            liveTracker.enqueueReport(getSessionInfo().getSessionid(), getSessionInfo().getLivetype() != 1 ? 2 : 1, getSessionInfo().getAnchorid());
            firstEnter = false;
        }
        liveTracker.stopTimer();
        if (findViewById(R.id.live_viewer_complete_parent) == null) return;
        onSessionUpdated(getSessionInfo());
        try {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            Fragment fragment = new ViewerCompleteFragment();
            Bundle bundle = new Bundle();
            bundle.putString("source", primaryParam);
            fragment.setArguments(bundle);
            transaction.replace(R.id.live_viewer_complete_parent, fragment);
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            KTVLog.e("LiveViewerActivity", "showCompleteFragment" + e.getMessage());
        }
    }

    private void stopFragment() {
        if (isViewerFragmentAdded()) {
            viewerFragment.release();
        }
    }

    /**
     * Synchronized on the class, like all static synchronized methods, while setPlayer writes the
     * same field without that lock.
     */
    public static synchronized LivePullPlayer getPlayer() {
        return player;
    }

    /**
     * False whenever no fragment is added, so callers treat a missing fragment as not being on the
     * mic.
     */
    private boolean isInMicRoom() {
        return (isViewerFragmentAdded() && viewerFragment.isInMicRoom());
    }

    private void finishAfterBlack() {
        finish();
    }

    private void finishAfterKickOff() {
        finish();
    }

    /**
     * 拉流地址变更时更新会话信息并重启拉流
     */
    public void onChangePublishAddr(final ChangePublishAddrModel model) {
        KTVLog.d("LiveViewerActivity", "onReceiveChangePubAddr:" + model.subscribe_url);
        // The session fields are updated before the fragment is notified, so the fragment reads
        // the new url, anchor and session id.
        getSessionInfo().getRtmp().setSubscribeUrl(model.subscribe_url);
        getSessionInfo().setAnchorid(model.userid);
        getSessionInfo().setSessionid(model.sessionid);
        if (isViewerFragmentAdded()) {
            viewerFragment.onChangePublishAddr(model);
        }
        if (model.commonpullConfigs != null){
            getSessionInfo().setCommonpullConfigs(model.commonpullConfigs);
        }
        // A restart happens only in the foreground and only when the fragment has no active Agora
        // channel; otherwise the new address is stored and used on a later start.
        if (ActivityStack.isAppForeground()) {
            if (!(isViewerFragmentAdded() && viewerFragment.isAgoraChannelActive())) {
                ToastUtils.showLong(model.msg_body);
                // The 500 ms delay lets the toast show first, and the runnable reads the rtmp when
                // it runs, so it picks up the url stored just above.
                ThreadIoUtils.runOnMainThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        player.restartWithRtmp(getSessionInfo().getRtmp());
                    }
                }, 500);
            }
        }
    }

    @Override
    protected boolean shouldSkipConnect(SessionInfo model) {
        if (model == null) {
            return false;
        }
        if (model.isLiveMode()) {
            if (!UserSession.isLoggedInUserId(model.getAnchorid())) {
                return false;
            }
        }
        dismissDialog(socketDialog);
        updateUserCount(null);
        return true;
    }

    @Override
    public void onApplicationInBackground() {
        KTVLog.d("gyc_time", "onApplicationInBackground");
        liveTracker.addLiveKeepTime(liveTracker.getElapsedSince(1));
        liveTracker.setBgStartTime(System.currentTimeMillis());
        liveTracker.reportStayTime();
        liveTracker.stopTimer();
        if (!isFinishing()) {
            try {
                if (player != null) {
                    player.onApplicationBackGround();
                }
            } catch (UnsatisfiedLinkError e) {
                e.printStackTrace();
            }
        }
        // A fragment on the mic gets its mic background callback instead of the pause callback.
        if (isViewerFragmentAdded()) {
            if (viewerFragment.isInMicRoom()) {
                viewerFragment.onMicRoomBackground();
            } else {
                viewerFragment.onPlayPaused();
            }
        }
    }

    /**
     * The stream is not restarted while on the mic. A playing player is restarted in place;
     * otherwise infoView starts playback, with the uid set to the current time so each attempt
     * carries a fresh value.
     */
    protected void restartPlayer() {
        if (isInMicRoom()) {
            KTVLog.d("LiveViewerActivity", "in mic room , not restart player");
            return;
        }
        SessionInfo model = getSessionInfo();
        if (model == null) {
            return;
        }
        Rtmp rtmp = model.getRtmp();
        if (rtmp == null) {
            return;
        }
        if (player != null && player.isPlaying()) {
            player.restartWithRtmp(rtmp);
        } else {
            if (infoView != null) {
                rtmp.setUid(System.currentTimeMillis());
                infoView.playRtmp(rtmp);
            }
        }
    }

    public void dismissDialog(Dialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    protected boolean isConnectBlocked() {
        // Blocks the websocket connection only while the session status is exactly "notlive".
        return getSessionInfo() != null && "notlive".equals(getSessionInfo().getStatus());
    }

    public void resetViewerFragment() {
        if (isViewerFragmentAdded()) viewerFragment.reInitView4NextRoom();
    }

    @Override
    protected void onRoomVerified(SessionInfo model) {
        super.onRoomVerified(model);
        if (model == null) {
            return;
        }
        // isSameRoom must be read before lastSessionId is overwritten; re-verifying the same
        // session, for example after a login event, then keeps the running stay timer and the
        // firstEnter state.
        boolean isSameRoom = model.getSessionid() == lastSessionId;
        lastSessionId = model.getSessionid();
        updateLiveType(model);
        // The viewer stays only when isfollow is not 2 and there is no positive blackTime; a null
        // permission counts as not blacklisted. Otherwise the else branch toasts, stops playback
        // and finishes after one second.
        if (model.getIsfollow() != 2
                && (!ValidateUtils.isNotNull(model.getPermission()) || model.getPermission().getBlackTime() <= 0)) {
            if (ValidateUtils.isNotNull(model.getPermission()) && model.getPermission().getKickOutTime() > 0) {
                ToastUtils.showLong(AppResources.getString(R.string.el_kick_off_by_anchor) + getKickOutRemainText(model));
                stopPkOverScreen();
                // The one second delay lets the toast appear before the activity closes.
                ThreadIoUtils.runOnMainThreadDelayed(() -> finishAfterKickOff(), 1000);
                return;
            }
            if (checkMyselfLiving(model)) {
                return;
            }
            if (shouldSkipConnect(model)) {
                return;
            }
            // The old session is captured before updateSessionInfo replaces it, so its subscribe
            // url can still be compared below; on the first verification it is null, and so is the
            // old url.
            SessionInfo oldModel = getSessionInfo();
            updateSessionInfo(model);
            if (ValidateUtils.isNotNull(model.getPermission())) {
                // Remaining mute time is the sum of the two permission fields; for example 60 and
                // 30 give 90.
                getSessionInfo().setRemainingtime(model.getPermission().getForbiddenWordsTime()
                        + model.getPermission().getForbiddenWordsSeconds());
            }
            String newSubscribedUrl = model.getRtmp() == null ? null : model.getRtmp().getSubscribeUrl();
            String oldSubscribedUrl = oldModel == null || oldModel.getRtmp() == null ? null : oldModel.getRtmp().getSubscribeUrl();
            KTVLog.d("LiveViewerActivity","newSubscribedUrl:"+newSubscribedUrl+",oldSubscribedUrl:"+oldSubscribedUrl);
            onSubscribeUrlChanged(newSubscribedUrl, oldSubscribedUrl);
            // The websocket connects after the session is replaced, so it uses the new ws url,
            // anchor, session id and base point.
            connectWebSocket(getSessionInfo().getWs_url(), getSessionInfo().getAnchorid(), getSessionInfo().getSessionid(),getSessionInfo().getBasePoint());
            refreshViewerFragment();
            onFragmentShow();
            updateLandscapeLayout();
            BroadcastSender.sendBarrageTextUpdateBroadcast();
            BroadcastSender.sendWorldTextHintUpdateBroadcast();
            // Only a new session id resets the keep times and the enter time, and arms firstEnter
            // for one report.
            if (!isSameRoom) {
                liveTracker.resetKeepTimes();
                liveTracker.setEnterTime(System.currentTimeMillis());
                firstEnter = true;
            }
            updateBackground();
            // 进房埋点
            CollectInfoReportKt.report(this, ReportJsonKt.createReport("enter_room", UserSession.getUserInfo().userId, System.currentTimeMillis()));
        } else {
            ToastUtils.showLong(AppResources.getString(R.string.el_black_success_content));
            stopPkOverScreen();
            ThreadIoUtils.runOnMainThreadDelayed(() -> finishAfterBlack(), 1000);
        }
    }

    /**
     * 被踢出后剩余的可进入时间提示
     */
    private String getKickOutRemainText(@NonNull SessionInfo model){
        String currentTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        long currentMills = DurationFormatter.parseTime(currentTime);
        currentMills = DurationFormatter.adjustTime(currentMills);
        return "，还有" + (int)(model.getPermission().getKickOutTimeSeconds() - (currentMills / 1000 - model.getPermission().getKickOutTime())) / 60 + "分钟可进入";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.el_live_viewer_activity;
    }

    @Override
    public LiveInfoView getLiveInfoView() {
        return infoView;
    }

    @Override
    protected void onIndexChanged(int curPosition) {
        super.onIndexChanged(curPosition);
        // The adapter is refreshed from the shared list before the pager moves. A position of -1
        // leaves the pager where it is.
        anchorSwitchAdapter.updateSessions(LiveBaseActivity.sessionInfoList);
        if (curPosition != -1) {
            Log.e("xhb", "getRecommendLiveListSucceed:" + curPosition);
            verticalViewPager.setCurrentItem(curPosition);
        }

    }

    public void onPositionChanged(int left, int top, int right, int bottom) {
        if (isViewerFragmentAdded()) {
            viewerFragment.updateDebugInfo(left, top, right, bottom);
        }
    }

    /**
     * The default background is created only once. If decoding the drawable runs out of memory, a
     * plain room colour is used instead, and the view is inserted at index 0 under the other
     * layers.
     */
    protected void showLandscapeBg() {
        if (defaultBgView == null) {
            defaultBgView = new ImageView(this);
            defaultBgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            try {
                defaultBgView.setBackgroundResource(R.drawable.el_live_bg_common);
            } catch (OutOfMemoryError e) {
                defaultBgView.setBackgroundColor(getResources().getColor(R.color.el_live_room_bg));
            }
            if (liveViewRoot != null) {
                liveViewRoot.addView(defaultBgView, 0);
            }
        }
    }

    @Override
    public void exitActivity() {
        if (isViewerFragmentAdded()) {
            viewerFragment.exitRoom();
            return;
        }
        super.exitActivity();
    }

    /**
     * Does nothing without a controller. When one exists, the player's PK overlay is ended first
     * and then playback is stopped.
     */
    protected void stopPkOverScreen() {
        if (playController != null) {
            if (player != null) {
                player.endPkOverScreen();
            }
            playController.stopPlay();
        }
    }

    @Override
    public void onVideoError(VideoException e) {
        // Playback is stopped for every error, and only flags other than 0 and 1 show a dialog
        // that finishes the activity when tapped.
        stopPkOverScreen();
        if (isFinishing()) {
            return;
        }
        int flag = e.getFlag();
        switch (flag) {
            case 0:
            case 1:
                break;
            default:
                DialogHelper.showAlertDialogWithListener(this, getString(R.string.el_live_room_error), "", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                break;
        }
    }

    protected void onFragmentShow() {
        if (isViewerFragmentAdded()) {
            viewerFragment.onPageEnter();
        }
    }

    @Override
    protected void initViews() {
        if (ValidateUtils.isNull(getSessionInfo()) || infoView == null) {
            KTVLog.e("LiveViewerActivity", "getSessionInfo is null");
            finish();
            return;
        }
        if (player == null) {
            player = LivePullPlayer.createPlayer(getSessionInfo());
        }

        playController.bindActivity(this);
        infoView.setPlayController(playController);
        infoView.setPlayer(player);

        if (!player.isStarted() && !isInMicRoom()) {
            player.playWithRtmp(getSessionInfo().getRtmp());
        }
        anchorSwitchAdapter.updateSessions(LiveBaseActivity.sessionInfoList);
        Log.e("xhb", "initData setCurrentItem:" + curPosition);
        verticalViewPager.setCurrentItem(curPosition);
        updateBackground();
        verifyRoom();
        observeLiveResult();
        resetLiveState();
    }

    /**
     * 刷新Fragment逻辑
     */
    protected void refreshViewerFragment() {
        if (isViewerFragmentAdded()) {
            viewerFragment.refreshAnchorInfo();
            viewerFragment.refreshViews();
        }
    }

    @SuppressLint("InflateParams")
    @Override
    protected void initListeners() {
        // Inflated with a null parent, so liveViewRoot is not attached anywhere until
        // transformPage adds it to a page.
        contentContainer = liveViewRoot = (FrameLayout) getLayoutInflater().inflate(R.layout.el_root_live_viewer, null);
        verticalViewPager = (CustomVerticalViewPager) findViewById(R.id.live_viewer_vertical_viewpager);
        anchorSwitchAdapter = new AnchorSwitchAdapter(this);
        verticalViewPager.setAdapter(anchorSwitchAdapter);
        verticalViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                transformPending = true;
                curPosition = position;
                Log.e("xhb", "onPageSelected mCurPosition:" + position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        verticalViewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(@NonNull View page, float position) {
                if (transformPending && position == 0 && page.getId() == curPosition) {
                    Log.e("xhb", "transformPage position:" + position + "  page.getId():" + page.getId() + "   mCurPosition:" + curPosition);
                    transformPending = false;
                    anchorView = (AnchorGsView) page;
                    int sessionId = getSessionInfo().getSessionid();
                    // A position past the end of the list keeps the current session id, so no
                    // switch happens; for example with 3 sessions, position 3 is greater than 2.
                    int newSessionId = curPosition > LiveBaseActivity.sessionInfoList.size() - 1 ? sessionId : LiveBaseActivity.sessionInfoList.get(curPosition).getSessionid();
                    Log.e("xhb", "transformPage newSessionId:" + newSessionId + "  sessionId:" + sessionId);
                    Log.e("xhb", "transformPage mLiveViewRoot.getParent() != null:" + (liveViewRoot.getParent() != null) + "   mLiveViewRoot.getParent() != mVerticalViewPager:" + (liveViewRoot.getParent() != verticalViewPager));
                    // liveViewRoot is detached from the previous page before being added here,
                    // because a view can have only one parent.
                    if (liveViewRoot.getParent() != null && liveViewRoot.getParent() != verticalViewPager) {
                        ((AnchorGsView) liveViewRoot.getParent()).removeView(liveViewRoot);
                    }
                    anchorView.addView(liveViewRoot);
                    // Switching rooms closes the old room's stats with one report if still
                    // pending, starts a fresh timer, clears the background, resets the views,
                    // releases the socket, adopts the new session and verifies it. onRoomVerified
                    // then completes the setup.
                    if (sessionId != newSessionId) {
                        if (infoView != null) {
                            infoView.removeBars();
                        }
                        if (firstEnter) {
                            liveTracker.addLiveKeepTime(liveTracker.getElapsedSince(1));
                            liveTracker.enqueueReport(getSessionInfo().getSessionid(), getSessionInfo().getLivetype() != 1 ? 2 : 1, getSessionInfo().getAnchorid());
                            firstEnter = false;
                        }
                        liveTracker.stopTimer();
                        //开始新的统计
                        liveTracker.setLiveStartTime(System.currentTimeMillis());
                        liveTracker.startTimer();
                        if (bgImageView != null) {
                            bgImageView.setImageDrawable(null);
                        }
                        resetView();
                        releaseSocket();
                        updateSessionInfo(LiveBaseActivity.sessionInfoList.get(curPosition));
                        verifyRoom();
                        HeadlinesNoticeState.getInstance().reset();
                    }
                } else {
                    if (isViewerFragmentAdded()) {
                        viewerFragment.onPageTransforming();
                    }
                }
            }
        });
        // infoView, the controller and the tracker are created here, and initViews depends on all
        // three.
        infoView = liveViewRoot.findViewById(R.id.live_viewer_info_view);
        infoView.init();
        playController = new LiveViewerController(this);
        liveTracker = new RoomStayTimeReporter(this);
        liveTracker.setLiveStartTime(System.currentTimeMillis());
        liveTracker.startTimer();
    }

    @Override
    protected void onWsReconnected() {
        initViews();
    }

    /**
     * Handles websocket codes that the switch in onWsMessage does not catch itself.
     */
    private MessageHandlers.ViewerHandler viewerMessageHandler = new MessageHandlers.ViewerHandler(this);

    @Override
    public void onEggMissionAward(ELMustReceiveEggMissionAward eggMissionAward) {
        if (isViewerFragmentAdded()) {
            viewerFragment.showEggMissionAward(eggMissionAward);
        }
    }

    /**
     * Shows the room as finished. The other callers pass null, which skips the anchor-leave
     * broadcast. The socket is released before the finished screen appears.
     */
    public void updateUserCount(FinishMicModel msg) {
        if (msg != null && msg.userid != null) {
            AnchorLeaveBroadcaster.sendAnchorLeave(Integer.parseInt(msg.userid), false);
        }
        stopPkOverScreen();
        releaseSocket();
        showCompleteFragment();
        if (isViewerFragmentAdded()){
            viewerFragment.onFinishMic(msg);
        }
    }

    @Override
    public void onReceivePause(PauseModel model) {
        KTVLog.d("LiveViewerActivity",
                "onReceivePause " + (model != null ? String.valueOf(model.pauseid) : "-1"));
        if (isViewerFragmentAdded()){
            viewerFragment.onPlayPaused();
            viewerFragment.logMessage("onReceivePause:" + (model != null ? String.valueOf(model.pauseid) : "-1"));
        }

        if (isViewerFragmentAdded() && viewerFragment.isInMicRoom()) {
            return;
        }
        super.onReceivePause(model);
        stopPkOverScreen();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isViewerFragmentAdded()) {
            if (viewerFragment.isPopupShowing() && ev.getAction() == MotionEvent.ACTION_UP) {
                viewerFragment.setPopupShowing(false);
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onDisableMsg(DisableMsgModel model) {
        // The mute toast and remaining time apply only when the session and its anchorinfo are
        // present.
        if (getSessionInfo() != null && getSessionInfo().getAnchorinfo() != null) {
            ToastUtils.showShortMessage(AppResources.getString(R.string.el_nospeak_by_anchor));
            getSessionInfo().setRemainingtime(model.banchattime);
        }
    }

    @Override
    protected void releaseResources() {
        super.releaseResources();
        // Clearing the transformer stops further transformPage calls from re-parenting
        // liveViewRoot during teardown.
        if (verticalViewPager != null) {
            verticalViewPager.setPageTransformer(false, null);
        }
        if (playController != null) {
            playController.onDestroy();
        }
        if (infoView != null) {
            infoView.clearSurfaceCallback();
        }
        if (socketDialog != null) {
            dismissDialog(socketDialog);
            socketDialog = null;
        }
    }

    @Override
    public void finish() {
        notifyFragmentFinish();
        super.finish();
        if (firstEnter) {
            liveTracker.addLiveKeepTime(liveTracker.getElapsedSince(1));
            liveTracker.enqueueReport(getSessionInfo().getSessionid(), getSessionInfo().getLivetype() != 1 ? 2 : 1, getSessionInfo().getAnchorid());
            firstEnter = false;
        }
        liveTracker.stopTimer();
        stopPkOverScreen();
        stopFragment();
    }

    private void notifyFragmentFinish() {
        if (isViewerFragmentAdded()) {
            viewerFragment.releaseTimers();
        }
    }

    @Override
    public void onPKPunish(PKPunishPropMsg punishModel) {

        if (isViewerFragmentAdded()) {
            viewerFragment.onPkPunish(punishModel);
        }
    }

    @Override
    public void onKickOff(KickOffUserModel model) {
        ToastUtils.showLongResource(R.string.el_kick_off_by_anchor);
        finish();
    }

    @Override
    public void onMLReadyConnect(MLReadyConnectMessage model) {
        if (isViewerFragmentAdded()) {
            viewerFragment.showLinkPopup();
        }
    }

    @Override
    public void onReset(Reset reset) {
        if (reset != null && !TextUtils.isEmpty(reset.noticemsg)) {
            ToastUtils.showLong(reset.noticemsg);
        }
        if (!ActivityStack.isAppForeground()) {
            return;
        }
        if (playController != null) {
            playController.startPlay(getSessionInfo().getRtmp());
        }
    }

    @Override
    public <T> boolean onWsMessage(int what, T msg) {
        switch (what) {
            case 32: {
                onReceivePause((PauseModel) msg);
                return true;
            }
            case 33: {
                onReceiveResume((ResumeModel) msg);
                return true;
            }
            case 31: {
                updateUserCount((FinishMicModel) msg);
                return true;
            }
            case 30: {
                onDisableMsg((DisableMsgModel) msg);
                return true;
            }
            case 104: {
                onBgChange((ELBgChangeMessage) msg);
                return true;
            }
            case 20:{
                onChangePublishAddr((ChangePublishAddrModel) msg);
                return true;
            }
            // Any code not listed goes to viewerMessageHandler, then to the fragment. It is always
            // reported as handled.
            default: {
                if (viewerMessageHandler.dispatchMessage(what, msg)) {
                    return true;
                }
                if (isViewerFragmentAdded()) {
                    viewerFragment.dispatchEvent(what, msg);
                }
                return true;
            }
        }
    }

    @Override
    public void onReceiveResume(ResumeModel model) {
        if (isRedirectAllowed()) {
            return;
        }
        KTVLog.d("LiveViewerActivity", "onReceiveResume " + (model != null ? String.valueOf(model.pauseid) : "-1"));
        if (!ActivityStack.isAppForeground()) {
            return;
        }

        if(isVerifyRequired()){
            return;
        }

        if (playController != null && !playController.isInitializing() && !playController.isPlaying()) {
            super.onReceiveResume(model);
            if (isViewerFragmentAdded()) {
                viewerFragment.logMessage("onReceiveResume:" + model.pauseid);
            }

            //已经在麦上就不用管了
            if (isViewerFragmentAdded() && viewerFragment.isInMicRoom()) {
                return;
            }


            if (isViewerFragmentAdded()) {
                viewerFragment.logMessage("onReceiveResume:" + model.pauseid);
                viewerFragment.logMessage("开始拉流：" + getSessionInfo().getRtmp().getSubscribeUrl());
            }
            playController.startPlay(getSessionInfo().getRtmp());
            viewerFragment.onResumePlay();
            if (isViewerFragmentAdded() && null != getSessionInfo() && null != getSessionInfo().getRtmp() && null != getSessionInfo().getRtmp().getSubscribeUrl()) {
                viewerFragment.logMessage("开始拉流：" + getSessionInfo().getRtmp().getSubscribeUrl());
            }
        }
    }

    @Override
    public void setPagingEnabled(boolean enabled) {
        if (verticalViewPager != null) {
            verticalViewPager.setPagingEnabled(enabled);
        }
    }

    @Override
    public void onNetworkStateChanged(boolean state) {
        if (noScrollPager != null) {
            noScrollPager.setNoScroll(state);
        }
    }

    /**
     * A landscape-capable session, with iscanlandscape 1, prepares the surface and adds the
     * default background; any other value refreshes the surface and removes that background.
     */
    protected void updateLandscapeLayout() {
        if (infoView != null && getSessionInfo() != null) {
            if (getSessionInfo().getIscanlandscape() == 1) {
                infoView.prepareSurface();
                showLandscapeBg();
            } else {
                infoView.refreshSurface();
                removeDefaultBg();
            }
        }
    }

    @Override
    public void onApplicationInForeground() {
        KTVLog.d("gyc_time", "onApplicationInForground");
        liveTracker.addBgKeepTime(liveTracker.getElapsedSince(2));
        liveTracker.setEnterTime(System.currentTimeMillis());
        liveTracker.setLiveStartTime(System.currentTimeMillis());
        liveTracker.startTimer();
        try {
            if (player != null) {
                player.onApplicationInGround();
            }
        } catch (UnsatisfiedLinkError error) {
            error.printStackTrace();
        }
        if (isViewerFragmentAdded()) {
            viewerFragment.onAppForeground();
            if (viewerFragment.isInMicRoom()) {
                viewerFragment.onMicRoomForeground();
            }
        }
    }

    /**
     * Returns false only for a live session anchored by someone other than the current user. A
     * non-live session, or the user's own live session, is adopted, shown as finished, and returns
     * true so verification stops.
     */
    protected boolean checkMyselfLiving(SessionInfo model) {
        if (model.isLiveMode() && model.getAnchorid() != UserSession.getUserInfo().getUserId()) {
            return false;
        }
        updateSessionInfo(model);
        dismissDialog(socketDialog);
        updateUserCount(null);
        KTVLog.e("LiveViewerActivity", "model.getStatus : " + model.getStatus() + ", is myself living :"
                + (model.getAnchorid() == UserSession.getUserInfo().getUserId()));
        return true;
    }

    /**
     * Nothing happens for a blank url or an unchanged one. Live type 1 restarts at once; other
     * types stop playback first and restart after 500 ms.
     */
    protected void onSubscribeUrlChanged(String newSubscribedUrl, String oldSubscribedUrl) {

        if (ValidateUtils.isBlank(newSubscribedUrl) || newSubscribedUrl.equals(oldSubscribedUrl)) {
            return;
        }

        if (GlobalFlags.enabled) {
            ToastUtils.showShort("播放地址有更新,重新加载");
        }
        if (getSessionInfo().getLivetype() == 1) {
            restartPlayer();
        } else {
            stopPkOverScreen();
            ThreadIoUtils.runOnMainThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    restartPlayer();
                }
            }, 500);
        }
    }

    @Override
    public synchronized void updateSessionInfo(SessionInfo model) {
        super.updateSessionInfo(model);
        if (player != null) {
            player.setSessionInfo(model);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The transparent window background lets the room layers draw the visible background
        // themselves.
        getWindow().setBackgroundDrawableResource(R.color.el_transparent);
        ActivityStack.add(this);
        // A login success re-verifies the room. The subscription is bound to this activity's
        // lifecycle through ApiTransformers.bindLifecycle.
        RxBus.getDefault().observeEvents(LoginSuccessEvent.class)
                .compose(ApiTransformers.bindLifecycle(this))
                .subscribe(new BaseRxObserver<LoginSuccessEvent>() {
                    @Override
                    public void onRxBusEvent(@NonNull LoginSuccessEvent event) {
                        verifyRoom();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        ActivityStack.remove(this);
        stopPkOverScreen();
        super.onDestroy();
        // tertiaryParam is cleared after super.onDestroy, as it is at the end of onNewIntent.
        tertiaryParam = "";
    }

    @Override
    protected void onNewIntent(Intent intent) {
        KTVLog.v("xhb", "onNewIntent LiveVideoViewerFragment:" + viewerFragment);
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see the new intent before the views and fragment
        // are rebuilt.
        this.setIntent(intent);
        resetView();
        handlePostError();
        initViews();
        resetViewerFragment();
        tertiaryParam = "";
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result only to an attached fragment.
        if (viewerFragment != null && viewerFragment.isAdded()) {
            viewerFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            try {
                updateSessionInfo((SessionInfo) savedInstanceState.getSerializable("intent_verifyroom_model"));
                connectWebSocket(getSessionInfo().getWs_url(), getSessionInfo().getAnchorid(), getSessionInfo().getSessionid(),getSessionInfo().getBasePoint());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onPlayStateChanged(boolean isPlaying) {
        if (verticalViewPager != null) {
            verticalViewPager.setPagingEnabled(isPlaying);
        }
    }

    @Override
    protected boolean shouldRetryConnect() {
        return getSessionInfo() == null || !(UserSession.isLoggedInUserId(getSessionInfo().getAnchorid())
                || UserSession.isCurrentUserId(getSessionInfo().getAnchorid()));
    }

    protected void removeDefaultBg() {
        if (defaultBgView != null && defaultBgView.getParent() != null) {
            ((ViewGroup) defaultBgView.getParent()).removeView(defaultBgView);
            defaultBgView = null;
        }
    }

    protected void updateLiveType(SessionInfo model) {
        // The fragment is rebuilt when the live type differs, or when the party state differs. For
        // example, an audio viewer fragment for type 2 followed by a type 2 session with
        // islivehouse 1 is rebuilt as the party fragment.
        boolean isLiveTypeChanged = lastLiveType != model.getLivetype()
                || (viewerFragment instanceof LiveAudioPartyFragment) != (model.getIslivehouse() == 1);
        if (isLiveTypeChanged) {
            noScrollPager = (NoScrollViewPager) liveViewRoot.findViewById(R.id.live_viewer_viewpager);
            noScrollPager.setNoScroll(false);
            // Live type 2 gets the audio fragment, or the party fragment when the session is a party
            // room (islivehouse 1). Every other type gets the video fragment.
            LiveViewerBaseFragment mainChildLiveFragment = model.getLivetype() != 2 ? new LiveVideoViewerFragment()
                    : model.getIslivehouse() == 1 ? new LiveAudioPartyFragment() : new LiveAudioViewerFragment();
            // The empty layer is item 0 and the room fragment is item 1; showing item 1 leaves the
            // empty layer one swipe away.
            ViewFloatLayerAdapter adapter = new ViewFloatLayerAdapter(getSupportFragmentManager(), new EmptyFloatLayerFragment(), mainChildLiveFragment);
            noScrollPager.setAdapter(adapter);
            noScrollPager.setCurrentItem(1);
            viewerFragment = (LiveViewerBaseFragment) adapter.getItem(1);
        }
        lastLiveType = model.getLivetype();
    }

    @Override
    protected void onConnectSuccess() {
        super.onConnectSuccess();
        RxBus.getDefault().post(new ELMessageEvent("ws_connect_success", null));
    }

    /**
     * Guards fragment calls so that nothing reaches a fragment that is null or not attached.
     */
    protected boolean isViewerFragmentAdded() {
        return viewerFragment != null && viewerFragment.isAdded();
    }

    @Override
    public void onScreenRecordChanged(ScreenRecordDialog recordDialog) {
        // Recording starts only when the manager provides a file and a player exists.
        File file = ScreenRecordManager.getInstance().getRecordFile();
        if (player != null && file != null) {
            player.startScreenRecord(file.getPath());
        }
    }

    public LiveViewerController getPlayController() {
        return playController;
    }

    /**
     * True while the empty float layer at item 0 is showing.
     */
    public boolean isFirstPage() { return noScrollPager != null && noScrollPager.getCurrentItem() == 0; }

    @Override
    public void onScreenRecordStopped() {
        if (player != null) {
            player.stopScreenRecord();
        }
    }

    @Override
    protected void onFocusStateChanged(boolean hasFocus) {
        KTVLog.e("onWindowFocusChanged  " + hasFocus + "   mViewerLayerFragment：" + viewerFragment);
        if (isViewerFragmentAdded()) {
            viewerFragment.onFocusChanged(hasFocus);
        }
    }

    public void onBgChange(ELBgChangeMessage message) {
        // The change applies only to the session now shown, so a message for a room already swiped
        // away is dropped. Without bgImageView, the change still adds the mask and hides infoView.
        if (null == message || getSessionInfo() == null) {
            return;
        }
        if (getSessionInfo().getSessionid() == message.sessionId) {
            ELImageManager.loadBitmap(AppUtils2.getAppContext(), message.imageInfo, new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    if (!ActivityChecker.isAlive(LiveViewerActivity.this)) {
                        return;
                    }

                    setBackgroundDrawable(new BitmapDrawable(resource));
                }
            });
        }
    }
}
