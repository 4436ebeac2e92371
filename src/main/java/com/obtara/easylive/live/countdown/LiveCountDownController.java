/*
 * Shows a 3-2-1 image countdown over the anchor fragment and tells a listener when it ends. show
 * must come first: it builds the view, adds it centred in the fragment's root and marks the
 * controller running. start then plays the images, and on completion finishCountDown removes the
 * view, clears the flag and calls the listener on the main thread.
 */
package com.obtara.easylive.live.countdown;

import android.view.ViewManager;
import android.widget.RelativeLayout;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.common.utils.DensityUtils;
import com.obtara.easylive.live.publisher.fragment.LiveAnchorFragment;
import com.obtara.easylive.live.publisher.view.CountDownView;
import com.obtara.easylive.utils.IoHelper;

import java.util.ArrayList;
import java.util.List;

public class LiveCountDownController implements CountDownController {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until show runs, and start and release skip their work while it is null.
     */
    private CountDownView countDownView;
    /**
     * Set by show rather than start, so isRunning is true from the moment the view is on screen
     * until the countdown finishes.
     */
    private boolean running;

    @Override
    public void show(final LiveAnchorFragment liveAnchorFragment) {
        if (PatchProxy.proxy(new Object[]{liveAnchorFragment}, this, changeQuickRedirect, false, 11557, new Class[]{LiveAnchorFragment.class}, Void.TYPE).isSupported) {
            return;
        }
        countDownView = new CountDownView(liveAnchorFragment.getContext());
        countDownView.setBackgroundResource(R.drawable.el_live_bg_round_translucent50);
        List<Integer> countDownRes = new ArrayList<>();
        countDownRes.add(R.drawable.el_live_count_down_3);
        countDownRes.add(R.drawable.el_live_count_down_2);
        countDownRes.add(R.drawable.el_live_count_down_1);
        // The start count comes from the list size, 3 here, so adding or removing an image changes
        // it along with the list.
        countDownView.setmStartCountDownTime(countDownRes.size());
        countDownView.setmDownTimeImageList(countDownRes);

        // A fixed 140 dp square; CENTER_IN_PARENT only takes effect in a RelativeLayout, and the
        // root must implement ViewManager or the cast below throws.
        RelativeLayout.LayoutParams parm = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(140), DensityUtils.dpToPx(140));
        parm.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        ((ViewManager) liveAnchorFragment.getRootView()).addView(countDownView, parm);
        running = true;
    }

    @Override
    public void start(CountDownView.CountDownListener countDownFinishListener) {
        if (PatchProxy.proxy(new Object[]{countDownFinishListener}, this, changeQuickRedirect, false, 11558, new Class[]{CountDownView.CountDownListener.class}, Void.TYPE).isSupported) {
            return;
        }
        if (countDownView != null) {
            countDownView.setBackgroundResource(R.drawable.el_live_bg_round_translucent50);
            // The finish callback is wrapped so that finishCountDown's cleanup runs before the
            // caller's listener is reached.
            countDownView.startCountDown(() -> finishCountDown(countDownFinishListener), true);
        }
    }

    private void finishCountDown(CountDownView.CountDownListener countDownFinishListener) {
        if (PatchProxy.proxy(new Object[]{countDownFinishListener}, this, changeQuickRedirect, false, 11560, new Class[]{CountDownView.CountDownListener.class}, Void.TYPE).isSupported) {
            return;
        }
        countDownView.removeFromParent();
        // Cleared before the listener is posted, so isRunning already reports false by the time
        // onFinish runs.
        running = false;
        if (countDownFinishListener != null) {
            // A null listener is allowed; the view is still removed and the flag still cleared.
            IoHelper.runOnMainThread(() -> {
                if (PatchProxy.proxy(new Object[]{countDownFinishListener}, null, changeQuickRedirect, true, 11561, new Class[]{CountDownView.CountDownListener.class}, Void.TYPE).isSupported) {
                    return;
                }
                countDownFinishListener.onFinish();
            });
        }
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11559, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only drops the view's listener; the view stays attached and running keeps whatever value
        // it had.
        if (countDownView != null) {
            countDownView.setListener(null);
        }
    }

}
