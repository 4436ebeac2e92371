/*
 * Shows a two-sided PK overlay in a live room: the local host's video on the left and the opposing
 * anchor's on the right, a divider that slides toward the leader, up to three contributor avatars
 * per side, a start countdown with a VS animation, and a win/lose/tie result badge. Callers load a
 * start message with setPkStartMsg and then play startVsAnimation. When that animation ends while
 * a message is loaded and the view is attached, an EasyLivePkProgressView is created as a sibling
 * in the parent, and most update methods forward to it, doing nothing while it is null. The host
 * and anchor user ids are shared state that decide sides for contributors, results and MVP badges,
 * and buildPkEndMsg can reassign them. resetPkView and onDetachedFromWindow cancel the animators
 * and dispose the timers held in one DisposableBag.
 */
package com.obtara.easylive.live.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.databinding.DataBindingUtil;

import com.tortavio.R;
import com.tortavio.databinding.ElViewLivePkLayoutBinding;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.base.app.util.ScreenUtils;
import com.obtara.easylive.global.ServerConfigManager;
import com.obtara.easylive.live.pk.PkLayoutSizes;
import com.obtara.easylive.live.publisher.view.CountDownView;
import com.obtara.easylive.live.websocket.model.PKLevelupMsg;
import com.obtara.easylive.live.websocket.model.PkEndMsg;
import com.obtara.easylive.live.websocket.model.PkStartMsg;
import com.obtara.easylive.model.PKEndInfo;
import com.obtara.easylive.model.PKMvpUserInfo;
import com.obtara.easylive.model.SimpleUserInfo;
import com.obtara.easylive.model.mc.MCUser;
import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.special.rx.DisposableBag;
import com.obtara.easylive.special.rx.IoSchedulers;
import com.obtara.easylive.special.rx.MainSchedulers;
import com.obtara.easylive.special.global.UserSession;
import com.obtara.easylive.special.live.view.ELEasyLivePKSyncLayerView;
import com.obtara.easylive.utils.AppUtil;
import com.obtara.easylive.utils.DisplayUtil;
import com.obtara.easylive.utils.TableInterpolator;
import com.obtara.easylive.utils.ValidateUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class EasyLivePKView extends ELEasyLivePKSyncLayerView implements View.OnClickListener,
      EasyLivePkProgressView.ReleasePropListener {

    /**
     * Stage values compared with PkStartMsg.stage in setPkStartMsg: 2 builds the progress bar for
     * a match in progress, 3 also rebuilds the result state; any other stage creates no bar there.
     */
    private static final int PK_STATE_PKING = 2;
    private static final int PK_STATE_REWARDTIME = 3;

    /**
     * Raised when the progress view reports that its compete prop has ended; createProgressView
     * wires that report to notifyCompeteEnd, which calls this.
     */
    public interface CompeteEndListener {
        void onCompeteEnd();
    }

    private CompeteEndListener competePropEndListener;

    /**
     * Video surfaces handed in by attachHostTexture and attachAnchorTexture; they are inserted at
     * index 0 of their frames so overlay children stay drawn above them.
     */
    private TextureView hostTextureView;
    private TextureView anchorTextureView;
    private PkStartMsg pkStartMsg;
    private int hostUserId;// 主播左边的人
    private int anchorUserId;// 主播右边的人

    private Context context;

    private EasyLivePkProgressView progressView;
    ElViewLivePkLayoutBinding binding;
    AnimationDrawable winAnimDrawable;

    /**
     * Each list gets exactly three views in initViews; clearRankViews loops to 3 on that basis,
     * setupContributorList shows contributor i in slot i, and setPKEndWinerViewerMVP treats slot 0
     * as the top contributor.
     */
    private final List<ImageView> hostRankImages = new ArrayList<>(3);
    private final List<TextView> hostRankTexts = new ArrayList<>(3);
    private final List<ImageView> anchorRankImages = new ArrayList<>(3);
    private final List<TextView> anchorRankTexts = new ArrayList<>(3);
    private AnimatorSet dividerAnimatorSet;
    private AnimatorSet resultAnimatorSet;
    private AnimatorSet startAnimatorSet;
    private ValueAnimator scaleInAnimator;
    private ValueAnimator pkResultScaleAnimator;
    private ValueAnimator pkResultFadeAnimator;
    /**
     * Zero means not yet computed; the first updateDividerScore sets it to an eighth of the screen
     * width, e.g. 1080 px gives 135 px.
     */
    private int dividerOffset = 0;
    /**
     * True until the first score update widens the bar; resetDivider sets it back so the next
     * update widens it again.
     */
    private boolean isFirstDivider = true;
    /**
     * Five countdown drawable ids in descending order, so index 0 is digit 5 and index 4 is digit
     * 1.
     */
    private List<Integer> downTimeImageIds = new ArrayList<>();
    private final SimpleUserInfo hostUserInfo;
    private final MCUser anchorUserInfo;
    private PkStartAnimListener pkStartAnimListener;

    /**
     * Half the screen width, fixed at construction; the shift by one halves it, e.g. 1080 gives
     * 540.
     */
    private final int halfWidth = ScreenUtils.getScreenWidth() >> 1;
    private ValueAnimator bgPulseAnimator;
    private ValueAnimator vsMoveAnimator;
    private ValueAnimator vsFadeAnimator;
    private float vsOriginalY;
    private AnimatorSet vsAnimatorSet;
    /**
     * Holds the countdown-finish and result-timer subscriptions so cancelAllAnimators can dispose
     * any that are still pending.
     */
    private DisposableBag disposables = new DisposableBag();

    private String hostHeadUrl;
    private String anchorHeadUrl;
    private HeadClickListener headClickListener;

    /**
     * The ids and head URLs must be stored before initDownTimeImages, because it runs initViews,
     * which binds both head URLs into the freshly inflated layout.
     */
    public EasyLivePKView(Context context, SimpleUserInfo hostInfo, MCUser anchorInfo) {
        super(context);
        this.context = context;
        this.hostUserId = hostInfo.userId;
        this.hostHeadUrl = hostInfo.headPhoto;
        this.hostUserInfo = hostInfo;
        this.anchorUserInfo = anchorInfo;
        this.anchorUserId = anchorInfo.userid;
        this.anchorHeadUrl = anchorInfo == null ? "" : anchorInfo.headphoto;
        initDownTimeImages();
    }

    /**
     * Only resets the bar's progress; the bar stays attached, which is why resetPkView calls
     * removeProgressView afterwards.
     */
    public void stopProgressView() {
        if (progressView != null) {
            progressView.resetPkProgress();
        }
    }

    /**
     * 将对方主播的画面添加到右侧区域
     */
    public void attachAnchorTexture(TextureView view) {
        // A surface that still has a parent is ignored, since adding it elsewhere would throw
        // IllegalStateException; in that case the placeholder image stays visible.
        if (view.getParent() == null) {
            anchorTextureView = view;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            anchorTextureView.setLayoutParams(layoutParams);
            binding.pkAnchorFl.addView(anchorTextureView, 0);
            binding.pkAnchorIv.setVisibility(View.GONE);
        }
    }

    /**
     * 将己方主播的画面添加到左侧区域
     */
    public void attachHostTexture(TextureView view) {
        // Same rule as attachAnchorTexture for the left side: only a parentless surface is added,
        // at index 0, and the host placeholder is then hidden.
        if (view.getParent() == null) {
            hostTextureView = view;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            hostTextureView.setLayoutParams(layoutParams);
            binding.pkHostFl.addView(hostTextureView, 0);
            binding.pkHostIv.setVisibility(View.GONE);
        }
    }

    /**
     * 取消所有动画并释放订阅
     */
    private void cancelAllAnimators() {
        // The start, VS, pulse and result animators are cancelled here; the bag disposal also ends
        // a pending countdown-hide or result timer.
        cancelAnimator(startAnimatorSet);
        cancelAnimator(scaleInAnimator);
        cancelAnimator(bgPulseAnimator);
        cancelAnimator(vsAnimatorSet);
        cancelAnimator(vsFadeAnimator);
        cancelAnimator(pkResultScaleAnimator);
        cancelAnimator(pkResultFadeAnimator);
        cancelAnimator(resultAnimatorSet);
        cancelAnimator(vsMoveAnimator);
        disposeSafely(disposables);
    }

    /**
     * Null-tolerant because these fields stay null until startVsAnimation or showPkResultAnimation
     * has run; cancel comes first so cancel and end callbacks still run once before the listeners
     * are removed.
     */
    private void cancelAnimator(Animator animator) {
        if (animator != null) {
            animator.cancel();
            animator.removeAllListeners();
        }
    }

    /**
     * 进度条更新分数
     */
    public void updateScores(float hostScore, float anchorScore) {
        // The bar update is skipped while no bar exists, but the accessibility text is refreshed
        // regardless, so it tracks the scores even before the bar is created.
        if (progressView != null) {
            progressView.updateProgress(hostScore, anchorScore);
        }
        updateContentDescriptions(hostScore, anchorScore);
    }

    private void updateContentDescriptions(float hostScore, float anchorScore) {
        // Scores are floats formatted with %s, so a score of 12 reads as "12.0" in the spoken
        // text.
        binding.pkHostFl.setContentDescription(String.format("我方主播%s,积分%s", hostUserInfo.nickName,
              hostScore));
        binding.pkAnchorFl.setContentDescription(String.format("对方主播%s,积分%s", anchorUserInfo.nickname,
              anchorScore));
        // Live region NONE stops TalkBack from announcing every score change; the version check
        // guards setAccessibilityLiveRegion, which View only has from API 19.
        if (Build.VERSION.SDK_INT >= 19) {
            binding.pkHostFl.setAccessibilityLiveRegion(ViewCompat.ACCESSIBILITY_LIVE_REGION_NONE);
            binding.pkAnchorFl.setAccessibilityLiveRegion(ViewCompat.ACCESSIBILITY_LIVE_REGION_NONE);
        }
    }

    /**
     * With init true the bar grows by dividerOffset on each side and shifts left by the same
     * amount, so it overhangs both edges and can slide either way without leaving a gap; e.g.
     * halfWidth 540 and offset 135 give width 1350 at x −135. With false it returns to screen
     * width at x 0.
     */
    private void layoutPkBar(boolean init) {
        // A running slide is ended, which jumps it to its final values, before the width changes
        // under it.
        if (dividerAnimatorSet != null && dividerAnimatorSet.isRunning()) {
            dividerAnimatorSet.end();
            dividerAnimatorSet = null;
        }
        ViewGroup.LayoutParams lp = binding.pkLl.getLayoutParams();
        if (init) {
            lp.width = (halfWidth + dividerOffset) * 2;
            binding.pkLl.setLayoutParams(lp);
            binding.pkLl.setX(-dividerOffset);
        } else {
            lp.width = halfWidth * 2;
            binding.pkLl.setLayoutParams(lp);
            binding.pkLl.setX(0);
        }
    }

    /**
     * @param offset 分割线的目标水平偏移
     */
    private void animateDivider(float offset) {
        // Cancelling leaves both views where they are, and the new animators start from the
        // current translationX, so a score change mid-slide continues from that point.
        if (dividerAnimatorSet != null && dividerAnimatorSet.isRunning()) {
            dividerAnimatorSet.cancel();
            dividerAnimatorSet = null;
        }
        dividerAnimatorSet = new AnimatorSet();

        LinearLayout pkLl = binding.pkLl;
        // layoutPkBar's setX(−dividerOffset) leaves the bar's translationX at −dividerOffset when
        // its left edge is 0, so targeting offset − dividerOffset moves the bar by the same amount
        // as the divider; e.g. offset 135 with dividerOffset 135 sends the bar to 0 and the
        // divider to 135.
        ObjectAnimator pkLLAnimator = ObjectAnimator.ofFloat(pkLl, "translationX", pkLl.getTranslationX(),
              offset - dividerOffset);
        pkLLAnimator.setDuration(1000);

        ImageView pkScreenDividerIv = binding.elPkScreenDividerIv;
        ObjectAnimator dividerTranslationAnimator = ObjectAnimator.ofFloat(pkScreenDividerIv, "translationX", pkScreenDividerIv.getTranslationX(),
              offset);
        dividerTranslationAnimator.setDuration(1000);

        dividerAnimatorSet.playTogether(pkLLAnimator, dividerTranslationAnimator);
        dividerAnimatorSet.start();
    }

    /**
     * setPkStartMsg calls this with the punish seconds it derives in buildPkEndMsg.
     */
    public void updateProgressPunish(int punish) {
        if (progressView != null) {
            progressView.showPunishTime(punish);
        }
    }

    private void disposeSafely(DisposableBag disposableBag) {
        if (disposableBag != null) {
            disposableBag.dispose();
        }
    }

    public void refreshProgress() {
        if (progressView != null) {
            progressView.invalidate();
        }
    }

    public void updateProgressRank(int passTime) {
        if (progressView != null) {
            progressView.showCountdownRemaining(passTime);
        }
    }

    public void updateProgressTime(long remaining) {
        if (progressView != null) {
            progressView.updateCountdown(remaining);
        }
    }

    public void updateProgressText(String userName) {
        if (progressView != null) {
            progressView.showPunishCountdown(userName);
        }
    }

    public void resetProgressContent() {
        if (progressView != null) {
            progressView.clearCountdown();
        }
    }

    /**
     * The two side ids are passed along so the bar can tell which entry of the id-keyed score map
     * belongs to which side.
     */
    public void updateProgressScore(boolean self, boolean winner, int
          propId, String nickname, Map<Integer, Float> competeScores) {
        if (progressView != null) {
            progressView.showPropResult(self, winner, propId, nickname, competeScores, hostUserId, anchorUserId);
        }
    }

    public void updateProgressNames(String headPic, String addition, boolean anchor) {
        if (progressView != null) {
            progressView.showFirstBlood(headPic, addition, anchor);
        }
    }

    public void updateProgressState(boolean self, boolean winner, int propId, String nickname) {
        if (progressView != null) {
            progressView.showPropReleaseState(self, winner, propId, nickname);
        }
    }

    public void updateProgressPoints(boolean self, boolean winner, int propId, String nickname, float
          timeLeft) {
        if (progressView != null) {
            progressView.showPropOwnerState(self, winner, propId, nickname, timeLeft);
        }
    }

    public void updatePropState(boolean self, boolean winner, int propId, String nickname, float
          timeLeft, String tipText) {
        if (progressView != null) {
            progressView.updatePropState(self, winner, propId, nickname, timeLeft, tipText);
        }
    }

    /**
     * The progress view calls this because createProgressView registers this view as its release
     * listener; the call is relayed to this class's own ReleasePropListener, a separate interface
     * with the same method.
     */
    @Override
    public void onPropReleased(int propId) {
        if (releasePropListener != null) {
            releasePropListener.onPropReleased(propId);
        }
    }

    /**
     * 隐藏mvp
     */
    public void hideMvpView() {
        // Hiding is done with alpha, not visibility, so showMvp can reveal the root again just by
        // setting alpha back to 1.
        binding.elPkMvpRoot.clearAnimation();
        binding.elPkMvpRoot.setAlpha(0f);
    }

    /**
     * 显示mvp
     */
    public void showMvp(PKMvpUserInfo pkMvpUserInfo) {
        // The MVP's nickname and head photo are filled in before the view animation starts, so the
        // root never becomes visible with stale content.
        binding.elPkMvpTv.setText(pkMvpUserInfo.getNickname_blob());
        ELImageManager.loadImageWithPlaceholderAndSuffix(context, binding.elPkMvpIv, pkMvpUserInfo
                .getHeadphoto(), R.drawable.el_default_header_small, "_200_200.jpg");

        //开始动画
        binding.elPkMvpRoot.clearAnimation();
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.el_pk_mvp);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Alpha goes back to 1 only when the view animation actually starts, undoing
                // hideMvpView.
                binding.elPkMvpRoot.setAlpha(1f);
                // The cast assumes the layout gives elPkMvpIvLi an AnimationDrawable;
                // setVisible(true, true) rewinds it to the first frame before start.
                AnimationDrawable animationDrawable = (AnimationDrawable) binding.elPkMvpIvLi
                        .getDrawable();
                animationDrawable.setVisible(true, true);
                animationDrawable.start();

                // A single 160-degree turn about the image's centre over two seconds; without
                // fillAfter the background returns to its start angle when it ends.
                Animation rotate = new RotateAnimation(0, 160, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                rotate.setDuration(2000);
                binding.elPkMvpIvBg.startAnimation(rotate);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        binding.elPkMvpRoot.startAnimation(animation);
    }


    /**
     * 有pkresult且不在enablepkranktime之前时，通知进度条并显示获胜方MVP
     */
    public void onPkEnd(PkEndMsg msg) {
        // enablepkranktime is read as epoch milliseconds: when it is positive and still in the
        // future the end message is ignored, while 0 or a past time lets it through.
        long pkEndTime = ServerConfigManager.getInstance().getServerConfig().enablepkranktime;
        boolean isEndTime = pkEndTime > 0
                && new Date(pkEndTime).after(new Date(System.currentTimeMillis()));
        // Returning on a null message or result lets setPKEndWinerViewerMVP read pkresult without
        // further checks.
        if (msg == null || msg.pkresult == null || isEndTime) {
            return;
        }

        if (progressView != null) {
            progressView.onPkEnd(msg);
        }
        setPKEndWinerViewerMVP(msg);
    }

    /**
     * Only the sign of the score difference matters: a tie centres the divider, a host lead moves
     * it +dividerOffset and an anchor lead −dividerOffset; e.g. on a 1080 px screen, host 50
     * against 30 slides it to translationX 135.
     */
    public void updateDividerScore(float hostScore, float anchorScore) {
        if (dividerOffset == 0) {
            dividerOffset = AppUtil.getScreenWidth(getContext()) / 8;
        }
        // The bar is widened once, on the first update after construction or resetDivider.
        if (isFirstDivider) {
            isFirstDivider = false;
            layoutPkBar(true);
        }
        float percentage;
        if (hostScore == anchorScore) {
            percentage = 0;
            // The background is reset on each call and its AnimationDrawable restarted; a tie and
            // a host lead both use the blue drawable, an anchor lead the red one.
            binding.elPkScreenDividerIv.setBackgroundResource(R.drawable.el_pk_screen_divider_blue);
            ((AnimationDrawable) binding.elPkScreenDividerIv.getBackground()).start();
        } else if (hostScore > anchorScore) {
            percentage = dividerOffset;
            binding.elPkScreenDividerIv.setBackgroundResource(R.drawable.el_pk_screen_divider_blue);
            ((AnimationDrawable) binding.elPkScreenDividerIv.getBackground()).start();
        } else {
            percentage = -dividerOffset;
            binding.elPkScreenDividerIv.setBackgroundResource(R.drawable.el_pk_screen_divider_red);
            ((AnimationDrawable) binding.elPkScreenDividerIv.getBackground()).start();
        }
        binding.elPkScreenDividerIv.setVisibility(VISIBLE);
        animateDivider(percentage);
    }

    public void releaseProgressView() {
        if (progressView != null) {
            progressView.startPropAnimation();
        }
    }

    /**
     * 设置进度条是否可见
     */
    public void setProgressVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the bar's space in the parent while it is hidden.
        if (progressView != null) {
            progressView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void updateProgressCountdown(long competeSeconds, int propId) {
        if (progressView != null) {
            progressView.startCompetePropTimer(competeSeconds, propId);
        }
    }

    public void updateProgressStageCoins(int seconds) {
        if (progressView != null) {
            progressView.showPropTip(seconds);
        }
    }

    // --------------------------------- PK开始动画 START---------------------------------------

    @SuppressLint("CheckResult")
    public void startVsAnimation() {
        // Alphas return to 1 and scale to 0 so a replay after an earlier fade starts visible but
        // collapsed, without one full-size frame before the scale-in.
        binding.elPkFl.setVisibility(VISIBLE);
        binding.elPkVsIv.setAlpha(1);
        binding.elPkFl.setAlpha(1);
        binding.elPkFl.setScaleX(0);
        binding.elPkFl.setScaleY(0);

        startAnimatorSet = new AnimatorSet();

        vsAnimatorSet = new AnimatorSet();
        scaleInAnimator = ValueAnimator.ofFloat(0, 1).setDuration(600);
        scaleInAnimator.setInterpolator(new TableInterpolator());
        scaleInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float scale = (float) valueAnimator.getAnimatedValue();
                binding.elPkFl.setScaleX(scale);
                binding.elPkFl.setScaleY(scale);
            }
        });

        // Two beats (1 → 1.1 → 1) with a hold between them; the five intervals share the 4000 ms,
        // about 800 ms each.
        bgPulseAnimator = ValueAnimator.ofFloat(1, 1.1f, 1, 1, 1.1f, 1)
                .setDuration(4000);
        bgPulseAnimator.addUpdateListener(new ValueAnimator
                .AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float scale = (float) valueAnimator.getAnimatedValue();
                binding.elPkDowntimeBgIv.setScaleX(scale);
                binding.elPkDowntimeBgIv.setScaleY(scale);
            }
        });

        // vsOriginalY is captured when vsMoveAnimator starts, right after the 600 ms scale-in ends.
        // vsMoveAnimator and the end listener both use it as the base Y.
        vsMoveAnimator = ValueAnimator.ofFloat(0, 0.4f)
                .setDuration(300);
        vsMoveAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                vsOriginalY = binding.elPkVsIv.getY();
            }
        });
        // Lifts the VS image by up to 0.4 × 49 dp, about 19.6 dp, above the Y recorded when the
        // move started.
        vsMoveAnimator.addUpdateListener(new ValueAnimator
                .AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float scale = (float) valueAnimator.getAnimatedValue();
                binding.elPkVsIv.setY(vsOriginalY - (scale * DisplayUtil.dpToPx(49)));
            }
        });

        // Fades the VS image and its container together from 1 to 0 over 500 ms.
        vsFadeAnimator = ValueAnimator.ofFloat(1, 0)
                .setDuration(500);
        vsFadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float val = (float) valueAnimator.getAnimatedValue();
                binding.elPkVsIv.setAlpha(val);
                binding.elPkFl.setAlpha(val);
            }
        });

        vsAnimatorSet.playTogether(vsMoveAnimator, bgPulseAnimator);
        // Each stage starts when the previous one ends; vsAnimatorSet lasts as long as its 4000 ms
        // pulse, so the whole run takes about 600 + 4000 + 500 = 5100 ms.
        startAnimatorSet.playSequentially(scaleInAnimator, vsAnimatorSet, vsFadeAnimator);

        // The listener is added after start(), so it misses the start callback, which is empty
        // here, but still receives the cancel and end callbacks.
        startAnimatorSet.start();
        startAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The bar is built only when a start message is loaded and the view is still in a
                // parent; otherwise the end only puts the VS image back.
                if (pkStartMsg != null && getParent() != null) {
                    if (pkStartAnimListener != null) {
                        pkStartAnimListener.onPkStartAnim();
                    }
                    createProgressView();
                }
                // Puts the VS image back at the Y recorded by vsMoveAnimator so the next play
                // starts from the same place.
                binding.elPkVsIv.setY(vsOriginalY);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // Android calls cancel listeners before end listeners, so clearing the listener
                // here makes the end callback that follows a cancel skip onPkStartAnim.
                pkStartAnimListener = null;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        // The digit countdown runs alongside the VS animation; when it finishes, hiding the
        // placeholders is routed through Rx and observed on the main thread, since the views must
        // be touched there.
        binding.elPkDowntimeIv.startCountDown(new CountDownView.CountDownListener() {
            @Override
            public void onFinish() {
                // The subscription goes into the bag so a reset before delivery disposes it and
                // the placeholders stay as they are.
                disposables.add(Observable.just("").subscribeOn(IoSchedulers.io())
                        .observeOn(MainSchedulers.mainThread())
                        .subscribe(s -> hideImagesAfterCountDown(s)));
            }

            private void hideImagesAfterCountDown(String s) throws Exception {
                hideHostAndAnchorImages();
            }
        }, true);
    }

    /**
     * 倒计时结束后隐藏双方的占位图
     */
    public void hideHostAndAnchorImages() {
        // Hides both placeholder images whether or not a video surface was attached to that side.
        binding.pkHostIv.setVisibility(GONE);
        binding.pkAnchorIv.setVisibility(GONE);
    }

    // --------------------------------- PK开始动画 END---------------------------------------

    /**
     * 停止所有动画，移除进度条和自身，并清空排行
     */
    public void resetPkView() {
        // Cancelling an AnimatorSet also fires its end callback. While pkStartMsg and the parent
        // are still set, that callback can create a progress view, which is reset and then dropped
        // by removeProgressView below. Keep this order.
        cancelAllAnimators();
        stopProgressView();
        removeProgressView();
        // Removing itself from the parent also triggers onDetachedFromWindow, which cancels the
        // animators a second time with no further effect.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        // Dropping the start message means no later animation end can build a bar until
        // setPkStartMsg loads a new one.
        winAnimDrawable = null;
        pkStartMsg = null;
        clearRankViews();
    }

    /**
     * 清除Mvp和排行榜相关
     */
    public void clearRankViews() {
        // Both avatar drawables are cleared as well as hidden, so a later match does not briefly
        // show old faces.
        for (int i = 0; i < 3; i++) {
            // 隐藏左边的排行
            hostRankImages.get(i).setImageDrawable(null);
            hostRankImages.get(i).setVisibility(GONE);
            hostRankTexts.get(i).setVisibility(View.GONE);

            // 隐藏右边的排行
            anchorRankImages.get(i).setImageDrawable(null);
            anchorRankImages.get(i).setVisibility(GONE);
            anchorRankTexts.get(i).setVisibility(View.GONE);
        }

        // 隐藏左边mvp
        binding.elPkViewerRankLeftMvp.setVisibility(View.GONE);

        // 隐藏右边mvp
        binding.elPkViewerRankRightMvp.setVisibility(View.GONE);
    }

    /**
     * 非平局时，在获胜方的第一名贡献者处显示MVP标识
     */
    private void setPKEndWinerViewerMVP(PkEndMsg pkEndMsg) {
        // A tie shows no MVP badge on either side.
        if (pkEndMsg.pkresult.getLoserscore() == pkEndMsg.pkresult.getWinnerscore()) {
            return;
        }
        // The winner id is matched against the current side ids; a winner that matches neither
        // side gets no badge.
        if (pkEndMsg.pkresult.getWinner() == hostUserId) {
            //  左边的人赢了
            if (hostRankImages.get(0).getVisibility() == VISIBLE) {
                hostRankTexts.get(0).setVisibility(View.GONE);
                binding.elPkViewerRankLeftMvp.setVisibility(View.VISIBLE);
            }
        } else if (pkEndMsg.pkresult.getWinner() == anchorUserId) {
            //  右边的人赢了
            if (anchorRankImages.get(0).getVisibility() == VISIBLE) {
                binding.elPkViewerRankRightMvp.setVisibility(View.VISIBLE);
                anchorRankTexts.get(0).setVisibility(View.GONE);
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        ensureLoggedIn();
        // Head taps are reported only for viewers who are neither side's anchor; the rank tap
        // check below applies to every user.
        if (!UserSession.isCurrentUserId(hostUserId) && !UserSession.isCurrentUserId(anchorUserId)) {
            // 当前用户不是PK双方主播时才处理头像点击
            if (v.getId() == R.id.pk_host_fl) {
                notifyHeadClick(hostUserId);
            } else if (v.getId() == R.id.pk_anchor_fl) {
                notifyHeadClick(anchorUserId);
            }
        }
        // These ids match the rank views that initViews registers with this listener: the three
        // avatars and three texts, the left MVP badge and the left empty slot.
        if (v.getId() == R.id.el_pk_viewer_rank_1 || v.getId() == R.id.el_pk_viewer_rank_2 ||
              v.getId() == R.id.el_pk_viewer_rank_3 ||
              v.getId() == R.id.el_pk_viewer_rank_1_tv || v.getId() == R.id.el_pk_viewer_rank_2_tv ||
              v.getId() == R.id.el_pk_viewer_rank_3_tv || v.getId() == R.id.el_pk_viewer_rank_left_mvp
              || v.getId() == R.id.el_pk_viewer_rank_empty_left) {
            if (headClickListener != null) {
                headClickListener.onRankClick();
            }
        }
        // Reports the click to the Sensors Analytics SDK after the handlers above have run.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void notifyHeadClick(int userId) {
        if (headClickListener != null) {
            headClickListener.onHeadClick(userId);
        }
    }

    private void notifyCompeteEnd() {
        if (competePropEndListener != null) {
            competePropEndListener.onCompeteEnd();
        }
    }

    public void setCompetePropEndListener(final CompeteEndListener competePropEndListener) {
        this.competePropEndListener = competePropEndListener;
    }

    //--------------------------------------pk结果展示 START--------------------------------------

    @SuppressLint("CheckResult")
    public void showPkResultAnimation(PkEndMsg pkEndMsg) {
        // Each call adds two new 180×121 dp badge images centred in the two frames and starts
        // their result animation.
        if (pkEndMsg == null || pkEndMsg.pkresult == null) {
            return;
        }
        int leftResId;
        int rightResId;
        final ImageView leftIv = new ImageView(getContext());
        final ImageView rightIv = new ImageView(getContext());
        // Equal scores give a tie on both sides; otherwise the winning side gets the win image
        // plus an animated background kept in winAnimDrawable, and the other side the fail image.
        // A winner id matching neither side also shows a tie.
        if (pkEndMsg.pkresult.getWinnerscore() == pkEndMsg.pkresult.getLoserscore()) {
            leftResId = R.drawable.el_pk_tie;
            rightResId = R.drawable.el_pk_tie;
        } else if (pkEndMsg.pkresult.getWinner() == hostUserId) {
            leftResId = R.drawable.el_pk_win;
            rightResId = R.drawable.el_pk_fail;
            leftIv.setBackgroundResource(R.drawable.el_pk_win_anim);
            winAnimDrawable = (AnimationDrawable) leftIv.getBackground();
        } else if (pkEndMsg.pkresult.getWinner() == anchorUserId) {
            leftResId = R.drawable.el_pk_fail;
            rightResId = R.drawable.el_pk_win;
            rightIv.setBackgroundResource(R.drawable.el_pk_win_anim);
            winAnimDrawable = (AnimationDrawable) rightIv.getBackground();
        } else {
            leftResId = R.drawable.el_pk_tie;
            rightResId = R.drawable.el_pk_tie;
        }
        leftIv.setImageResource(leftResId);
        rightIv.setImageResource(rightResId);

        FrameLayout.LayoutParams leftLayoutParams = new FrameLayout.LayoutParams(DisplayUtil.dpToPx(180),
                DisplayUtil.dpToPx(121));
        leftLayoutParams.gravity = Gravity.CENTER;
        binding.pkHostFl.addView(leftIv, leftLayoutParams);

        FrameLayout.LayoutParams rightLayoutParams = new FrameLayout.LayoutParams(DisplayUtil.dpToPx(180),
                DisplayUtil.dpToPx(121));
        rightLayoutParams.gravity = Gravity.CENTER;
        binding.pkAnchorFl.addView(rightIv, rightLayoutParams);
        // The timer is held in the bag, so cancelAllAnimators disposes it if it has not fired.
        disposables.add(Observable.timer(800, TimeUnit.MILLISECONDS)
                .subscribeOn(IoSchedulers.io())
                .subscribe(aLong -> onWinnerTimerFired(leftIv, aLong)));

        // Integer division applies to −halfWidth / 2; e.g. with halfWidth 540, dpToPx(180) = 540
        // and dpToPx(10) = 30 the badge ends at −270 + 108 − 30 = −192 px from its centred
        // position.
        final float leftDestX = -halfWidth / 2 + DisplayUtil.dpToPx(180) * 0.4f / 2 -
                DisplayUtil
                        .dpToPx(10);
        // The first term uses the same halfWidth × 260 / getPkHeightSmall() height as
        // createProgressView; e.g. if that height value were 260 it gives −270 for halfWidth 540,
        // before the badge's scaled half-height and 25 dp are added.
        final float leftDestY = -halfWidth * 260 / PkLayoutSizes.getPkHeightSmall() / 2 + DisplayUtil.dpToPx
                (121) * 0.4f /
                2 + DisplayUtil.dpToPx(25);

        // Mirror of leftDestX, so the two badges end symmetric about the screen centre.
        final float rightDestX = halfWidth / 2 - DisplayUtil.dpToPx(180) * 0.4f / 2 +
                DisplayUtil
                        .dpToPx(10);

        resultAnimatorSet = new AnimatorSet();

        // Both badges grow from 0 to full size over one second.
        pkResultScaleAnimator = ValueAnimator.ofFloat(0, 1).setDuration(1000);
        pkResultScaleAnimator.setInterpolator(new TableInterpolator());
        pkResultScaleAnimator.addUpdateListener(new ValueAnimator
                .AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float scale = (float) valueAnimator.getAnimatedValue();
                leftIv.setScaleX(scale);
                leftIv.setScaleY(scale);
                rightIv.setScaleX(scale);
                rightIv.setScaleY(scale);
            }
        });
        pkResultScaleAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // winAnimDrawable is only set when one side won, so a tie has nothing to start.
                if (winAnimDrawable != null) {
                    winAnimDrawable.start();
                }

                // These ViewPropertyAnimator moves start on their own after a one-second delay and
                // lie outside resultAnimatorSet; the right badge reuses leftDestY so both end at
                // the same height.
                leftIv.animate()
                        .translationY(leftDestY)
                        .scaleX(0.4f)
                        .scaleY(0.4f)
                        .translationX(leftDestX)
                        .setDuration(1000)
                        .setStartDelay(1000);
                rightIv.animate()
                        .translationY(leftDestY)
                        .scaleX(0.4f)
                        .scaleY(0.4f)
                        .translationX(rightDestX)
                        .setDuration(1000)
                        .setStartDelay(1000);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        pkResultFadeAnimator = ValueAnimator.ofFloat(1, 0).setDuration(500);
        pkResultFadeAnimator.setInterpolator(new TableInterpolator());
        pkResultFadeAnimator.addUpdateListener(animation -> {
            float scale = (float) animation.getAnimatedValue();
            leftIv.setAlpha(scale);
            rightIv.setAlpha(scale);
        });
        // The fade waits 30500 ms after the scale-in ends, so the badges fade out roughly 31.5 s
        // after the call and are gone at about 32 s; setPkStartMsg plays this only when more than
        // 30 punish seconds remain.
        pkResultFadeAnimator.setStartDelay(2000 + 28500);
        resultAnimatorSet.play(pkResultScaleAnimator);
        // after() chains the fade to the end of the scale-in within the same set.
        resultAnimatorSet.play(pkResultFadeAnimator).after(pkResultScaleAnimator);
        resultAnimatorSet.start();
    }

    private void onWinnerTimerFired(ImageView leftIv, Long aLong) throws Exception {
        leftIv.getX();
        leftIv.getY();
    }


    /**
     * 停止进度条 动画
     */
    public void stopProgressLoop() {
        if (progressView != null) {
            progressView.stopProgress();
        }
    }

    /**
     * 移除进度条
     */
    public void removeProgressView() {
        // The bar is removed from whatever parent holds it and the reference cleared, so every
        // forwarding method does nothing until createProgressView runs again.
        if (progressView != null) {
            if (progressView.getParent() != null) {
                ((ViewGroup) progressView.getParent()).removeView(progressView);
            }
            progressView = null;
        }
    }

    /**
     * 创建PK进度条并添加到父布局
     */
    public void createProgressView() {
        // Requires a loaded pkStartMsg, which is passed in and later dereferenced for the mute
        // state.
        progressView = new EasyLivePkProgressView(context);
        progressView.setVisibility(View.VISIBLE);
        progressView.setPkStartMsg(pkStartMsg);
        progressView.onPkStart(pkStartMsg);
        progressView.setReleasePropListener(this);
        progressView.setCompetePropEndListener(() -> {
            notifyCompeteEnd();
        });
        // The bar is attached only when this view sits in a RelativeLayout; otherwise it is built
        // and updated but never shown. Its height is the PK area height plus 64 dp, e.g. halfWidth
        // 540, a size value of 260 and density 3 give 540 + 132 + 60 = 732 px.
        if (getParent() instanceof RelativeLayout) {
            RelativeLayout.LayoutParams mLLItemLayoutParams = new RelativeLayout.LayoutParams(
                  ViewGroup
                        .LayoutParams
                        .MATCH_PARENT, ((int) (1.0f * halfWidth * 260 / PkLayoutSizes.getPkHeightSmall()) + DisplayUtil.dpToPx(44) +
                  DisplayUtil.dpToPx
                        (20)));
            // Integer arithmetic: with halfWidth 540 and a size value of 260, 540 × 115 / 260
            // gives 238, to which the status bar height is added and 44 dp subtracted.
            mLLItemLayoutParams.topMargin =
                  (halfWidth * 115 / PkLayoutSizes
                        .getPkHeightSmall()) + AppUtil.getStatusBarHeight
                        (context) - DisplayUtil.dpToPx(44);
            if (getParent() != null) {
                ((ViewGroup) getParent()).addView(progressView, mLLItemLayoutParams);
            }
        }
        // The mute control can show when the logged-in user is the current room's anchor, or when
        // the match is muted and the left side is that anchor.
        updateProgressMute(pkStartMsg.isMute(), UserSession.isLoggedInUserId(pkStartMsg
              .getCurRoomAnchorId()) ||
              (pkStartMsg.isMute() && hostUserId == pkStartMsg.getCurRoomAnchorId()));
    }

    /**
     * 更新静音状态
     */
    public void updateProgressMute(boolean isMuted, boolean canShow) {
        if (progressView != null) {
            progressView.setMuteState(isMuted, canShow);
        }
    }

    public void updateProgressRatios(Map<Integer, Float> competeScores) {
        if (progressView != null) {
            progressView.updateCompeteProp(competeScores, hostUserId, anchorUserId);
        }
    }

    public void startProgressTicker() {
        if (progressView != null) {
            progressView.playCompeteScreen();
        }
    }

    private void initDownTimeImages() {
        // initViews must come first because the countdown view reached through binding only exists
        // after inflation.
        initViews();
        downTimeImageIds.clear();

        // Looks drawables up by name from 5 down to 1; getIdentifier returns 0 for a name it
        // cannot find, and that 0 would still be added to the list.
        for (int i = 5; i > 0; i--) {
            int imgId = this.getResources().getIdentifier("el_pk_downtime_" + i, "drawable",
                  this.getContext().getPackageName());
            downTimeImageIds.add(imgId);
        }

        binding.elPkDowntimeIv.setmDownTimeImageList(downTimeImageIds);

    }

    private void initViews() {
        // Inflated with no parent and then added as this view's only child, so the layout's own
        // root parameters are not applied.
        binding = (ElViewLivePkLayoutBinding) DataBindingUtil.inflate((LayoutInflater) getContext().getSystemService(Context
              .LAYOUT_INFLATER_SERVICE), R.layout.el_view_live_pk_layout, null, false);
        // The binding receives this view as its click listener, in addition to the explicit
        // registrations below.
        binding.setClickListener(this);
        binding.setAnchorhead(anchorHeadUrl);
        binding.setHosthead(hostHeadUrl);

        addView(binding.getRoot());
        // host
        hostRankImages.add(binding.elPkViewerRank3);
        hostRankImages.add(binding.elPkViewerRank2);
        hostRankImages.add(binding.elPkViewerRank1);
        //anchor
        anchorRankImages.add(binding.elPkViewerRank4);
        anchorRankImages.add(binding.elPkViewerRank5);
        anchorRankImages.add(binding.elPkViewerRank6);

        // host
        hostRankTexts.add(binding.elPkViewerRank3Tv);
        hostRankTexts.add(binding.elPkViewerRank2Tv);
        hostRankTexts.add(binding.elPkViewerRank1Tv);
        //anchor
        anchorRankTexts.add(binding.elPkViewerRank4Tv);
        anchorRankTexts.add(binding.elPkViewerRank5Tv);
        anchorRankTexts.add(binding.elPkViewerRank6Tv);
        //点击
        binding.elPkViewerRank1.setOnClickListener(this);
        binding.elPkViewerRank2.setOnClickListener(this);
        binding.elPkViewerRank3.setOnClickListener(this);

        binding.elPkViewerRank1Tv.setOnClickListener(this);
        binding.elPkViewerRank2Tv.setOnClickListener(this);
        binding.elPkViewerRank3Tv.setOnClickListener(this);

        binding.elPkViewerRankLeftMvp.setOnClickListener(this);
        binding.elPkViewerRankEmptyLeft.setOnClickListener(this);
    }

    /**
     * dividerOffset is kept, so the next score update widens the bar again with the same offset.
     */
    public void resetDivider() {
        isFirstDivider = true;
        layoutPkBar(false);
        binding.elPkScreenDividerIv.setVisibility(GONE);
    }

    public void setPKLevelUpMsg(PKLevelupMsg pkLevelupMsg, int currentRoomUserId) {
        if (progressView != null) {
            progressView.onPkLevelUp(pkLevelupMsg, currentRoomUserId);
        }
    }


    /**
     * pk开始动画结束后的监听
     */
    public interface PkStartAnimListener {

        void onPkStartAnim();

    }

    /**
     * pk开始动画结束后的监听
     */
    public void setPkStartAnimListener(PkStartAnimListener pkStartAnimListener) {
        this.pkStartAnimListener = pkStartAnimListener;
    }

    /**
     * Outer callback for a released prop; it differs from the progress view's interface of the
     * same name, which this class implements in order to relay releases here.
     */
    public interface ReleasePropListener {

        void onPropReleased(int propId);

    }

    public void setReleasePropListener(ReleasePropListener releasePropListener) {
        this.releasePropListener = releasePropListener;
    }

    /**
     * Null until setReleasePropListener is called; onPropReleased checks for null before relaying.
     */
    private ReleasePropListener releasePropListener;

    /**
     * 加载pk开始消息msg
     */
    public void setPkStartMsg(PkStartMsg pkStartMsg, int anchorId) {
        // Stores the current room's anchor id on the message object itself; createProgressView
        // later reads it from there for the mute state.
        pkStartMsg.setCurRoomAnchorId(anchorId);
        this.pkStartMsg = pkStartMsg;
        binding.elPkDowntimeIv.setmStartCountDownTime(pkStartMsg.startgap);

        // Images run from 5 down to 1, so the index is size − startgap; e.g. startgap 3 gives
        // index 2, digit 3. A gap above 5 is clamped to index 0 and a gap of 0 or less to index 4.
        int downTimeImgIdex = downTimeImageIds.size() - pkStartMsg.startgap;
        if (downTimeImgIdex < 0) {
            downTimeImgIdex = 0;
        } else if (downTimeImgIdex >= downTimeImageIds.size()) {
            downTimeImgIdex = downTimeImageIds.size() - 1;
        }
        binding.elPkDowntimeIv.setImageResource(downTimeImageIds.get(downTimeImgIdex));
        // Contributors are laid out and both MVP badges hidden before any stage-specific setup, so
        // a rejoin starts from a clean rank state.
        this.setupContributorList(pkStartMsg.contributorlist);
        binding.elPkViewerRankLeftMvp.setVisibility(View.GONE);
        binding.elPkViewerRankRightMvp.setVisibility(View.GONE);
        if (pkStartMsg.stage == PK_STATE_PKING) {
            //如果当前状态已经是pk中
            this.pkStartMsg.duration = pkStartMsg.pkduration;
            createProgressView();
        } else if (pkStartMsg.stage == PK_STATE_REWARDTIME) {
            // The bar must exist first: buildPkEndMsg hides its countdown and updateProgressPunish
            // writes to it.
            createProgressView();
            PkEndMsg pkEndMsg = buildPkEndMsg(pkStartMsg, anchorId);
            updateProgressPunish(pkEndMsg.punishduration);
            if (pkEndMsg.punishduration > 30) {
                showPkResultAnimation(pkEndMsg);
            }
            // Uses the side ids as buildPkEndMsg just set them from the message's user list.
            setPKEndWinerViewerMVP(pkEndMsg);
        }
    }

    /**
     * Rebuilds an end message from the start message: punish time is pkduration − passtime, e.g.
     * 300 − 260 = 40, which exceeds 30 so the result animation plays. The first two user entries
     * decide the result, and equal scores make entry 1 the winner with equal scores, which readers
     * treat as a tie. With fewer than two entries every field stays 0, a tie. The side ids are
     * also reset so the entry matching anchorId is the left side.
     */
    @NonNull
    private PkEndMsg buildPkEndMsg(PkStartMsg pkStartMsg, int anchorId) {
        if (progressView != null) {
            progressView.hideCountdown();
        }
        PkEndMsg pkEndMsg = new PkEndMsg();
        pkEndMsg.pkid = pkStartMsg.pkid;
        pkEndMsg.punishduration = pkStartMsg.pkduration - pkStartMsg.passtime;
        PKEndInfo pkEndInfo = new PKEndInfo();
        int loseUid = 0;
        int winnerUid = 0;
        int loserScore = 0;
        int winnerScore = 0;

        if (pkStartMsg.userinfo != null && pkStartMsg.userinfo.size() > 1) {
            if (pkStartMsg.userinfo.get(0).score > pkStartMsg.userinfo.get(1).score) {
                winnerUid = pkStartMsg.userinfo.get(0).userid;
                winnerScore = pkStartMsg.userinfo.get(0).score;
                loseUid = pkStartMsg.userinfo.get(1).userid;
                loserScore = pkStartMsg.userinfo.get(1).score;
            } else {
                winnerUid = pkStartMsg.userinfo.get(1).userid;
                winnerScore = pkStartMsg.userinfo.get(1).score;
                loseUid = pkStartMsg.userinfo.get(0).userid;
                loserScore = pkStartMsg.userinfo.get(0).score;
            }

            //设定主播顺序
            if (pkStartMsg.userinfo.get(0).userid == anchorId) {
                hostUserId = pkStartMsg.userinfo.get(0).userid;
                anchorUserId = pkStartMsg.userinfo.get(1).userid;
            } else {
                hostUserId = pkStartMsg.userinfo.get(1).userid;
                anchorUserId = pkStartMsg.userinfo.get(0).userid;
            }
        }
        pkEndInfo.setLoserscore(loserScore);
        pkEndInfo.setLoser(loseUid);
        pkEndInfo.setWinner(winnerUid);
        pkEndInfo.setWinnerscore(winnerScore);
        pkEndMsg.pkresult = pkEndInfo;
        return pkEndMsg;
    }

    /**
     * onHeadClick gets the user id of the side whose video frame was tapped; onRankClick carries
     * no id.
     */
    public interface HeadClickListener {

        void onHeadClick(int userid);

        void onRankClick();
    }

    public void setmHeadListeners(HeadClickListener mHeadListeners) {
        this.headClickListener = mHeadListeners;
    }

    /**
     * 加载pk服务器返回的贡献数据
     */
    public void setupContributorList(List<PkStartMsg.Contributor>
                                           contributorList) {

        // An empty list returns early and leaves the avatars already shown in place.
        if (ValidateUtils.isEmptyList(contributorList)) {
            return;
        }
        /* 根据服务端传递的userid 来确定显示数据的方位问题 */
        List<MCUser> hostContributor = contributorList.get(0).list;
        // Index 1 is read unconditionally, so a non-empty list needs entries for both sides.
        List<MCUser> anchorContributor = contributorList.get(1).list;
        // The first entry belongs on the left only when its user id matches the host side;
        // otherwise the two lists are swapped.
        if(hostUserId != contributorList.get(0).userid){
            List<MCUser> temp = hostContributor;
            hostContributor = anchorContributor;
            anchorContributor = temp;
        }
        /* 根据服务端传递的userid 来确定显示数据的方位问题  end */

        for (int i = 0; i < hostRankImages.size(); i++) {
            // Slots past the list's length are cleared and hidden; e.g. two host contributors fill
            // slots 0 and 1 and hide slot 2.
            if (hostContributor.size() > i) {
                hostRankImages.get(i).setVisibility(VISIBLE);
                hostRankTexts.get(i).setVisibility(VISIBLE);
                ELImageManager.loadImageWithPlaceholderAndSuffix(getContext(), hostRankImages.get(i),
                        hostContributor.get(i).headphoto, R.drawable.el_default_header_small,
                        "_100_100.jpg");
            } else {
                hostRankImages.get(i).setImageDrawable(null);
                hostRankImages.get(i).setVisibility(GONE);
                hostRankTexts.get(i).setVisibility(GONE);
            }
            if (anchorContributor.size() > i) {
                anchorRankImages.get(i).setVisibility(View.VISIBLE);
                anchorRankTexts.get(i).setVisibility(View.VISIBLE);
                ELImageManager.loadImageWithPlaceholderAndSuffix(this.getContext(), anchorRankImages.get(i),
                        anchorContributor.get(i).headphoto,
                        R.drawable.el_default_header_small, "_100_100.jpg");
            } else {
                anchorRankImages.get(i).setImageDrawable(null);
                anchorRankImages.get(i).setVisibility(View.GONE);
                anchorRankTexts.get(i).setVisibility(GONE);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Runs whenever the view leaves the window, including the removeView in resetPkView, so
        // animations and timers stop even when reset is not called.
        cancelAllAnimators();
    }

}
