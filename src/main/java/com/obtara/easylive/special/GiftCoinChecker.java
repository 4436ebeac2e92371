/*
 * Asks the history API to send a red packet for the session id and anchor id read from the gift
 * panel's activity, and routes the reply through a ResponseObserver. The request is bound to that
 * activity's lifecycle and shows error toasts. Business code 104 is handled here by opening a
 * half-screen recharge prompt on the same gift panel. Other codes, errors and successes are left
 * to the base observer, apart from an empty success hook.
 */
package com.obtara.easylive.special;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.easylive.api.ApiManager;
import com.obtara.easylive.api.BaseCommonResponse;
import com.obtara.easylive.api.LifecycleTransformers;
import com.obtara.easylive.api.NewResponse;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.base.app.util.ActivityChecker;
import com.obtara.easylive.live.sendgift.GiftPanelView;

/**
 * Sends a red packet in the current live session; code 104 (not enough coins) opens the recharge
 * confirm. giftPanel must be set before
 * requestGiftBalance is called.
 */
public class GiftCoinChecker {

    /**
     * Hook passed to PatchProxy.proxy; when the proxy reports isSupported, the method returns
     * without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Supplies the activity used for the validity check and lifecycle binding, the session id and
     * anchor id sent with the request, and the target of the recharge call.
     */
    protected GiftPanelView giftPanel;

    public void requestGiftBalance() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17943, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Returns before any request if the panel's activity fails ActivityChecker, so the session
        // info reads below are never reached for an invalid activity.
        if (!ActivityChecker.isValid(giftPanel.getActivity())) {
            return;
        }
        // Session id goes first and anchor id second, both read from the activity's session info
        // at the moment of the call.
        ApiManager.getInstance().getHistoryApi()
                .sendRedPacket(giftPanel.getActivity().getSessionInfo().getSessionid(),
                        giftPanel.getActivity().getSessionInfo().getAnchorid())
                .compose(LifecycleTransformers.bindActivity(giftPanel.getActivity()))
                .subscribe(new ResponseObserver<BaseCommonResponse>() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(BaseCommonResponse baseCommonResponse) {
                        // A patch that reports isSupported replaces this callback; otherwise the
                        // response goes to handleCoinResponse, which is empty.
                        if (PatchProxy.proxy(new Object[]{baseCommonResponse}, this, changeQuickRedirect, false, 17947, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        handleCoinResponse(baseCommonResponse);
                    }

                    // A successful send needs no further action here.
                    public void handleCoinResponse(BaseCommonResponse baseCommonResponse) {
                    }

                    @Override
                    protected boolean handleBusinessError(Throwable error) {
                        // For a patched call the patch's Boolean becomes the handled flag;
                        // otherwise the base observer decides.
                        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 17946, new Class[]{Throwable.class}, Boolean.TYPE);
                        if (patchResult.isSupported) {
                            return (Boolean) patchResult.result;
                        }
                        return super.handleBusinessError(error);
                    }

                    @Override
                    protected boolean handleBusinessResponse(NewResponse<BaseCommonResponse> result) {
                        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 17945, new Class[]{NewResponse.class}, Boolean.TYPE);
                        if (patchResult.isSupported) {
                            return (Boolean) patchResult.result;
                        }
                        // 104: not enough coins to send the gift
                        if (result.code == 104) {
                            // Returning true without calling super keeps the base handling out of
                            // this case, so the recharge prompt is the only reaction to 104.
                            giftPanel.openRecharge(true, "直播_送礼_星币不足_halfscreen", "直播_送礼_星币不足_halfscreen", "礼物箱", "");
                            return true;
                        }
                        // Any code other than 104 goes to the base handler, whose result is
                        // returned unchanged.
                        return super.handleBusinessResponse(result);
                    }
                }.setShowErrorToast(true));
    }
}
