/*
 * Consumes NewResponse results from a request stream. It turns the envelope's code into either an
 * onSuccess call or a user-facing message, and can show a loading dialog while the request runs.
 * Callers configure it with enableErrorToast, setShowErrorToast, withContext or attach before
 * subscribing, because onSubscribe reads those settings to show the dialog and onComplete or
 * onError dismisses it. The Observer callbacks are final, so subclasses hook in only through
 * onSuccess, handleBusinessResponse, handleBusinessError and showErrorMessage.
 */
package com.obtara.easylive.api;

import android.content.Context;

import com.tortavio.base.R;
import com.obtara.easylive.base.app.util.ActivityChecker;
import com.obtara.easylive.base.app.util.DebugConfig;
import com.obtara.easylive.lifecycle.ActivityStack;
import com.obtara.easylive.live.util.DialogHelper;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.model.ELMessageEvent;
import com.obtara.easylive.rxbus.RxBus;
import com.obtara.easylive.ui.widget.LoadingDialog;
import com.obtara.easylive.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.net.ConnectException;
import java.net.UnknownHostException;

public abstract class ResponseObserver<T> implements Observer<NewResponse<T>> {
    /**
     * Held weakly, so a pending request does not keep the context alive. If the context has been
     * collected, no dialog is shown.
     */
    private WeakReference<Context> contextRef;
    private LoadingDialog loadingDialog;
    private boolean showErrorToast;
    private boolean showLoading;
    private String loadingMessage;

    protected boolean handleBusinessResponse(NewResponse<T> rsp) {
        return false;
    }

    protected void showErrorMessage(String message) {
        // When the current activity is no longer alive, the message is dropped without any alert.
        if (ActivityChecker.isAlive(ActivityStack.getCurrentActivity())) {
            DialogHelper.showSimpleAlert(ActivityStack.getCurrentActivity(), message);
        }
    }

    @Override
    public final void onNext(NewResponse<T> rsp) {
        // The hook runs only for non-zero codes, so a code of 0 always reaches onSuccess.
        // Returning true skips all of the default handling below.
        if (rsp.code != 0 && handleBusinessResponse(rsp)) {
            return;
        }
        switch (rsp.code) {
            case 0:
                onSuccess(rsp.data);
                break;
            case 1: {
                // In debug builds, codes 1, 4 and 101 show a toast and then throw from onNext.
                // Release builds show the alert through showErrorMessage instead.
                if (DebugConfig.isDebug()) {
                    ToastUtils.showLong(rsp.msg);
                    throw new RuntimeException(String.format("当前错误信息: %s ------------  错误码%s , 请按照错误码检查修改代码", rsp.msg, rsp.code));
                }
                showErrorMessage(rsp.msg);
            }
            break;
            case 2:
            case 3:
                // Codes 2 and 3 post an InvalidToken event whose text is msg= followed by the
                // server message, for example msg=expired. No dialog or toast is shown here.
                RxBus.getDefault().post(new ELMessageEvent("com.obtara.easylive.InvalidToken", "msg=" + rsp.msg));
                break;
            case 4:
                if (DebugConfig.isDebug()) {
                    ToastUtils.showLong(rsp.msg);
                    throw new RuntimeException(String.format("当前错误信息: %s ------------  错误码%s , 请按照错误码检查修改代码", rsp.msg, rsp.code));
                }
                showErrorMessage(rsp.msg);
                break;
            case 5:
                showErrorMessage(rsp.msg);
                break;
            case 101:
                if (DebugConfig.isDebug()) {
                    ToastUtils.showLong(rsp.msg);
                    throw new RuntimeException(String.format("当前错误信息: %s ------------  错误码%s , 请按照错误码检查修改代码", rsp.msg, rsp.code));
                }
                showErrorMessage(rsp.msg);
                break;
            case 102:
                // Codes 102 and 103 show a toast instead of the alert dialog.
                ToastUtils.showLong(rsp.msg);
                break;
            case 103:
                ToastUtils.showLong(rsp.msg);
                break;
            case 104:
                showErrorMessage(rsp.msg);
                break;
            default:
                // Unlisted codes toast the code together with the message, so code 7 with msg busy
                // shows 7 - busy.
                ToastUtils.showLong(rsp.code + " - " + rsp.msg);
                break;
        }
    }

    /**
     * 请求成功（code 为 0）时回调
     */
    protected abstract void onSuccess(T t);

    /**
     * 在 onError 中处理业务上的错误
     *
     * @return 是否只是处理业务错误，没有后续逻辑
     */
    protected boolean handleBusinessError(Throwable throwable) {
        return false;
    }

    /**
     * showErrorToast affects only the ConnectException and UnknownHostException branch of onError.
     * Every other error shows a toast regardless of this flag.
     */
    public final ResponseObserver<T> enableErrorToast() {
        this.showErrorToast = true;
        return this;
    }

    public final ResponseObserver<T> setShowErrorToast(boolean showErrorToast) {
        this.showErrorToast = showErrorToast;
        return this;
    }

    public final ResponseObserver<T> withContext(Context context) {
        // Always turns the loading dialog on, with an empty message.
        return this.attach(context, true, "");
    }

    public final ResponseObserver<T> attach(Context context, boolean showLoading, String msg) {
        this.loadingMessage = msg;
        this.showLoading = showLoading;
        this.contextRef = new WeakReference<>(context);
        return this;
    }

    @Override
    public final void onComplete() {
        dismissLoadingDialog();
    }

    @Override
    public final void onError(Throwable e) {
        // Dismissed first, so the dialog closes even when handleBusinessError takes over.
        dismissLoadingDialog();
        if (handleBusinessError(e)) {
            KTVLog.e("业务处理了此逻辑，并且不需要继续处理了");
            return;
        } else if ((e instanceof ConnectException) || (e instanceof UnknownHostException)) {
            if (this.showErrorToast) {
                ToastUtils.showLongResource(R.string.error_network_simple);
            }
        } else {
            e.printStackTrace();
            ToastUtils.showLongResource(R.string.error_network_simple);
        }
    }

    @Override
    public final void onSubscribe(Disposable d) {
        // showLoading stays false until attach runs, and attach also sets contextRef, so
        // prepareLoadingDialog never reads an unset reference.
        if(this.showLoading) {
            showLoadingDialog(loadingMessage);
        }
    }

    //获取Dialog
    private LoadingDialog prepareLoadingDialog(String loadingMessage) {
        Context context = contextRef.get();
        if (context == null) {
            return null;
        }
        // The dialog is reused across shows while it exists. dismissLoadingDialog clears the field
        // only when the dialog was actually showing.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
            loadingDialog.setCancelable(true);
        }
        loadingDialog.setMessage(loadingMessage);
        return loadingDialog;
    }

    //隐藏Dialog
    private void dismissLoadingDialog() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //显示Dialog
    private void showLoadingDialog(String loadingMessage) {
        try {
            // Any exception while building or showing the dialog is printed and swallowed, so
            // onSubscribe still returns normally.
            if (prepareLoadingDialog(loadingMessage) != null) {
                loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
