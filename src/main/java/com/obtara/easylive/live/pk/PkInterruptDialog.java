/*
 * Shows a centered dialog that asks whether to restart a PK and counts down in seconds. The user's
 * choice, or the countdown running out, is sent to the room API through requestInterrupt.
 * showRestartConfirm must run first: it builds the shared binding and dialog, stores pkId and
 * starts the timer. requestInterrupt and dismiss then reuse that state. requestInterrupt ends by
 * calling dismiss, which stops the timer and hides the dialog. Each method first asks the Robust
 * PatchProxy; if the redirect supports the call, its result is used and the rest of the body is
 * skipped.
 */
package com.obtara.easylive.live.pk;

import android.app.Dialog;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;

import com.tortavio.R;
import com.tortavio.databinding.ElDialogInterruptPkConfirmBinding;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.utils.DensityUtils;
import com.obtara.easylive.api.ApiManager;
import com.obtara.easylive.api.ApiSubscriber;
import com.obtara.easylive.api.BaseCommonResponse;
import com.obtara.easylive.api.LifecycleTransformers;
import com.obtara.easylive.base.app.util.ActivityChecker;
import com.obtara.easylive.live.LiveBaseActivity;
import com.obtara.easylive.live.util.LiveDialogs;
import com.obtara.easylive.live.util.ResourceHelper;

/**
 * 中断PK弹层
 */
public class PkInterruptDialog {

    /**
     * Robust redirect slot checked at the top of each method; the instance fields below are
     * untouched when a redirect handles a call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final LiveBaseActivity activity;
    private ElDialogInterruptPkConfirmBinding binding;
    private Dialog dialog;
    /**
     * Set before the activity check in showRestartConfirm, so a later requestInterrupt sends the
     * most recent id even if the dialog was never shown.
     */
    private int pkId;

    /**
     * At most one live timer; null before the first show and after dismiss.
     */
    private RestartCountDownTimer countDownTimer;

    public PkInterruptDialog(LiveBaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Inner, not static, so ticks can write into the shared binding and the finish can call
     * requestInterrupt on this dialog.
     */
    class RestartCountDownTimer extends CountDownTimer {
        public RestartCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onTick(long millisUntilFinished) {
            if (PatchProxy.proxy(new Object[]{millisUntilFinished}, this, changeQuickRedirect, false, 11056, new Class[]{long.class}, Void.TYPE).isSupported) {
                return;
            }
            // Integer division truncates, so 9400 ms left shows "9" and anything under 1000 ms
            // shows "0".
            long second = millisUntilFinished / 1000;
            binding.elRestartDowntimeTv.setText(String.valueOf(second));
        }

        @Override
        public void onFinish() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11057, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // Running out of time counts as a refusal: it sends cancelPkRestart and closes the
            // dialog.
            requestInterrupt(false);
        }
    }

