/*
 * Adds the follow, fan-club, profile-card, share and room-moderation behaviour shared by live-room
 * layer fragments, on top of IntermediaryFloatLayerFragment. The follow flag lives on
 * liveActivity. The profile card's follow button, followAnchor and follow-change broadcasts each
 * set that flag, then redraw the top follow button, the fan-club level badge and the bottom
 * fan-club view, and report the change. Most requests come from ApiFactory and are tied to this
 * fragment's lifecycle through ApiTransformers.bindLifecycle. The follow-change receiver lives
 * from onCreate to onDestroy, while the chat-hint receiver is registered only through
 * registerTextReceiver and unregisterTextReceiver. Events that the SyncListener delegate does not
 * consume in dispatchEvent fall through to the superclass.
 */
package com.obtara.easylive.special.live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;

import com.android.volley.toolbox.multipart.UrlEncodingHelper;
import com.tortavio.R;
import com.tortavio.image.image.target.ImageTarget;
import com.tortavio.models.ElExtraData;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.api.ResultObserver;
import com.obtara.easylive.global.CollectInfoReportKt;
import com.obtara.easylive.global.ReportJsonKt;
import com.obtara.easylive.global.ServerConfigManager;
import com.obtara.easylive.live.IntermediaryFloatLayerFragment;
import com.obtara.easylive.live.LiveBaseActivity;
import com.obtara.easylive.live.animation.AnimatedDrawableHelper;
import com.obtara.easylive.live.fragment.ELFanClubDialogFragment;
import com.obtara.easylive.live.fragment.ELProfileCardDialogFragment;
import com.obtara.easylive.live.song.control.SongNavigator;
import com.obtara.easylive.live.overlay.LiveChatMessageHandler;
import com.obtara.easylive.live.controller.LiveSocketManager;
import com.obtara.easylive.live.receiver.controller.LiveMicController;
import com.obtara.easylive.live.receiver.fragment.LiveMicViewerFragment;
import com.obtara.easylive.live.receiver.fragment.LiveViewerBaseFragment;
import com.obtara.easylive.live.roomintroduction.RoomIntroDialogFragment;
import com.obtara.easylive.live.view.ELFanClubFollowView;
import com.obtara.easylive.live.websocket.model.LotterySmallAwardMsg;
import com.obtara.easylive.live.websocket.model.RedPacketMsg;
import com.obtara.easylive.model.HXShareType;
import com.obtara.easylive.model.RoomPermission;
import com.obtara.easylive.model.ShareWord;
import com.obtara.easylive.model.SimpleUserInfo;
import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.sdk.SdkCallback;
import com.obtara.easylive.special.common.BroadcastSender;
import com.obtara.easylive.special.common.SchemeRouter;
import com.obtara.easylive.special.rx.DisposableBag;
import com.obtara.easylive.special.rx.IoSchedulers;
import com.obtara.easylive.special.rx.MainSchedulers;
import com.obtara.easylive.special.global.UserSession;
import com.obtara.easylive.special.gift.LotteryDialog;
import com.obtara.easylive.special.live.sync.SyncListener;
import com.obtara.easylive.special.live2.ReportHelper;
import com.obtara.easylive.special.app.ShareManager;
import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.obtara.easylive.ui.widget.AtEmotionEditText;
import com.obtara.easylive.utils.AnalyticsHelper;
import com.obtara.easylive.utils.AppUtil;
import com.obtara.easylive.utils.MapUtils;
import com.obtara.easylive.utils.ThreadIoUtils;
import com.obtara.easylive.utils.ToastUtils;
import com.obtara.easylive.utils.ValidateUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Abstract because subclasses must supply getUmengEventName. They may also override
 * onProfileCardAction, isReportEnabled and reportFollowChange, which must still call super.
 */
public abstract class IntermediaryFloatSyncLayerFragment extends IntermediaryFloatLayerFragment implements SyncListener {

    /**
     * Created on the first report from a profile card and reused afterwards. Each report sets a
     * new target before the menu is shown.
     */
    protected ReportHelper profileActionHelper;
    /**
     * Built once, with the anchor id and live type in place at the first showRoomIntro call, then
     * reused for every later call.
     */
    protected RoomIntroDialogFragment roomIntroFragment;
    /**
     * Holds the fan-club level-sync timers. showFanClubAnim replaces it when it is null or already
     * disposed, so each new timer lands in a live bag.
     */
    protected DisposableBag disposables;
    /**
     * When non-null, it receives the tab index picked on a non-anchor profile card's module row.
     */
    protected ELFanClubDialogFragment fanClubFragment;
    /**
     * User ids, as strings, that this fragment has blacklisted, minus those it has since removed.
     * It starts empty, so only changes made during this fragment's life reach the card's isBlack
     * argument.
     */
    private List<String> blackList = new ArrayList<>();

