/*
 * Queues turntable announcements and shows them one at a time as a banner over the given
 * container. Each banner fades in, stays for three seconds, then fades out. enqueue appends to the
 * deque and calls tryShowNext, which takes a message only while nothing is animating.
 * NoticeFadeInListener raises the animating flag when the fade-in starts. NoticeFadeOutListener
 * clears it, detaches the banner and calls tryShowNext again, so the queue drains in arrival
 * order. A single view inflated in the constructor is reused for every message, and stop halts
 * further display.
 */
package com.obtara.easylive.activities.turntable;

import android.annotation.SuppressLint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tortavio.R;
import com.nineoldandroids.animation.ObjectAnimator;
import com.obtara.easylive.activities.dialog.TurnTableDialogFragment;
import com.obtara.easylive.live.IntermediaryFloatLayerFragment;
import com.obtara.easylive.live.view.ELCommonHeadView;
import com.obtara.easylive.live.websocket.model.WorldWildMessage;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.utils.DisplayUtils;

import java.util.concurrent.LinkedBlockingDeque;

/**
 * 转盘-公告
 */
public class NoticeBannerManager {
    /**
     * Arrival-ordered queue of messages still to show: enqueue adds at the tail and pollNext takes
     * from the head.
     */
    private final LinkedBlockingDeque<WorldWildMessage> pendingMessages = new LinkedBlockingDeque<>();

    private final IntermediaryFloatLayerFragment fragment;
    private final SessionInfo sessionInfo;

    /**
     * Package-private because the listener classes post the delayed dismissal on this container
     * and remove the banner from it.
     */
    final ViewGroup container;

    private TextView noticeText;
    private ELCommonHeadView noticeHead;
    private View noticeView;

    /**
     * True from the start of a fade-in until its fade-out ends; the listener classes write it
     * directly, and it keeps the shared view from being shown twice at once.
     */
    boolean animating;
    private boolean enabled = true;

    public NoticeBannerManager(ViewGroup container, IntermediaryFloatLayerFragment fragment,
            SessionInfo sessionInfo) {
        this.container = container;
        this.fragment = fragment;
        this.sessionInfo = sessionInfo;
        initView();
    }

    /**
     * If a banner is already on screen, the message waits in the queue until that banner's
     * fade-out completes.
     */
    public void enqueue(WorldWildMessage body) {
        pendingMessages.addLast(body);
        tryShowNext();
    }

    /**
     * Returns at once after stop; otherwise it shows at most one message per call.
     */
    final void tryShowNext() {
        if (!enabled) return;

        if (pendingMessages.size() > 0 && !animating) {
            WorldWildMessage message = pollNext();
            showNotice(message);
        }
    }

    private WorldWildMessage pollNext() {
        return pendingMessages.poll();
    }

    /**
     * The banner is 255x30 dp and centred. It is lifted by the 220 dip dimension through a
     * negative top margin. The side margins are 60 raw pixels, because LayoutParams margins are
     * pixel values and this one is not passed through dp2px.
     */
    private void showNotice(WorldWildMessage message) {
        bindNotice(message);
        FrameLayout.LayoutParams lytp = new FrameLayout.LayoutParams(DisplayUtils.dp2px(255f),
                DisplayUtils.dp2px(30f));
        lytp.gravity = Gravity.CENTER;
        lytp.topMargin =
                -(int) fragment.getResources().getDimension(R.dimen.el_dimen_220_dip);
        int margin = 60;
        lytp.leftMargin = margin;
        lytp.rightMargin = margin;
        container.addView(noticeView, lytp);
        // Raises the banner above any other children of the container.
        noticeView.bringToFront();

        // Screen-reader users hear the message text as the banner appears.
        container.announceForAccessibility(message.msgbody);
        fadeIn(noticeView);
    }

    /**
     * Inflated once with no parent, which is why the lint warning is suppressed; real layout
     * params are supplied later at addView time.
     */
    @SuppressLint("InflateParams")
    private void initView() {
        noticeView = LayoutInflater.from(fragment.getActivity())
                .inflate(R.layout.el_turntable_notice_new_layout, null);
        noticeText = noticeView.findViewById(R.id.el_turntable_notice_tv);
        noticeHead = noticeView.findViewById(R.id.el_turntable_notice_iv);
        TextView btn = noticeView.findViewById(R.id.el_turntable_notice_btn);
        btn.setOnClickListener(new NoticeClickListener(this));
        btn.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the turntable dialog for the anchor and session ids held in sessionInfo, in the
     * fragment's child fragment manager.
     */
    final void onNoticeClick(View view) {
        TurnTableDialogFragment.newInstance(sessionInfo.getAnchorid(), sessionInfo.getSessionid())
                .show(fragment.getChildFragmentManager(), "TurnTableDialogFragment");
    }

    private void bindNotice(WorldWildMessage message) {
        noticeText.setText(message.msgbody);
        // A TextView must be selected before a marquee scroll can run, if the layout enables one.
        noticeText.setSelected(true);
        noticeHead.setHeadPhotoWithoutDecor(message.headphoto, "_200_200.jpg");
    }

    /**
     * One-second fade from alpha 0 to 1; the listener chains the three-second hold and the
     * fade-out.
     */
    private void fadeIn(View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        animator.setDuration(1000L);
        animator.addListener(new NoticeFadeInListener(this, view));
        animator.start();
    }

    /**
     * A banner already on screen is not removed and its dismissal is not cancelled. It still fades
     * out, and the tryShowNext that follows returns at the enabled check.
     */
    public void stop() {
        enabled = false;
        pendingMessages.clear();
    }
}
