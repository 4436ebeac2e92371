/*
 * Wraps the Alipay flow with a progress dialog and interprets its result. startPay calls
 * OrderUtil.payWithAlipay, which returns true, then replaces any open dialog with a new one. When
 * the caller's Handler receives the result message, it must pass it to handlePayResult. That
 * method closes the dialog, parses the map with PayResult, and on status "9000" sets activity
 * result 102. Because the dialog lives in one static field, only the most recent one is tracked
 * across all callers.
 */
package com.obtara.easylive.golden.pay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.obtara.easylive.R;
import com.obtara.easylive.utils.StorageDirs;
import com.obtara.easylive.utils.ToastUtils;

import java.util.Map;

public class PayFlowHelper {
    /**
     * Holds a dialog bound to an Activity until dismissProgress clears it.
     */
    private static ProgressDialog progressDialog;

    /**
     * 发起支付宝支付并显示进度框
     */
    public static void startPay(Activity activity, Handler handler, String orderStr) {
        try {
            if (OrderUtil.payWithAlipay(activity, orderStr, handler)) {
                // The old dialog is closed before the field is overwritten, so a second startPay
                // does not leave an untracked dialog on screen.
                dismissProgress();
                progressDialog = StorageDirs.createProgressDialog(activity, activity.getString(R.string.el_paying));
            }
        } catch (Exception e) {
            ToastUtils.showShortResId(R.string.el_remote_call_failed);
        }
    }

    /**
     * 处理支付结果
     *
     * @return true 支付成功 false 支付失败
     */
    public static boolean handlePayResult(Activity activity, Message msg) {
        dismissProgress();
        // msg.obj must be the Map posted by payWithAlipay; any other object type throws
        // ClassCastException. A null obj yields a PayResult with null fields, which takes the
        // failure branch.
        PayResult payResult = new PayResult((Map<String, String>) msg.obj);
        String resultInfo = payResult.getResult();
        String resultStatus = payResult.getResultStatus();
        // 判断resultStatus 为9000则代表支付成功
        if (TextUtils.equals(resultStatus, "9000")) {
            // Only success sets a result code; on failure the activity's result is left as it was.
            activity.setResult(102);
            return true;
        } else {
            // 判断resultStatus 为非9000则代表可能支付失败
            ToastUtils.showLong(activity.getString(R.string.el_pay_failed_ali, payResult));
            return false;
        }
    }


    public static void dismissProgress() {
        try {
            // If dismiss throws, the exception is swallowed and the field keeps pointing at that
            // dialog.
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
