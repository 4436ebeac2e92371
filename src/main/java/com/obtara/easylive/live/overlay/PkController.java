/*
 * Runs the PK (two-anchor contest) overlay of a live room. Socket messages for prepare, start,
 * score update, pass time, level up, end and punishment arrive through the public methods and
 * drive an EasyLivePKView, while PkModeController handles matching, invites and dialogs. Two
 * CountDownTimers run the contest: PkTimer fires each stage from the remaining seconds, and
 * PunishTimer then counts down the punishment. When the logged-in user is a participant, the
 * timers also report stage and end events to the server. attachPkView must create pkView and set
 * both user ids before onPkStart, onScoreUpdated or onLevelUp run, since those use pkView without
 * a null check; release() tears everything down.
 */
package com.obtara.easylive.live.overlay;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tortavio.R;
import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.BaseCommonResponse;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.api.ResultObserver;
import com.obtara.easylive.base.app.util.PreferenceHelper;
import com.obtara.easylive.base.app.util.ScreenUtils;
import com.obtara.easylive.lifecycle.ActivityStack;
import com.obtara.easylive.live.IntermediaryFloatLayerFragment;
import com.obtara.easylive.live.LiveBaseActivity;
import com.obtara.easylive.live.agora.LiveStreamPublisher;
import com.obtara.easylive.live.fragment.BackPressFragment;
import com.obtara.easylive.live.controller.base.BaseController;
import com.obtara.easylive.live.overlay.pk.PKStateCallback;
import com.obtara.easylive.live.pk.ELPkFirstWinTipDialog;
import com.obtara.easylive.live.pk.ELVideoPKContributionListDialog;
import com.obtara.easylive.live.pk.PkLayoutSizes;
import com.obtara.easylive.live.util.AppResources;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.live.view.EasyLivePKView;
import com.obtara.easylive.live.websocket.model.PKAsyncPassTimeMsg;
import com.obtara.easylive.live.websocket.model.PKLevelupMsg;
import com.obtara.easylive.live.websocket.model.PkCompetePropInfo;
import com.obtara.easylive.live.websocket.model.PkEndMsg;
import com.obtara.easylive.live.websocket.model.PkEndPunishMsg;
import com.obtara.easylive.live.websocket.model.PkPrepareMsg;
import com.obtara.easylive.live.websocket.model.PkPropInfo;
import com.obtara.easylive.live.websocket.model.PkStartMsg;
import com.obtara.easylive.live.websocket.model.PkUpdateScoreMsg;
import com.obtara.easylive.model.ELMessageEvent;
import com.obtara.easylive.model.ELVideoPKMuteEvent;
import com.obtara.easylive.model.ElShowProfileSheetEvent;
import com.obtara.easylive.model.PKMvpUserInfo;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.model.mc.MCUser;
import com.obtara.easylive.rxbus.BaseRxObserver;
import com.obtara.easylive.rxbus.RxBus;
import com.obtara.easylive.special.rx.DisposableBag;
import com.obtara.easylive.special.global.UserSession;
import com.obtara.easylive.utils.AppUtil;
import com.obtara.easylive.utils.DateUtils;
import com.obtara.easylive.utils.DisplayUtil;
import com.obtara.easylive.utils.StringUtils;
import com.obtara.easylive.utils.ToastUtils;
import com.obtara.easylive.utils.ValidateUtils;

import io.agora.rtc.RtcEngine;
import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Implements PKStateCallback through isPkOngoing, which reports interactionEnabled, and
 * getOpponentUserId.
 */
public class PkController extends BaseController implements PKStateCallback {
    private final IntermediaryFloatLayerFragment fragment;
    private final SessionInfo sessionInfo;
    private final LiveBaseActivity activity;
    /**
     * Built in the constructor. refreshPkStatus, canJoinPk, onPunishMsg and dismissDialogs forward
     * to it.
     */
    private final PkModeController pkManager;

    /**
     * Latest score snapshot. Its pkscore map is keyed by user id and read by getSelfScore and
     * getOpponentScore. onPkStart replaces it with a fresh map and onScoreUpdated replaces it with
     * each incoming message.
     */
    private PkUpdateScoreMsg scoreMsg;

    /**
     * Set only when attachPkView builds a new pkView: the opponent comes from the passed MCUser
     * and self from the session's anchor info. isPkParticipant compares against both.
     */
    private int opponentUserId;
    private int selfUserId;
    private MCUser targetUser;
    private PkStartMsg pkStartMsg;

    private EasyLivePKView pkView;
    private TextureView selfView;
    private TextureView opponentView;

    /**
     * Set to 0 by attachSelfView, 1 by onPkPrepare, 2 by onPkStart and 3 by onPkEnd. It is passed
     * to pkManager by refreshPkStatus and canJoinPk.
     */
    private int pkState;
    /**
     * Uid of the last remote view built by setPkView, which rebuilds only when the index changes.
     * resetPk sets it back to 0.
     */
    private int viewIndex;
    /**
     * Cleared by attachSelfView. It selects the invite branch in refreshPkStatus and gates the
     * compete-end report.
     */
    private boolean interactionEnabled;

    private PkTimer pkTimer;
    private ScoreListener scoreListener;
    /**
     * True only between startCompeteScreen and endPkPhase. While true, score updates also feed the
     * divider for participants or the ScoreListener for viewers.
     */
    private boolean pkRunning;
    private PunishTimer punishTimer;
    /**
     * Each of the three stage flags suppresses the matching fallback syncPkPassTime call in
     * PkTimer.onTick. onAsyncPassTime sets them, and attachPkView clears them when it builds a new
     * pkView.
     */
    private boolean attackPassed;//上报过了。
    //第一滴血提示
    private ELPkFirstWinTipDialog firstWinTipDialog;
    private boolean propPassNotified;//上报过了
    private boolean competeScreenNotified;//上报过了
    protected TextView punishTipView;
    private TextView nicknameTipView;
    private RelativeLayout.LayoutParams tipLayoutParams;
    private RelativeLayout.LayoutParams nicknameLayoutParams;
    /**
     * One-shot guards for handlePkTick: each section runs at most once until attachPkView clears
     * them with a new pkView.
     */
    private boolean competePropStarted;
    private boolean propHandled;
    /**
     * Set by showPkPendingIcon and cleared at the end of refreshPkStatus.
     */
    private boolean pendingFlag;
    /**
     * Holds only the nickname tip timers, so release() cancels those. The timers in onPkEnd and
     * scheduleRefresh are bound to the activity or fragment lifecycle instead.
     */
    private final DisposableBag subscriptions = new DisposableBag();


