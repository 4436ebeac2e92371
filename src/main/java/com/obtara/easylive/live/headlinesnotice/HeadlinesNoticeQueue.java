/*
 * Shows queued headline notices one at a time on a single ELHeadLinesNoticeView. enqueue appends
 * to a deque and calls showNext, which proceeds only when no slide is running. showNext binds the
 * message and animateIn slides the view to the centre and holds it. The marquee end and the hold
 * end each set a flag, and whichever comes second calls animateOut. That slides the view off to
 * the left, parks it off-screen right, and calls showNext for the next notice.
 */
package com.obtara.easylive.live.headlinesnotice;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;

import com.tortavio.R;
import com.obtara.easylive.base.app.util.ScreenUtils;
import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.obtara.easylive.utils.AppUtils2;
import com.obtara.easylive.utils.DisplayUtil;
import com.obtara.easylive.utils.ValidateUtils;

import java.util.concurrent.LinkedBlockingDeque;

public class HeadlinesNoticeQueue {
	private final ELHeadLinesNoticeView view;
	private final LinkedBlockingDeque<ELHeadlinesNoticeMsg> queue;

	public HeadlinesNoticeQueue(ELHeadLinesNoticeView view) {
		this.view = view;
		this.queue = new LinkedBlockingDeque<>();
		init();
	}

	private void init() {
		// The lambda routes the view's scroll end into the handoff below.
		this.view.setMarqueeListener(() -> onMarqueeEnd());
		this.view.setAnimParams(3000, 1000);
	}

	/**
	 * inPlace means the entry and hold are done, scrollDone means the text is finished, and busy
	 * blocks showNext while a slide runs.
	 */
	private boolean inPlace, scrollDone, busy;

	private void onMarqueeEnd() {
		scrollDone = true;
		if (inPlace) {
			animateOut();
		}
	}

	private ELHeadlinesNoticeMsg pollNext() {
		return queue.poll();
	}

	private int displayDuration;
	private void animateIn() {
		AnimatorSet animationSet = new AnimatorSet();
		// Centres the view, for example screen 1080 and view width 600 give (1080 - 600) >> 1 =
		// 240.
		ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, "translationX", ScreenUtils.getScreenWidth(), (ScreenUtils.getScreenWidth() -
				DisplayUtil.getDimenPx(AppUtils2.getAppContext(), R.dimen.el_headlines_view_width)) >> 1);
		animator1.setDuration(1000L);
		animator1.setInterpolator(new AccelerateDecelerateInterpolator());

		// Changes nothing on screen; it only keeps the view still for displayDuration after it
		// arrives.
		ObjectAnimator animator2 = ObjectAnimator.ofFloat(view, "alpha", 1f, 1f);
		animator2.setDuration(displayDuration);

		animationSet.playSequentially(animator1, animator2);
		animationSet.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				busy = true;
				view.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				inPlace = true;
				if (scrollDone) {
					animateOut();
				}
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});
		animationSet.start();
	}

	private void animateOut() {
		ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX",
				(ScreenUtils.getScreenWidth() - DisplayUtil.getDimenPx(AppUtils2.getAppContext(), R.dimen.el_headlines_view_width)) >> 1,
				-ScreenUtils.getScreenWidth());
		animator.setDuration(1000L);
		animator.setInterpolator(new AccelerateInterpolator());
		animator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				busy = true;
				inPlace = false;
				scrollDone = false;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				busy = false;

				// Parks the view at the right edge so the next animateIn starts from where it
				// expects.
				view.setTranslationX(ScreenUtils.getScreenWidth());
				view.setVisibility(View.INVISIBLE);
				showNext();
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});
		animator.start();
	}

	private void showNext() {
		// A call that arrives while a slide runs is not lost: the message stays queued and the
		// next animateOut end picks it up.
		if (queue.isEmpty() || busy) return;
		ELHeadlinesNoticeMsg msg = pollNext();
		if (ValidateUtils.isNull(msg)) return;
		// A duration of 0 falls back to 3000 ms, which also becomes the marquee duration.
		displayDuration = msg.duration == 0 ? 3000 : msg.duration;
		this.view.setAnimParams(displayDuration, 1000);
		this.view.bindMessage(msg);
		animateIn();
		ELActionNodeReport.reportShow("直播房间页", "头条");
	}

	public void enqueue(ELHeadlinesNoticeMsg msg) {
		queue.addLast(msg);
		showNext();
	}
}
