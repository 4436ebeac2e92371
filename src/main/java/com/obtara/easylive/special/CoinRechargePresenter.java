/*
 * Requests the current user's payment info and passes its coin count, first-deposit-award flag and
 * text to the PaymentCallback given at construction. The request is bound to the live activity
 * through ApiTransformers. If that activity is no longer valid, no request is sent.
 */
package com.obtara.easylive.special;

import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.ResultObserver;
import com.obtara.easylive.api.RetrofitResponse;
import com.obtara.easylive.base.app.util.ActivityChecker;
import com.obtara.easylive.live.LiveBaseActivity;
import com.obtara.easylive.special.model.PaymentInfo;
import com.obtara.easylive.special.network.ApiFactory;

import io.reactivex.Observable;

public class CoinRechargePresenter {

	public interface PaymentCallback {
		public void onPaymentInfo(int coins, boolean isFisrtDepositAward, String payText);
	}

	private PaymentCallback callback;

	public CoinRechargePresenter(PaymentCallback callback) {
		this.callback = callback;
	}

	public void fetchPaymentInfo(LiveBaseActivity activity, String sessionId) {
		// When the activity is no longer valid, no request is made and the callback is never
		// called.
		if (!ActivityChecker.isValid(activity)) {
			return;
		}
		Observable<RetrofitResponse<PaymentInfo>> observable = ApiFactory.getInstance().getPaymentApi()
				.getMyPaymentInfo()
				.compose(ApiTransformers.forLiveActivity(activity))
				;

		ResultObserver<PaymentInfo> observer = new ResultObserver<PaymentInfo>() {
			@Override
			public void onSuccess(PaymentInfo paymentInfo) {
				callback.onPaymentInfo(paymentInfo.getCoins(), paymentInfo.isFirstDepositAward(), paymentInfo.getText());
			}
		};
		// The callback runs only on success; failures surface as an error toast.
		observer.setShowErrorToast(true);
		observable.subscribe(observer);
	}


}