    /**
     * Picks the card layout code in two steps: first the viewer's role, then the target. An anchor
     * viewer gets 6–9, an admin viewer gets 10–14 and anyone else gets 1–5. In each range the
     * PK-opponent test runs first and the anchor test second. For example, an ordinary viewer
     * tapping opponent 500 during a PK gets 2, and the same tap with no PK ongoing falls through
     * to the anchor, admin and self tests.
     */
    private int getProfileCardShowType(int targetUserId) {
        if (UserSession.isLoggedInUserId(getAnchorId())) {
            // No comparison with the opponent happens unless a toolbar config exists and a PK is
            // ongoing. Without a PK, no target is ever classed as the opponent.
            return getToolbarConfig() != null && getToolbarConfig().isPkOngoing() && ((!ValidateUtils.isNull(getToolbarConfig())) ? getToolbarConfig().getOpponentUserId() : 0) == targetUserId
                    ? 6
                    : targetUserId == getAnchorId()
                    ? 9
                    : chatMessageHandler.isAdminUser(String.valueOf(targetUserId))
                    ? 8
                    : 7;
        } else if (chatMessageHandler.isAdminUser(String.valueOf(UserSession.getUserInfo().getUserId()))) {
            // Admin viewer branch: the self test (14) comes before the target-is-admin test (13).
            return getToolbarConfig() != null && getToolbarConfig().isPkOngoing() && ((!ValidateUtils.isNull(getToolbarConfig())) ? getToolbarConfig().getOpponentUserId() : 0) == targetUserId
                    ? 11
                    : targetUserId == getAnchorId()
                    ? 10
                    : UserSession.isCurrentUserId(targetUserId)
                    ? 14
                    : chatMessageHandler.isAdminUser(String.valueOf(targetUserId))
                    ? 13
                    : 12;
        } else {
            // Ordinary viewer branch: the target-is-admin test (4) comes before the self test (5),
            // the reverse of the admin branch.
            return getToolbarConfig() != null && getToolbarConfig().isPkOngoing() && ((!ValidateUtils.isNull(getToolbarConfig())) ? getToolbarConfig().getOpponentUserId() : 0) == targetUserId
                    ? 2
                    : targetUserId == getAnchorId()
                    ? 1
                    : chatMessageHandler.isAdminUser(String.valueOf(targetUserId))
                    ? 4
                    : UserSession.isCurrentUserId(targetUserId)
                    ? 5
                    : 3;
        }
    }

    @Override
    public void sendGiftMessage(int uniqueId, String giftName, int num, boolean quickGift, boolean isAnonymous) {
        // A category below 1 opens nothing. The anchor gets the music station searched by the
        // artist; others get the song page on the category's tab.
        if (num < 1) {
            return;
        }
        // Only quickGift decides which page opens. giftName goes to the dialog as its text
        // argument, and num goes to the song activity as its last argument.
        if (quickGift) {
            SongNavigator.showMusicStationDialog(getActivity(), 0, giftName, getSessionInfo());
        } else {
            SongNavigator.startViewerSongActivity(getActivity(), getSessionInfo(), 0, num);
        }
    }

    /**
     * Opens the song activity with 0 as its last argument. Nothing happens while there is no
     * session.
     */
    @Override
    public void openSongPicker() {
        if (getSessionInfo() != null) {
            SongNavigator.startViewerSongActivity(getActivity(), getSessionInfo(), 0, 0);
        }
    }

    /**
     * Adds a follow or unfollow suffix to the report source. Callers pass the action about to
     * happen, so a source "S" with followed true gives "S_关注".
     */
    private String buildFollowEventName(boolean followed) {
        return getReportSource() + (followed ? "_关注" : "_取消关注");
    }

    /**
     * Creates the chat handler once. With no session yet, live type 0 is used.
     */
    @Override
    protected void initChatHandler() {
        if (chatMessageHandler == null) {
            chatMessageHandler = new LiveChatMessageHandler(this, getSessionInfo() == null ? 0 : getSessionInfo().getLivetype());
        }
    }

    /**
     * Needs a non-null session on the first call, because the dialog is built from its live type.
     * A dialog that is already visible is not shown again.
     */
    @Override
    public void showRoomIntro() {
        if (roomIntroFragment == null) {
            roomIntroFragment = RoomIntroDialogFragment.newInstance(getAnchorId(), getSessionInfo().getLivetype());
        }

        if (!roomIntroFragment.isVisible()) {
            roomIntroFragment.showIntroDialog(false, getSessionInfo(), getChildFragmentManager());
        }
    }

    /**
     * Intentionally empty hook: this layer adds nothing to the chat input.
     */
    @Override
    public void initChatViewHook(AtEmotionEditText chatInputView) {
    }

    /**
     * Runs the action at once, with no login gate. Actions that need a login check it themselves,
     * as followAnchor and shareAnchorRoom do.
     */
    @Override
    protected void runWithLoginCheck(Runnable successRunnable) {
        successRunnable.run();
    }