    /**
     * Only when the logged-in user is this room's anchor does it listen on RxBus, bound to the
     * fragment's lifecycle. The event name is compared case-insensitively before matching starts.
     */
    public PkController(IntermediaryFloatLayerFragment fragment, SessionInfo sessionInfo) {
        this.fragment = fragment;
        this.activity = fragment.getLiveActivity();
        this.sessionInfo = sessionInfo;
        pkManager = new PkModeController(fragment, sessionInfo);
        if (UserSession.isLoggedInUserId(sessionInfo.getAnchorid())) {
             RxBus.getDefault().observeEvents(ELMessageEvent.class).compose(ApiTransformers.bindFragment(fragment)).subscribe(new BaseRxObserver<ELMessageEvent>() {
                @Override
                public void onRxBusEvent(@NonNull ELMessageEvent rxEvent) {
                    if ("ELWXStartPKMatch".equalsIgnoreCase(rxEvent.getEvent())) {
                        pkManager.startMatch();
                    }
                }
            });
        }
    }

    /**
     * 不用上报服务器
     */
    @SuppressLint("CheckResult")
    public void onPkEnd(View liveView, PkEndMsg pkEndMsg) {
        // startPunishTimer runs first: it ends the compete phase, cancels the PK timer and stops
        // the progress loop before the punish countdown begins. For example, a punishduration of
        // 180 gives a 180000 ms countdown ticking each second.
        int punishDuration = pkEndMsg.punishduration;
        startPunishTimer(punishDuration);

        fragment.addChatNotice(AppResources.getString(R.string.el_pk_punish_content));

        // The three timers are staggered from the same moment: the punish tip is removed at 2 s,
        // the MVP is shown at 3 s and hidden at 5 s.
        setPkState(3);
        //隐藏倒计时文本显示惩罚时间
        pkView.updateProgressPunish(punishDuration);
        {
            //显示PK结果动画
            pkView.showPkResultAnimation(pkEndMsg);

            pkView.onPkEnd(pkEndMsg);
            // The tip goes into liveView, which is cast to ViewManager and so must be a view
            // group.
            showPunishTip(liveView, AppResources.getString(R.string.el_pk_pk_punish_toast));
            //移除显示惩罚时间的提示
            Observable.timer(2, TimeUnit.SECONDS).compose(ApiTransformers.bindActivity(activity)).subscribe(this::onPunishToastTimeout);
            //显示MVP
            Observable.timer(3, TimeUnit.SECONDS).compose(ApiTransformers.bindFragment(fragment)).subscribe(aLong -> onPunishEndMvp(pkEndMsg, aLong));
            //隐藏MVP
            Observable.timer(5, TimeUnit.SECONDS).compose(ApiTransformers.bindActivity(activity)).subscribe(this::onPunishEndCompete);
        }
    }

    /**
     * pk昵称提示
     * @param userNickName
     */
    @SuppressLint("CheckResult")
    public void scheduleNicknameTips(View liveView, String userNickName) {
        // The tip appears 6 s after the call and is removed 16 s after it, so it stays on screen
        // about 10 s. Both timers go into subscriptions, so release() cancels any that are
        // pending.
        subscriptions.add(Observable.timer(6, TimeUnit.SECONDS).compose(ApiTransformers.bindFragment(fragment)).subscribe(aLong -> showDelayedNickname(liveView, userNickName, aLong)));
        subscriptions.add(Observable.timer(16, TimeUnit.SECONDS).compose(ApiTransformers.bindFragment(fragment)).subscribe(this::clearNicknameTip));

        //清除投票榜单
        pkView.clearRankViews();
    }

    /**
     * INVISIBLE rather than GONE keeps the view's layout space while hidden.
     */
    public void setPkVisible(boolean visible) {
        if (pkView != null) {
            pkView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            pkView.setProgressVisible(visible);
        }
    }

    /**
     * Falls back to 0 when there is no snapshot, no map or no entry for selfUserId. The Float
     * entry is then unboxed to float.
     */
    public float getSelfScore() {
        return !ValidateUtils.isNull(scoreMsg) && !ValidateUtils.isNull(scoreMsg.pkscore)
                && !ValidateUtils.isNull(scoreMsg.pkscore.get(selfUserId))
                ? scoreMsg.pkscore.get(selfUserId) : 0;
    }

    public float getOpponentScore() {
        return !ValidateUtils.isNull(scoreMsg) && !ValidateUtils.isNull(scoreMsg.pkscore)
                && !ValidateUtils.isNull(scoreMsg.pkscore.get(opponentUserId))
                ? scoreMsg.pkscore.get(opponentUserId) : 0;
    }

    /**
     * The local UI is updated and, on mute, a toast is shown before the request goes out. The
     * server receives 1 for mute and 0 for unmute together with the anchor id from the user info.
     * The empty onSuccess means a successful response changes nothing here.
     */
    public void onMuteEvent(ELVideoPKMuteEvent muteevent) {
        updateMuteState(muteevent.isMute());
        if (muteevent.isMute()) {
            ToastUtils.showShortMessage(activity.getString(R.string.el_video_pk_mute_closed_for_mine));
        }
        ApiFactory.getInstance().getCommentApi().muteVideoPkUser(muteevent.getTargetUserId(), muteevent.isMute() ? 1 : 0, UserSession.getUserInfo().getCbanchorid())
                .compose(ApiTransformers.bindFragment(fragment)).subscribe(new ResponseObserver<Object>() {
            @Override
            public void onSuccess(Object o) {

            }
        });
    }

    /**
     * pkStartMsg is stored before any timer starts because PkTimer and PunishTimer read its
     * durations, stage config and pkid.
     */
    public void onPkStart(final PkStartMsg msg) {
        setPkState(2);
        pkStartMsg = msg;

        pkView.setPkStartMsg(msg, sessionInfo.getAnchorinfo().userId);
        pkView.setVisibility(View.VISIBLE);

        Map<Integer, Float> scoreMap = new HashMap<>();
        scoreMsg = new PkUpdateScoreMsg();
        scoreMsg.pkscore = scoreMap;
        // Stages 2 and 3 are resumed contests, so scores are seeded from the message's users. Any
        // other stage zeroes both sides.
        if (msg.stage == 2 || msg.stage == 3) {
            for (MCUser userinfo : msg.userinfo) {
                scoreMap.put(userinfo.userid, userinfo.score * 1.0f);
            }
        } else {
            scoreMap.put(selfUserId, 0f);
            scoreMap.put(opponentUserId, 0f);
        }

        pkView.updateScores(getSelfScore(), getOpponentScore());

        pkManager.setMode(msg.pkid);
        // At stage 0 the countdown starts only when the VS animation reports it has finished.
        // Otherwise the view catches up to the elapsed time. Stage 3 runs only the remaining
        // punishment, pkduration minus passtime. Other stages replay handlePkTick and start the PK
        // timer for duration minus passtime; for example, 300 and 120 give 180 s.
        if (msg.stage == 0) {
            pkView.setPkStartAnimListener(new EasyLivePKView.PkStartAnimListener() {
                //pk开始动画
                @Override
                public void onPkStartAnim() {
                    //这个才是真正的PK开始
                    startPkTimer(msg.duration);
                }
            });
            pkView.startVsAnimation();
        } else {
            if (msg.stage == 3) {
                startPunishTimer(msg.pkduration - msg.passtime);
            } else {
                if (msg.passtime != 0) {
                    handlePkTick(msg.passtime);
                }
                startPkTimer(msg.duration - msg.passtime);
            }
            // Used only on the resumed path, not after the stage 0 animation.
            scheduleRefresh();
        }
    }

