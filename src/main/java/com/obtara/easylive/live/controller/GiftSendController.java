/*
 * Sends a gift by opening SchemeRouter's recharge dialog for the hosting live activity, which is
 * held through a WeakReference. For a fresh user, a short charge-error toast shows first. Whenever
 * the activity is still reachable, the dialog then opens with the gift, count, anchor, the
 * activity's session info, live ID and live title.
 */
package com.obtara.easylive.live.controller;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.easylive.live.LiveBaseActivity;
import com.obtara.easylive.live.controller.base.BaseController;
import com.obtara.easylive.special.navigation.SchemeRouter;
import com.obtara.easylive.utils.ToastUtils;

import java.lang.ref.WeakReference;

public class GiftSendController extends BaseController {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected LiveBaseActivity activity;
    protected WeakReference<LiveBaseActivity> activityRef;
    protected int count;

    public GiftSendController(LiveBaseActivity activity) {
        this.activityRef = new WeakReference<>(activity);
        // The strong field keeps a direct reference, while sendGift reads only the weak one.
        this.activity = activityRef.get();
    }

    public GiftSendController() {
    }

    public void onDestroy() {
    }

    public void sendGift(boolean isFreshUser, String giftId, int giftCount, String anchorId, String liveId, String liveTitle) {
        LiveBaseActivity activity;
        // Returns without doing anything once the activity has been garbage-collected or when a
        // patch handles the call.
        if(!PatchProxy.proxy(new Object[]{new Byte(isFreshUser ? (byte)1 : (byte)0), giftId, new Integer(giftCount), anchorId, liveId, liveTitle}, this, changeQuickRedirect, false, 9029, new Class[]{Boolean.TYPE, String.class, Integer.TYPE, String.class, String.class, String.class}, Void.TYPE).isSupported && (activity = this.activityRef.get()) != null) {
            if(isFreshUser) {
                ToastUtils.showShortResId(R.string.el_send_gift_error_charge);
            }
            // Runs for fresh users too, right after their toast, so both paths end at the recharge
            // dialog.
            SchemeRouter.showRechargeDialog(activity, giftId, giftCount, anchorId, activity.getSessionInfo(), liveId, liveTitle, 0);
        }
    }
}
