/*
 * Starts in-app payments. pay() asks the server to create a WeChat or Alipay order and passes the
 * result to the listener. It then has the matching OrderType build a PayLauncher, which hands the
 * returned ELPayInfo to the matching SDK. Alipay runs on its own thread and posts its result map
 * to the caller's Handler as a message with what set to 1, for PayFlowHelper.handlePayResult to
 * parse. requestOrder separately reports the recharge parameters to a stats endpoint and ignores
 * the reply.
 */
package com.obtara.easylive.golden.pay;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.alipay.sdk.app.PayTask;
import com.obtara.easylive.R;
import com.obtara.easylive.api.ApiClient;
import com.obtara.easylive.api.ApiManager;
import com.obtara.easylive.api.ApiSubscriber;
import com.obtara.easylive.api.LifecycleTransformers;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.golden.ELPayInfo;
import com.obtara.easylive.golden.FirstPaySuccessResult;
import com.obtara.easylive.golden.FirstPaySuccessListener;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.special.app.ShareManager;
import com.obtara.easylive.tracking.LiveStatTracker;
import com.obtara.easylive.utils.EmptyUtils;
import com.obtara.easylive.utils.ToastUtils;

import java.util.Map;

public class OrderUtil {

    /**
     * A one-shot action that passes the server's payment info to an SDK. Within this class,
     * instances come only from generatePayProcess.
     */
    private interface PayLauncher {
        void launch(ELPayInfo elPayInfo);
    }

    /**
     * 支付方式
     */
    public enum OrderType {
        /**
         * NONE is the fallback for unknown ids. It reuses the Alipay icon with a tip title, and
         * pay() and the launcher both do nothing for it.
         */
        NONE(5000, R.drawable.el_pay_type_alipay, R.string.el_personal_gold_tip, 7099),
        ALIPAY_EXPRESS(5001, R.drawable.el_pay_type_alipay, R.string.el_personal_gold_pay_type_alipay, 7100),
        WEIXIN(5002, R.drawable.el_pay_type_weixin, R.string.el_personal_gold_pay_type_weixin, 7101);

        public int typeId;
        @DrawableRes
        public int iconResId;
        @StringRes
        public int title;
        public int orderResultCode;

        OrderType(int i, @DrawableRes int resId, @StringRes int titleResId, int resultCode) {
            typeId = i;
            iconResId = resId;
            title = titleResId;
            orderResultCode = resultCode;
        }

        /**
         * Linear scan over the constants. For example, id 5002 returns WEIXIN, while an unmatched
         * id such as 0 returns NONE, so the result is never null.
         */
        public static OrderType getTypeById(int id) {
            OrderType[] values = OrderType.values();
            for (OrderType type : values) {
                if (id == type.typeId) {
                    return type;
                }
            }
            return NONE;
        }

        public PayLauncher generatePayProcess(final Activity activity, final Handler handler) {
            return new PayLauncher() {
                @Override
                public void launch(ELPayInfo elPayInfo) {
                    if (EmptyUtils.isNull(elPayInfo)) {
                        return;
                    }
                    // Because every typeId is distinct, this lookup resolves back to the constant
                    // that built the launcher.
                    switch (getTypeById(typeId)) {
                        case ALIPAY_EXPRESS:
                            // Alipay starts only with a non-empty order string; otherwise nothing
                            // happens and no toast is shown.
                            if (!TextUtils.isEmpty(elPayInfo.getAliPayOrderStr())) {
                                String orderInfo = elPayInfo.getAliPayOrderStr();
                                payWithAlipay(activity, orderInfo, handler);
                            }
                            break;
                        case WEIXIN:
                            try {

                                // A retcode of 0 is treated as a usable order. Any other value
                                // logs the server message and shows a toast without calling the
                                // WeChat SDK.
                                if (elPayInfo.getWXRetcode() == 0) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("partnerid", elPayInfo.getWXPartnerid());
                                    bundle.putString("prepayid", elPayInfo.getWXPrepayid());
                                    bundle.putString("noncestr", elPayInfo.getWXNoncestr());
                                    bundle.putString("timestamp", elPayInfo.getWXTimestamp());
                                    bundle.putString("package", elPayInfo.getWXPackAge());
                                    bundle.putString("sign", elPayInfo.getWXPackAge());
                                    ShareManager.getInstance().startWeixinPay(activity, bundle);
                                    KTVLog.v("wxpay", "正常调起支付");
                                } else {
                                    KTVLog.e("wxpay", "返回错误" + elPayInfo.getWXRetmsg());
                                    ToastUtils.showLong("支付失败，请重新尝试");

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.showLong("支付失败，请重新尝试。");

                            }
                            break;
                        default:
                            break;
                    }
                }
            };
        }
    }