    /**
     * The receiver field is set at construction, so it already exists here. The matching
     * unregister happens in onDestroy.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.obtara.easylive.broadcastpersonal_page_follow_change");
        BroadcastSender.registerReceiver2(followChangeReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        com.obtara.easylive.special.common.BroadcastSender.unregisterReceiver2(followChangeReceiver);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Syncs this room with follow changes made elsewhere. The flag is always updated, but only a
     * change about this room's anchor redraws the follow views. The change is then passed on
     * through reportFollowChange with 1 or 0.
     */
    private final BroadcastReceiver followChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            if ("com.obtara.easylive.broadcastpersonal_page_follow_change".equals(intent.getAction())) {
                if (liveActivity == null) {
                    return;
                }
                // A missing isFollow extra reads as false, so such a broadcast is handled as an
                // unfollow.
                liveActivity.setFollowed(intent.getBooleanExtra("isFollow", false));
                // A missing userId extra gives 0. That matches no anchor, so only the report step
                // runs.
                int userId = intent.getIntExtra("userId", 0);
                if (liveActivity.isFollowed()) {
                    if (userId == getSessionInfo().getAnchorid()) {
                        refreshFollowButtonState();
                        refreshFanClubFollow();
                    }
                    reportFollowChange(userId, 1);
                } else {
                    if (userId == getSessionInfo().getAnchorid()) {
                        if (fanClubFollowView != null) {
                            fanClubFollowView.showStartState();
                        }
                        // The unfollow layout: follow button visible with its default text, and
                        // the level badge gone.
                        followButton.setVisibility(View.VISIBLE);
                        followButton.setText(followButton.getContext().getResources().getString(R.string.el_live_room_base_follow_text));
                        fanClubLevelView.setVisibility(View.GONE);
                    }
                    reportFollowChange(userId, 0);
                }
            }
        }
    };

    /**
     * Subclasses that add to this must call super, or the follow-change broadcast is no longer
     * sent.
     */
    @CallSuper
    protected void reportFollowChange(int userId, int followState) {
        BroadcastSender.sendFollowChangeBroadcast(userId, followState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Re-applies the report switch to the chat handler and resets its report index to 0. It then
     * shows the level badge when the viewer follows the anchor or is the anchor, unless the viewer
     * is on the mic. Fan-group exposure is reported each time that condition holds.
     */
    @Override
    public void refreshAnchorInfo() {
        super.refreshAnchorInfo();
        if (chatMessageHandler != null) {
            chatMessageHandler.setReportEnabled(isReportEnabled());
            chatMessageHandler.setReportIndex(0);
        }
        if ((liveActivity.isFollowed() || UserSession.isLoggedInUserId(liveActivity.getSessionInfo().getAnchorid())) && !LiveMicController.getInstance().isOnMic()) {
            fanClubLevelView.setVisibility(View.VISIBLE);
            reportFansGroupShow();
        }
        // The bottom fan-club exposure is reported only in viewer fragments other than the mic
        // viewer, and only while the view is visible and the anchor is followed. The type label
        // depends on hasFanClubFlag.
        if(fanClubFollowView != null && fanClubFollowView.getVisibility() == View.VISIBLE && liveActivity.isFollowed() && (this instanceof LiveViewerBaseFragment) && !(this instanceof LiveMicViewerFragment)){
            if (liveActivity.hasFanClubFlag()) {
                ELActionNodeReport.reportShow("直播房间页", "粉丝团", MapUtils.newHashMap(MapUtils.Pair2.of("type", "已加入粉丝团"), MapUtils.Pair2.of("source", "底部粉丝团")));
            } else {
                ELActionNodeReport.reportShow("直播房间页", "粉丝团", MapUtils.newHashMap(MapUtils.Pair2.of("type", "未加入粉丝团"), MapUtils.Pair2.of("source", "底部粉丝团")));
            }
        }
    }

    @Override
    protected void initBottomLayout() {
        super.initBottomLayout();
        if (fanClubFollowView != null) {
            // When the bottom view's animation stops, the current follow flag decides the next
            // state. Following refreshes the view and reports exposure; otherwise the view returns
            // to its start state.
            fanClubFollowView.setAnimListener(new ELFanClubFollowView.AnimStopListener() {
                @Override
                public void onStop() {
                    if (liveActivity != null && liveActivity.isFollowed()) {
                        refreshFanClubFollow();
                        if(fanClubFollowView != null && fanClubFollowView.getVisibility() == View.VISIBLE){
                            if (liveActivity.hasFanClubFlag()) {
                                ELActionNodeReport.reportShow("直播房间页", "粉丝团", MapUtils.newHashMap(MapUtils.Pair2.of("type", "已加入粉丝团"), MapUtils.Pair2.of("source", "底部粉丝团")));
                            } else {
                                ELActionNodeReport.reportShow("直播房间页", "粉丝团", MapUtils.newHashMap(MapUtils.Pair2.of("type", "未加入粉丝团"), MapUtils.Pair2.of("source", "底部粉丝团")));
                            }
                        }
                    } else {
                        fanClubFollowView.showStartState();
                    }
                }
            });
        }
    }


    /**
     * Handles only awards addressed to the logged-in user. The dialog is built once on rootView
     * and reused, and a system line with the same name, level and coins is also posted to chat.
     */
    @Override
    public void onLotteryAward(LotterySmallAwardMsg msg) {
        if (ValidateUtils.isNotNull(msg) && msg.userid == UserSession.getUserInfo().getUserId()) {
            if (lotteryDialog == null) {
                lotteryDialog = new LotteryDialog(getContext(), (ViewGroup) rootView);
            }
            lotteryDialog.showLotteryAward(msg.headphoto, msg.nickname, msg.level, msg.coins);
            if (chatMessageHandler != null) {
                chatMessageHandler.onLiveMessage(toSystemMessage(getString(R.string.el_lottery_small_award_msg_chat,
                        msg.nickname, msg.level, msg.coins)));
            }
        }
    }

    /**
     * A viewer who does not follow gets the follow prompt instead of the animation. A null
     * liveActivity skips that check and continues.
     */
    @Override
    protected void showFanClubAnim(int fanClubLevel, String anim, boolean isLevelUp) {
        if (liveActivity != null && !liveActivity.isFollowed()) {
            showFanClubNotice();
            return;
        }
        followButton.setVisibility(View.GONE);
        followButton.setText(followButton.getContext().getResources().getString(R.string.el_live_room_base_follow_text));
        topFollowAnimView.setVisibility(View.GONE);
        // The load is asynchronous, so the isLevelUp branch at the end runs before either
        // callback.
        ELImageManager.loadTarget(fanClubAnimView.getContext(), anim, new ImageTarget<Drawable>() {

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                updateFanClubIcon();
                if (fanClubLevelView.getVisibility() != View.VISIBLE) {
                    reportFansGroupShow();
                }
                fanClubLevelView.setVisibility(View.VISIBLE);
                refreshFanClubFollow();
            }

            @Override
            public void onResourceReady(Drawable resource) {
                AnimatedDrawableHelper animatedDrawableHelper = new AnimatedDrawableHelper(resource);
                // A drawable that arrives already running is stopped, so playback begins only
                // through the helper's start call below.
                if (animatedDrawableHelper.getDrawable().isRunning()) {
                    animatedDrawableHelper.getDrawable().stop();
                }

                fanClubAnimView.setImageDrawable(animatedDrawableHelper.getDrawable());
                fanClubAnimLevelView.setText(String.valueOf(fanClubLevel));
                fanClubAnimView.setVisibility(View.VISIBLE);
                fanClubAnimLevelView.setVisibility(View.VISIBLE);
                // A disposed bag would ignore the new timer, so a fresh bag is made first.
                if (disposables == null || disposables.isDisposed()) {
                    disposables = new DisposableBag();
                }
                // keep the level text in sync with the session's fan club level while the animation plays
                final Disposable levelSync = Observable.interval(600L, TimeUnit.MILLISECONDS)
                        .compose(ApiTransformers.bindLifecycle(IntermediaryFloatSyncLayerFragment.this))
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                if (fanClubAnimLevelView != null && getSessionInfo() != null && getSessionInfo().getFanClub() != null) {
                                    fanClubAnimLevelView.setText(String.valueOf(getSessionInfo().getFanClub().getLevel()));
                                }
                            }
                        });
                disposables.add(levelSync);
                animatedDrawableHelper.start();
                animatedDrawableHelper.setRepeatCount(1);
                // Disposes only this run's timer. Timers from other runs stay in the bag.
                animatedDrawableHelper.setOnEndListener(() -> {
                    levelSync.dispose();
                    updateFanClubIcon();
                    // Exposure is reported only when the badge turns visible, so replays on an
                    // already visible badge do not count twice.
                    if (fanClubLevelView.getVisibility() != View.VISIBLE) {
                        reportFansGroupShow();
                    }
                    fanClubLevelView.setVisibility(View.VISIBLE);
                    fanClubAnimView.setVisibility(View.GONE);
                    fanClubAnimLevelView.setVisibility(View.GONE);
                });
            }
        });
        // Needs fanClubFollowView and the session's fan club to be present when isLevelUp is true.
        if (isLevelUp) {
            fanClubFollowView.playLevelUpAnim(fanClubLevel, getSessionInfo().getFanClub());
        } else {
            refreshFanClubFollow();
        }
    }

    /**
     * Resets to the unfollowed layout. Each view is null-checked, so this can run before the views
     * exist.
     */
    @Override
    protected void showFanClubNotice() {
        if (fanClubFollowView != null) {
            fanClubFollowView.showStartState();
        }
        if (followButton != null) {
            followButton.setVisibility(View.VISIBLE);
            followButton.setText(followButton.getContext().getResources().getString(R.string.el_live_room_base_follow_text));
        }
        if (topFollowAnimView != null) {
            topFollowAnimView.setVisibility(View.GONE);
        }
        if (fanClubLevelView != null) {
            fanClubLevelView.setVisibility(View.GONE);
        }
    }

    /**
     * Starts the banner load first, even for mic or video sessions, where the rest is skipped.
     * Without the fan-club flag, or without liveActivity, the follow animation plays. Otherwise
     * the follow flag chooses between refreshing the view and resetting it.
     */
    private void refreshFollowButtonState() {
        loadFanClubBannerImage();
        if (getSessionInfo().isMicSessionType() || getSessionInfo().isVideoMode()) {
            return;
        }
        if (liveActivity == null || !liveActivity.hasFanClubFlag()) {
            fanClubFollowView.playFollowAnim();
        } else {
            if (liveActivity == null || !liveActivity.isFollowed()) {
                fanClubFollowView.showStartState();
            } else {
                refreshFanClubFollow();
                if(fanClubFollowView != null && fanClubFollowView.getVisibility() == View.VISIBLE){
                    ELActionNodeReport.reportShow("直播房间页", "粉丝团", MapUtils.newHashMap(MapUtils.Pair2.of("type", "已加入粉丝团"), MapUtils.Pair2.of("source", "底部粉丝团")));
                }
            }
        }
    }

    /**
     * Plays the animated banner once in the top follow slot, then settles on a layout chosen by
     * the follow flag. It does nothing if any of the three views is missing.
     */
    private void loadFanClubBannerImage(){
        if(followButton == null || topFollowAnimView == null || fanClubLevelView == null)return;
        String url = "http://cdn.example/photo/banner/ELTopFollowBtnSwitchToFanClubBtn.webp";
        ELImageManager.loadTarget(topFollowAnimView.getContext(), url, new ImageTarget<Drawable>() {

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                // A failed load goes to the same end state as a finished banner for a follower.
                followButton.setVisibility(View.INVISIBLE);
                updateFanClubIcon();
                if (fanClubLevelView.getVisibility() != View.VISIBLE) {
                    reportFansGroupShow();
                }
                topFollowAnimView.setVisibility(View.GONE);
                fanClubLevelView.setVisibility(View.VISIBLE);
                refreshFanClubFollow();
            }

            @Override
            public void onResourceReady(Drawable resource) {
                AnimatedDrawableHelper animatedDrawableHelper = new AnimatedDrawableHelper(resource);
                // INVISIBLE rather than GONE keeps the button's and badge's space in the layout
                // while the banner plays over them.
                followButton.setVisibility(View.INVISIBLE);
                topFollowAnimView.setImageDrawable(animatedDrawableHelper.getDrawable());
                topFollowAnimView.setVisibility(View.VISIBLE);
                fanClubLevelView.setVisibility(View.INVISIBLE);
                animatedDrawableHelper.start();
                animatedDrawableHelper.setRepeatCount(1);
                animatedDrawableHelper.setOnEndListener(() -> {
                    // The follow flag is read when the banner ends, not when it starts, so a
                    // follow change during playback is respected.
                    if (liveActivity != null && !liveActivity.isFollowed()) {
                        showFanClubNotice();
                        ELActionNodeReport.reportShow("顶部关注按钮", "");
                    } else {
                        updateFanClubIcon();
                        if (fanClubLevelView.getVisibility() != View.VISIBLE) {
                            reportFansGroupShow();
                        }
                        topFollowAnimView.setVisibility(View.GONE);
                        fanClubLevelView.setVisibility(View.VISIBLE);
                    }
                });
            }
        });
    }

    /**
     * Asks the server for share text, then passes a bundle to ShareManager. The loading dialog
     * closes on error and after success, whether or not a session is still present.
     */
    protected void shareAnchorRoom(final boolean isFromLive) {
        // 需要先登录
        if(!UserSession.isLogin()) {
            showLogin();
            return;
        }
        // Share type 1 when the logged-in user is this room's anchor, otherwise 2.
        final int type = UserSession.isCurrentUserId(getSessionInfo().getAnchorid()) ? 1 : 2;
        showLoadingDialog();
        ApiFactory.getInstance().getShareApi().share(type, getSessionInfo().getSessionid(),getSessionInfo().getAnchorid(), getLiveMode())
                .compose(ApiTransformers.bindLifecycle(IntermediaryFloatSyncLayerFragment.this))
                .subscribe(new ResultObserver<ShareWord>() {
                    @Override
                    public void handleError(Throwable e) {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onSuccess(ShareWord shareWord) {
                        if (getSessionInfo() != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("umeng_event", getUmengEventName());
                            bundle.putString("title", shareWord.title);
                            bundle.putString("targetUrl", shareWord.url);
                            bundle.putString("summary", shareWord.desc);
                            bundle.putString("easyliveextradata", new ElExtraData(shareWord.cbItemIcon).toJson());
                            bundle.putString("tortavio_target_url", shareWord.url2);
                            bundle.putString("tortavio_content", shareWord.desc);
                            // The anchor's head photo with a "_200_200.jpg" size suffix becomes
                            // the share image.
                            bundle.putString("imageUrl", ELImageManager.buildImageUrl(getSessionInfo().getAnchorinfo().getHeadPhoto(), "_200_200.jpg"));
                            Bundle shareExtras = new Bundle();
                            shareExtras.putInt("sessionid", getSessionInfo().getSessionid());
                            // "0" for live mode and "1" otherwise, sent in the nested tag bundle
                            // together with the session and anchor ids.
                            String sort = "0";
                            if (getSessionInfo() != null) {
                                sort = getSessionInfo().isLiveMode() ? "0" : "1";
                            } else {
                                sort = "0";
                            }
                            shareExtras.putString("type", sort);
                            shareExtras.putInt("anchorid", getSessionInfo().getAnchorid());
                            bundle.putBundle("tag", shareExtras);
                            // A successful share stops the toy animation. Share errors are
                            // ignored.
                            ShareManager.getInstance().forwardShareEvent(getActivity(), bundle, new SdkCallback<HXShareType>() {
                                @Override
                                public void onSuccess(HXShareType hxShareType) {
                                    stopToyAnim();
                                }

                                @Override
                                public void onError(int errCode, String errMsg) {

                                }
                            });
                        }
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * The delegate gets the first chance at each event. Through the short-circuit, the superclass
     * sees only events the delegate did not consume.
     */
    @Override
    @CallSuper
    public <T> boolean dispatchEvent(int eventType, T data) {
        return syncDelegate.dispatchEvent(eventType, data) || super.dispatchEvent(eventType, data);
    }

    /**
     * Created during field initialisation with this fragment as its listener, so it exists before
     * any event arrives.
     */
    private final SyncListener.Delegate syncDelegate = new Delegate(this);

    /**
     * Created on the first lottery award for this user and reused afterwards.
     */
    private LotteryDialog lotteryDialog;

    /**
     * Opens the profile card for anchorUserId. Clicks within 1000 ms of the last are dropped, as
     * are calls made with no session. A target id of 66 never opens a card. The listener below
     * does all the card's actions against this fragment's state.
     */
    @Override
    protected void sendEntryMessageOrProfile(final int anchorUserId, int currentAnchorId, boolean isOfficial) {
        if (AppUtil.isFastClickWithin(1000L)) {
            return;
        }
        if (getSessionInfo() == null) {
            return;
        }
        if (66 == anchorUserId) {
            return;
        }
        ELProfileCardDialogFragment.ProfileCardListener listener = new ELProfileCardDialogFragment.ProfileCardListener() {

            // Sends a JSON object with the target's id and nickname, URL-encoded as UTF-8, after
            // the config's notice URL. The key order follows HashMap. The result is routed through
            // SchemeRouter.
            @Override
            public void onChat(SimpleUserInfo userInfo, int roomType) {
                Map<String, Object> map = new HashMap<>();
                map.put("bigtypeid", userInfo.getUserId());
                map.put("title", userInfo.getNickName());
                String url = ServerConfigManager.getInstance().getServerConfig().getWeexResource().elNotice + "&params=" + UrlEncodingHelper.encode(new Gson().toJson(map), "utf-8");
                SchemeRouter.handleUrl(getActivity(), url);
            }

            @Override
            public void onFollowClick(final ELProfileCardDialogFragment fragment, final SimpleUserInfo userInfo) {
                if (userInfo == null || liveActivity == null) {
                    return;
                }
                AnalyticsHelper.onEvent(getActivity(), "关注用户个人卡片", buildFollowEventName(userInfo.getIsfollow() != 1));
                if (userInfo.getIsfollow() != 1) {
                    // This request is switched between the IO and main schedulers and is not tied
                    // to the lifecycle. Its callback checks liveActivity before touching the UI.
                    Observable observable = ApiFactory.getInstance().getRelationApi().followUser(String.valueOf(userInfo.getUserId()), getSessionInfo().getSessionid(), LiveBaseActivity.primaryParam)
                            .subscribeOn(IoSchedulers.getScheduler()).observeOn(MainSchedulers.getScheduler());
                    ResultObserver<String> observer = new ResultObserver<String>() {
                        @Override
                        public void onSuccess(String s) {
                            if (liveActivity == null) {
                                return;
                            }
                            ToastUtils.showShort("关注成功！");
                            fragment.loadFollowState();
                            // Only a follow of this room's anchor changes the room flag and
                            // redraws the follow views. Other users are only reported.
                            if (userInfo.getUserId() == getSessionInfo().getAnchorid()) {
                                liveActivity.setFollowed(true);
                                refreshFollowButtonState();
                                refreshFanClubFollow();
                            }
                            // Broadcasts and reports the follow for any target user, not only the
                            // anchor.
                            reportFollowChange(userInfo.getUserId(), 1);
                            ELActionNodeReport.reportClick("直播房间页", "关注", MapUtils.singletonMap("source", "用户资料卡"));
                            reportFollowStat(userInfo.getUserId());
                        }
                    };
                    observer.enableErrorToast();
                    observable.subscribe(observer);
                } else {
                    // Unlike the follow request, this one is tied to the fragment lifecycle.
                    Observable observable = ApiFactory.getInstance().getRelationApi().cancelFollow(String.valueOf(userInfo.getUserId()), null)
                            .compose(ApiTransformers.bindLifecycle(IntermediaryFloatSyncLayerFragment.this));
                    ResultObserver<String> observer = new ResultObserver<String>() {
                        @Override
                        public void onSuccess(String s) {
                            if (liveActivity == null) {
                                return;
                            }
                            fragment.loadFollowState();
                            // Mirrors the unfollow layout used by the follow-change receiver.
                            if (userInfo.getUserId() == getSessionInfo().getAnchorid()) {
                                liveActivity.setFollowed(false);
                                if(fanClubFollowView != null){
                                    fanClubFollowView.showStartState();
                                }
                                followButton.setVisibility(View.VISIBLE);
                                followButton.setText(followButton.getContext().getResources().getString(R.string.el_live_room_base_follow_text));
                                fanClubLevelView.setVisibility(View.GONE);
                            }
                            reportFollowChange(userInfo.getUserId(), 0);
                            reportFollowStat(userInfo.getUserId());
                        }
                    };
                    observer.enableErrorToast();
                    observable.subscribe(observer);
                }
            }

            @Override
            public void onAtClick(SimpleUserInfo userInfo) {
                // Closes the card, then opens the chat input prefilled with the target's nickname.
                profileCardDialog.dismiss();
                showChatInput(userInfo.getNickName());
            }

            @Override
            public void onModuleClick(int position){
                profileCardDialog.dismiss();
                if(UserSession.isLoggedInUserId(getAnchorId())){
                    showFanClubDialog().setShowProfileOnDismiss(true);
                }else {
                    onProfileCardAction("用户资料卡");
                    if(fanClubFragment != null) {
                        fanClubFragment.setPendingTabIndex(position);
                    }
                }
            }

            @Override
            public void onReport(SimpleUserInfo userInfo) {
                if (getSessionInfo() == null) {
                    return;
                }
                if (profileActionHelper == null) {
                    profileActionHelper = new ReportHelper(liveActivity);
                }
                profileActionHelper.setReportTarget(userInfo.getUserId(), getSessionInfo().getSessionid());
                profileActionHelper.showReportMenu();
            }

            @Override
            public void onToggleNoSpeak(final SimpleUserInfo userInfo) {
                AnalyticsHelper.onEvent(getContext(), "禁言");
                if (userInfo.isNoSpeak()) {
                    Observable observable = ApiFactory.getInstance().getLiveRoomService().cancelForbiddenWords(getSessionInfo().getAnchorid(), anchorUserId).compose(ApiTransformers.bindLifecycle(IntermediaryFloatSyncLayerFragment.this));
                    ResponseObserver<Object> observer = new ResponseObserver<Object>() {
                        @Override
                        public void onSuccess(Object result) {
                            ToastUtils.showShortResourceAlt(R.string.el_nospeak_cancel_success);
                            userInfo.setNoSpeak(false);
                        }
                    };
                    observer.setShowErrorToast(true);
                    observable.subscribe(observer);
                } else {
                    Observable observable = ApiFactory.getInstance().getLiveRoomService().fetchForbiddenWords(getSessionInfo().getAnchorid(),
                            anchorUserId).compose(ApiTransformers.bindLifecycle(IntermediaryFloatSyncLayerFragment.this));
                    ResponseObserver<RoomPermission> observer = new ResponseObserver<RoomPermission>() {
                        @Override
                        public void onSuccess(RoomPermission result) {
                            userInfo.setNoSpeak(true);
                            LiveSocketManager.getInstance().sendDisableMsg(String.valueOf(userInfo.getUserId()));
                        }
                    };
                    observer.setShowErrorToast(true);
                    observable.subscribe(observer);
                }
            }

            @Override
            public void onToggleAdmin(final ELProfileCardDialogFragment fragment, final SimpleUserInfo userInfo) {
                if (getSessionInfo() == null) {
                    return;
                }
                if (chatMessageHandler.isAdminUser(String.valueOf(userInfo.getUserId()))) {
                    Observable observable = ApiFactory.getInstance().getAdminApi().cancelAdmin(
                            userInfo.getUserId(), getSessionInfo().getSessionid())
                            .compose(ApiTransformers.bindLifecycle(IntermediaryFloatSyncLayerFragment.this));
                    ResultObserver<String> observer = new ResultObserver<String>() {
                        @Override
                        public void onSuccess(String s) {
                            ToastUtils.showShortResId(R.string.el_admin_cancel_succ);
                            profileCardDialog.dismiss();
                        }
                    };
                    observer.enableErrorToast();
                    observable.subscribe(observer);
                } else {
                    Observable observable = ApiFactory.getInstance().getAdminApi().setAdmin(userInfo.getUserId(), getSessionInfo().getSessionid())
                            .compose(ApiTransformers.bindLifecycle(IntermediaryFloatSyncLayerFragment.this));
                    ResultObserver<String> observer = new ResultObserver<String>() {
                        @Override
                        public void onSuccess(String s) {
                            ToastUtils.showShortResId(R.string.el_admin_add_succ);
                            profileCardDialog.dismiss();
                        }
                    };
                    observer.enableErrorToast();
                    observable.subscribe(observer);
                }
            }

            @Override
            public void onKickOut(SimpleUserInfo userInfo) {
                profileCardDialog.dismiss();
                toggleKickOut(userInfo);
            }

            @Override
            public void onToggleBlacklist(boolean isBlackRoom, final ELProfileCardDialogFragment fragment, final SimpleUserInfo userInfo) {
                if (isBlackRoom) {
                    Observable observable = ApiFactory.getInstance().getLiveRoomService().removeFromBlacklist(getSessionInfo().getAnchorid(), userInfo.getUserId())
                            .compose(ApiTransformers.bindLifecycle(IntermediaryFloatSyncLayerFragment.this));
                    ResponseObserver<String> observer = new ResponseObserver<String>() {
                        @Override
                        public void onSuccess(String result) {
                            ToastUtils.showLong("取消拉黑成功");
                            fragment.setBlackRoom(false);
                            blackList.remove(String.valueOf(userInfo.getUserId()));
                            BroadcastSender.sendFollowChangeBroadcast(userInfo.getUserId(), 0);
                            profileCardDialog.dismiss();
                        }
                    };
                    observer.setShowErrorToast(true);
                    observable.subscribe(observer);
                } else {
                    Observable observable = ApiFactory.getInstance().getLiveRoomService().fetchBlacklist(getSessionInfo().getAnchorid(), userInfo.getUserId())
                            .compose(ApiTransformers.bindLifecycle(IntermediaryFloatSyncLayerFragment.this));
                    ResponseObserver<String> observer = new ResponseObserver<String>() {
                        @Override
                        public void onSuccess(String result) {
                            ToastUtils.showLong("拉黑成功");
                            fragment.setBlackRoom(true);
                            blackList.add(String.valueOf(userInfo.getUserId()));
                            fragment.loadFollowState();
                            BroadcastSender.sendFollowChangeBroadcast(userInfo.getUserId(), 4);
                            profileCardDialog.dismiss();
                        }
                    };
                    observer.setShowErrorToast(true);
                    observable.subscribe(observer);
                }
            }
        };
        // One dialog instance is reused. Its arguments and listener are replaced on every show.
        if (profileCardDialog == null) {
            profileCardDialog = ELProfileCardDialogFragment.newInstance();
        }
        // Skips the show when the dialog is already added or a fragment with its tag exists, for
        // example one restored by the fragment manager.
        if (liveActivity != null && !profileCardDialog.isAdded() && getChildFragmentManager().findFragmentByTag(ELProfileCardDialogFragment.class.getSimpleName()) == null) {
            Bundle bundle = new Bundle();
            bundle.putInt("targetUserId", anchorUserId);
            bundle.putInt("currentAnchorId", currentAnchorId);
            // 0 is used when there is no toolbar config.
            bundle.putInt("pkTargetAnchorUserId", ValidateUtils.isNull(getToolbarConfig()) ? 0 : getToolbarConfig().getOpponentUserId());
            bundle.putSerializable("sessionInfo", getSessionInfo());
            bundle.putBoolean("showAngel", isOfficial);
            bundle.putBoolean("isPKing", getToolbarConfig() != null && getToolbarConfig().isPkOngoing());
            bundle.putBoolean("isBlack", blackList.contains(String.valueOf(anchorUserId)));
            // A mic room is one whose wait-for-mic value equals 1.
            bundle.putBoolean("isMicRoom", getSessionInfo().getIscanwaitformic() == 1);
            bundle.putInt("profileCardShowType", getProfileCardShowType(anchorUserId));
            profileCardDialog.setArguments(bundle);
            profileCardDialog.setActivity(liveActivity);
            profileCardDialog.setListener(listener);
            profileCardDialog.show(getChildFragmentManager(), ELProfileCardDialogFragment.class.getSimpleName());
        }
    }

    /**
     * Follows this room's anchor after a login check. Success is handled only while liveActivity,
     * followButton and the session still exist. When showFollowAlert is true, the notification
     * guide is shown after the follow views are updated.
     */
    public void followAnchor(final boolean showFollowAlert){
        if(!UserSession.isLoggedIn()) {
            showLogin();
            return;
        }
        if (getSessionInfo() != null) {
            Observable observable = ApiFactory.getInstance().getRelationApi().followUser(String.valueOf(getSessionInfo().getAnchorid()),
                    getSessionInfo().getSessionid(), LiveBaseActivity.primaryParam).subscribeOn(IoSchedulers.getScheduler()).observeOn(MainSchedulers.getScheduler());
            ResultObserver<String> observer = new ResultObserver<String>() {
                @Override
                public void onSuccess(String s) {
                    if (liveActivity == null || followButton == null || getSessionInfo() == null) {
                        return;
                    }
                    onFollowSuccess();
                    if (showFollowAlert) {
                        showNotificationGuide();
                    }
                }
            };
            observer.enableErrorToast();
            observable.subscribe(observer);
        }
    }

    /**
     * Sets the follow flag before refreshFollowButtonState, because that method and its banner end
     * listener read the flag.
     */
    public void onFollowSuccess(){
        ToastUtils.showShort("关注成功！");
        liveActivity.setFollowed(true);
        refreshFollowButtonState();
        refreshFanClubFollow();
        BroadcastSender.sendFollowChangeBroadcast(getSessionInfo().getAnchorid(), 1);
        reportFollowStat(getSessionInfo().getAnchorid());
    }

    /**
     * Sends two reports with their own timestamps: "follow", keyed by the logged-in user's id, and
     * "fans", keyed by the followed user's id.
     */
    protected void reportFollowStat(int anchorid){
        CollectInfoReportKt.report(liveActivity, com.obtara.easylive.global.ReportJsonKt.createReport("follow", UserSession.getUserInfo().userId, System.currentTimeMillis()));
        CollectInfoReportKt.report(liveActivity, ReportJsonKt.createReport("fans", anchorid, System.currentTimeMillis()));
    }

    @Override
    public void onFollowToggled(boolean current) {
        followAnchor(current);
    }

    @Override
    public void onRedPacket(RedPacketMsg msg) {
        super.onRedPacket(msg);
    }

    /**
     * Empty by default. Called from the profile card's module row, with the source label, before
     * the pending tab is set.
     */
    protected void onProfileCardAction(String source) {
    }
    /**
     * Sent as the umeng_event entry of the share bundle.
     */
    public abstract String getUmengEventName();

    /**
     * Passed to the chat handler on each refreshAnchorInfo.
     */
    protected boolean isReportEnabled() {
        return true;
    }

    /**
     * Refreshes the chat input hint when either hint-text broadcast arrives. Other actions are
     * ignored.
     */
    private final BroadcastReceiver textUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            String action = intent.getAction();
            switch (action) {
                case "BARRAGE_TEXT_UPDATE":
                case "WORLD_TEXT_HINT_UPDATE":
                    // Switches to the main thread before updateChatHint, whatever thread the
                    // broadcast arrives on.
                    ThreadIoUtils.runOnMainThread(() -> refreshHint());
                    break;
            }

        }

        private void refreshHint() {
            updateChatHint();
        }
    };

    /**
     * Needs a matching unregisterTextReceiver call, because onDestroy removes only the
     * follow-change receiver.
     */
    protected void registerTextReceiver(){
        IntentFilter filter = new IntentFilter();
        filter.addAction("BARRAGE_TEXT_UPDATE");
        filter.addAction("WORLD_TEXT_HINT_UPDATE");
        com.obtara.easylive.special.common.BroadcastSender.registerReceiver2(textUpdateReceiver, filter);
    }

    protected void unregisterTextReceiver(){
        com.obtara.easylive.special.common.BroadcastSender.unregisterReceiver2(textUpdateReceiver);
    }

}