    /**
     * After 800 ms hides the host and anchor images, unless the fragment's lifecycle has ended
     * first.
     */
    private void scheduleRefresh() {
        Observable.timer(800, TimeUnit.MILLISECONDS)
                .compose(ApiTransformers.bindFragment(fragment))
                .subscribe(this::refreshPkView);
    }

    public void showPkResultText(String localUserName, String remoteUserName, boolean appendRank) {
        if (pkView != null) {
            pkView.updateProgressNames(localUserName, remoteUserName, appendRank);
        }
    }

    /**
     * targetUser is kept for refreshPkStatus, which passes it to pkManager.showPkInvite.
     */
    public void onPkPrepare(PkPrepareMsg msg) {
        targetUser = msg.targetuserinfo;
        pkManager.startModeMatch(msg.pkid);
        setPkState(1);
    }

    private void refreshPkView(Long l) throws Exception {
        if (pkView != null) {
            pkView.hideHostAndAnchorImages();
        }
    }

    /**
     * With interaction enabled, an invite is shown for the stored target and state. Otherwise a
     * pending friend PK starts, or the match status is checked. pendingFlag is cleared on every
     * path, so a pending request is acted on at most once.
     */
    public void refreshPkStatus() {
        if (interactionEnabled) {
            pkManager.showPkInvite(targetUser, pkState);
        } else {
            if (pendingFlag) {
                pkManager.startFriendPk();
            } else {
                pkManager.checkMatchStatus();
            }
        }
        pendingFlag = false;
    }

    public interface PkResultCallback {
        void onSuccess();

        void onFailure();
    }

    /**
     * The mode is set from the target user id before the match request goes out. callback may be
     * null. On error the base handler runs first, with error toasts enabled, and then onFailure.
     */
    public void sendPkRequest(int toUserId, PkResultCallback callback) {
        pkManager.setMode(toUserId);
        Observable observable = ApiFactory.getInstance().getPKService()
                .requestPkMatch(toUserId, UserSession.getUserInfo().userId)
                .compose(ApiTransformers.bindFragment(fragment));
        ResultObserver<BaseCommonResponse> resultObserver = new ResultObserver<BaseCommonResponse>() {
            @Override
            public void handleError(Throwable e) {
                super.handleError(e);
                if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void onSuccess(BaseCommonResponse baseCommonResponse) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        };
        resultObserver.setShowErrorToast(true);
        observable.subscribe(resultObserver);
    }

    /**
     * Shows the punish confirmation and clears the voting ranking.
     */
    public void onPunishMsg(PkEndPunishMsg msg) {
        if (pkManager != null) {
            pkManager.showPunishConfirm(msg);
        }
        //清除投票榜单
        if (pkView != null) {
            pkView.clearRankViews();
        }
    }

    /**
     * Marks a friend PK as pending so the next refreshPkStatus starts it instead of checking match
     * status.
     */
    public void showPkPendingIcon(ImageView imageView) {
        pendingFlag = true;
        imageView.setVisibility(View.VISIBLE);
    }

    /**
     * A new remote TextureView is created and bound only when the uid differs from the last one.
     * setOpponentView then moves it into pkView.
     */
    public void setPkView(int index, LiveStreamPublisher agora) {
        Log.i("clm_gg", " 1111");
        if (viewIndex != index) {
            viewIndex = index;
            createTextureView(false, index, agora);
            setOpponentView(opponentView);
        }
    }

    /**
     * A View can have only one parent, and adding an already-parented view throws
     * IllegalStateException, so the view is detached before pkView attaches it.
     */
    private void setOpponentView(TextureView view) {
        opponentView = view;
        detachView(opponentView);

        if (pkView != null) {
            pkView.attachAnchorTexture(view);
        }
    }

    /**
     * Assumes any parent is a ViewGroup; a view without a parent is left alone.
     */
    private void detachView(TextureView view) {
        if (view != null) {
            ViewParent parent = view.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(view);
            }
        }
    }

    private void removeNicknameTip() {
        if (nicknameTipView != null && nicknameTipView.getParent() != null) {
            ((ViewManager) nicknameTipView.getParent()).removeView(nicknameTipView);
        }
    }

    public void removePunishTip() {
        if (punishTipView != null && punishTipView.getParent() != null) {
            ((ViewManager) punishTipView.getParent()).removeView(punishTipView);
        }
    }

    /**
     * Order matters: the nickname timers are disposed before the tips are removed so they cannot
     * re-add one, then dialogs are cleared and resetPk stops the timers and drops pkView.
     */
    public void release() {
        subscriptions.dispose();
        removePunishTip();
        dismissDialogs();
        removeNicknameTip();

        resetPk();
    }