    /**
     * 使用支付宝支付
     */
    public static boolean payWithAlipay(final Activity activity, final String orderString, final Handler handler) {
        try {
            // PayTask.payV2 blocks until the user finishes in the Alipay flow, which is why it
            // runs on a separate thread rather than the caller's.
            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    // 构造PayTask 对象
                    PayTask alipay = new PayTask(activity);
                    // 调用支付接口，获取支付结果
                    Map<String, String> result = alipay.payV2(orderString, true);
                    // With a null handler the payment still runs, but its result map is discarded.
                    if (handler != null) {
                        Message msg = new Message();
                        // what = 1 marks the message as an Alipay result. obj carries the raw map,
                        // which PayFlowHelper.handlePayResult casts back to Map<String, String>.
                        msg.what = 1;
                        msg.obj = result;
                        handler.sendMessage(msg);
                    }
                }
            };

            // 在子线程中调用
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } catch (Exception e) {
            ToastUtils.showShortResId(R.string.el_remote_call_failed);
        }
        // Returns true even when the catch ran, and PayFlowHelper.startPay relies on that to show
        // its progress dialog.
        return true;
    }

    public static void pay(final Activity activity, final Handler handler, final OrderType orderType,
                           Map<String, String> stringObjectMap, final FirstPaySuccessListener callback) {
        // A null or empty parameter map, or the NONE type, makes this a no-op: no request is sent
        // and the callback is never called.
        if (stringObjectMap != null && !stringObjectMap.isEmpty()) {
            switch (orderType) {
                case WEIXIN:
                    ApiClient.getInstance().getPkMatchApi().createWeixinOrder(null, stringObjectMap)
                            .compose(LifecycleTransformers.bindContext(activity))
                            .subscribe(new ApiSubscriber<FirstPaySuccessResult>() {
                                @Override
                                public void onSuccess(FirstPaySuccessResult result) {
                                    // On success the listener is notified first and the SDK is
                                    // launched second. callback is dereferenced without a check,
                                    // so it must be non-null.
                                    handleResult(result);
                                }

                                public void handleResult(FirstPaySuccessResult result) {
                                    callback.onFirstPaySuccess(result);
                                    // A new launcher is built for each result, capturing this
                                    // activity and handler. If the result carries no ELPayInfo,
                                    // launch returns at its null check.
                                    orderType.generatePayProcess(activity, handler).launch(result.getResult());
                                }
                            });
                    break;
                case ALIPAY_EXPRESS:
                    // Same flow as the WeChat branch, but with the "alipaysdk" first argument and
                    // the Alipay order endpoint.
                    ApiClient.getInstance().getPkMatchApi().createAlipayOrder("alipaysdk", stringObjectMap)
                            .compose(LifecycleTransformers.bindContext(activity))
                            .subscribe(new ApiSubscriber<FirstPaySuccessResult>() {
                                @Override
                                public void onSuccess(FirstPaySuccessResult result) {
                                    handleResult(result);
                                }

                                public void handleResult(FirstPaySuccessResult result) {
                                    callback.onFirstPaySuccess(result);
                                    orderType.generatePayProcess(activity, handler).launch(result.getResult());
                                }
                            });
                    break;
                case NONE:
                default:
                    break;
            }
        }
    }

    public static void requestOrder(Activity activity, int eventCode, SessionInfo sessionInfo, String extSeq, String prodname,
                                    long totalfee, int payentry) {
        // Integer division on a long drops the remainder, so a totalfee of 650 is reported as 6.
        String report = LiveStatTracker.buildRechargeReport(sessionInfo, extSeq, prodname, totalfee / 100, payentry);

        ApiManager.getInstance().getChatApi().recordOrderParams(eventCode, report)
                .compose(LifecycleTransformers.bindContext(activity))
                .subscribe(new ResponseObserver<Object>() {

                    // The reply is ignored, so a failed report never affects the payment flow.
                    @Override
                    public void onSuccess(Object object) {
                    }

                });
    }

}
