/*
 * Shows a paid gift-bag offer for a live session in a centred popup with no dimming, and buys it
 * on request. newInstance stores the session in the arguments; onCreate reads it back and takes
 * the bag info from it; onCreateView configures the window, binds and fills the views, and starts
 * a per-second timer that rewrites the remaining time and closes the dialog at zero. The send
 * button calls the room gift API, and on success the dialog closes and posts a "clear" event. Each
 * dismissal posts a "start" event through RxBus and stops the timer.
 */
package com.obtara.easylive.live.paidgiftbag;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.common.utils.DensityUtils;
import com.obtara.easylive.api.ApiManager;
import com.obtara.easylive.api.LifecycleTransformers;
import com.obtara.easylive.api.NewResponse;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.rxbus.RxBus;
import com.obtara.easylive.live.LiveBaseActivity;
import com.obtara.easylive.live.view.refresh.VerticalDividerItemDecoration;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.special.base.ELBaseDialogFragment;
import com.obtara.easylive.special.global.CurrentUser;
import com.obtara.easylive.special.navigation.SchemeRouter;
import com.obtara.easylive.statistics.model.StatisticsReporter;
import com.obtara.easylive.tracking.LiveStatTracker;
import com.obtara.easylive.utils.DeviceInfoUtils;
import com.obtara.easylive.utils.MapUtils;
import com.obtara.easylive.utils.TimeFormatUtils;
import com.obtara.easylive.utils.ToastUtils;

import io.reactivex.Observable;

