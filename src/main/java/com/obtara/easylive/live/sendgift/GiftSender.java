/*
 * Sends gifts from the live-room gift panel and keeps the panel's gift lists, tabs, balance and
 * user info in step with the server. onSendButtonClick picks a path from the panel's send mode and
 * the pending gift's blind category. Ordinary and bag gifts go through sendGift into sendBagGift
 * or sendGiftNum, and doodle gifts go through sendGiftBatch; these send one request, or drain a
 * queue of selected target ids one request at a time. Blind-box items go to wear, unwear,
 * seat-activation or chip-exchange requests, and most of those end by reloading the bag list
 * through refreshGiftList. A gift whose effect resource is not on disk is downloaded first, and
 * GiftDownloadListener sends it when the download completes.
 */
package com.obtara.easylive.live.sendgift;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.api.ApiManager;
import com.obtara.easylive.api.ApiSubscriber;
import com.obtara.easylive.api.LifecycleTransformers;
import com.obtara.easylive.api.NewResponse;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.api.interceptor.CacheAndCommonHeaderInterceptor;
import com.obtara.easylive.rxbus.RxBus;
import com.obtara.easylive.base.app.util.ActivityChecker;
import com.obtara.easylive.global.GiftHotConfigManager;
import com.obtara.easylive.live.LiveBaseActivity;
import com.obtara.easylive.live.controller.LiveSocketManager;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.model.BaseUserInfo;
import com.obtara.easylive.model.ELExchangedChipModel;
import com.obtara.easylive.model.ELMessageEvent;
import com.obtara.easylive.model.Gift3TryPlayResult;
import com.obtara.easylive.model.LiveGift;
import com.obtara.easylive.net.downloader.base.DownloadListenerAdapter;
import com.obtara.easylive.special.GiftCoinChecker;
import com.obtara.easylive.special.PaymentInfoLoader;
import com.obtara.easylive.special.navigation.LiveEventBroadcaster;
import com.obtara.easylive.special.rx.IoScheduler;
import com.obtara.easylive.special.rx.MainThreadScheduler;
import com.obtara.easylive.utils.EmptyUtils;
import com.obtara.easylive.utils.IoHelper;
import com.obtara.easylive.utils.StringUtils;
import com.obtara.easylive.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function0;

public class GiftSender extends GiftCoinChecker {
    /**
     * Robust patch slot; when a patch is loaded for this class, PatchProxy.proxy reports
     * isSupported and each guarded method returns the patch's result instead of running its own
     * body. Every anonymous class below declares its own slot for the same purpose.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created lazily by the first showSpecialPanel call and reused after that, so its deposit
     * callback is registered only once.
     */
    private PaymentInfoLoader specialPanel;

    /**
     * Tabs from the last successful loadTryPlayGifts. The list is mutated in place and compared
     * with equals, so setKnapsackTabs is called only when the server's tabs differ from the ones
     * already shown.
     */
    private List<Gift3TryPlayResult.GiftTabAndList> giftTabs = new ArrayList<Gift3TryPlayResult.GiftTabAndList>();

    /**
     * Set after a successful send of a type-0 (free) gift, checked by reloadGifts, and cleared
     * only when loadTryPlayGifts receives a non-null result. A failed or empty load therefore
     * leaves it set, and the next reloadGifts tries again.
     */
    private boolean needTryPlayRefresh;
    /**
     * The 500 ms delay after a fan-club join. It is disposed by cancelSend or replaced by the next
     * successful join, so at most one delayed update is pending.
     */
    private Disposable fanClubJoinTimer;
    /**
     * FIFO of selected target ids for a multi-target send; it stays null until the first queued
     * send. The id being sent has already been polled, so while the last request of a chain is in
     * flight the queue is empty, and a new queueBagGiftSend then starts its own chain.
     */
    private LinkedList<Integer> pendingGiftIds;
    /**
     * Makes loadGiftTabs one-shot. It is set only in the success callback, so a failed load can be
     * repeated; refreshGiftTabs ignores it.
     */
    private boolean giftTabsLoaded = false;

    /**
     * giftPanel is the inherited field that every request and callback below reads the activity,
     * recipient and balance from.
     */
    public GiftSender(GiftPanelView control) {
        giftPanel = control;
    }

