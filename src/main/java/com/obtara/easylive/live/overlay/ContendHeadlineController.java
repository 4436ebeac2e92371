/*
 * Drives the contend-headline banner. Each change animates the width of the banner's text view
 * linearly to a fixed dp target, then switches the view to a rank badge, a plain banner or a
 * scrolling headline. onHeadline reads a ContendHeadlineModel: subtype 1 ranks this room's anchor
 * by position in rankList and calls showRank, and subtype 2 either runs showMessage for the chief
 * anchor or clears the rank. showMessage expands the banner, stores rank -1, and after 6 seconds
 * calls animateRank with whatever rank SessionInfo holds by then. setSessionInfo must run first,
 * since showRank and showMessage write the rank into it.
 */
package com.obtara.easylive.live.overlay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.fragment.app.FragmentManager;

import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.live.contendheadline.ContendHeadlineDialogFragment;
import com.obtara.easylive.live.view.ELContendHeadlineView;
import com.obtara.easylive.live.websocket.model.ContendHeadlineModel;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.special.base.ObtaRaBaseActivity;
import com.obtara.easylive.special.rx.DisposableBag;
import com.obtara.easylive.utils.AppUtil;
import com.obtara.easylive.utils.DisplayUtil;
import com.obtara.easylive.utils.ParseUtils;
import com.obtara.easylive.utils.ValidateUtils;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class ContendHeadlineController {

    private final ObtaRaBaseActivity activity;
    private final ELContendHeadlineView headlineView;
    private ContendHeadlineDialogFragment dialogFragment;
    private SessionInfo sessionInfo;
    /**
     * Fixed dp sizes are converted to px once per controller. The first four are width targets for
     * the text view, and the rest are passed to the banner view's show methods.
     */
    private final int fullWidth = DisplayUtil.dpToPx(92.0F);
    private final int expandedWidth = DisplayUtil.dpToPx(135.0F);
    private final int collapsedWidth = DisplayUtil.dpToPx(88.0F);
    private final int narrowWidth = DisplayUtil.dpToPx(62.0F);
    private final int smallBadgeWidth = DisplayUtil.dpToPx(32.0F);
    private final int mediumBadgeWidth = DisplayUtil.dpToPx(35.0F);
    private final int rankIconWidth = DisplayUtil.dpToPx(8.0F);
    private final int rankIconPadding = DisplayUtil.dpToPx(6.0F);
    private final int rankIconMargin = DisplayUtil.dpToPx(8.0F);
    /**
     * Last animator started by animateRank, showMessage or startIntro; showRank uses local
     * animators instead.
     */
    private ObjectAnimator animator;
    /**
     * Holds the pending 6-second restore timer from showMessage, which cancelTimer and each new
     * message dispose.
     */
    private DisposableBag headlineDisposables;

    public ContendHeadlineController(ObtaRaBaseActivity activity, ELContendHeadlineView headlineView){
        this.activity = activity;
        this.headlineView = headlineView;
    }

    private ObjectAnimator createWidthAnimator(int from, int to, long duration){
        // The "width" property makes the animator call setWidth on the text view each frame,
        // moving from from to to with linear timing.
        ObjectAnimator animator = ObjectAnimator.ofInt(headlineView.getContendHeadlineTv(), "width", from, to);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        return animator;
    }

    public void dismissDialog(){
        if (dialogFragment != null) {
            // Allowing state loss lets this run after the activity has saved its state.
            dialogFragment.dismissAllowingStateLoss();
        }
    }

    public void animateRank(final int rank) {
        // Unlike showRank, this always animates and does not store the rank; it is the restore
        // path after a headline message.
        headlineView.setMarqueeState(false);
        if (rank > 0) {
            headlineView.setRank(rank);
            animator = createWidthAnimator(headlineView.getTextTvWidth(), collapsedWidth, 500);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Ranks of two or more digits get the 35dp badge and single digits the 32dp
                    // one; for example, rank 12 uses mediumBadgeWidth.
                    if (rank >= 10) {
                        headlineView.showNormalBanner(mediumBadgeWidth, rankIconPadding, rank);
                    } else {
                        headlineView.showNormalBanner(smallBadgeWidth, rankIconPadding, rank);
                    }
                }
            });
        } else {
            animator = createWidthAnimator(headlineView.getTextTvWidth(), narrowWidth, 500);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    headlineView.showNormalBanner(rankIconWidth, rankIconPadding, rank);
                }
            });
        }
        animator.start();
    }

    public void showDialog(FragmentManager fragmentManager) {
        // Does nothing until setSessionInfo has run, and repeated fast taps are dropped.
        if (sessionInfo == null || AppUtil.isFastClick()) {
            return;
        }
        if (dialogFragment == null) {
            dialogFragment = ContendHeadlineDialogFragment.newInstance();
        }
        // One fragment is reused: it gets the current session and is shown only when not already
        // added, so a second tap cannot add it twice.
        if (!dialogFragment.isAdded()) {
            dialogFragment.setSessionInfo(sessionInfo);
            dialogFragment.show(fragmentManager, "ContendHeadlineDialogFragment");
        }
    }

    public void showMessage(final String message) {
        // Clearing the stored rank means the restore below shows no rank, unless a subtype 1
        // message sets one through showRank during the 6 seconds.
        sessionInfo.setContendHeadlineRank(-1);
        headlineView.setMarqueeState(true); // 开始跑马灯
        animator = createWidthAnimator(headlineView.getTextTvWidth(), expandedWidth, 500); // 设置展开动画
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {     // 开始
                super.onAnimationStart(animation);
                headlineView.showHeadline(message, sessionInfo);
            }

            @Override
            public void onAnimationEnd(final Animator animation) { // 结束后设置延时器
                super.onAnimationEnd(animation);
                // The previous timer is disposed so only the latest message's restore fires; for
                // example, two messages 3 seconds apart restore 6 seconds after the second one
                // finishes expanding.
                if (headlineDisposables != null && !headlineDisposables.isDisposed()) {
                    headlineDisposables.dispose();
                }
                headlineDisposables = new DisposableBag();
                headlineDisposables.add(Observable.timer(6, TimeUnit.SECONDS)
                        .compose(ApiTransformers.bindToLifecycle(activity))
                        .doOnNext(aLong -> {
                            // 恢复排名显示
                            animateRank(sessionInfo.getContendHeadlineRank());
                        }).subscribe());
            }
        });
        animator.start();
    }

    public void cancelTimer() {
        if (headlineDisposables != null) {
            headlineDisposables.dispose();
        }
    }

    public void onHeadline(ContendHeadlineModel contendHeadline, final int anchorId) {
        if (contendHeadline.subtype == 1) {
            // 如果当前房间主播在榜上
            boolean flagIsOnBoard = false;
            for (String rankAnchorId : contendHeadline.rankList) {
                if (anchorId == ParseUtils.parseInt(rankAnchorId)) {
                    flagIsOnBoard = true;
                    break;
                }
            }
            if (flagIsOnBoard) {                         // 主播在主播排行榜上
                // The 1-based index is used as the rank: for the list ["12","34","56"] and
                // anchorId 34, index 1 gives rank 2.
                int rank = contendHeadline.rankList.indexOf(String.valueOf(anchorId)) + 1;
                showRank(rank);
            }
            else {
                showRank(-1);                               // 不在榜上
            }
        }
        else if (contendHeadline.subtype == 2) {
            // Only the chief anchor's room shows the message; every other room goes through
            // showRank(-1).
            if (ValidateUtils.isNotNull(contendHeadline.chiefAnchorId) && anchorId == ParseUtils.parseInt(contendHeadline.chiefAnchorId)) {
                showMessage(contendHeadline.msgBody);
            } else {
                showRank(-1);
            }
        }
    }

    public void setSessionInfo(SessionInfo sessionInfo) {
        this.sessionInfo = sessionInfo;
    }

    public void startIntro(){
        headlineView.showStartBanner(rankIconWidth, rankIconMargin);
        // Animating from 92dp to 92dp holds the text view at that width for 3 seconds after the
        // start banner is shown.
        animator = createWidthAnimator(fullWidth, fullWidth, 3000);
        animator.start();
    }

    public void showRank(final int rank) {
        // Stored before any view change, so a later animateRank restore uses it.
        sessionInfo.setContendHeadlineRank(rank);
        if (rank > 0) {
            headlineView.setRank(rank);
            // Animates only on a visibility change: a rank arriving while the badge is GONE
            // collapses the text view to 88dp, and a new rank while it is visible only calls
            // setRank.
            if (headlineView.getRankVisibility() == View.GONE) {
                headlineView.setMarqueeState(false);
                ObjectAnimator animator = createWidthAnimator(headlineView.getTextTvWidth(), collapsedWidth, 500);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (rank >= 10) {
                            headlineView.showNormalBanner(mediumBadgeWidth, rankIconPadding, rank);
                        } else {
                            headlineView.showNormalBanner(smallBadgeWidth, rankIconPadding, rank);
                        }
                    }
                });
                animator.start();
            }
        } else {
            // With no rank (0 or below), the text view narrows to 62dp only if a badge is showing;
            // otherwise nothing changes.
            if (headlineView.getRankVisibility() == View.VISIBLE) {
                headlineView.setMarqueeState(false);
                ObjectAnimator animator = createWidthAnimator(headlineView.getTextTvWidth(), narrowWidth, 500);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        headlineView.showNormalBanner(rankIconWidth, rankIconPadding, rank);
                    }
                });
                animator.start();
            }
        }

    }
}