public class ElPaidGiftBagDialog extends ELBaseDialogFragment implements View.OnClickListener,
        DialogInterface.OnDismissListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read from the arguments in onCreate; later methods use it without a null check, so the
     * dialog is meant to be created through newInstance.
     */
    private SessionInfo sessionInfo;
    /**
     * Taken from sessionInfo in onCreate; its first gift feeds the large view and the remaining
     * gifts feed the horizontal list.
     */
    private ElPaidGiftBagInfo giftInfo;
    private TextView titleView;
    private TextView delayTimeView;
    private ElPaidGiftBagGiftBigView giftBigView;
    private RecyclerView propList;
    private TextView sendButton;
    private TextView bottomDescView;
    private ImageView closeButton;
    /**
     * Created in fillData, so it is still null if the dialog is dismissed before its view is
     * built; onDismiss checks for that.
     */
    private GiftCountDownTimer countDownTimer;
    private ElPaidGiftBagGiftAdapter giftAdapter;

    /**
     * Reads getDialog(), so it must run once the dialog exists; onCreateView calls it before
     * inflating. It gives the window a fixed 291 dp width with content height, clears the decor
     * padding and background so only the inflated layout shows, turns off dimming, and keeps taps
     * outside from closing the dialog.
     */
    private void setupWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10893, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Window window = getDialog().getWindow();
        // With no window there is nothing to size or style, so the dismiss listener and the
        // outside-touch setting below are skipped too.
        if (window == null) {
            return;
        }
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);

        //设置弹窗属性
        WindowManager.LayoutParams wmlp = window.getAttributes();
        //x和y是dialog在手机屏幕显示的位置，xy非0时会偏离屏幕中心
        wmlp.x = 0;
        wmlp.gravity = Gravity.CENTER;
        wmlp.width = DensityUtils.dpToPx(291);
        wmlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wmlp);
        //去除背景
        getDialog().getWindow().setBackgroundDrawable(getResources().getDrawable(R.color.el_transparent));
        // Registers this class as the dismiss listener so that onDismiss can post its event and
        // stop the timer.
        getDialog().setOnDismissListener(this);
        window.setDimAmount(0f);
        window.setWindowAnimations(R.style.ActionSheetAnimation);
        getDialog().setCanceledOnTouchOutside(false);
    }

    /**
     * Builds a horizontal list whose transparent dividers act only as spacing, padded by
     * el_dimen_20_dip, with hideLastDivider leaving none after the final item.
     */
    private void setupGiftList() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10895, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        VerticalDividerItemDecoration divider = new VerticalDividerItemDecoration.Builder(getContext())
                .color(getContext().getResources().getColor(R.color.el_transparent))
                .paddingRes(R.dimen.el_dimen_20_dip)
                .hideLastDivider()
                .build();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        propList.setLayoutManager(layoutManager);
        propList.addItemDecoration(divider);

        giftAdapter = new ElPaidGiftBagGiftAdapter();
        propList.setAdapter(giftAdapter);
    }

    /**
     * Runs right after inflation and sends both buttons to onClick; setupGiftList comes last
     * because it needs propList already looked up.
     */
    private void bindViews(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 10894, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        titleView = view.findViewById(R.id.el_paid_gift_bag_dialog_title);
        delayTimeView = view.findViewById(R.id.el_paid_gift_bag_dialog_delay_time);
        giftBigView = view.findViewById(R.id.el_paid_gift_bag_dialog_gift_view);
        propList = view.findViewById(R.id.el_paid_gift_bag_dialog_prop_list);
        sendButton = view.findViewById(R.id.el_paid_gift_bag_dialog_send_btn);
        bottomDescView = view.findViewById(R.id.el_paid_gift_bag_dialog_bottom_desc);
        closeButton = view.findViewById(R.id.el_paid_gift_bag_dialog_bottom_close);
        sendButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        setupGiftList();
    }

    /**
     * Returns 1 when the anchor id belongs to the current user and 0 otherwise; for example, a
     * purchase made in the user's own room sends 1.
     */
    private int resolveGiftFlag(int anchorHostId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{anchorHostId}, this, changeQuickRedirect, false, 10897, new Class[]{int.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        if (CurrentUser.isSelfUserId(anchorHostId)) {
            return 1;
        }
        return 0;
    }

    /**
     * The session travels in the fragment arguments under "sessioninfo", so it comes back with the
     * fragment after recreation, and it is written with putSerializable.
     */
    public static ElPaidGiftBagDialog newInstance(SessionInfo sessionInfo) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{sessionInfo}, null, changeQuickRedirect, true, 10890, new Class[]{SessionInfo.class}, ElPaidGiftBagDialog.class);
        if (result.isSupported) {
            return (ElPaidGiftBagDialog) result.result;
        }
        Bundle args = new Bundle();
        args.putSerializable("sessioninfo", sessionInfo);
        ElPaidGiftBagDialog fragment = new ElPaidGiftBagDialog();
        fragment.setArguments(args);
        return fragment;
    }

    private void sendGift() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10896, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Sends a gift request for the bag's gift id in this session, addressed to its anchor,
        // with the session's pk id, the shared primaryParam and the flag from resolveGiftFlag; the
        // remaining arguments are fixed literals. The call is bound to the context's lifecycle.
        ApiManager.getInstance().getChatApi()
                .giveGiftInRoom(sessionInfo.getSessionid(),
                        1,
                        giftInfo.getGiftId(),
                        1,
                        0,
                        0,
                        sessionInfo.getAnchorid(),
                        0,
                        "",
                        0,
                        "",
                        0L,
                        sessionInfo.getPkid(),
                        LiveBaseActivity.primaryParam,
                        0,
                        resolveGiftFlag(sessionInfo.getAnchorid()),
                        "android")
                .compose(LifecycleTransformers.bindContext(getContext()))
                .subscribe(new ResponseObserver<Object>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(Object data) {
                        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 10902, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // On success a toast is shown, the dialog closes, and a "clear" event
                        // tells RxBus subscribers that the purchase went through.
                        ToastUtils.showShortText("购买成功，道具请前往备好使用");
                        ElPaidGiftBagDialog.this.dismiss();
                        RxBus.getInstance().post(new ElPaidGiftBagDTDismissEvent("clear"));
                    }

                    @Override
                    public boolean handleBusinessResponse(NewResponse<Object> t) {
                        PatchProxyResult result = PatchProxy.proxy(new Object[]{t}, this, changeQuickRedirect, false, 10903, new Class[]{NewResponse.class}, Boolean.TYPE);
                        if (result.isSupported) {
                            return (Boolean) result.result;
                        }
                        // Code 110 is the insufficient-balance case named by the toast: it opens
                        // the recharge dialog for this session, and returning true marks the
                        // response as handled.
                        if (t.code == 110) {
                            ToastUtils.showShortText("余额不足");
                            //触发充值礼物弹窗
                            SchemeRouter.showRechargeDialog(ElPaidGiftBagDialog.this.getActivity(),
                                    "1钻礼包-余额不足",
                                    1004,
                                    "1钻礼包-余额不足",
                                    ElPaidGiftBagDialog.this.sessionInfo,
                                    "心愿单",
                                    "",
                                    0);
                            return true;
                        }
                        // Only code 110 is handled here; other failures fall through to the
                        // generic error handling.
                        return false;
                    }
                });
    }

    /**
     * Expects at least one gift. The first goes to the large view and subList(1, size) hands the
     * rest to the adapter, so a bag with four gifts shows three in the list, one with a single
     * gift leaves the list empty, and an empty list throws at get(0).
     */
    private void fillData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10898, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        titleView.setText(giftInfo.getTitle());
        // Shows the starting remaining time at once, before the timer's first tick updates it.
        delayTimeView.setText(TimeFormatUtils.formatDuration((int) giftInfo.getTimeRemain()));
        giftBigView.bindGift(giftInfo.getGiftList().get(0));
        sendButton.setText(giftInfo.getButtonMsg());
        bottomDescView.setText(giftInfo.getDesc());
        giftAdapter.setGifts(giftInfo.getGiftList().subList(1, giftInfo.getGiftList().size()));

        // timeRemain is in seconds, so 90 becomes 90000 ms with a tick every 1000 ms.
        countDownTimer = new GiftCountDownTimer(giftInfo.getTimeRemain() * 1000L, 1000L);
        countDownTimer.cancel();
        countDownTimer.start();
    }

    private void setupListeners() {
        // no impl
    }

    /**
     * Both the patched branch and the normal path end with the click-tracking call, so analytics
     * sees every click. Send goes through only when DeviceInfoUtils.isRapidClick returns false.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 10899, new Class[]{View.class}, Void.TYPE).isSupported) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        int id = v.getId();
        if (id == R.id.el_paid_gift_bag_dialog_send_btn) {
            if (!DeviceInfoUtils.isRapidClick()) {
                sendGift();
            }

        } else if (id == R.id.el_paid_gift_bag_dialog_bottom_close) {
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 10891, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Without arguments both fields stay null; with them, the stored session must not be null,
        // because getElPaidGiftBagInfo is called on it directly.
        if (getArguments() != null) {
            sessionInfo = (SessionInfo) getArguments().getSerializable("sessioninfo");
            giftInfo = sessionInfo.getElPaidGiftBagInfo();
        }
        // Style 1 is DialogFragment.STYLE_NO_TITLE, so no title bar appears above the layout.
        setStyle(1, R.style.pop_animation);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 10892, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // bindViews must come before fillData, because fillData writes to the views and the
        // adapter that bindViews creates.
        setupWindow();

        View view = inflater.inflate(R.layout.el_paid_gift_bag_dialog, container, false);
        bindViews(view);
        fillData();
        setupListeners();
        return view;
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10900, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        // Reports an exposure each time the dialog resumes, so coming back from another screen
        // reports again; each report carries the session's anchor, room type, session id and
        // studio type.
        StatisticsReporter.reportShow("small_giftbag_view_live", "", MapUtils.newHashMap(
                MapUtils.Pair2.of("screen_name", "1钻小额付费礼包"),
                //统一的主播ID
                MapUtils.Pair2.of("anchor_id", LiveStatTracker.getAnchorId(sessionInfo)),
                //统一的直播间类型
                MapUtils.Pair2.of("live_broadcast_type", LiveStatTracker.getLiveBroadcastType(sessionInfo)),
                //统一的直播ID
                MapUtils.Pair2.of("studio_id", String.valueOf(sessionInfo.getSessionid())),
                //统一的直播间归属
                MapUtils.Pair2.of("studio_type", LiveStatTracker.getBasicStudioType(sessionInfo))
        ));
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 10901, new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDismiss(dialog);
        // Runs for every way the dialog closes, whether by the close button, a successful purchase
        // or the timer reaching zero; cancelling the timer stops further ticks from writing to the
        // views.
        RxBus.getInstance().post(new ElPaidGiftBagDTDismissEvent("start"));
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Inner class, so its callbacks can reach delayTimeView and dismiss the enclosing dialog.
     */
    class GiftCountDownTimer extends CountDownTimer {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        GiftCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (PatchProxy.proxy(new Object[]{millisUntilFinished}, this, changeQuickRedirect, false, 10904, new Class[]{long.class}, Void.TYPE).isSupported) {
                return;
            }
            // Integer division drops the fraction; for example, 89600 ms left shows as 89 seconds.
            delayTimeView.setText(TimeFormatUtils.formatDuration((int) (millisUntilFinished / 1000L)));
        }

        @SuppressLint("CheckResult")
        @Override
        public void onFinish() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10905, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // The dismiss goes through a one-item Observable composed with the dialog's lifecycle
            // binding rather than being called directly.
            Observable.just(1)
                    .compose(LifecycleTransformers.bindDialog(ElPaidGiftBagDialog.this))
                    .subscribe(it -> dismissDialog(it)
                    );
        }

        private void dismissDialog(Integer it) throws Exception {
            if (PatchProxy.proxy(new Object[]{it}, this, changeQuickRedirect, false, 10906, new Class[]{Integer.class}, Void.TYPE).isSupported) {
                return;
            }
            ElPaidGiftBagDialog.this.dismiss();
        }
    }
}