    /**
     * The field is stored even when the activity is finishing. The runnable reads selfView when it
     * runs on the UI thread and skips it if pkView is still null.
     */
    public void setSelfView(TextureView textureView) {
        this.selfView = textureView;
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (pkView != null) {
                    pkView.attachHostTexture(selfView);
                }
            }
        });
    }

    /**
     * Resets the state to 0 and disables interaction right away. The self view is added full-size
     * on the UI thread, and only if it has no parent, so repeated calls never add it twice.
     */
    public void attachSelfView(ViewGroup container) {
        setPkState(0);

        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    if (container != null) {
                        if (selfView != null && selfView.getParent() == null) {
                            container.addView(selfView, layoutParams);
                        }
                    }
                }
            });
        }
        setInteractionEnabled(false);
    }

    /**
     * The tip view and its params are built once and reused: 218x50 dp, centred horizontally, 225
     * dp from the top. It is removed from any parent before being added, so repeated calls move it
     * and replace its text. liveView must be a view group that accepts RelativeLayout params.
     */
    public void showPunishTip(View liveView, String tip) {
        if (punishTipView == null) {
            //惩罚结束时间提示
            punishTipView = new TextView(activity);
            punishTipView.setBackgroundResource(R.drawable.el_corner_50_black);
            punishTipView.setTextColor(AppResources.getColor(R.color.el_white));
            punishTipView.setTextSize(14);

            tipLayoutParams = new RelativeLayout.LayoutParams(DisplayUtil.dpToPx(218),
                    DisplayUtil.dpToPx(50));
            tipLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            tipLayoutParams.topMargin = DisplayUtil.dpToPx(225);
            punishTipView.setGravity(Gravity.CENTER);
        }

        punishTipView.setText(tip);
        removePunishTip();
        ((ViewManager)liveView).addView(punishTipView, tipLayoutParams);
    }

    /**
     * Built once like the punish tip, but sized to its text (single line, ellipsized at the end).
     * It is placed below R.id.el_hour_rank_tv with a -6 dp top margin, so it overlaps that view
     * slightly.
     */
    public void showNicknameTip(View liveView, String tip) {
        if (nicknameTipView == null) {
            //主播昵称提示
            nicknameTipView = new TextView(activity);
            nicknameTipView.setBackgroundResource(R.drawable.el_corner_80_purple);
            nicknameTipView.setTextColor(AppResources.getColor(R.color.el_white));
            nicknameTipView.setTextSize(14);
            nicknameTipView.setSingleLine();
            nicknameTipView.setEllipsize(TextUtils.TruncateAt.END);
            nicknameLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    DisplayUtil.dpToPx(30));
            nicknameLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            nicknameLayoutParams.addRule(RelativeLayout.BELOW, R.id.el_hour_rank_tv);
            nicknameLayoutParams.topMargin = -DisplayUtil.dpToPx(6);
            nicknameLayoutParams.leftMargin = DisplayUtil.dpToPx(10);
            nicknameLayoutParams.rightMargin = DisplayUtil.dpToPx(10);
            nicknameTipView.setPadding(DisplayUtil.dpToPx(11),0,DisplayUtil.dpToPx(11), 0);
            nicknameTipView.setGravity(Gravity.CENTER);
        }

        nicknameTipView.setText(tip);
        removeNicknameTip();
        ((ViewManager)liveView).addView(nicknameTipView, nicknameLayoutParams);
    }

    public boolean isInteractionEnabled() {
        return interactionEnabled;
    }

    @Override
    public boolean isPkOngoing() {
        return isInteractionEnabled();
    }

    public void setInteractionEnabled(boolean enabled) {
        interactionEnabled = enabled;
    }

    /**
     * A null container does nothing. pkView, both user ids and the stage flags are initialized
     * only when no pkView exists, which is after construction or after resetPk. The click, prop
     * and compete listeners are installed again on every call.
     */
    public void attachPkView(ViewGroup container, MCUser mcUser) {
        if (container == null) {
            return;
        }

        // Half the screen width in pixels is the base for the size and margin below.
        int width = ScreenUtils.getScreenWidth() >> 1;

        if (pkView == null) {
            attackPassed = false;
            competePropStarted = false;
            propHandled = false;
            propPassNotified = false;
            competeScreenNotified = false;

            pkRunning = false;
            selfUserId = sessionInfo.getAnchorinfo().userId;
            opponentUserId = mcUser.userid;
            pkView = new EasyLivePKView(activity, sessionInfo.getAnchorinfo(), mcUser);
            pkView.setFocusable(true);
            pkView.setClickable(true);
            // Starts GONE; onPkStart makes it visible.
            pkView.setVisibility(View.GONE);
       }

        //点击事件
        pkView.setmHeadListeners(new EasyLivePKView.HeadClickListener() {
            // When UserSession.checkLogin() returns true, no event is posted.
            @Override
            public void onHeadClick(int userId) {
                if (UserSession.checkLogin()) {
                    return;
                }
                RxBus.getDefault().post(new ElShowProfileSheetEvent(userId));
            }

            @Override
            public void onRankClick() {
                if (UserSession.checkLogin()) {
                    return;
                }
                ELVideoPKContributionListDialog.newInstance(sessionInfo.getSessionid()).show(activity.getSupportFragmentManager(),
                        "pkContributionListDialogFragment");
            }
        });

        //pk竞技的道具列表点击号礼物结果通知服务端
        pkView.setReleasePropListener(new EasyLivePKView.ReleasePropListener() {
            // Uses pkStartMsg.pkid, so this needs onPkStart to have run.
            @Override
            public void onPropReleased(int propId) {
                Observable observable = ApiFactory.getInstance().getLiveRoomExtraService().usePkCompeteProp(pkStartMsg.pkid, sessionInfo.getAnchorid(), sessionInfo.getSessionid(), propId)
                        .compose(ApiTransformers.bindFragment(fragment));
                ResponseObserver<Object> responseObserver = new ResponseObserver<Object>() {
                    @Override
                    public void onSuccess(Object o) {

                    }
                };
                responseObserver.setShowErrorToast(true);
                observable.subscribe(responseObserver);
            }
        });

        pkView.setCompetePropEndListener(new EasyLivePKView.CompeteEndListener() {
            @Override
            public void onCompeteEnd() {
                // Reported only when interaction is enabled and the logged-in user is one of the
                // two participants.
                if (isInteractionEnabled() && isPkParticipant(UserSession.getUserInfo().userId)) {
                    Observable observable = ApiFactory.getInstance().getCommentApi().endCompeteProp(pkStartMsg.pkid)
                            .compose(ApiTransformers.bindFragment(fragment));
                    ResponseObserver<Object> responseObserver = new ResponseObserver<Object>() {
                        @Override
                        public void onSuccess(Object o) {
                            //成功
                        }
                    };
                    responseObserver.setShowErrorToast(true);
                    observable.subscribe(responseObserver);
                }
            }
        });

        // Removed from any previous parent so the same pkView can move between containers.
        if (pkView.getParent() != null) {
            ((ViewGroup) pkView.getParent()).removeView(pkView);
        }

        // Height is 260·width/getPkHeightSmall() plus 66 dp, and the top margin is
        // 115·width/getPkHeightSmall() plus the status bar height. For example, on a 1080 px
        // screen width is 540, and with a small height of 270 that gives 520 px + 66 dp tall and
        // 230 px down. Containers other than FrameLayout or RelativeLayout get no pkView.
        if (container instanceof FrameLayout) {
            //加在内容区域下面
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)(260.0f * (width * 1.0f) / PkLayoutSizes.getPkHeightSmall()) + DisplayUtil.dpToPx(46) + DisplayUtil.dpToPx(20));
            params.topMargin = (int)(width * 1.0f * 115 / PkLayoutSizes.getPkHeightSmall()) + AppUtil.getStatusBarHeight(activity);
            container.addView(pkView, params);
        } else if (container instanceof RelativeLayout) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)(260.0f * (width * 1.0f) / PkLayoutSizes.getPkHeightSmall()) + DisplayUtil.dpToPx(46) + DisplayUtil.dpToPx(20));
            params.topMargin = (int)(width * 1.0f * 115 / PkLayoutSizes.getPkHeightSmall()) + AppUtil.getStatusBarHeight(activity);
            container.addView(pkView, params);
        }
    }

    /**
     * Stops both timers and detaches both textures. Dropping pkView makes the next attachPkView
     * build a fresh view with its flags cleared.
     */
    private void resetPk() {
        cancelPunishTimer();
        cancelPkTimer();
        detachView(selfView);
        detachView(opponentView);
        resetPkAnimation();
        if (pkView != null) {
            pkView.resetPkView();
        }
        pkView = null;
        viewIndex = 0;
        dismissFirstWinTip();
    }

    private void resetPkAnimation() {
        if (pkView != null) {
            pkView.hideMvpView();
        }
    }

    private void showPkResult() {
        if (pkView != null) {
            pkView.createProgressView();
        }
    }

    private void updateCountdown(long counter) {
        if (pkView != null) {
            pkView.updateProgressTime(counter);
        }
    }

    private void updateCountdownText(String text) {
        if (pkView != null) {
            pkView.updateProgressText(text);
        }
    }

    public void updatePropCountdown(long counter, int propId) {
        if (pkView != null) {
            pkView.updateProgressCountdown(counter, propId);
        }
    }

    /**
     * Shown only when the app is in the foreground and this activity is on top of the stack. Role
     * 1, the anchor, gets the anchor dialog and everyone else the viewer one.
     */
    public void checkFirstBloodTip() {
        if (ActivityStack.isAppForeground() && ActivityStack.isTopActivity(activity)) {
            if (1 == getAnchorRole()) {
                showFirstWinTipForAnchor();
            } else {
                showFirstWinTipForViewer();
            }
        }
    }

    private int getAnchorRole() {
        return UserSession.isLoggedInUserId(sessionInfo.getAnchorid()) ? 1 : 2; //1主播，2粉丝
    }

    /**
     * The participant check uses the current user's anchor id from getCbanchorid.
     */
    private void sendCompeteScreenRequest() {
        if (isPkParticipant(UserSession.getCurrentUserInfo().getCbanchorid())) {
            Observable observable = ApiFactory.getInstance().getCommentApi().startPkCompeteScreen(pkStartMsg.pkid)
                    .compose(ApiTransformers.bindFragment(fragment));
            ResponseObserver<Object> responseObserver = new ResponseObserver<Object>() {
                @Override
                public void onSuccess(Object o) {
                    //成功
                }
            };
            responseObserver.setShowErrorToast(true);
            observable.subscribe(responseObserver);
        }

    }

    private void showMvp(PKMvpUserInfo userInfo) {
        if (userInfo != null && pkView != null) {
            pkView.showMvp(userInfo);
        }
    }

    /**
     * The prop id comes from pkStartMsg's stage config rather than from propinfo, so onPkStart
     * must have run. The second flag is true when this room's anchor is the prop winner.
     */
    public void showPropEffect(PkPropInfo propinfo) {
        if (pkView != null) {
            pkView.updatePropState(UserSession.isCurrentUserId(propinfo.userinfo.userId),
                    sessionInfo.getAnchorid() == propinfo.winneranchorid,
                    pkStartMsg.stageConfig.propinfo.propid, propinfo.userinfo.nickName, propinfo.effectivetime, propinfo.usemsg);
        }
    }

    public void showPropResult(boolean belongToLocalUser, boolean localUserWin, int propId, String sendUserName, float pkCompetePropScore) {
        if (pkView != null) {
            pkView.updateProgressPoints(belongToLocalUser, localUserWin, propId, sendUserName, pkCompetePropScore);
        }
    }

    public void showPropStartEffect(boolean belongToLocalUser, boolean localUserWin, int propId, String sendUserName) {
        if (pkView != null) {
            pkView.updateProgressState(belongToLocalUser, localUserWin, propId, sendUserName);
        }
    }

    /**
     * Without a prop user, or with winner id 0, the score is shown with no owner, no win and an
     * empty name.
     */
    public void onCompetePropUpdate(PkCompetePropInfo compePropInfo) {
        if (pkView != null) {
            if (!ValidateUtils.isNull(compePropInfo.propinfo.userinfo) && compePropInfo.propinfo.winneranchorid != 0) {
                pkView.updateProgressScore(UserSession.isCurrentUserId(compePropInfo.propinfo.userinfo.userId),
                        sessionInfo.getAnchorid() == compePropInfo.propinfo.winneranchorid,
                        pkStartMsg.stageConfig.propinfo.propid, compePropInfo.propinfo.userinfo.nickName, compePropInfo.pkCompetePropScore);
            } else {
                pkView.updateProgressScore(false, false, pkStartMsg.stageConfig.propinfo.propid, "", compePropInfo.pkCompetePropScore);
            }
        }
    }

    /**
     * The second flag is true when the logged-in user is selfUserId, or when muting and this
     * room's anchor is selfUserId.
     */
    public void updateMuteState(boolean mute) {
        if (pkView != null) {
            pkView.updateProgressMute(mute, UserSession.isLoggedInUserId(selfUserId) || (sessionInfo.getAnchorid() == selfUserId && mute));
        }
    }

    /**
     * Any running PK timer is cancelled first, so only one runs. Seconds become milliseconds with
     * 1 s ticks; for example, 180 becomes 180000 ms.
     */
    private void startPkTimer(int duration) {
        cancelPkTimer();
        pkTimer = new PkTimer(duration * 1000, 1000);
        pkTimer.start();
    }

    /**
     * Ending the compete phase and cancelling both timers before starting means the punish
     * countdown never overlaps the PK countdown. The progress loop is stopped afterwards.
     */
    private void startPunishTimer(int duration) {
        endPkPhase();
        cancelPkTimer();
        cancelPunishTimer();
        punishTimer = new PunishTimer(duration * 1000, 1000);
        punishTimer.start();
        pausePkView();
    }

    /**
     * Stage times in stageConfig are elapsed-second offsets, while counter is seconds remaining.
     * Each check therefore compares counter with duration minus the offset. For example, with
     * duration 300 and attackstarttime 60, the coin stage fires at counter 240.
     */
    class PkTimer extends CountDownTimer {
        public PkTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Rounding up keeps the last partial second at 1 rather than 0: 4200 ms left gives 5.
            long counter = (long) Math.ceil(millisUntilFinished/1000f);
            updateCountdown(counter);

            if (counter == pkStartMsg.duration - pkStartMsg.stageConfig.attackstarttime) {
                pkView.updateProgressStageCoins(pkStartMsg.stageConfig.attackseconds);
            }

            // The +7 fires 7 s before the prop stage. With duration 300 and competepropstarttime
            // 120, that is counter 187, which matches handlePkTick's [start−7, start] window.
            if (counter == pkStartMsg.duration - pkStartMsg.stageConfig.competepropstarttime + 7) {
                pkView.releaseProgressView();
            }

            // The compete screen starts only if the combined score has reached the threshold. Then
            // both the local phase and the server request begin.
            if (counter == pkStartMsg.duration - pkStartMsg.stageConfig.competescreenstarttime && shouldEnableCompeteScreen()) {
                startCompeteScreen();
                sendCompeteScreenRequest();
            }

            // Uses <= so the phase still ends if the exact tick is missed; pkRunning keeps it from
            // running twice.
            if (counter <= pkStartMsg.duration - pkStartMsg.stageConfig.competescreenstarttime - pkStartMsg.stageConfig.competescreenseconds && pkRunning) {
                endPkPhase();
            }

            if (counter == pkStartMsg.duration - pkStartMsg.stageConfig.firstbloodstarttime) {
                checkFirstBloodTip();
            }

            // A fallback report fires 20 s before the attack stage starts, unless the server
            // already sent the pass time. With duration 300 and attackstarttime 60, that is
            // counter 260. Only this report sets its flag on success.
            if (!attackPassed && isPkParticipant(UserSession.getCurrentUserInfo().getCbanchorid()) && pkStartMsg.duration - pkStartMsg.stageConfig.attackstarttime + 20 == counter) {
                //未收到pkAsyncPassTime时上报阶段
                ApiFactory.getInstance().getPKService().syncPkPassTime(pkStartMsg.pkid, "")
                        .compose(ApiTransformers.bindFragment(fragment))
                        .subscribe(new ResultObserver<BaseCommonResponse>() {
                            @Override
                            public void handleError(Throwable e) {
                                super.handleError(e);
                            }

                            @Override
                            public void onSuccess(BaseCommonResponse baseCommonResponse) {
                                // Marks the attack stage as reported so it is not sent again.
                                attackPassed = true;
                            }
                        });
            }

            // Same fallback 15 s before the prop stage. Success sets no flag here, so only
            // onAsyncPassTime suppresses it.
            if (!propPassNotified && isPkParticipant(UserSession.getCurrentUserInfo().getCbanchorid()) && pkStartMsg.duration - pkStartMsg.stageConfig.competepropstarttime + 15 == counter) {
                //未收到pkAsyncPassTime时上报阶段
                ApiFactory.getInstance().getPKService().syncPkPassTime(pkStartMsg.pkid, "prop")
                        .compose(ApiTransformers.bindFragment(fragment))
                        .subscribe(new ResultObserver<BaseCommonResponse>() {
                            @Override
                            public void handleError(Throwable e) {
                                super.handleError(e);
                            }

                            @Override
                            public void onSuccess(BaseCommonResponse baseCommonResponse) {}
                        });
            }

            // Same fallback 15 s before the compete-screen stage. Only onAsyncPassTime sets
            // competeScreenNotified.
            if (!competeScreenNotified && isPkParticipant(UserSession.getCurrentUserInfo().getCbanchorid()) && pkStartMsg.duration - pkStartMsg.stageConfig.competescreenstarttime + 15 == counter) {
                //未收到pkAsyncPassTime时上报阶段
                ApiFactory.getInstance().getPKService().syncPkPassTime(pkStartMsg.pkid, "competescreen")
                        .compose(ApiTransformers.bindFragment(fragment))
                        .subscribe(new ResultObserver<BaseCommonResponse>() {
                            @Override
                            public void handleError(Throwable e) {
                                super.handleError(e);
                            }

                            @Override
                            public void onSuccess(BaseCommonResponse baseCommonResponse) {}
                        });
            }
        }

        @Override
        public void onFinish() {
            if (isPkParticipant(UserSession.getCurrentUserInfo().getCbanchorid())) {
                Observable observable = ApiFactory.getInstance().getPKService().endPk(pkStartMsg.pkid)
                        .compose(ApiTransformers.bindFragment(fragment));
                ResultObserver<BaseCommonResponse> resultObserver = new ResultObserver<BaseCommonResponse>() {
                    @Override
                    public void handleError(Throwable e) {
                        super.handleError(e);
                    }

                    @Override
                    public void onSuccess(BaseCommonResponse baseCommonResponse) {
                        showPkResult();
                    }
                };
                resultObserver.setShowErrorToast(true);
                observable.subscribe(resultObserver);
            } else {
                showPkResult();
            }
        }
    }

    /**
     * Counts down the punishment and, at the end, lets a participant close it on the server before
     * the progress content is reset.
     */
    class PunishTimer extends CountDownTimer {
        public PunishTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Uses floor division, unlike PkTimer: 4200 ms shows 4 s.
            long seconds = millisUntilFinished / 1000;
            updateCountdownText(StringUtils.formatDuration(seconds));
        }

        @Override
        public void onFinish() {
            if (isPkParticipant(UserSession.getCurrentUserInfo().getCbanchorid())) {
                Observable observable = ApiFactory.getInstance().getPKService().endPkPunish(pkStartMsg.pkid)
                        .compose(ApiTransformers.bindFragment(fragment));
                ResultObserver<BaseCommonResponse> resultObserver = new ResultObserver<BaseCommonResponse>() {
                    @Override
                    public void handleError(Throwable e) {
                        super.handleError(e);
                    }

                    @Override
                    public void onSuccess(BaseCommonResponse baseCommonResponse) {
                        onPkFinished();
                    }
                };
                resultObserver.setShowErrorToast(true);
                observable.subscribe(resultObserver);
            } else {
                onPkFinished();
            }
        }
    }

    private void onPkFinished() {
        if (pkView != null) {
            pkView.resetProgressContent();
        }
    }


    private void cancelPkTimer() {
        if (pkTimer != null) {
            pkTimer.cancel();
            pkTimer = null;
        }
    }

    private void cancelPunishTimer() {
        if (punishTimer != null) {
            punishTimer.cancel();
            punishTimer = null;
        }
    }

    /**
     * With no pkView this returns before pkRunning is set, so score updates are not routed
     * anywhere. Participants draw scores on the divider; viewers get them through ScoreListener.
     */
    private void startCompeteScreen() {
        if (pkView == null) {
            return;
        }

        pkRunning = true;
        pkView.startProgressTicker();

        if (isPkParticipant(UserSession.getCurrentUserInfo().getCbanchorid())) {
            pkView.updateDividerScore(getSelfScore(), getOpponentScore());
        } else {
            if (scoreListener != null) {
                scoreListener.onScoresChanged(getSelfScore(), getOpponentScore());
            }
        }
    }

    /**
     * The whole snapshot is replaced, so a message missing one side's id makes that side read 0.
     * Requires pkView.
     */
    public void onScoreUpdated(PkUpdateScoreMsg msg) {
        scoreMsg = msg;
        float selfScore = getSelfScore();
        float opponentScore = getOpponentScore();
        pkView.updateScores(selfScore, opponentScore);
        pkView.setupContributorList(msg.contributor);

        if (pkRunning) {
            if (isPkParticipant(UserSession.getCurrentUserInfo().getCbanchorid())) {
                pkView.updateDividerScore(selfScore, opponentScore);
            } else {
                if (scoreListener != null) {
                    scoreListener.onScoresChanged(selfScore, opponentScore);
                }
            }
        }
    }

    public boolean isPkRunning() {
        return pkRunning;
    }

    @Override
    public int getOpponentUserId() {
        return opponentUserId;
    }

    /**
     * Returns pkManager's result for the current interaction flag and PK state.
     */
    public boolean canJoinPk(BackPressFragment backPressFragment) {
        return pkManager.showInterruptConfirm(interactionEnabled, pkState, backPressFragment);
    }

    public void setPkState(int state) {
        pkState = state;
    }

    private void dismissDialogs() {
        KTVLog.i("dismissDialog", " clearDialog");
        pkManager.clearAllDialogs();
    }

    /**
     * Any stage other than "prop" or "competescreen" marks the attack stage. The PK countdown
     * restarts from the server's elapsed time; for example, duration 300 and passtime 95 give 205
     * s.
     */
    public void onAsyncPassTime(PKAsyncPassTimeMsg msg) {
        if ("prop".equals(msg.pkstage)) {
            propPassNotified = true;
        } else if ("competescreen".equals(msg.pkstage)) {
            competeScreenNotified = true;
        } else {
            attackPassed = true;
        }
        if (pkView != null) {
            pkView.updateProgressRank(msg.passtime);
            startPkTimer(pkStartMsg.duration - msg.passtime);
        }
    }

    /**
     * Replays stage effects when joining a contest already in progress. Inside the attack window
     * the remaining attack seconds are shown: start 60, length 30 and passtime 75 give 15.
     */
    private void handlePkTick(int passtime) {
        if (passtime <= pkStartMsg.stageConfig.attackstarttime + pkStartMsg.stageConfig.attackseconds && passtime >= pkStartMsg.stageConfig.attackstarttime) {
            pkView.updateProgressStageCoins(pkStartMsg.stageConfig.attackstarttime + pkStartMsg.stageConfig.attackseconds - passtime);
        }

        // The flag is set even when passtime is in neither window, so this block runs at most once
        // per pkView. Within (start, start+seconds] it shows the remaining prop seconds and
        // applies the prop score map.
        if (!competePropStarted) {//还没有开始
            competePropStarted = true;
            if (passtime <= pkStartMsg.stageConfig.competepropstarttime && passtime >= pkStartMsg.stageConfig.competepropstarttime - 7) {
                pkView.releaseProgressView();
            } else if (passtime > pkStartMsg.stageConfig.competepropstarttime && passtime <= pkStartMsg.stageConfig.competepropstarttime + pkStartMsg.stageConfig.competepropseconds) {
                updatePropCountdown(pkStartMsg.stageConfig.competepropstarttime + pkStartMsg.stageConfig.competepropseconds - passtime, pkStartMsg.stageConfig.propinfo.propid);
                setPkStateMap(pkStartMsg.stageConfig.propinfo.pkCompetePropScore);
            }
        }

        // Prop starttime 0 means the prop just started. Otherwise effectivetime is cut in place to
        // what remains, so pkStartMsg is changed: starttime 100, effectivetime 30 and passtime 110
        // leave 20. Past the effect, only the result is shown.
        if (!propHandled) {
            propHandled = true;
            if (!ValidateUtils.isNull(pkStartMsg.stageConfig.propinfo.userinfo)) {
                if (pkStartMsg.stageConfig.propinfo.starttime == 0) {//有道具，通知道具开始
                    boolean belongToCurrUser = UserSession.isCurrentUserId(pkStartMsg.stageConfig.propinfo.userinfo.userId);
                    boolean isWin = sessionInfo.getAnchorid() == pkStartMsg.stageConfig.propinfo.winneranchorid;
                    showPropStartEffect(belongToCurrUser, isWin,
                            pkStartMsg.stageConfig.propinfo.propid, pkStartMsg.stageConfig.propinfo.userinfo.nickName);
                } else {//按已过时间显示道具效果或结果
                    int propStartTime = pkStartMsg.stageConfig.propinfo.starttime;
                    int propEffectiveTime = pkStartMsg.stageConfig.propinfo.effectivetime;
                    if (passtime >= propStartTime && passtime < propStartTime + propEffectiveTime) {
                        pkStartMsg.stageConfig.propinfo.effectivetime = propStartTime + propEffectiveTime - passtime;
                        showPropEffect(pkStartMsg.stageConfig.propinfo);
                    } else if (passtime >= propStartTime + propEffectiveTime) {
                        boolean belongToCurrUser = UserSession.isCurrentUserId(pkStartMsg.stageConfig.propinfo.userinfo.userId);
                        boolean isWin = sessionInfo.getAnchorid() == pkStartMsg.stageConfig.propinfo.winneranchorid;
                        showPropResult(belongToCurrUser, isWin,
                                pkStartMsg.stageConfig.propinfo.propid, pkStartMsg.stageConfig.propinfo.userinfo.nickName, 0);
                    }
                }
            }
        }

        // Resumes the compete screen only inside its window, with no score threshold check and no
        // server request.
        if (pkStartMsg.stageConfig.enableCompeteScreen()) {
            int screenStartTime = pkStartMsg.stageConfig.competescreenstarttime;
            if (passtime >= screenStartTime && passtime < screenStartTime + pkStartMsg.stageConfig.competescreenseconds) {
                //竟技截屏
                startCompeteScreen();
            }
        }

        // Reads pkStartMsg.passtime, not the argument, so a value passed in from onAsyncPassTime
        // would not change this check.
        if (pkStartMsg.passtime >= pkStartMsg.stageConfig.firstbloodstarttime && pkStartMsg.passtime <= pkStartMsg.stageConfig.firstbloodstarttime + pkStartMsg.stageConfig.firstbloodseconds) {
            checkFirstBloodTip();
        }
    }

    /**
     * False until both messages exist. Otherwise it compares the combined score with the
     * threshold: 600 + 450 = 1050 meets a threshold of 1000.
     */
    private boolean shouldEnableCompeteScreen() {
        if (ValidateUtils.isNull(scoreMsg) || ValidateUtils.isNull(pkStartMsg)) {
            return false;
        }

        int threshold = pkStartMsg.stageConfig.competescreenthreshold;
        float totalScore = getSelfScore() + getOpponentScore();
        return totalScore >= threshold;
    }

    /**
     * An id of 0 never counts, even when a side's id is still 0.
     */
    private boolean isPkParticipant(int userId) {
        return userId != 0 && (userId == selfUserId || userId == opponentUserId);
    }

    /**
     * The anchor nickname and the given text are joined with no separator, both in the tip and in
     * the chat notice.
     */
    private void showDelayedNickname(View liveView, String userNickName, Long aLong) throws Exception {
        if (sessionInfo != null && sessionInfo.getAnchorinfo() != null) {
            showNicknameTip(liveView, sessionInfo.getAnchorinfo().nickName + userNickName);
            fragment.addChatNotice(sessionInfo.getAnchorinfo().nickName + userNickName);
        }
    }

    private void clearNicknameTip(Long aLong) throws Exception {
        removeNicknameTip();
    }

    private void onPunishToastTimeout(Long aLong) throws Exception {
        removePunishTip();
    }

    private void onPunishEndMvp(PkEndMsg pkEndMsg, Long aLong) throws Exception {
        //显示MVP
        showMvp(pkEndMsg.pkresult.getMvp());
    }

    private void onPunishEndCompete(Long aLong) throws Exception {
        resetPkAnimation();
    }

    /**
     * pkRunning is cleared even without a pkView. Participants reset the divider; viewers are told
     * through onPkPaused.
     */
    public void endPkPhase() {
        pkRunning = false;

        if (pkView == null) {
            return;
        }

        if (isPkParticipant(UserSession.getCurrentUserInfo().getCbanchorid())) {
            pkView.resetDivider();
        } else {
            if (scoreListener != null) {
                scoreListener.onPkPaused();
            }
        }
    }

    /**
     * The daily key (user id plus today) allows at most one dialog per day and is cleared when the
     * dialog is shown. The key without the date is only read here. Stage 3 never shows it. The
     * dialog type is 1.
     */
    private void showFirstWinTipForAnchor() {
        if (!PreferenceHelper.getInstance().getBoolean("continue_show_tip_for_anchor" + UserSession.getUserInfo().getUserId() + DateUtils.today(), true)) {
            return;
        }
        if (PreferenceHelper.getInstance().getBoolean("continue_show_tip_for_anchor" + UserSession.getUserInfo().getUserId(), true) && pkStartMsg.stage != 3) {
            //主播弹框
            PreferenceHelper.getInstance().putBoolean("continue_show_tip_for_anchor" + UserSession.getUserInfo().getUserId() + DateUtils.today(), false);
            firstWinTipDialog = ELPkFirstWinTipDialog.newInstance(1, selfUserId, pkStartMsg.pkid);
            firstWinTipDialog.show(fragment.getFragmentManager(), "ELPkFirstWinTipDialog");
        }
    }

    /**
     * Same daily and permanent keys as the anchor dialog, but per viewer. It is also skipped once
     * the stage config marks first blood as taken. The dialog type is 2.
     */
    private void showFirstWinTipForViewer() {
        if (!pkStartMsg.stageConfig.isfirstblooded && PreferenceHelper.getInstance().getBoolean("continue_show_tip_for_viewer" + UserSession.getUserInfo().getUserId() + DateUtils.today(), true)) {
            if (PreferenceHelper.getInstance().getBoolean("continue_show_tip_for_viewer" + UserSession.getUserInfo().getUserId(), true) && pkStartMsg.stage != 3) {
                //观众弹框
                PreferenceHelper.getInstance().putBoolean("continue_show_tip_for_viewer" + UserSession.getUserInfo().getUserId() + DateUtils.today(), false);
                firstWinTipDialog = ELPkFirstWinTipDialog.newInstance(2, selfUserId, pkStartMsg.pkid);
                firstWinTipDialog.show(fragment.getFragmentManager(), "ELPkFirstWinTipDialog");
            }
        }
    }

    /**
     * Dismissed allowing state loss, so a teardown after the state is saved does not throw.
     */
    private void dismissFirstWinTip() {
        if (firstWinTipDialog != null && firstWinTipDialog.isVisible()) {
            firstWinTipDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Creates the video surface through Agora's RtcEngine and stores it in the local or remote
     * slot. Binding to a uid happens only when a publisher is given.
     */
    private void createTextureView(boolean local, int uid, LiveStreamPublisher agora) {
        TextureView surface = RtcEngine.CreateTextureView(activity);
        if (local) {
            selfView = surface;
        } else {
            opponentView = surface;
        }

        if (agora != null) {
            agora.setRemoteView(surface, uid);
        }
    }

    public void pausePkView() {
        if (pkView != null) {
            pkView.stopProgressLoop();
        }
    }

    /**
     * Receives scores during the compete phase when the logged-in user is not a participant;
     * onPkPaused marks the end of that phase.
     */
    public interface ScoreListener {
        void onScoresChanged(float score1, float score2);

        void onPkPaused();
    }

    public void setScoreListener(ScoreListener scoreListener) {
        this.scoreListener = scoreListener;
    }

    public void updateScores(Map<Integer, Float> scores) {
        setPkStateMap(scores);
    }

    /**
     * Forwards the id-to-ratio map to the progress bar; used for the prop score in handlePkTick.
     */
    public void setPkStateMap(Map<Integer, Float> pkRatios) {
        if (pkView != null) {
            pkView.updateProgressRatios(pkRatios);
        }
    }

    /**
     * Requires pkView; the anchor's id tells the view which side is self.
     */
    public void onLevelUp(PKLevelupMsg levelupMsg) {
        pkView.setPKLevelUpMsg(levelupMsg, sessionInfo.getAnchorinfo().userId);
    }

    /**
     * Unlike resetPk, keeps pkView, the texture views and viewIndex, and only stops the timers and
     * removes the progress view.
     */
    public void stopPk() {
        cancelPunishTimer();
        cancelPkTimer();

        if (pkView != null) {
            pkView.removeProgressView();
        }
    }

}