    /**
     * countDown is the number of seconds the user has to answer before refusal is sent
     * automatically.
     */
    public void showRestartConfirm(int pkId, int countDown) {
        if (PatchProxy.proxy(new Object[]{pkId, countDown}, this, changeQuickRedirect, false, 11046, new Class[]{int.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        this.pkId = pkId;
        // With no valid activity nothing is shown and no timer starts, but pkId is already
        // updated.
        if (!ActivityChecker.isActivityValid(activity)) {
            return;
        }
        // Binding and dialog are created once and reused on later calls, so the text and margins
        // below are reapplied every time.
        if (dialog == null) {
            binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.el_dialog_interrupt_pk_confirm, null, false);
            dialog = LiveDialogs.createActionSheet(activity, binding.getRoot());
            Window window = dialog.getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            // The window attributes object is edited in place to give a 278 x 170 dp box in the
            // middle of the screen.
            attributes.height = DensityUtils.dpToPx(170);
            attributes.width = DensityUtils.dpToPx(278);
            attributes.gravity = Gravity.CENTER;
        }

        // The confirm layout's InterruptPkDialogs.ConfirmListener is reused here: confirm accepts
        // the restart and cancel refuses it.
        binding.setListener(new InterruptPkDialogs.ConfirmListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onConfirm(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 11050, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                requestInterrupt(true);
            }

            @Override
            public void onCancel(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 11051, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                requestInterrupt(false);
            }
        });
        // The shared confirm layout is retitled and spaced for the restart question: 20 dp above
        // the title and 8 dp below it.
        binding.elTempTitle.setText(ResourceHelper.getString(R.string.el_pk_restart_pk_title));
        RelativeLayout.LayoutParams tempTitleParams = (RelativeLayout.LayoutParams) binding.elTempTitle.getLayoutParams();
        tempTitleParams.topMargin = DensityUtils.dpToPx(20);
        tempTitleParams.bottomMargin = DensityUtils.dpToPx(8);
        binding.elTempTitle.setLayoutParams(tempTitleParams);

        // show count down message
        binding.elRestartDowntimeTv.setVisibility(View.VISIBLE);

        // Button row sits 12 dp under the countdown text shown just above.
        RelativeLayout.LayoutParams buttonParams = (RelativeLayout.LayoutParams) binding.elButtonLl.getLayoutParams();
        buttonParams.topMargin = DensityUtils.dpToPx(12);
        binding.elButtonLl.setLayoutParams(buttonParams);
        binding.elCancelTv.setText(ResourceHelper.getString(R.string.el_pk_restart_pk_cancel));
        binding.setConfirmText(ResourceHelper.getString(R.string.el_pk_restart_pk_ok));

        // The dialog is shown before the timer starts, so the first tick writes into a visible
        // view.
        dialog.show();
        // countDown is in seconds and is converted to milliseconds here; the int product overflows
        // above roughly 2.1 million seconds. Any timer from an earlier call is cancelled before
        // it is replaced, so it cannot fire its own refusal.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new RestartCountDownTimer(countDown * 1000, 1000);
        countDownTimer.start();
    }

    public boolean isShowing() {
        // A redirect that supports this call supplies the boolean itself.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11047, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // False until showRestartConfirm has built the dialog at least once.
        return dialog != null && dialog.isShowing();
    }


    /**
     * The dialog is hidden rather than discarded, so the next showRestartConfirm reuses it.
     */
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11049, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (countDownTimer != null) {
            // Cancelling and clearing the timer stops a pending onFinish from sending a refusal
            // after the user has already answered.
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * true accepts the restart and false refuses it, in both cases for the stored pkId. The dialog
     * closes right after the request is subscribed, without waiting for the server reply.
     */
    public void requestInterrupt(boolean interrupt) {
        if (PatchProxy.proxy(new Object[]{interrupt}, this, changeQuickRedirect, false, 11048, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        if (interrupt) {
            // Both requests are composed with LifecycleTransformers.bindActivity(activity). Both
            // subscribers have setShowToast(true). A success needs no further work here; errors go
            // to the ApiSubscriber default handling.
            ApiManager.getInstance().getRoomApi().acceptPkRestart(pkId)
                    .compose(LifecycleTransformers.bindActivity(activity))
                    .subscribe(new ApiSubscriber<BaseCommonResponse>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onSuccess(BaseCommonResponse baseCommonResponse) {
                            if (PatchProxy.proxy(new Object[]{baseCommonResponse}, this, changeQuickRedirect, false, 11053, new Class[]{BaseCommonResponse.class}, Void.TYPE).isSupported) {
                                return;
                            }
                        }

                        @Override
                        public void onErrorReceived(Throwable e) {
                            if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 11052, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            super.onErrorReceived(e);
                        }
                    }.setShowToast(true));
        } else {
            ApiManager.getInstance().getRoomApi().cancelPkRestart(pkId)
                    .compose(LifecycleTransformers.bindActivity(activity))
                    .subscribe(new ApiSubscriber<BaseCommonResponse>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onSuccess(BaseCommonResponse baseCommonResponse) {
                            if (PatchProxy.proxy(new Object[]{baseCommonResponse}, this, changeQuickRedirect, false, 11055, new Class[]{BaseCommonResponse.class}, Void.TYPE).isSupported) {
                                return;
                            }
                        }

                        @Override
                        public void onErrorReceived(Throwable e) {
                            if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 11054, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            super.onErrorReceived(e);
                        }
                    }.setShowToast(true));
        }
        // Runs on every path, including a call from the timer's own onFinish, where cancelling the
        // already-finished timer is harmless.
        dismiss();
    }
}
