/*
 * Fetches the user's payment info and hands the coins, first-deposit flag and text to the
 * DepositCallback given at construction. loadPaymentInfo checks the activity, then subscribes to
 * the payment API bound to that activity. On success the callback runs first, and then the
 * first-deposit flag is stored in preferences under a key built from the current user's id.
 */
package com.obtara.easylive.special;

import com.obtara.easylive.base.app.util.PreferenceHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.easylive.api.ApiSubscriber;
import com.obtara.easylive.api.LifecycleTransformers;
import com.obtara.easylive.base.app.util.ActivityChecker;
import com.obtara.easylive.live.LiveBaseActivity;
import com.obtara.easylive.special.api.ApiProvider;
import com.obtara.easylive.special.global.CurrentUser;
import com.obtara.easylive.special.model.PaymentInfo;

public class PaymentInfoLoader {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Receives each successful result; set once in the constructor and called without a null
     * check, so it must be non-null when a response arrives.
     */
    private DepositCallback authDialogHelper;

    public PaymentInfoLoader(DepositCallback authDialogHelper) {
        this.authDialogHelper = authDialogHelper;
    }

    /**
     * Does nothing for an invalid activity. The request is bound to that activity's lifecycle, and
     * errors are toasted via setShowToast(true). The liveSessionInfo argument is not used.
     */
    public void loadPaymentInfo(LiveBaseActivity activity, String liveSessionInfo) {
        if (PatchProxy.proxy(new Object[]{activity, liveSessionInfo}, this, changeQuickRedirect, false, 17940, new Class[]{LiveBaseActivity.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // An invalid activity means no request is made and the callback is never called.
        if (!ActivityChecker.isValid(activity)) {
            return;
        }
        ApiProvider.getInstance().getPaymentApi()
                .getPaymentInfo()
                .compose(LifecycleTransformers.bindActivity(activity))
                .subscribe(new ApiSubscriber<PaymentInfo>() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(PaymentInfo response) {
                        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 17942, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        handlePaymentInfo(response);
                    }

                    public void handlePaymentInfo(PaymentInfo paymentInfo) {
                        if (PatchProxy.proxy(new Object[]{paymentInfo}, this, changeQuickRedirect, false, 17941, new Class[]{PaymentInfo.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Arguments go in the order coins, first-deposit flag, text. The key saved
                        // below appends the current user's id to a fixed prefix, so user id 42
                        // stores under CONFIG_IS_FIRST_PAY42 and accounts do not share the flag.
                        authDialogHelper.onPaymentInfo(paymentInfo.getCoins(), paymentInfo.isFirstDepositAward(), paymentInfo.getText());
                        // 保存是否是首冲用户
                        PreferenceHelper.getInstance().put("CONFIG_IS_FIRST_PAY" + CurrentUser.getUserInfo().getUserId(), paymentInfo.isFirstDepositAward());
                    }
                }.setShowToast(true));
    }

    /**
     * Implemented by the caller to receive the three PaymentInfo fields; coinInfo carries
     * PaymentInfo.getText().
     */
    public interface DepositCallback {

        void onPaymentInfo(int coins, boolean isFirstDepositAward, String coinInfo);
    }
}
