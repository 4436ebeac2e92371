/*
 * Base controller for a live activity that keeps the activity both through a weak reference and as
 * a strong field. showCharge reads only the weak reference, so it does nothing once the activity
 * has been collected. It opens the half-screen recharge page after logging an event.
 */
package com.obtara.easylive.live.overlay;

import com.tortavio.R;
import com.obtara.easylive.live.LiveBaseActivity;
import com.obtara.easylive.live.controller.base.BaseController;
import com.obtara.easylive.special.common.SchemeRouter;
import com.obtara.easylive.utils.AnalyticsHelper;
import com.obtara.easylive.utils.ToastUtils;

import java.lang.ref.WeakReference;

public class LiveActivityPresenter extends BaseController {

    /**
     * showCharge reads this reference, not the strong field below.
     */
    protected WeakReference<LiveBaseActivity> activityRef;
    /**
     * Cleared by onDestroy. The weak reference is not touched there.
     */
    protected LiveBaseActivity activity;
    protected int count;

    protected LiveActivityPresenter(LiveBaseActivity activity) {
        activityRef = new WeakReference<>(activity);
        this.activity = activityRef.get();
    }

    public void showCharge(boolean hasEnoughGold, String url, int amountLack) {
        LiveBaseActivity activity = this.activityRef.get();
        if (activity == null) {
            return;
        }
        // Shows the charge-error toast only when hasEnoughGold is true. The recharge page opens in
        // both cases.
        if (hasEnoughGold) {
            ToastUtils.showShortResourceAlt(R.string.el_send_gift_error_charge);
        }
        AnalyticsHelper.onEvent(activity, "live_charge");
        SchemeRouter.openHalfGolden(activity, url, amountLack);
    }

    public LiveActivityPresenter() {
    }

    public void onDestroy() {
        activity = null;
    }
}