    /**
     * 依次向待送队列中的目标发送礼物，每次成功后执行回调并继续发送下一个；失败时清空队列。
     */
    private void sendQueuedGift(int itemId, LiveGift gift, int num, int isCombo, int giftGiftId, int msg_sourcetype, final Function0<Object> action) {
        // Each target gets the same gift, num, flags and action, because the recursive call passes
        // its own arguments along. Example: queue [7,8,9] — queueBagGiftSend polls 7 and sends it.
        // On success the action runs and 8 is polled and sent, then 9. After 9 succeeds, pollFirst
        // returns null and the chain stops with the action run three times.
        if (PatchProxy.proxy(new Object[]{new Integer(itemId), gift, new Integer(num), new Integer(isCombo), new Integer(giftGiftId), new Integer(msg_sourcetype), action},
                this,
                changeQuickRedirect,
                false,
                14101,
                new Class[]{int.class, LiveGift.class, int.class, int.class, int.class, int.class, Function0.class},
                void.class).isSupported) {
            return;
        }
        // Free gifts carry an empty singer; otherwise the target id becomes the singer string, so
        // itemId 42 gives "42". The same id is also passed in the itemId position of the request.
        String singer = isFreeGift(gift) ? "" : String.valueOf(itemId);
        ApiManager.getInstance().getChatApi()
                 .giveGiftInRoom(giftPanel.getActivity().getSessionInfo().getSessionid(),
                         getGiftSendType(gift),
                         gift.getId(),
                         num,
                         isCombo,
                         msg_sourcetype,
                         itemId,
                         giftGiftId,
                         "",
                         gift.getNewBagGiftId(),
                         singer,
                         0L,
                         giftPanel.getBalance(),
                         LiveBaseActivity.primaryParam,
                         0,
                         giftPanel.checkSelfUser(giftPanel.getAnchorId()),
                         "android")
                 .compose(LifecycleTransformers.bindActivity(giftPanel.getActivity()))
                 .subscribe(new ResponseObserver<Object>() {
                     public static ChangeQuickRedirect changeQuickRedirect;

                     @Override
                     public void onSuccess(Object obj) {
                         if (PatchProxy.proxy(new Object[]{obj},
                                 this,
                                 changeQuickRedirect,
                                 false,
                                 14143,
                                 new Class[]{Object.class},
                                 void.class).isSupported) {
                             return;
                         }
                         // Returning here skips both the action and the poll, so no further target
                         // is sent once the room is closing.
                         if (giftPanel.getActivity() == null || giftPanel.getActivity().isFinishing()) {
                             return;
                         }
                         if (action != null) {
                             action.invoke();
                         }
                         KTVLog.v("leown", "live_send_sucess----");
                         // Continuing from the success callback keeps the requests strictly
                         // sequential: the next target is requested only after the server accepted
                         // the previous one.
                         Integer nextGiftId = pendingGiftIds.pollFirst();
                         if (nextGiftId != null) {
                             sendQueuedGift(nextGiftId,
                                     gift,
                                     num,
                                     isCombo,
                                     giftGiftId,
                                     msg_sourcetype,
                                     action);
                         }
                     }

                     @Override
                     public boolean handleBusinessResponse(NewResponse<Object> response) {
                         PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{response},
                                 this,
                                 changeQuickRedirect,
                                 false,
                                 14144,
                                 new Class[]{NewResponse.class},
                                 boolean.class);
                         if (proxyResult.isSupported) {
                             return (boolean) proxyResult.result;
                         }
                         // The queue is cleared before the error is handled, so a failure on
                         // target 2 of 3 also drops target 3. The true return is what this
                         // observer reports after showing the failure itself.
                         pendingGiftIds.clear();
                         handleSendFailure(response);
                         return true;
                     }
                 });
    }

    /**
     * Turns a rejected send into user feedback by response code. The whole switch is wrapped in a
     * try so that an exception, such as a missing activity when reading the fallback string, is
     * only logged and never reaches the request callback.
     */
    private void handleSendFailure(NewResponse<Object> response) {
        if (PatchProxy.proxy(new Object[]{response},
                this,
                changeQuickRedirect,
                false,
                14103,
                new Class[]{NewResponse.class},
                void.class).isSupported) {
            return;
        }
        try {
            // Codes 2 and 3 post an invalid-token event carrying the server message. Code 121
            // shows the message and asks for the fan-club dialog. Code 110 opens the recharge
            // panel, 112 shows the buy dialog with the message, and 123 only shows the message.
            switch (response.code) {
                case 2:
                case 3:
                    RxBus.getInstance()
                         .post(new ELMessageEvent("com.obtara.easylive.InvalidToken", "msg=" + response.msg));
                    break;
                case 121:
                    ToastUtils.showShortText(response.msg);
                    LiveEventBroadcaster.sendShowFanClubDialog();
                    break;
                case 110: {
                    KTVLog.v("leown", "live_send_failed_code == 2");
                    giftPanel.openRecharge(true,
                            "直播_送礼_星币不足_halfscreen",
                            "直播_送礼_星币不足_halfscreen",
                            "礼物箱",
                            "");
                }
                break;
                case 112:
                    KTVLog.v("leown", "live_send_failed_code == 5");
                    giftPanel.showBuyAngelDialog(response.msg);
                    break;
                case 123:
                    ToastUtils.showShortText(response.msg);
                    break;
                default:
                    String msg = "";
                    // An empty server message falls back to the generic send-error string, so the
                    // user always gets a toast.
                    if (TextUtils.isEmpty(response.msg)) {
                        msg = giftPanel.getActivity().getString(R.string.el_gift_send_error);
                    } else {
                        msg = response.msg;
                    }
                    ToastUtils.showShortText(msg);
                    KTVLog.v("leown", "live_send_failed_msg:" + msg);
                    break;
            }
        } catch (Exception e) {
            KTVLog.e("leown", "live_send_failed_msg:" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 将选中的送礼目标加入待送队列；队列原本为空时立即开始依次发送。
     */
    private void queueBagGiftSend(LiveGift gift, int num, int isCombo, int giftGiftId, int msg_sourcetype, Function0<Object> action) {
        // Targets come from GiftSendManager's current selection; an empty or null selection
        // returns without sending anything. When a chain is already running, the new ids are only
        // appended. They are later sent with the gift, count and action of that running chain, not
        // with this call's arguments.
        if (PatchProxy.proxy(new Object[]{gift, new Integer(num), new Integer(isCombo), new Integer(giftGiftId), new Integer(msg_sourcetype), action},
                this,
                changeQuickRedirect,
                false,
                14100,
                new Class[]{LiveGift.class, int.class, int.class, int.class, int.class, Function0.class},
                void.class).isSupported) {
            return;
        }
        List<Integer> singers = GiftSendManager.getInstance().getSelectedIds();
        if (singers == null || singers.isEmpty()) {
            return;
        }
        // Starting a chain replaces the list with a fresh one, which also covers the first call
        // when the field is still null. Example: selection [5,6] — 5 is polled and requested now,
        // and 6 waits for 5's success.
        if ((pendingGiftIds == null || pendingGiftIds.isEmpty())) {
            pendingGiftIds = new LinkedList<>();
            pendingGiftIds.addAll(singers);
            Integer nextGiftId = pendingGiftIds.pollFirst();
            if (nextGiftId != null) {
                sendQueuedGift(nextGiftId, gift, num, isCombo, giftGiftId, msg_sourcetype, action);
            }
        } else {
            pendingGiftIds.addAll(singers);
        }
    }

    // 将请求包装到这个请求方法中
    private void requestSendGift(final ResponseObserver<Object> observer,
                                 LiveGift gift,
                                 int type,
                                 int num,
                                 int isCombo,
                                 int giftGiftId,
                                 int msg_sourcetype) {
        // Wraps the single-recipient giveGiftInRoom call bound to the activity lifecycle. The
        // recipient is giftPanel's anchor id and the singer comes from getSingerIdForGift.
        if (PatchProxy.proxy(new Object[]{observer, gift, new Integer(type), new Integer(num), new Integer(isCombo), new Integer(giftGiftId), new Integer(msg_sourcetype)},
                this,
                changeQuickRedirect,
                false,
                14095,
                new Class[]{ResponseObserver.class, LiveGift.class, int.class, int.class, int.class, int.class, int.class},
                void.class).isSupported) {
            return;
        }
        try {
            // Building the call reads the activity and its session info. If either is missing, the
            // exception is caught below instead of escaping to the caller.
            ApiManager.getInstance().getChatApi()
                      .giveGiftInRoom(giftPanel.getActivity().getSessionInfo().getSessionid(),
                              type,
                              gift.getId(),
                              num,
                              isCombo,
                              giftGiftId,
                              giftPanel.getAnchorId(),
                              msg_sourcetype,
                              "",
                              gift.getNewBagGiftId(),
                              getSingerIdForGift(gift),
                              0L,
                              giftPanel.getBalance(),
                              LiveBaseActivity.primaryParam,
                              0,
                              giftPanel.checkSelfUser(giftPanel.getAnchorId()),
                              "android")
                      .compose(LifecycleTransformers.bindActivity(giftPanel.getActivity()))
                      .subscribe(observer);
        } catch (Exception e) {
            KTVLog.e(GiftPanelController.TAG, "sendgift_catch_error:" + e.getMessage());
            e.printStackTrace();
            // A failure while building the request is replayed into the same observer as an error
            // stream, so callers handle synchronous and network failures in one place.
            Observable.<NewResponse<Object>>error(e).subscribe(observer);
        }
    }

    /**
     * Lowers GiftSendManager's count by num, clamping at zero, and hides the panel once the count
     * reaches zero. Example: count 5, num 2 leaves 3 and the panel stays. Count 3, num 5 gives -2,
     * clamped to 0, and the panel hides.
     */
    private void deductGiftCount(int num) {
        if (PatchProxy.proxy(new Object[]{new Integer(num)}, this, changeQuickRedirect, false, 14102, new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        num = GiftSendManager.getInstance().getMarsCount() - num;
        if (num < 0) {
            num = 0;
        }
        GiftSendManager.getInstance().setMarsCount(num);
        if (GiftSendManager.getInstance().getMarsCount() == 0) {
            giftPanel.hideGiftPanel();
        }
    }

    /**
     * Category 103 toggles the item: a worn item is sent to the unwear-chat-bubble request,
     * otherwise to the wear request. The pending tab target is dereferenced directly, so it must
     * be set before this is called.
     */
    private void sendBlindGiftType103() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14091, new Class[0], void.class).isSupported) {
            return;
        }
        LiveGift liveGift = GiftSendManager.getInstance().getPendingTabTarget().gift;
        if (liveGift.isWear()) {
            requestWornBlindGift103(liveGift.getBlindCategory(), liveGift.getId());
        } else {
            requestBlindGift103(liveGift.getBlindCategory(), liveGift.getId());
        }
    }

    /**
     * Category 101 follows the same toggle with the head-photo-frame wear and unwear requests,
     * again reading the pending tab target without a null check.
     */
    private void sendBlindGiftType101() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14093, new Class[0], void.class).isSupported) {
            return;
        }
        LiveGift liveGift = GiftSendManager.getInstance().getPendingTabTarget().gift;
        if (liveGift.isWear()) {
            requestWornBlindGift101(liveGift.getBlindCategory(), liveGift.getId());
        } else {
            requestBlindGift101(liveGift.getBlindCategory(), liveGift.getId());
        }
    }

    /**
     * Category 102 passes status 0 for an active item and 1 otherwise, together with the item's
     * seat id, to the seat-activation request.
     */
    private void sendBlindGiftType102() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14092, new Class[0], void.class).isSupported) {
            return;
        }
        LiveGift liveGift = GiftSendManager.getInstance().getPendingTabTarget().gift;
        if (liveGift.IsActive()) {
            requestBlindGift102(liveGift.getBlindCategory(), liveGift.getSeatId(), 0);
        } else {
            requestBlindGift102(liveGift.getBlindCategory(), liveGift.getSeatId(), 1);
        }
    }

    /**
     * Both checks must pass before any send request is made. A dead activity fails silently, while
     * an activity that cannot auto-reconnect also shows the no-anchor tip.
     */
    private boolean canSendGift() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0],
                this,
                changeQuickRedirect,
                false,
                14104,
                new Class[0],
                boolean.class);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        if (!ActivityChecker.isAlive(giftPanel.getActivity())) {
            return false;
        }
        if (!giftPanel.getActivity().canAutoReconnect()) {
            ToastUtils.showLong(giftPanel.getActivity().getResources().getString(R.string.el_no_anchor_gift_tip));
            return false;
        }
        return true;
    }

    // 数量足够时将盲盒礼物兑换成筹码
    private void sendBlindGiftType104() {
        // Nothing happens, and no message is shown, while the held count is below the required
        // count. Example: num 3 with needNum 5 does nothing; num 5 with needNum 5 starts the
        // exchange.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14090, new Class[0], void.class).isSupported) {
            return;
        }
        LiveGift liveGift = GiftSendManager.getInstance().getPendingTabTarget().gift;
        if (liveGift.getNum() >= liveGift.getNeedNum()) {
            exchangeChipForGift(liveGift.getBlindCategory(), liveGift);
        }
    }

    /**
     * The gift is stamped with the current recipient before the download starts.
     * GiftDownloadListener compares that stamp on completion and sends only if the recipient has
     * not changed meanwhile. The config is looked up by the gift's showtype.
     */
    private void downloadAndShowGift(LiveGift currentGift) {
        if (PatchProxy.proxy(new Object[]{currentGift}, this, changeQuickRedirect, false, 14085, new Class[]{LiveGift.class}, void.class).isSupported) {
            return;
        }
        giftPanel.setDownloadProgress(0);
        giftPanel.setDownloadVisible(true);
        currentGift.setTargetId(giftPanel.getAnchorId());
        GiftDownloadListener listener = new GiftDownloadListener(currentGift);
        GiftHotConfigManager.getInstance().loadGiftConfig(currentGift.getShowtype(), listener, true);
    }

    /**
     * Re-reads the pending item target on each call; onSendButtonClick calls it several times and
     * may see different values if the selection changes between calls.
     */
    private GiftSendManager.PendingItemTarget getCurrentGift() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0],
                this,
                changeQuickRedirect,
                false,
                14116,
                new Class[0],
                GiftSendManager.PendingItemTarget.class);
        if (proxyResult.isSupported) {
            return (GiftSendManager.PendingItemTarget) proxyResult.result;
        }
        return GiftSendManager.getInstance().getPendingItemTarget();
    }

    /**
     * Bag gifts take precedence, so a bag gift in blind category 5 still gets type 2. Otherwise
     * category 5 gives type 5, and everything else gives 1.
     */
    private int getGiftSendType(LiveGift gift) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{gift},
                this,
                changeQuickRedirect,
                false,
                14086,
                new Class[]{LiveGift.class},
                int.class);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }
        int type = 1;
        if (gift.isBagLiveGift()) {
            type = 2;
        } else {
            if (gift.getBlindCategory() == 5) {
                type = 5;
            }
        }
        return type;
    }

    /**
     * The room's anchor id from the session, or 0 when there is no activity or session. The list
     * requests pass it alongside giftPanel.getAnchorId(), which is a separate value read from the
     * panel.
     */
    private int getAnchorId() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{},
                this,
                changeQuickRedirect,
                false,
                14119,
                new Class[0],
                int.class);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }
        return giftPanel.getActivity() != null && giftPanel.getActivity().getSessionInfo() != null ?
               giftPanel.getActivity().getSessionInfo().getAnchorid() :
               0;
    }

    /**
     * Dispatches by gift kind and then, for combo gifts, resets the combo and hides the panel.
     * That step runs right after the request is issued, before any response arrives.
     */
    private void sendGift(LiveGift gift) {
        if (PatchProxy.proxy(new Object[]{gift}, this, changeQuickRedirect, false, 14094, new Class[]{LiveGift.class}, void.class).isSupported) {
            return;
        }
        KTVLog.v(GiftPanelController.TAG, "live_send  giftid:" + gift.getId());
        // Gift id 20257 is never sent as a gift; it only triggers the inherited balance request.
        if (gift.getId() == 20257) {
            requestGiftBalance();
        } else {
            int comboFlag = 0;
            // The count chosen in the panel is passed as the "target" argument of the send methods
            // below. In the API calls it lands in the num position.
            int currentBalanceCount = giftPanel.getGiftCount();
            // For bag gifts, the combo flag is taken from the gift only when its gift number is
            // not 1, and that same flag is passed to sendBagGift.
            if (gift.isBagLiveGift()) {
                if (gift.getGiftNum() != 1) {
                    comboFlag = gift.getIscombo();
                }
                sendBagGift(gift,
                        currentBalanceCount,
                        comboFlag);
            } else {
                // Blind boxes keep the flag at 0 for the reset check below. sendGiftNum still
                // receives the gift's own combo value, whatever the flag is.
                if (!gift.isBlindBox()) {
                    comboFlag = gift.getIscombo();
                }
                sendGiftNum(gift,
                        currentBalanceCount,
                        gift.getIscombo());
            }
            // Example: a non-blind combo gift with getIscombo 1 that is not locked resets the
            // combo and hides the panel. A locked gift or a flag of 0 leaves the panel open.
            if (comboFlag == 1 && !gift.isLocked()) {
                giftPanel.resetCombo();
                giftPanel.hideGiftPanel();
            }
        }
    }

    /**
     * 房间支持多人送礼且已选中送礼目标时，礼物走待送队列逐个发送（盲盒除外）。
     */
    private boolean shouldQueueBagGifts(LiveGift gift) {
        // Blind boxes never queue. Otherwise queuing needs the room's mix support and a non-empty
        // selection, and the session info is read without a null check.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{gift},
                this,
                changeQuickRedirect,
                false,
                14099,
                new Class[]{LiveGift.class},
                boolean.class);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        if (gift.isBlindBox()) {
            return false;
        }
        List<Integer> singers = GiftSendManager.getInstance().getSelectedIds();
        return giftPanel.getActivity().getSessionInfo().isSupportMix() && (singers != null && !singers.isEmpty()) ? true : false;
    }

    /**
     * Joins the recipient's fan club instead of sending a gift. On success, a 500 ms timer bound
     * to the activity marks the user as a member, shows the success toast and dispatches mic event
     * (1,1,1).
     */
    private void joinFanClub() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14105, new Class[0], void.class).isSupported) {
            return;
        }
        ApiFactory.getInstance().getPickSongApi()
                  .joinFansClub(giftPanel.getActivity().getSessionInfo().getSessionid(), giftPanel.getAnchorId())
                  .compose(LifecycleTransformers.bindActivity(giftPanel.getActivity()))
                  .subscribe(new ResponseObserver<Object>() {
                      public static ChangeQuickRedirect changeQuickRedirect;

                      @Override
                      public void onSuccess(Object obj) {
                          if (PatchProxy.proxy(new Object[]{obj},
                                  this,
                                  changeQuickRedirect,
                                  false,
                                  14145,
                                  new Class[]{Object.class},
                                  void.class).isSupported) {
                              return;
                          }
                          // Disposing the previous timer means two quick successful joins produce
                          // one membership update, not two.
                          if (fanClubJoinTimer != null) {
                              fanClubJoinTimer.dispose();
                          }
                          fanClubJoinTimer = Observable.timer(500, TimeUnit.MILLISECONDS)
                                                       .compose(LifecycleTransformers.bindActivity(giftPanel.getActivity()))
                                                       .subscribe(new Consumer<Long>() {
                                                           public static ChangeQuickRedirect changeQuickRedirect;

                                                           @Override
                                                           public void accept(Long aLong) throws Exception {
                                                               if (PatchProxy.proxy(new Object[]{aLong},
                                                                       this,
                                                                       changeQuickRedirect,
                                                                       false,
                                                                       14148,
                                                                       new Class[]{Object.class},
                                                                       void.class).isSupported) {
                                                                   return;
                                                               }
                                                               joinSuccess(aLong);
                                                           }

                                                           public void joinSuccess(Long aLong) throws Exception {
                                                               if (PatchProxy.proxy(new Object[]{aLong},
                                                                       this,
                                                                       changeQuickRedirect,
                                                                       false,
                                                                       14147,
                                                                       new Class[]{Long.class},
                                                                       void.class).isSupported) {
                                                                   return;
                                                               }
                                                               // Runs after the delay on the timer's thread; the
                                                               // activity lifecycle binding ends the timer when the
                                                               // activity goes away.
                                                               giftPanel.getActivity().setFanClubMember(true);
                                                               ToastUtils.showShort(giftPanel.getActivity()
                                                                                                 .getResources()
                                                                                                 .getText(R.string.el_fan_club_join_success));
                                                               giftPanel.getActivity()
                                                                        .dispatchMicEvent(1, 1, 1);
                                                           }
                                                       });
                      }

                      @Override
                      public boolean handleBusinessResponse(NewResponse<Object> response) {
                          PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{response},
                                  this,
                                  changeQuickRedirect,
                                  false,
                                  14146,
                                  new Class[]{NewResponse.class},
                                  boolean.class);
                          if (proxyResult.isSupported) {
                              return (boolean) proxyResult.result;
                          }
                          // A null response and a business error both return false; the only extra
                          // step is showing a non-blank server message as a toast.
                          if (EmptyUtils.isNull(response)) {
                              return false;
                          }
                          if (StringUtils.isNotBlank(response.msg)) {
                              ToastUtils.showShortText(response.msg);
                          }
                          return false;
                      }
                  }.setShowErrorToast(true));
    }

    /**
     * target is the count chosen in the panel and num is the combo flag from sendGift. The queued
     * path passes the bag gift id as the per-gift id, and its callback repeats the direct path's
     * success steps: hide the panel and reload that blind category.
     */
    public void sendBagGift(LiveGift gift, int target, int num) {
        if (PatchProxy.proxy(new Object[]{gift, new Integer(target), new Integer(num)},
                this,
                changeQuickRedirect,
                false,
                14097,
                new Class[]{LiveGift.class, int.class, int.class},
                void.class).isSupported) {
            return;
        }
        // Gift id 20562 joins the fan club and sends no gift request; this check runs before
        // canSendGift.
        if (gift.getGiftId() == 20562) {
            joinFanClub();
            return;
        }
        KTVLog.v(GiftPanelController.TAG, "live_bag_send: giftid:" + gift.getBaggiftid());
        if (!canSendGift()) {
            return;
        }
        // The direct path below passes target and num on, then 0 and the bag gift id as the last
        // two send arguments.
        if (shouldQueueBagGifts(gift)) {
            queueBagGiftSend(gift, target, num, gift.getBaggiftid(), 0, new Function0<Object>() {
                @Override
                public Object invoke() {
                    return onBagGiftSent(gift);
                }
            });
        } else {
            requestSendGift(new ResponseObserver<Object>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(Object obj) {
                    if (PatchProxy.proxy(new Object[]{obj},
                            this,
                            changeQuickRedirect,
                            false,
                            14139,
                            new Class[]{Object.class},
                            void.class).isSupported) {
                        return;
                    }
                    if (giftPanel.getActivity() == null || giftPanel.getActivity().isFinishing()) {
                        return;
                    }
                    KTVLog.v("leown", "live_bag_send_sucess----");
                    // After a bag send, the panel closes and the bag list for the gift's blind
                    // category is reloaded, so the used item's count is refreshed.
                    giftPanel.hideGiftPanel();
                    refreshGiftList(gift.getBlindCategory());
                }

                @Override
                public boolean handleBusinessResponse(NewResponse<Object> response) {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{response},
                            this,
                            changeQuickRedirect,
                            false,
                            14140,
                            new Class[]{NewResponse.class},
                            boolean.class);
                    if (proxyResult.isSupported) {
                        return (boolean) proxyResult.result;
                    }
                    // Unlike the queued path, there is no queue to clear here; only the user
                    // feedback runs.
                    handleSendFailure(response);
                    return true;
                }
            },
                    gift,
                    getGiftSendType(gift),
                    target,
                    num,
                    0,
                    gift.getBaggiftid());
        }
    }

    /**
     * 涂鸦礼物发送逻辑
     */
    public void sendGiftBatch(LiveGift gift, List<List<Float>> points, float finalScale) {
        // The count sent is the number of strokes, so a doodle of 3 point lists is sent as count
        // 3. The request only pays for the gift. The drawing itself is pushed over the live socket
        // after the server accepts the request.
        if (PatchProxy.proxy(new Object[]{gift, points, new Float(finalScale)},
                this,
                changeQuickRedirect,
                false,
                14096,
                new Class[]{LiveGift.class, List.class, float.class},
                void.class).isSupported) {
            return;
        }
        KTVLog.v(GiftPanelController.TAG,
                "live_send   songid:0   giftid:" + gift.getId() + "     num:" + 1);
        if (!canSendGift()) {
            return;
        }
        if (shouldQueueBagGifts(gift)) {
            // Queued doodles pass source type 1 and run sendGiftWithList after each accepted
            // target, so the drawing is pushed once per target.
            queueBagGiftSend(gift, points.size(), 0, 0, 1, new Function0<Object>() {
                @Override
                public Object invoke() {
                    return sendGiftWithList(gift, points, finalScale);
                }
            });
        } else {
            requestSendGift(new ResponseObserver<Object>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(Object obj) {
                    if (PatchProxy.proxy(new Object[]{obj},
                            this,
                            changeQuickRedirect,
                            false,
                            14127,
                            new Class[]{Object.class},
                            void.class).isSupported) {
                        return;
                    }
                    if (giftPanel.getActivity() == null || giftPanel.getActivity().isFinishing()) {
                        return;
                    }
                    KTVLog.v("leown", "live_send_sucess----");
                    LiveSocketManager.getInstance()
                                     .sendDrawGift(gift,
                                             points,
                                             finalScale,
                                             giftPanel.getActivity().getSessionInfo().getSessionid(),
                                             giftPanel.getAnchorId());
                }

                @Override
                public boolean handleBusinessResponse(NewResponse<Object> response) {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{response},
                            this,
                            changeQuickRedirect,
                            false,
                            14128,
                            new Class[]{NewResponse.class},
                            boolean.class);
                    if (proxyResult.isSupported) {
                        return (boolean) proxyResult.result;
                    }
                    handleSendFailure(response);
                    return true;
                }
            },
                    gift,
                    getGiftSendType(gift),
                    points.size(),
                    0,
                    1,
                    0);
        }
    }

    /**
     * Free gifts always take the single-request path even when targets are selected, because the
     * queue is used only for paid gifts. On success a free gift marks the try-play list for
     * refresh and lowers the free count by target.
     */
    public void sendGiftNum(LiveGift gift, int target, int num) {
        if (PatchProxy.proxy(new Object[]{gift, new Integer(target), new Integer(num)},
                this,
                changeQuickRedirect,
                false,
                14098,
                new Class[]{LiveGift.class, int.class, int.class},
                void.class).isSupported) {
            return;
        }
        KTVLog.v(GiftPanelController.TAG,
                "live_send:   songid:   giftid:" + gift.getId() + "     num:" + target);
        if (!canSendGift()) {
            return;
        }
        if (shouldQueueBagGifts(gift) && !isFreeGift(gift)) {
            queueBagGiftSend(gift, target, num, 0, 0, new Function0<Object>() {
                @Override
                public Object invoke() {
                    return onSingleGiftSent(gift, target);
                }
            });
        } else {
            requestSendGift(new ResponseObserver<Object>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(Object obj) {
                    if (PatchProxy.proxy(new Object[]{obj},
                            this,
                            changeQuickRedirect,
                            false,
                            14141,
                            new Class[]{Object.class},
                            void.class).isSupported) {
                        return;
                    }
                    if (giftPanel.getActivity() == null || giftPanel.getActivity().isFinishing()) {
                        return;
                    }
                    // Example: a free gift with a count of 5, sent with target 2, leaves 3.
                    // Sending 5 leaves 0 and hides the panel.
                    if (gift.getType() == 0) {
                        setNeedTryPlayRefresh(true);
                        deductGiftCount(target);
                    }
                    KTVLog.v("leown", "live_send_sucess----");
                }

                @Override
                public boolean handleBusinessResponse(NewResponse<Object> response) {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{response},
                            this,
                            changeQuickRedirect,
                            false,
                            14142,
                            new Class[]{NewResponse.class},
                            boolean.class);
                    if (proxyResult.isSupported) {
                        return (boolean) proxyResult.result;
                    }
                    handleSendFailure(response);
                    return true;
                }
            }, gift, getGiftSendType(gift), target, num, 0, 0);
        }
    }

    /**
     * Drops the targets still waiting in a multi-target send and the pending fan-club join.
     */
    public void cancelSend() {
        // The list is emptied rather than set to null, so the next queueBagGiftSend sees an empty
        // queue and starts a new chain. A request already in flight is not cancelled; its success
        // finds the queue empty and stops there.
        if (pendingGiftIds != null) {
            pendingGiftIds.clear();
        }
        if (fanClubJoinTimer != null) {
            fanClubJoinTimer.dispose();
        }
    }

    /**
     * Reloads the try-play gifts when the room asked for a refresh since the last load.
     */
    public void reloadGifts() {
        // Nothing is requested when no free-gift send has happened since the last successful load.
        if (needTryPlayRefresh) {
            loadTryPlayGifts();
        }
    }

    public void setNeedTryPlayRefresh(boolean need_refresh) {
        needTryPlayRefresh = need_refresh;
    }

    /**
     * Unwears the head photo frame, then reloads the given category. This request is not bound to
     * the activity lifecycle, so the success callback checks that the activity is alive before
     * touching the panel. Session info is read without a null check.
     */
    public void requestWornBlindGift101(int category, int itemId) {
        if (PatchProxy.proxy(new Object[]{new Integer(category), new Integer(itemId)},
                this,
                changeQuickRedirect,
                false,
                14113,
                new Class[]{int.class, int.class},
                void.class).isSupported) {
            return;
        }
        // Only a null activity is rejected here. A finishing activity still sends the request, and
        // the alive check in the callback then skips the refresh.
        if (giftPanel.getActivity() == null) {
            return;
        }
        ApiManager.getInstance().getHistoryApi()
                  .unwearHeadPhotoFrame(itemId, giftPanel.getActivity().getSessionInfo().getSessionid())
                  .subscribeOn(IoScheduler.getIoScheduler())
                  .observeOn(MainThreadScheduler.getMainThreadScheduler())
                  .subscribe(new ResponseObserver<Object>() {
                      public static ChangeQuickRedirect changeQuickRedirect;

                      @Override
                      public void onSuccess(Object obj) {
                          if (PatchProxy.proxy(new Object[]{obj},
                                  this,
                                  changeQuickRedirect,
                                  false,
                                  14132,
                                  new Class[]{Object.class},
                                  void.class).isSupported) {
                              return;
                          }
                          if (!ActivityChecker.isAlive(giftPanel.getActivity())) {
                              return;
                          }
                          refreshGiftList(category);
                      }
                  }.setShowErrorToast(true));
    }

    /**
     * Unwears the chat bubble and reloads the category on success, with the same alive check in
     * place of lifecycle binding.
     */
    public void requestWornBlindGift103(int category, int itemId) {
        if (PatchProxy.proxy(new Object[]{new Integer(category), new Integer(itemId)},
                this,
                changeQuickRedirect,
                false,
                14111,
                new Class[]{int.class, int.class},
                void.class).isSupported) {
            return;
        }
        if (giftPanel.getActivity() == null) {
            return;
        }
        ApiManager.getInstance().getHistoryApi()
                  .unwearChatBubble(itemId, giftPanel.getActivity().getSessionInfo().getSessionid())
                  .subscribeOn(IoScheduler.getIoScheduler())
                  .observeOn(MainThreadScheduler.getMainThreadScheduler())
                  .subscribe(new ResponseObserver<Object>() {
                      public static ChangeQuickRedirect changeQuickRedirect;

                      @Override
                      public void onSuccess(Object obj) {
                          if (PatchProxy.proxy(new Object[]{obj},
                                  this,
                                  changeQuickRedirect,
                                  false,
                                  14130,
                                  new Class[]{Object.class},
                                  void.class).isSupported) {
                              return;
                          }
                          if (!ActivityChecker.isAlive(giftPanel.getActivity())) {
                              return;
                          }
                          refreshGiftList(category);
                      }
                  }.setShowErrorToast(true));
    }

    /**
     * Wears the head photo frame; it pairs with requestWornBlindGift101 so that category 101
     * toggles between the two.
     */
    public void requestBlindGift101(int category, int itemId) {
        if (PatchProxy.proxy(new Object[]{new Integer(category), new Integer(itemId)},
                this,
                changeQuickRedirect,
                false,
                14112,
                new Class[]{int.class, int.class},
                void.class).isSupported) {
            return;
        }
        if (giftPanel.getActivity() == null) {
            return;
        }
        ApiManager.getInstance().getHistoryApi()
                  .wearHeadPhotoFrame(itemId, giftPanel.getActivity().getSessionInfo().getSessionid())
                  .subscribeOn(IoScheduler.getIoScheduler())
                  .observeOn(MainThreadScheduler.getMainThreadScheduler())
                  .subscribe(new ResponseObserver<Object>() {
                      public static ChangeQuickRedirect changeQuickRedirect;

                      @Override
                      public void onSuccess(Object obj) {
                          if (PatchProxy.proxy(new Object[]{obj},
                                  this,
                                  changeQuickRedirect,
                                  false,
                                  14131,
                                  new Class[]{Object.class},
                                  void.class).isSupported) {
                              return;
                          }
                          if (!ActivityChecker.isAlive(giftPanel.getActivity())) {
                              return;
                          }
                          refreshGiftList(category);
                      }
                  }.setShowErrorToast(true));
    }

    /**
     * Wears the chat bubble; it pairs with requestWornBlindGift103 for the category 103 toggle.
     */
    public void requestBlindGift103(int category, int itemId) {
        if (PatchProxy.proxy(new Object[]{new Integer(category), new Integer(itemId)},
                this,
                changeQuickRedirect,
                false,
                14110,
                new Class[]{int.class, int.class},
                void.class).isSupported) {
            return;
        }
        if (giftPanel.getActivity() == null) {
            return;
        }
        ApiManager.getInstance().getHistoryApi()
                  .wearChatBubble(itemId, giftPanel.getActivity().getSessionInfo().getSessionid())
                  .subscribeOn(IoScheduler.getIoScheduler())
                  .observeOn(MainThreadScheduler.getMainThreadScheduler())
                  .subscribe(new ResponseObserver<Object>() {
                      public static ChangeQuickRedirect changeQuickRedirect;

                      @Override
                      public void onSuccess(Object obj) {
                          if (PatchProxy.proxy(new Object[]{obj},
                                  this,
                                  changeQuickRedirect,
                                  false,
                                  14129,
                                  new Class[]{Object.class},
                                  void.class).isSupported) {
                              return;
                          }
                          if (!ActivityChecker.isAlive(giftPanel.getActivity())) {
                              return;
                          }
                          refreshGiftList(category);
                      }
                  }.setShowErrorToast(true));
    }

    /**
     * Sends the seat id and status from sendBlindGiftType102 (0 for an active item, 1 otherwise)
     * and reloads the category on success. It uses ApiSubscriber with setShowToast rather than
     * ResponseObserver.
     */
    public void requestBlindGift102(int category, int seatId, int status) {
        if (PatchProxy.proxy(new Object[]{new Integer(category), new Integer(seatId), new Integer(status)},
                this,
                changeQuickRedirect,
                false,
                14115,
                new Class[]{int.class, int.class, int.class},
                void.class).isSupported) {
            return;
        }
        if (giftPanel.getActivity() == null) {
            return;
        }
        ApiManager.getInstance()
                  .getNoticeApi()
                  .activeMySeat(seatId, status)
                  .subscribeOn(IoScheduler.getIoScheduler())
                  .observeOn(MainThreadScheduler.getMainThreadScheduler())
                  .subscribe(new ApiSubscriber<Object>() {
                      public static ChangeQuickRedirect changeQuickRedirect;

                      @Override
                      public void onSuccess(Object ret) {
                          if (PatchProxy.proxy(new Object[]{ret},
                                  this,
                                  changeQuickRedirect,
                                  false,
                                  14135,
                                  new Class[]{Object.class},
                                  void.class).isSupported) {
                              return;
                          }
                          if (!ActivityChecker.isAlive(giftPanel.getActivity())) {
                              return;
                          }
                          refreshGiftList(category);
                      }
                  }.setShowToast(true));
    }

    /**
     * Exchanges one unit of the gift for a chip, passing the gift id, a count of 1 and the item
     * id. The result is cast to ELExchangedChipModel.
     */
    public void exchangeChipForGift(int category, final LiveGift gift) {
        if (PatchProxy.proxy(new Object[]{new Integer(category), gift},
                this,
                changeQuickRedirect,
                false,
                14114,
                new Class[]{int.class, LiveGift.class},
                void.class).isSupported) {
            return;
        }
        if (giftPanel.getActivity() == null || giftPanel.getActivity().getSessionInfo() == null) {
            return;
        }
        ApiManager.getInstance()
                  .getHistoryApi()
                  .exchangedebrisgift(gift.getGiftId(), 1, gift.getId())
                  .subscribeOn(IoScheduler.getIoScheduler())
                  .observeOn(MainThreadScheduler.getMainThreadScheduler())
                  .subscribe(new ResponseObserver() {
                      public static ChangeQuickRedirect changeQuickRedirect;

                      @Override
                      public void onSuccess(Object obj) {
                          if (PatchProxy.proxy(new Object[]{obj},
                                  this,
                                  changeQuickRedirect,
                                  false,
                                  14134,
                                  new Class[]{Object.class},
                                  void.class).isSupported) {
                              return;
                          }
                          onChipExchanged((ELExchangedChipModel) obj);
                      }

                      /**
                       * 兑换筹码成功
                       */
                      public void onChipExchanged(ELExchangedChipModel chipModel) {
                          if (PatchProxy.proxy(new Object[]{chipModel},
                                  this,
                                  changeQuickRedirect,
                                  false,
                                  14133,
                                  new Class[]{ELExchangedChipModel.class},
                                  void.class).isSupported) {
                              return;
                          }
                          if (!ActivityChecker.isAlive(giftPanel.getActivity())) {
                              return;
                          }
                          // The returned gift is given the returned category before the panel sees
                          // it. The panel receives the original category and gift as well as the
                          // new model.
                          chipModel.getGift().setBlindCategory(chipModel.getCategory());
                          giftPanel.onChipExchanged(category, gift, chipModel);
                      }
                  }.setShowErrorToast(true));
    }

    /**
     * Requests the gift list with a 300000 ms value (5 * 60 * 1000) and a cache mode that skips
     * and drops any earlier cached copy, so each call reaches the server.
     */
    public void loadTryPlayGifts() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 14106, new Class[0], void.class).isSupported) {
            return;
        }
        if (giftPanel.getActivity() == null || giftPanel.getActivity().getSessionInfo() == null) {
            return;
        }
        ApiManager.getInstance()
                  .getChatApi()
                  .getOldGiftList(getAnchorId(),
                          giftPanel.getAnchorId(),
                          giftPanel.getActivity().getSessionInfo().getLivetype(),
                          5 * 60 * 1000L,
                          CacheAndCommonHeaderInterceptor.CacheMode.NO_CACHE_REMOVE_PRE_CACHE.name())
                  .subscribeOn(IoScheduler.getIoScheduler())
                  .observeOn(MainThreadScheduler.getMainThreadScheduler())
                  .subscribe(new ResponseObserver() {
                      public static ChangeQuickRedirect changeQuickRedirect;

                      @Override
                      public void onSuccess(Object obj) {
                          if (PatchProxy.proxy(new Object[]{obj},
                                  this,
                                  changeQuickRedirect,
                                  false,
                                  14151,
                                  new Class[]{Object.class},
                                  void.class).isSupported) {
                              return;
                          }
                          onTryPlayLoaded((Gift3TryPlayResult) obj);
                      }

                      @Override
                      protected boolean handleBusinessError(Throwable error) {
                          PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{error},
                                  this,
                                  changeQuickRedirect,
                                  false,
                                  14150,
                                  new Class[]{Throwable.class},
                                  boolean.class);
                          if (proxyResult.isSupported) {
                              return (boolean) proxyResult.result;
                          }
                          // On error, the download indicator is hidden only if the activity is
                          // still alive; the rest of the error handling is left to the parent
                          // observer.
                          if (!ActivityChecker.isAlive(giftPanel.getActivity())) {
                              return false;
                          }
                          giftPanel.setDownloadVisible(false);
                          return super.handleBusinessError(error);
                      }

                      public void onTryPlayLoaded(Gift3TryPlayResult result) {
                          if (PatchProxy.proxy(new Object[]{result},
                                  this,
                                  changeQuickRedirect,
                                  false,
                                  14149,
                                  new Class[]{Gift3TryPlayResult.class},
                                  void.class).isSupported) {
                              return;
                          }
                          if (!ActivityChecker.isAlive(giftPanel.getActivity())) {
                              return;
                          }
                          giftPanel.setDownloadVisible(false);
                          giftPanel.resetPanel();
                          // The indicator is hidden and the panel reset even for a null result,
                          // but needTryPlayRefresh stays set, so the next reloadGifts asks again.
                          if (EmptyUtils.isNull(result)) {
                              return;
                          }
                          needTryPlayRefresh = false;
                          // Tabs are copied into the shared field only when they differ, and the
                          // panel gets the same list instance each time.
                          if (!result.getGifts().equals(giftTabs)) {
                              giftTabs.clear();
                              giftTabs.addAll(result.getGifts());
                              giftPanel.setKnapsackTabs(giftTabs);
                          }
                      }
                  }.setShowErrorToast(true));
    }

    /**
     * Reloads one blind category's bag list and hands it to the panel. This is the common final
     * step of every wear, unwear, seat and bag-send success.
     */
    public void refreshGiftList(final int category) {
        if (PatchProxy.proxy(new Object[]{new Integer(category)}, this, changeQuickRedirect, false, 14107, new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        if (giftPanel.getActivity() == null || giftPanel.getActivity().getSessionInfo() == null) {
            return;
        }
        ApiManager.getInstance()
                  .getChatApi()
                  .getMixGiftList(category,
                          getAnchorId(),
                          giftPanel.getAnchorId(),
                          giftPanel.getActivity().getSessionInfo().getLivetype())
                  .subscribeOn(IoScheduler.getIoScheduler())
                  .observeOn(MainThreadScheduler.getMainThreadScheduler())
                  .subscribe(new ResponseObserver() {
                      public static ChangeQuickRedirect changeQuickRedirect;

                      @Override
                      public void onSuccess(Object obj) {
                          if (PatchProxy.proxy(new Object[]{obj},
                                  this,
                                  changeQuickRedirect,
                                  false,
                                  14153,
                                  new Class[]{Object.class},
                                  void.class).isSupported) {
                              return;
                          }
                          onGiftListLoaded((List<LiveGift>) obj);
                      }

                      public void onGiftListLoaded(List<LiveGift> mixGiftList) {
                          if (PatchProxy.proxy(new Object[]{mixGiftList},
                                  this,
                                  changeQuickRedirect,
                                  false,
                                  14152,
                                  new Class[]{List.class},
                                  void.class).isSupported) {
                              return;
                          }
                          if (!ActivityChecker.isAlive(giftPanel.getActivity())) {
                              return;
                          }
                          giftPanel.clearBagRedDot();
                          // The tab flag records whether a pending tab target exists at the moment
                          // the list arrives; the red dot is cleared first.
                          GiftSendManager.getInstance().setTabFlag(GiftSendManager.getInstance().getPendingTabTarget() != null);
                          giftPanel.updateKnapsackGifts(category, mixGiftList);
                      }
                  }.setShowErrorToast(true));
    }

    /**
     * Loads payment info for the given type string. The callback passes its own int type to
     * setBalance, then the success flag and message to setDepositInfo.
     */
    public void showSpecialPanel(String type) {
        if (PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 14117, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        if (EmptyUtils.isNull(specialPanel)) {
            specialPanel = new PaymentInfoLoader(new PaymentInfoLoader.DepositCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onPaymentInfo(int type, boolean success, String msg) {
                    if (PatchProxy.proxy(new Object[]{new Integer(type),
                            new Byte(success ?
                                     (byte) 1 :
                                     (byte) 0),
                            msg},
                            this,
                            changeQuickRedirect,
                            false,
                            14136,
                            new Class[]{int.class, boolean.class, String.class},
                            void.class).isSupported) {
                        return;
                    }
                    giftPanel.setBalance(type);
                    giftPanel.setDepositInfo(success, msg);
                }
            });
        }
        specialPanel.loadPaymentInfo(giftPanel.getActivity(), type);
    }

    /**
     * 取出礼物发送的目标singerid
     */
    public String getSingerIdForGift(LiveGift gift) {
        // Free gifts carry no singer. Other gifts carry the selected mic user's id as a string, or
        // an empty string when no mic user is set. The queued path does not use this and puts the
        // target id in this slot instead.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{gift},
                this,
                changeQuickRedirect,
                false,
                14088,
                new Class[]{LiveGift.class},
                String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String singer = "";
        if (isFreeGift(gift)) {
            singer = "";
        } else {
            singer = GiftSendManager.getInstance().getMcUser() != null ?
                     String.valueOf(GiftSendManager.getInstance().getMcUser().userid) :
                     "";
        }
        return singer;
    }

    /**
     * Runs at most once successfully. Unlike loadTryPlayGifts, it reads the activity's session
     * info without a null check.
     */
    public void loadGiftTabs() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14108, new Class[0], void.class).isSupported) {
            return;
        }
        if (giftTabsLoaded) {
            return;
        }
        ApiManager.getInstance()
                  .getChatApi()
                  .getMixGiftCategory(getAnchorId(),
                          giftPanel.getAnchorId(),
                          giftPanel.getActivity().getSessionInfo().getLivetype())
                  .subscribeOn(IoScheduler.getIoScheduler())
                  .observeOn(MainThreadScheduler.getMainThreadScheduler())
                  .subscribe(new ResponseObserver() {
                      public static ChangeQuickRedirect changeQuickRedirect;

                      @Override
                      public void onSuccess(Object obj) {
                          if (PatchProxy.proxy(new Object[]{obj},
                                  this,
                                  changeQuickRedirect,
                                  false,
                                  14155,
                                  new Class[]{Object.class},
                                  void.class).isSupported) {
                              return;
                          }
                          onGiftTabsLoaded((List<Gift3TryPlayResult.GiftTabAndList>) obj);
                      }

                      public void onGiftTabsLoaded(List<Gift3TryPlayResult.GiftTabAndList> giftTabs) {
                          if (PatchProxy.proxy(new Object[]{giftTabs},
                                  this,
                                  changeQuickRedirect,
                                  false,
                                  14154,
                                  new Class[]{List.class},
                                  void.class).isSupported) {
                              return;
                          }
                          giftTabsLoaded = true;
                          giftPanel.setGiftTabs(giftTabs);
                      }
                  });
    }

    /**
     * Always fetches the full category list and replaces the panel's tabs; it neither reads nor
     * sets giftTabsLoaded.
     */
    public void refreshGiftTabs() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14109, new Class[0], void.class).isSupported) {
            return;
        }
        ApiManager.getInstance()
                  .getChatApi()
                  .getMixGiftFullList(getAnchorId(),
                          giftPanel.getAnchorId(),
                          giftPanel.getActivity().getSessionInfo().getLivetype())
                  .subscribeOn(IoScheduler.getIoScheduler())
                  .observeOn(MainThreadScheduler.getMainThreadScheduler())
                  .subscribe(new ResponseObserver() {
                      public static ChangeQuickRedirect changeQuickRedirect;

                      @Override
                      public void onSuccess(Object obj) {
                          if (PatchProxy.proxy(new Object[]{obj},
                                  this,
                                  changeQuickRedirect,
                                  false,
                                  14157,
                                  new Class[]{Object.class},
                                  void.class).isSupported) {
                              return;
                          }
                          onGiftTabsRefreshed((List<Gift3TryPlayResult.GiftTabAndList>) obj);
                      }

                      public void onGiftTabsRefreshed(List<Gift3TryPlayResult.GiftTabAndList> giftTabs) {
                          if (PatchProxy.proxy(new Object[]{giftTabs},
                                  this,
                                  changeQuickRedirect,
                                  false,
                                  14156,
                                  new Class[]{List.class},
                                  void.class).isSupported) {
                              return;
                          }
                          giftPanel.setGiftTabs(giftTabs);
                      }
                  });
    }

    /**
     * 获取最新的用户信息并交给礼物面板显示。
     */
    @SuppressLint("CheckResult")
    public void loadUserInfo() {
        // Bound to the activity lifecycle; the panel receives whatever user info the server
        // returns, with no alive check.
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 14118, new Class[0], void.class).isSupported) {
            return;
        }
        ApiManager.getInstance()
                  .getHistoryApi()
                  .getSimpleUserInfo()
                  .compose(LifecycleTransformers.bindActivity(giftPanel.getActivity()))
                  .subscribe(new ResponseObserver() {
                      public static ChangeQuickRedirect changeQuickRedirect;

                      @Override
                      public void onSuccess(Object obj) {
                          if (PatchProxy.proxy(new Object[]{obj},
                                  this,
                                  changeQuickRedirect,
                                  false,
                                  14138,
                                  new Class[]{Object.class},
                                  void.class).isSupported) {
                              return;
                          }
                          onUserInfoLoaded((BaseUserInfo) obj);
                      }

                      public void onUserInfoLoaded(BaseUserInfo userInfo) {
                          if (PatchProxy.proxy(new Object[]{userInfo},
                                  this,
                                  changeQuickRedirect,
                                  false,
                                  14137,
                                  new Class[]{BaseUserInfo.class},
                                  void.class).isSupported) {
                              return;
                          }
                          giftPanel.setUserInfo(userInfo);
                      }
                  });
    }

    /**
     * 发送按钮点击事件
     */
    public void onSendButtonClick() {
        // Checks run in this order: a recipient of -1 stops everything. Next, a queue-for-mic room
        // rejects showtypes 1501 to 1999. Then a gift whose resource is missing is downloaded and
        // sent later by the listener. Only after these does the send mode choose a path.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14089, new Class[0], void.class).isSupported) {
            return;
        }
        KTVLog.v(GiftPanelController.TAG,
                "点击send btn mCurSendGiftSinger： " + (giftPanel.getAnchorId() == -1) +
                "   mCurrentGift:" +
                (getCurrentGift() == null));
        // 没有送礼对象时不处理
        if (giftPanel.getAnchorId() == -1) {
            return;
        }
        // Example: in a room where getIscanwaitformic is 1, showtype 1600 is refused with a toast.
        // Showtype 1500 or 2000 passes on to the next check.
        if (getCurrentGift() != null &&
            giftPanel.getActivity() != null &&
            giftPanel.getActivity().getSessionInfo().getIscanwaitformic() == 1 &&
            getCurrentGift().gift.getShowtype() > 1500 &&
            getCurrentGift().gift.getShowtype() < 2000) {
            ToastUtils.showLong("排麦房间不支持该道具");
            return;
        }
        // Returns right after starting the download; the gift is sent from GiftDownloadListener
        // once the resource arrives.
        if (getCurrentGift() != null && !GiftHotConfigManager.getInstance().isItemDownloaded(getCurrentGift().gift.getShowtype())) {
            downloadAndShowGift(getCurrentGift().gift);
            return;
        }
        // Mode 1 sends GiftSendManager's current LiveGift. Mode 2 routes by the pending tab
        // target's blind category, which is read before any null check, so that target must exist.
        // Any other mode sends the pending item target's gift and hides the panel.
        switch (giftPanel.getSendMode()) {
            case 1:
                if (GiftSendManager.getInstance().getCurrentGift() != null) {
                    sendGift(GiftSendManager.getInstance().getCurrentGift());
                }
                break;
            case 2:
                int blindCategory = GiftSendManager.getInstance().getPendingTabTarget().gift.getBlindCategory();
                switch (blindCategory) {
                    case 101:
                        //盲盒101支持佩戴/卸下
                        sendBlindGiftType101();
                        break;
                    case 102:
                        sendBlindGiftType102();
                        break;
                    case 103:
                        //盲盒103支持佩戴/卸下
                        sendBlindGiftType103();
                        break;
                    case 104:
                        //104盲盒礼物需要转换成筹码
                        sendBlindGiftType104();
                        break;
                    // Categories 2 and 5 are sent like ordinary gifts. A non-bag category-5 gift
                    // then gets send type 5 from getGiftSendType.
                    case 2:
                    case 5:
                        if (GiftSendManager.getInstance().getPendingTabTarget() != null) {
                            sendGift(GiftSendManager.getInstance().getPendingTabTarget().gift);
                            giftPanel.hideGiftPanel();
                        }
                        break;
                    // Any other blind category does nothing when the button is pressed.
                    default:
                        break;
                }
                break;
            default:
                if (getCurrentGift() != null) {
                    sendGift(getCurrentGift().gift);
                    giftPanel.hideGiftPanel();
                }
                break;
        }
    }

    /**
     * A type of 0 marks a free gift. It clears the singer, skips the queue in sendGiftNum, and
     * after success lowers the free count and flags the try-play list for reload.
     */
    public boolean isFreeGift(LiveGift gift) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{gift},
                this,
                changeQuickRedirect,
                false,
                14087,
                new Class[]{LiveGift.class},
                boolean.class);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        return gift.getType() == 0;
    }

    /**
     * Queue callback for doodle gifts: it repeats the direct path's socket push for each accepted
     * target and returns null only to satisfy Function0.
     */
    private Object sendGiftWithList(LiveGift gift, List<List<Float>> points, float zoomFactor) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{gift, points, new Float(zoomFactor)},
                this,
                changeQuickRedirect,
                false,
                14122,
                new Class[]{LiveGift.class, List.class, float.class},
                Object.class);
        if (proxyResult.isSupported) {
            return proxyResult.result;
        }
        KTVLog.v("leown", "live_send_sucess----");
        LiveSocketManager.getInstance()
                         .sendDrawGift(gift,
                                 points,
                                 zoomFactor,
                                 giftPanel.getActivity().getSessionInfo().getSessionid(),
                                 giftPanel.getAnchorId());
        return null;
    }

    /**
     * Queue callback matching sendGiftNum's direct success steps, so a queued free gift would
     * deduct target once per accepted recipient.
     */
    private Object onSingleGiftSent(LiveGift gift, int target) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{gift, new Integer(target)},
                this,
                changeQuickRedirect,
                false,
                14120,
                new Class[]{LiveGift.class, int.class},
                Object.class);
        if (proxyResult.isSupported) {
            return proxyResult.result;
        }
        if (gift.getType() == 0) {
            setNeedTryPlayRefresh(true);
            deductGiftCount(target);
        }
        KTVLog.v("leown", "live_send_sucess----");
        return null;
    }

    /**
     * Queue callback matching sendBagGift's direct success steps: hide the panel, then reload the
     * gift's blind category.
     */
    private Object onBagGiftSent(LiveGift gift) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{gift},
                this,
                changeQuickRedirect,
                false,
                14121,
                new Class[]{LiveGift.class},
                Object.class);
        if (proxyResult.isSupported) {
            return proxyResult.result;
        }
        KTVLog.v("leown", "live_bag_send_sucess----");
        giftPanel.hideGiftPanel();
        refreshGiftList(gift.getBlindCategory());
        return null;
    }

    /**
     * Bridges the effect download to the panel. Each callback posts its UI work through
     * IoHelper.runOnMainThread, so views are updated on the main thread whichever thread delivers
     * the callback.
     */
    private class GiftDownloadListener extends DownloadListenerAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;
        private LiveGift gift;

        GiftDownloadListener(LiveGift currentGift) {
            gift = currentGift;
        }

        @Override
        public void onDownloadProgress(final int progress) {
            if (PatchProxy.proxy(new Object[]{new Integer(progress)},
                    this,
                    changeQuickRedirect,
                    false,
                    14160,
                    new Class[]{int.class},
                    void.class).isSupported) {
                return;
            }
            // The parent callback runs before the UI update is posted.
            super.onDownloadProgress(progress);
            IoHelper.runOnMainThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14163, new Class[0], void.class).isSupported) {
                        return;
                    }
                    giftPanel.setDownloadProgress(progress);
                }
            });
        }

        @Override
        public void onErrorResponse(int code) {
            if (PatchProxy.proxy(new Object[]{new Integer(code)},
                    this,
                    changeQuickRedirect,
                    false,
                    14159,
                    new Class[]{int.class},
                    void.class).isSupported) {
                return;
            }
            super.onErrorResponse(code);
            IoHelper.runOnMainThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14162, new Class[0], void.class).isSupported) {
                        return;
                    }
                    // A failed download shows the error toast and hides the progress view. The
                    // gift is not sent, and the user must press send again.
                    ToastUtils.showLongResource(R.string.el_live_gift_download_error_sender);
                    giftPanel.setDownloadVisible(false);
                }
            });
        }

        @Override
        public void onSuccessResponse(Object filePath) {
            if (PatchProxy.proxy(new Object[]{filePath},
                    this,
                    changeQuickRedirect,
                    false,
                    14158,
                    new Class[]{Object.class},
                    void.class).isSupported) {
                return;
            }
            super.onSuccessResponse(filePath);
            IoHelper.runOnMainThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14161, new Class[0], void.class).isSupported) {
                        return;
                    }
                    // Loads the hot-gift effect and hides progress, then sends only if the
                    // recipient is still the one stamped when the download began. Example:
                    // download started for 100 and the user switched to 200, so nothing is sent,
                    // but the panel is still hidden.
                    LiveEventBroadcaster.sendLoadHotGiftLua();
                    giftPanel.setDownloadVisible(false);
                    if (gift.getTargetId() == giftPanel.getAnchorId()) {
                        sendGift(gift);
                    }
                    giftPanel.hideGiftPanel();
                }
            });
        }
    }
}
