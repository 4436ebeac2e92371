/*
 * Sends a red-packet request for the session and anchor of giftPresenter's activity, then checks
 * the business reply. A reply with code 104 opens the recharge flow through
 * giftPresenter.onRecharge instead of the generic handling. Every other code and every error goes
 * to the ResponseObserver defaults, with an error toast enabled.
 */
package com.obtara.easylive.special;

import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.BaseCommonResponse;
import com.obtara.easylive.api.NewResponse;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.base.app.util.ActivityChecker;
import com.obtara.easylive.live.sendgift.GiftSendView;

import io.reactivex.Observable;

/**
 * Sends a red packet (gift 20257) in the current live session; code 104 means not enough coins. giftPresenter
 * must be set before checkGiftCoins runs.
 */
public class InsufficientCoinsChecker {

	protected GiftSendView giftPresenter;

	protected void checkGiftCoins() {

		// giftPresenter is dereferenced before any check, so it must be non-null here. An invalid
		// activity stops the call before any request is built.
		if (!ActivityChecker.isValid(giftPresenter.getActivity())) {
			return;
		}
		Observable<NewResponse<BaseCommonResponse>> observable = ApiFactory.getInstance().getLiveRoomService()
				.sendRedPacket(giftPresenter.getActivity().getSessionInfo().getSessionid(),
						giftPresenter.getActivity().getSessionInfo().getAnchorid())
				.compose(ApiTransformers.forLiveActivity(giftPresenter.getActivity()))
				;

		ResponseObserver<BaseCommonResponse> observer = new ResponseObserver<BaseCommonResponse>() {
			@Override
			protected boolean handleBusinessError(Throwable error) {
				return super.handleBusinessError(error);
			}

			@Override
			protected void onSuccess(BaseCommonResponse result) {
			}

			@Override
			protected boolean handleBusinessResponse(NewResponse<BaseCommonResponse> resultChecker) {
				// code 104: not enough coins
				if (resultChecker.code == 104) {
					giftPresenter.onRecharge(true, "直播_送礼_金币不足_halfscreen");
					// Returning true without calling super keeps this reply out of the base
					// business handling.
					return true;
				}
				return super.handleBusinessResponse(resultChecker);
			}
		};
		observer.setShowErrorToast(true);
		observable.subscribe(observer);
	}

}
