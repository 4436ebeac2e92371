/*
 * Runs the send flow of a live-room gift panel and relays results to a GiftSendView held in an
 * inherited giftPresenter field. onSendClick reads the selection from the GiftSendState singleton
 * and takes one of three paths. It first downloads the gift's asset if needed, or branches on the
 * panel mode and blind-box category, or posts a send request through postGiftRequest. Server
 * replies are fed back to the view, and failures go through handleSendError. Wear, seat and
 * exchange actions, gift lists, tabs, user info and balance are separate requests. Most of them
 * call back on the main thread, and several reload the category's gift list after they succeed.
 */
package com.obtara.easylive.live.sendgift;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.tortavio.R;
import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.NewResponse;
import com.obtara.easylive.api.RetrofitResponse;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.api.ResultObserver;
import com.obtara.easylive.api.interceptor.CacheAndCommonHeaderInterceptor;
import com.obtara.easylive.base.app.util.ActivityChecker;
import com.obtara.easylive.global.GiftHotUpdateManager;
import com.obtara.easylive.live.LiveBaseActivity;
import com.obtara.easylive.live.controller.LiveSocketManager;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.model.BaseUserInfo;
import com.obtara.easylive.model.ELExchangedChipModel;
import com.obtara.easylive.model.ELMessageEvent;
import com.obtara.easylive.model.Gift3TryPlayResult;
import com.obtara.easylive.model.LiveGift;
import com.obtara.easylive.net.downloader.base.DownloadListenerAdapter;
import com.obtara.easylive.rxbus.RxBus;
import com.obtara.easylive.special.CoinRechargePresenter;
import com.obtara.easylive.special.InsufficientCoinsChecker;
import com.obtara.easylive.special.common.BroadcastSender;
import com.obtara.easylive.special.rx.IoSchedulers;
import com.obtara.easylive.special.rx.MainSchedulers;
import com.obtara.easylive.utils.AnalyticsHelper;
import com.obtara.easylive.utils.StringUtils;
import com.obtara.easylive.utils.ThreadIoUtils;
import com.obtara.easylive.utils.ToastUtils;
import com.obtara.easylive.utils.ValidateUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class GiftSendPresenter extends InsufficientCoinsChecker {
    /**
     * One-shot flag for loadGiftPlayList: when true, that load asks the cache interceptor to
     * bypass and drop the cached list. A successful non-null result clears it, so later loads go
     * back to the normal cache mode.
     */
    private boolean noCache;
    /**
     * Last tab list shown by loadGiftPlayList. It is kept so a reply equal to it causes no redraw,
     * and it is filled in place, so the view always gets this same list instance.
     */
    private List<Gift3TryPlayResult.GiftTabAndList> giftTabs = new ArrayList<>();
    /**
     * Created on the first showGiftPanel call and reused after that.
     */
    private CoinRechargePresenter giftPanel;
    /**
     * Only a successful loadGiftTabs reply sets this, so a failed first load can be retried, while
     * later calls make no request.
     */
    private boolean tabsLoaded = false;
    /**
     * Delay timer of the last fan-club join. It is kept so a new join can dispose a pending one
     * before scheduling its own.
     */
    private Disposable timerDisposable;

    public GiftSendPresenter(GiftSendView giftPresenter) {
        // The field is inherited, since this class does not declare it, and every view callback
        // below goes through it.
        this.giftPresenter = giftPresenter;
    }

    private void handleWearBlindGift() {
        // Takes the gift from the click info, not the select info, because blind-box items are
        // picked in the bag mode.
        LiveGift bean = GiftSendState.getInstance().getClickInfo().gift;
        // Category 103 uses wearChatBubble when not worn, while category 101 uses
        // wearHeadPhotoFrame.
        if (bean.isWear()) {
            unwearChatBubble(bean.getBlindCategory(), bean.getId());
        } else {
            wearChatBubble(bean.getBlindCategory(), bean.getId());
        }
    }

    private void handleBlindGift101() {
        LiveGift gift = GiftSendState.getInstance().getClickInfo().gift;
        if (gift.isWear()) {
            unwearHeadPhotoFrame(gift.getBlindCategory(), gift.getId());
        } else {
            wearHeadPhotoFrame(gift.getBlindCategory(), gift.getId());
        }
    }

    private void handleBlindGift102() {
        // Toggles the seat: an active seat is sent with status 0 and an inactive one with status
        // 1, then setSeatState reloads the category list.
        LiveGift gift = GiftSendState.getInstance().getClickInfo().gift;
        if (gift.IsActive()) {
            setSeatState(gift.getBlindCategory(), gift.getSeatId(), 0);
        } else {
            setSeatState(gift.getBlindCategory(), gift.getSeatId(), 1);
        }
    }

    private void handleBlindGift104() {
        LiveGift gift = GiftSendState.getInstance().getClickInfo().gift;
        // Exchanges only once enough pieces are held. For example, 5 of 5 pieces exchange, while 3
        // of 5 do nothing and show no message.
        if (gift.getNum() >= gift.getNeedNum()) {
            exchangeChips(gift.getBlindCategory(), gift);
        }
    }

    private boolean checkCanSend() {
        // A dead activity fails the check silently, and canExit() false fails it with a long
        // toast; the three send methods stop when it returns false.
        if (!ActivityChecker.isActivityAlive(giftPresenter.getActivity())) return false;
        if (!giftPresenter.getActivity().canExit()) {
            ToastUtils.showLong(giftPresenter.getActivity().getResources().getString(R.string.el_no_anchor_gift_tip));
            return false;
        }
        return true;
    }

    private void sendDownloadableGift(LiveGift tmpGift) {
        // Progress is reset to 0 before the bar is shown, so it does not start at an earlier
        // download's value.
        giftPresenter.setDownloadProgress(0);
        giftPresenter.setDownloadVisible(true);
        // Stamps the current anchor onto the gift so the listener can tell, once the download
        // ends, whether the target has changed.
        tmpGift.setTargetId(giftPresenter.getAnchorId());
        GiftDownloadListener listener = new GiftDownloadListener(tmpGift);
        GiftHotUpdateManager.getInstance().requestDownload(
                tmpGift.getShowtype(), listener, true
        );
    }

    private GiftSendState.GiftSelectInfo getCurrentGiftInfo() {
        return GiftSendState.getInstance().getSelectInfo();
    }

    private int getSendType(LiveGift liveGift) {
        // Bag gifts give 2, other gifts give 1, and non-bag gifts of blind category 5 give 5. For
        // example, a shop gift of category 103 gives 1.
        return liveGift.isBagLiveGift() ? 2 : liveGift.getBlindCategory() != 5 ? 1 : 5;
    }

    private int getAnchorId() {
        // Falls back to 0 when there is no activity or session. It is a different value from
        // giftPresenter.getAnchorId(), and the list requests send both.
        return giftPresenter.getActivity() != null && giftPresenter.getActivity().getSessionInfo() != null ?
                giftPresenter.getActivity().getSessionInfo().getAnchorid() : 0;
    }

    private void sendGift(LiveGift gift) {
        KTVLog.v(SendGiftPresenter.TAG, "live_send  giftid:" + gift.getId());
        // Gift id 20257 never posts a send request and goes through checkGiftCoins instead.
        if (gift.getId() == 20257) {
            checkGiftCoins();
        } else {
            // The value from getSendCount() is passed as the send count.
            int giftComboCount = giftPresenter.getSendCount();
            int combo;
            if (gift.isBagLiveGift()) {
                // For bag gifts combo is 0 when the bag holds exactly one of the gift, and the
                // gift's iscombo flag otherwise. That combo is both sent and used for the check
                // below.
                combo = (gift.getGiftNum() == 1) ?
                        0 : gift.getIscombo();
                sendBagGift(gift, giftComboCount, combo);
            } else {
                // For shop gifts combo is 0 on blind boxes and iscombo otherwise. The request
                // itself is passed gift.getIscombo(), and this combo only drives the check below.
                combo = gift.isBlindBox() ?
                        0 : gift.getIscombo();
                sendNormalGift(gift, giftComboCount, gift.getIscombo());
            }
            // Re-selects the gift and closes the dialog only when combo is 1 and the gift is not
            // locked.
            if (combo == 1 && !gift.isLocked()) {
                giftPresenter.onGiftSelected(gift);
                giftPresenter.closeDialog();
            }
        }
    }

    private void sendFanClubJoin() {
        // The request is tied to the activity's lifecycle through applyLifecycle, and it reads the
        // session id directly, with no null check.
        Observable<NewResponse<Object>> observable = ApiFactory.getInstance().getPickSongApi()
                .joinFansClub(giftPresenter.getActivity().getSessionInfo().getSessionid(), giftPresenter.getAnchorId())
                .compose(ApiTransformers.applyLifecycle(giftPresenter.getActivity()));
        ResponseObserver<Object> responseObserver = new ResponseObserver<Object>() {
            @Override
            protected void onSuccess(Object data) {
                // Disposing the earlier timer keeps quick repeated joins from running the success
                // steps more than once.
                if (timerDisposable != null) timerDisposable.dispose();
                // Waits 500 ms before it sets the fan-club flag, shows the success toast and
                // dispatches mic event (1, 1, 1).
                timerDisposable = Observable.timer(500, TimeUnit.MILLISECONDS).compose(
                        ApiTransformers.applyLifecycle(giftPresenter.getActivity())
                ).subscribe(
                        new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                giftPresenter.getActivity().setFanClubFlag(true);
                                ToastUtils.showShort(giftPresenter.getActivity().getResources().getText(R.string.el_fan_club_join_success));
                                giftPresenter.getActivity().dispatchMicEvent(
                                        1, 1, 1
                                );
                            }
                        }
                );
            }

            @Override
            protected boolean handleBusinessResponse(NewResponse<Object> newResponse) {
                // Shows the server message when there is one, then returns false both times. This
                // hook itself never reports the reply as handled.
                if (ValidateUtils.isNull(newResponse)) return false;
                if (StringUtils.isNotBlank(newResponse.msg)) {
                    ToastUtils.showShort(newResponse.msg);
                }
                return false;
            }
        };
        responseObserver.setShowErrorToast(true);
        observable.subscribe(
                responseObserver
        );
    }

    private void handleSendError(NewResponse<Object> response) {
        // A null response makes response.code throw. That lands in the catch below, which logs it
        // and records it in analytics with no toast.
        try {
            String errorMsg;
            switch (response.code) {
                case 2:
                case 3:
                    // Codes 2 and 3 show nothing here. They only post the invalid-token event on
                    // RxBus, with the server message attached.
                    RxBus.getDefault()
                            .post(new ELMessageEvent(
                                    "com.obtara.easylive.InvalidToken",
                                    "msg=" + response.msg
                            ));
                    return;
                case 112:
                    // Code 112 opens the buy-angel dialog with the server message, and analytics
                    // records it under the label "5".
                    AnalyticsHelper.onEvent(giftPresenter.getActivity(), "live_send_fail", "5");
                    KTVLog.v("leown", "live_send_failed_code == 5");
                    giftPresenter.showBuyAngelDialog(response.msg);
                    return;
                case 110:
                    // Code 110 opens the recharge flow with a fixed source label, and analytics
                    // records it under the label "2".
                    AnalyticsHelper.onEvent(giftPresenter.getActivity(), "live_send_fail", "2");
                    KTVLog.v("leown", "live_send_failed_code == 2");
                    giftPresenter.onRecharge(true, "直播_送礼_金币不足_halfscreen");
                    return;
                case 121:
                    ToastUtils.showShort(response.msg);
                    // Code 121 shows the message and also sends the fan-club dialog broadcast,
                    // while code 123 only shows the message.
                    BroadcastSender.sendFanClubDialogBroadcast();
                    return;
                case 123:
                    ToastUtils.showShort(response.msg);
                    return;
                default:
                    // Any other code uses the server message, or the generic send-error string
                    // when that is empty. The text is then toasted, sent to analytics and logged.
                    if (TextUtils.isEmpty(response.msg)) {
                        errorMsg = giftPresenter.getActivity().getString(R.string.el_gift_send_error);
                    } else {
                        errorMsg = response.msg;
                    }
                    ToastUtils.showShort(errorMsg);
                    AnalyticsHelper.onEvent(giftPresenter.getActivity(), "live_send_fail", errorMsg);
                    KTVLog.v("leown", "live_send_failed_msg:" + errorMsg);
                    return;
            }
        } catch (Exception e) {
            AnalyticsHelper.onEvent(giftPresenter.getActivity(), "live_send_fail", e.getMessage());
            KTVLog.e("leown", "live_send_failed_msg:" + e.getMessage());
            e.printStackTrace();
            return;
        }
    }

    private void postGiftRequest(ResponseObserver<Object> observer, LiveGift gift, int sendType, int num, int iscombo, int isdrawgift, int baggiftid) {
        // Anything thrown while the request is built, such as missing session info, is logged
        // here. In that case the error is delivered to the observer through its error callback.
        try {
            // Fields the caller does not set go out as fixed values: an empty string, 0L and 0.
            // The balance and LiveBaseActivity.primaryParam are read at call time.
            ApiFactory.getInstance().getPickSongApi().giveGiftInRoom(giftPresenter.getActivity().getSessionInfo().getSessionid(), sendType, gift.getId(), num, iscombo, isdrawgift, giftPresenter.getAnchorId(), baggiftid, "", gift.getNewBagGiftId(), getSenderUid(gift), 0L, giftPresenter.getBalance(), LiveBaseActivity.primaryParam, 0)
                    .compose(ApiTransformers.applyLifecycle(giftPresenter.getActivity()))
                    .subscribe(observer);
        } catch (Exception e) {
            KTVLog.e(SendGiftPresenter.TAG, "sendgift_catch_error:" + e.getMessage());
            e.printStackTrace();
            // Passing the caught exception into Observable.error routes it to the observer's
            // normal error path.
            Observable.<NewResponse<Object>>error(e).subscribe(observer);
        }
    }

    protected void unwearChatBubble(final int category, int blindId) {
        if (giftPresenter.getActivity() == null) return;
        // Session info is read without a null check here, unlike exchangeChips and the list
        // loaders. The same holds for the other wear methods.
        Observable<NewResponse<Object>> unwearChatBubbleObserver = ApiFactory.getInstance().getLiveRoomService().unwearChatBubble(blindId, giftPresenter.getActivity().getSessionInfo().getSessionid())
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread());
        ResponseObserver<Object> responseObserver = new ResponseObserver<Object>() {
            @Override
            protected void onSuccess(Object newResponse) {
                if (!ActivityChecker.isActivityAlive(giftPresenter.getActivity())) return;
                // Reloads the same category so the list shows the new wear state.
                loadGiftList(category);
            }
        };
        responseObserver.setShowErrorToast(true);
        unwearChatBubbleObserver.subscribe(responseObserver);
    }

    protected void wearHeadPhotoFrame(final int category, int blindId) {
        if (giftPresenter.getActivity() == null) return;
        Observable<NewResponse<Object>> wearHeadPhotoFrameObserver = ApiFactory.getInstance().getLiveRoomService().wearHeadPhotoFrame(blindId, giftPresenter.getActivity().getSessionInfo().getSessionid())
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread());
        ResponseObserver<Object> responseObserver = new ResponseObserver<Object>() {
            @Override
            protected void onSuccess(Object newResponse) {
                if (!ActivityChecker.isActivityAlive(giftPresenter.getActivity())) return;
                loadGiftList(category);
            }
        };
        responseObserver.setShowErrorToast(true);
        wearHeadPhotoFrameObserver.subscribe(responseObserver);
    }

    protected void wearChatBubble(final int category, int blindId) {
        if (giftPresenter.getActivity() == null) return;
        Observable<NewResponse<Object>> wearChatBubbleObserver = ApiFactory.getInstance().getLiveRoomService().wearChatBubble(blindId, giftPresenter.getActivity().getSessionInfo().getSessionid())
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread());
        ResponseObserver<Object> responseObserver = new ResponseObserver<Object>() {
            @Override
            protected void onSuccess(Object newResponse) {
                if (!ActivityChecker.isActivityAlive(giftPresenter.getActivity())) return;
                loadGiftList(category);
            }
        };
        responseObserver.setShowErrorToast(true);
        wearChatBubbleObserver.subscribe(responseObserver);
    }

    protected void setSeatState(final int category, int postId, int status) {
        if (giftPresenter.getActivity() == null) return;
        // Uses the barrage API with RetrofitResponse and ResultObserver. This is a different
        // response wrapper from the other requests in this class.
        Observable<RetrofitResponse<Object>> setSeatState = ApiFactory.getInstance().getBarrageApi().activeMySeat(postId, status)
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread());
        ResultObserver<Object> responseObserver = new ResultObserver<Object>() {
            @Override
            public void onSuccess(Object obj) {
                if (!ActivityChecker.isActivityAlive(giftPresenter.getActivity())) return;
                loadGiftList(category);
            }
        };
        responseObserver.setShowErrorToast(true);
        setSeatState.subscribe(responseObserver);
    }

    protected void exchangeChips(final int category, final LiveGift giftInfo) {
        if (giftPresenter.getActivity() == null || giftPresenter.getActivity().getSessionInfo() == null)
            return;
        // Always asks for a quantity of 1, and passes both the gift's giftId and its item id.
        Observable<NewResponse<ELExchangedChipModel>> exchangeChipsObserver = ApiFactory.getInstance().getLiveRoomService().exchangeDebrisGift(giftInfo.getGiftId(), 1, giftInfo.getId())
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread());
        ResponseObserver<ELExchangedChipModel> responseObserver = new ResponseObserver<ELExchangedChipModel>() {
            @Override
            protected void onSuccess(ELExchangedChipModel exchangedChipModel) {
                if (!ActivityChecker.isActivityAlive(giftPresenter.getActivity())) return;
                // Copies the reply's category onto the returned gift before handing it to the
                // view, so the new gift carries its blind category.
                exchangedChipModel.getGift().setBlindCategory(exchangedChipModel.getCategory());
                giftPresenter.onChipExchanged(category, giftInfo, exchangedChipModel);
            }
        };
        responseObserver.setShowErrorToast(true);
        exchangeChipsObserver.subscribe(responseObserver);
    }

    protected void loadGiftPlayList() {
        if (giftPresenter.getActivity() == null || giftPresenter.getActivity().getSessionInfo() == null)
            return;
        Observable<NewResponse<Gift3TryPlayResult>> listObserver = ApiFactory.getInstance()
                .getPickSongApi().getRoomOldGiftList(getAnchorId(), giftPresenter.getAnchorId(), giftPresenter.getActivity().getSessionInfo().getLivetype(), TimeUnit.MINUTES.toMillis(5),
                        noCache ? CacheAndCommonHeaderInterceptor.CacheMode.NO_CACHE_REMOVE_PRE_CACHE.name() : CacheAndCommonHeaderInterceptor.CacheMode.IF_NONE_CACHE_REQUEST.name())
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread());
        ResponseObserver<Gift3TryPlayResult> responseObserver = new ResponseObserver<Gift3TryPlayResult>() {
            @Override
            protected boolean handleBusinessError(Throwable t) {
                // On failure it hides the download indicator when the activity is alive, then
                // defers to the default handling.
                if (!ActivityChecker.isActivityAlive(giftPresenter.getActivity())) return false;
                giftPresenter.setDownloadVisible(false);
                return super.handleBusinessError(t);
            }

            @Override
            protected void onSuccess(Gift3TryPlayResult playResult) {
                if (!ActivityChecker.isActivityAlive(giftPresenter.getActivity())) return;
                giftPresenter.setDownloadVisible(false);
                // The indicator is hidden and the draw button refreshed before the null check, so
                // they run even on an empty result.
                giftPresenter.updateDrawButton();
                if (ValidateUtils.isNull(playResult)) return;
                noCache = false;
                // Redraws only when the new list differs from the held one by List.equals.
                // Clearing the list and refilling it keeps the instance the view already holds.
                if (!playResult.getGifts().equals(giftTabs)) {
                    giftTabs.clear();
                    giftTabs.addAll(playResult.getGifts());
                    giftPresenter.setKnapsackTabs(giftTabs);
                }
            }
        };
        responseObserver.setShowErrorToast(true);
        listObserver.subscribe(responseObserver);
    }

    public void loadGiftList(final int category) {
        if (giftPresenter.getActivity() == null || giftPresenter.getActivity().getSessionInfo() == null)
            return;
        Observable<NewResponse<List<LiveGift>>> listObserver = ApiFactory.getInstance().getPickSongApi().getMyMixGiftList(category, getAnchorId(), giftPresenter.getAnchorId(), giftPresenter.getActivity().getSessionInfo().getLivetype())
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread());
        ResponseObserver<List<LiveGift>> responseObserver = new ResponseObserver<List<LiveGift>>() {
            @Override
            protected void onSuccess(List<LiveGift> giftListResult) {
                if (!ActivityChecker.isActivityAlive(giftPresenter.getActivity())) return;
                // Clears the bag red point first. The rank flag is then true exactly when a
                // clicked gift exists in the state.
                giftPresenter.clearBagGiftRedPoint();
                GiftSendState.getInstance().setRankFlag(GiftSendState.getInstance().getClickInfo() != null);
                giftPresenter.onKnapsackGiftsLoaded(category, giftListResult);
            }
        };
        responseObserver.setShowErrorToast(true);
        listObserver.subscribe(responseObserver);
    }

    public void showGiftPanel(String sessionId) {
        // The callback maps the payment info to the view: pos becomes the balance, and flag and
        // amount set the deposit text.
        if (ValidateUtils.isNull(giftPanel)) {
            giftPanel = new CoinRechargePresenter(new CoinRechargePresenter.PaymentCallback() {
                @Override
                public void onPaymentInfo(int pos, boolean flag, String amount) {
                    giftPresenter.setBalance(pos);
                    giftPresenter.setDepositText(flag, amount);
                }
            });
        }
        giftPanel.fetchPaymentInfo(giftPresenter.getActivity(), sessionId);
    }

    protected void sendBagGift(final LiveGift gift, int num, int iscombo) {
        // Bag gift id 20562 never posts a gift request. It joins the anchor's fan club instead and
        // skips checkCanSend.
        if (gift.getGiftId() == 20562) {
            sendFanClubJoin();
            return;
        }
        KTVLog.v(SendGiftPresenter.TAG, "live_bag_send: giftid:" + gift.getBaggiftid());
        if (!checkCanSend()) return;
        postGiftRequest(new ResponseObserver<Object>() {
            @Override
            protected void onSuccess(Object o) {
                if (giftPresenter.getActivity() == null || giftPresenter.getActivity().isFinishing()) {
                    return;
                }
                AnalyticsHelper.onEvent(giftPresenter.getActivity(), "live_bag_send_sucess");
                KTVLog.v("leown", "live_bag_send_sucess----");
                // Closes the dialog, then reloads the gift's category so the bag list shows the
                // result of the send.
                giftPresenter.closeDialog();
                loadGiftList(gift.getBlindCategory());
            }

            @Override
            protected boolean handleBusinessResponse(NewResponse<Object> newResponse) {
                handleSendError(newResponse);
                // Every business-error reply goes to handleSendError, and this hook then returns
                // true.
                return true;
            }
        }, gift, getSendType(gift), num, iscombo, 0, gift.getBaggiftid());
    }

    protected void sendComboGift(final LiveGift gift, final List<List<Float>> drawTrace, final float fineness) {
        KTVLog.v(SendGiftPresenter.TAG, "live_send   songid:0   giftid:" + gift.getId() + "     num:1");
        if (!checkCanSend()) return;
        postGiftRequest(new ResponseObserver<Object>() {
            @Override
            protected void onSuccess(Object o) {
                if (giftPresenter.getActivity() == null || giftPresenter.getActivity().isFinishing()) {
                    return;
                }
                AnalyticsHelper.onEvent(giftPresenter.getActivity(), "live_send_sucess");
                KTVLog.v("leown", "live_send_sucess----");
                // The trace goes over the live socket only after the server accepts the send, so a
                // failed send never shows a drawing.
                LiveSocketManager.getInstance().sendDrawGift(
                        gift, drawTrace, fineness, giftPresenter.getActivity().getSessionInfo().getSessionid(), giftPresenter.getAnchorId()
                );
            }

            @Override
            protected boolean handleBusinessResponse(NewResponse<Object> newResponse) {
                handleSendError(newResponse);
                return true;
            }
        }, gift, getSendType(gift), drawTrace.size(), 0, 1, 0);
    }

    protected void sendNormalGift(final LiveGift gift, final int num, final int iscombo) {
        KTVLog.v(SendGiftPresenter.TAG, "live_send:   songid:   giftid:" + gift.getId() + "     num:" + num);
        if (!checkCanSend()) return;
        postGiftRequest(new ResponseObserver<Object>() {
            @Override
            protected void onSuccess(Object o) {
                if (giftPresenter.getActivity() == null || giftPresenter.getActivity().isFinishing()) {
                    return;
                }
                AnalyticsHelper.onEvent(giftPresenter.getActivity(), "live_send_sucess");
                KTVLog.v("leown", "live_send_sucess----");
            }

            @Override
            protected boolean handleBusinessResponse(NewResponse<Object> newResponse) {
                handleSendError(newResponse);
                return true;
            }
        }, gift, getSendType(gift), num, iscombo, 0, 0);
    }

    public void loadGiftTabs() {
        // This request reads session info with no null check and has no lifecycle binding, unlike
        // loadUserInfo.
        if (tabsLoaded) return;
        ApiFactory.getInstance()
                .getPickSongApi()
                .getMyMixGiftCategory(getAnchorId(), giftPresenter.getAnchorId(), giftPresenter.getActivity().getSessionInfo().getLivetype())
                .subscribeOn(IoSchedulers.io()).observeOn(MainSchedulers.mainThread())
                .subscribe(new ResponseObserver<List<Gift3TryPlayResult.GiftTabAndList>>() {
                    @Override
                    protected void onSuccess(List<Gift3TryPlayResult.GiftTabAndList> tabAndLists) {
                        tabsLoaded = true;
                        giftPresenter.setGiftTabs(tabAndLists);
                    }
                });
    }

    public void refreshGiftTabs() {
        ApiFactory.getInstance()
                .getPickSongApi()
                .getMyMixGiftFullList(getAnchorId(), giftPresenter.getAnchorId(), giftPresenter.getActivity().getSessionInfo().getLivetype())
                .subscribeOn(IoSchedulers.io()).observeOn(MainSchedulers.mainThread())
                .subscribe(new ResponseObserver<List<Gift3TryPlayResult.GiftTabAndList>>() {
                    @Override
                    protected void onSuccess(List<Gift3TryPlayResult.GiftTabAndList> giftTabAndListList) {
                        giftPresenter.setGiftTabs(giftTabAndListList);
                    }
                });
    }

    @SuppressLint("CheckResult")
    protected void loadUserInfo() {
        ApiFactory.getInstance().getLiveRoomService().fetchSimpleUserInfo()
                .compose(ApiTransformers.applyLifecycle(giftPresenter.getActivity()))
                .subscribe(new ResponseObserver<BaseUserInfo>() {
                    @Override
                    protected void onSuccess(BaseUserInfo baseUserInfo) {
                        giftPresenter.setUserInfo(baseUserInfo);
                    }
                });
    }

    protected void onSendClick() {
        KTVLog.v(SendGiftPresenter.TAG, "点击send btn mCurSendGiftSinger： " + (giftPresenter.getAnchorId() == -1) + "   mCurrentGift:" + (getCurrentGiftInfo() == null));
        // An anchor id of -1 stops the click before any other check.
        if (giftPresenter.getAnchorId() == -1) return;
        // In rooms where getIscanwaitformic() is 1, gifts with showtype strictly between 1500 and
        // 2000 are refused with a toast. For example, 1600 is refused, while 1500 and 2000 pass.
        if (getCurrentGiftInfo() != null &&
                giftPresenter.getActivity() != null &&
                giftPresenter.getActivity().getSessionInfo().getIscanwaitformic() == 1 &&
                getCurrentGiftInfo().gift.getShowtype() > 1500 &&
                getCurrentGiftInfo().gift.getShowtype() < 2000) {
            ToastUtils.showLong("排麦房间不支持该道具");
            return;
        }
        // An asset that is not yet downloaded starts a download and ends the click here.
        // GiftDownloadListener then sends the gift once the download finishes.
        if (getCurrentGiftInfo() != null && !GiftHotUpdateManager.getInstance().isItemDownloaded(getCurrentGiftInfo().gift.getShowtype())) {
            sendDownloadableGift(getCurrentGiftInfo().gift);
            return;
        }
        // Mode 1 sends GiftSendState.getGift() and keeps the dialog open. Mode 2 dispatches on the
        // clicked item's blind category. Any other mode sends the selected gift and closes the
        // dialog.
        int selectedTab = giftPresenter.getCurrentMode();
        if (selectedTab != 1) {
            if (selectedTab != 2) {
                sendGift(getCurrentGiftInfo().gift);
                giftPresenter.closeDialog();
            } else {
                int category = GiftSendState.getInstance().getClickInfo().gift.getBlindCategory();
                switch (category) {
                    case 102:
                        handleBlindGift102();
                        return;
                    case 103:
                        handleWearBlindGift();
                        return;
                    case 101:
                        handleBlindGift101();
                        return;
                    case 104:
                        handleBlindGift104();
                        return;
                    // Categories 2 and 5 are sent as gifts, while unlisted categories do nothing.
                    case 2:
                    case 5:
                        sendGift(GiftSendState.getInstance().getClickInfo().gift);
                        giftPresenter.closeDialog();
                        return;
                    default:
                        return;
                }
            }
        } else {
            sendGift(GiftSendState.getInstance().getGift());
        }
    }

    protected boolean isFreeGift(LiveGift gift) {
        // A gift of type 0 counts as free.
        return gift.getType() == 0;
    }

    protected String getSenderUid(LiveGift gift) {
        // Free gifts send an empty sender uid. Other gifts send the mc user's id, or an empty
        // string when there is no mc user.
        return isFreeGift(gift) ? "" :
                GiftSendState.getInstance().getMcUser() != null ? String.valueOf(GiftSendState.getInstance().getMcUser().userid) : "";
    }

    /**
     * Only the next loadGiftPlayList reads this flag, and a successful load resets it.
     */
    public void setNoCache(boolean noCache) {
        this.noCache = noCache;
    }

    protected void unwearHeadPhotoFrame(final int category, int giftId) {
        if (giftPresenter.getActivity() == null) return;
        // Passes the gift's item id as the blind id. On success it reloads the category like the
        // other wear toggles.
        Observable<NewResponse<Object>> unwearHeadPhotoFrameObserver = ApiFactory.getInstance().getLiveRoomService().unwearHeadPhotoFrame(giftId, giftPresenter.getActivity().getSessionInfo().getSessionid())
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread());
        ResponseObserver<Object> responseObserver = new ResponseObserver<Object>() {
            @Override
            protected void onSuccess(Object newResponse) {
                if (!ActivityChecker.isActivityAlive(giftPresenter.getActivity())) return;
                loadGiftList(category);
            }
        };
        responseObserver.setShowErrorToast(true);
        unwearHeadPhotoFrameObserver.subscribe(responseObserver);
    }

    /**
     * Holds the gift whose asset is being fetched, so the send can go ahead when the download
     * completes.
     */
    private class GiftDownloadListener extends DownloadListenerAdapter {
        private LiveGift gift;

        GiftDownloadListener(LiveGift gift) {
            this.gift = gift;
        }

        @Override
        public void onDownloadProgress(final int progress) {
            super.onDownloadProgress(progress);
            // Download callbacks are moved onto the main thread with runOnMainThread before any
            // view is touched.
            ThreadIoUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    giftPresenter.setDownloadProgress(progress);
                }
            });
        }

        @Override
        public void onErrorResponse(int err) {
            super.onErrorResponse(err);
            // Logs the error code to analytics before switching threads. On the main thread it
            // shows the error toast and hides the progress bar.
            AnalyticsHelper.onEvent(giftPresenter.getActivity(),
                    "hot_gift_download_error_sender", String.valueOf(err));
            ThreadIoUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showLongResource(R.string.el_live_gift_download_error_sender);
                    giftPresenter.setDownloadVisible(false);
                }
            });
        }

        @Override
        public void onSuccessResponse(Object obj) {
            super.onSuccessResponse(obj);
            ThreadIoUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // Broadcasts that a hot-gift asset has loaded, then hides the progress bar.
                    BroadcastSender.sendLoadHotGiftLuaBroadcast();
                    giftPresenter.setDownloadVisible(false);
                    // Sends only if the target anchor is unchanged. If the anchor moved from 10 to
                    // 20 during the download, nothing is sent, but the dialog still closes.
                    if (gift.getTargetId() == giftPresenter.getAnchorId()) {
                        getOuter().sendGift(gift);
                    }
                    giftPresenter.closeDialog();
                }
            });
        }

        /**
         * Gives the listener a reference to the outer presenter so the run callback above can call
         * its private sendGift.
         */
        final GiftSendPresenter getOuter() {
            return GiftSendPresenter.this;
        }

    }
}
