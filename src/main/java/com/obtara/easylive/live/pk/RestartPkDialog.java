/*
 * Asks the host whether to restart a PK, reusing the interrupt confirm layout with restart texts,
 * a countdown line and adjusted margins. Confirm or cancel calls respondRestart, which sends an
 * accept or cancel request for the stored pkId and closes everything. A RestartCountdownTimer
 * sends the refusal itself when time runs out. The dialog and its binding are built once and
 * reused, while the layout edits and the timer are applied on every show.
 */
package com.obtara.easylive.live.pk;

import com.obtara.easylive.api.RetrofitResponse;

import android.app.Dialog;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;

import com.tortavio.R;
import com.tortavio.databinding.ElDialogInterruptPkConfirmBinding;
import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.BaseCommonResponse;
import com.obtara.easylive.api.ResultObserver;
import com.obtara.easylive.base.app.util.ActivityChecker;
import com.obtara.easylive.live.LiveBaseActivity;
import com.obtara.easylive.live.util.AppResources;
import com.obtara.easylive.live.util.DialogHelper;
import com.obtara.easylive.utils.DisplayUtil;

import io.reactivex.Observable;

public class RestartPkDialog {
    private final LiveBaseActivity activity;
    private Dialog dialog;
    private ElDialogInterruptPkConfirmBinding binding;
    /**
     * Set by each showRestartDialog call and read by respondRestart when it builds the request.
     */
    private int pkId;
    private RestartCountdownTimer countdownTimer;

    public RestartPkDialog(LiveBaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Cancels the timer before closing the dialog, so the timer cannot send a late refusal after
     * the prompt is gone.
     */
    public void dismissAll() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 上报同意或拒绝PK
     *
     * @param isAgree 是否同意
     */
    public void respondRestart(boolean isAgree) {
        // The two branches differ only in the endpoint, and success does nothing further in
        // either.
        if (isAgree) {

            Observable<RetrofitResponse<BaseCommonResponse>> observable = ApiFactory.getInstance().getPKService().acceptPkRestart(pkId).compose(ApiTransformers.bindToLifecycle(activity));
            ResultObserver<BaseCommonResponse> observer = new ResultObserver<BaseCommonResponse>() {
                @Override
                public void onSuccess(BaseCommonResponse response) {

                }

                @Override
                public void handleError(Throwable t) {
                    super.handleError(t);
                }
            };
            observer.setShowErrorToast(true);
            observable.subscribe(observer);

        } else {

            Observable<RetrofitResponse<BaseCommonResponse>> observable = ApiFactory.getInstance().getPKService().cancelPkRestart(pkId).compose(ApiTransformers.bindToLifecycle(activity));
            ResultObserver<BaseCommonResponse> observer = new ResultObserver<BaseCommonResponse>() {
                @Override
                public void onSuccess(BaseCommonResponse response) {
                }

                @Override
                public void handleError(Throwable t) {
                    super.handleError(t);
                }
            };
            observer.setShowErrorToast(true);
            observable.subscribe(observer);

        }
        // Runs right after subscribing, without waiting for the server's reply, so the prompt
        // closes at once on either answer.
        dismissAll();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * 展示重开PK弹窗
     *
     * @param pkId           该pkId
     * @param downtimeSecond 多少秒后自动拒绝重开PK
     */
    public void showRestartDialog(int pkId, int downtimeSecond) {
        // Stored before the activity check, so pkId is updated even when the dialog is not shown.
        this.pkId = pkId;
        if (!ActivityChecker.isActivityValid(activity)) {
            return;
        }

        // The layout is inflated only once; the edits below run on each show and set the same
        // values every time.
        if (dialog == null) {

            binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.el_dialog_interrupt_pk_confirm, null, false);
            dialog = DialogHelper.createBottomSheetDialog(activity, binding.getRoot());

            WindowManager.LayoutParams attrs = dialog.getWindow().getAttributes();
            attrs.height = DisplayUtil.dpToPx(170);
            attrs.width = DisplayUtil.dpToPx(278);
            attrs.gravity = Gravity.CENTER;

        }

        binding.setListener(new InterruptPkDialogs.ConfirmListener() {
            @Override
            public void onCancel(View v) {
                respondRestart(false);
            }

            @Override
            public void onConfirm(View v) {
                respondRestart(true);
            }
        });

        // 改变显示内容（修改为重开弹窗）
        binding.elTempTitle.setText(AppResources.getString(R.string.el_pk_restart_pk_title));
        // The layout comes from the interrupt confirm dialog; these margins, the visible countdown
        // line and the new button texts adapt it to the restart prompt.
        RelativeLayout.LayoutParams titleLp = (RelativeLayout.LayoutParams) binding.elTempTitle.getLayoutParams();
        titleLp.topMargin = DisplayUtil.dpToPx(20);
        titleLp.bottomMargin = DisplayUtil.dpToPx(8);
        binding.elTempTitle.setLayoutParams(titleLp);

        binding.elRestartDowntimeTv.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams btnLp = (RelativeLayout.LayoutParams) binding.elButtonLl.getLayoutParams();
        btnLp.topMargin = DisplayUtil.dpToPx(12);
        binding.elButtonLl.setLayoutParams(btnLp);

        binding.elCancelTv.setText(AppResources.getString(R.string.el_pk_restart_pk_cancel));
        binding.setConfirmText(AppResources.getString(R.string.el_pk_restart_pk_ok));

        // 显示弹窗
        dialog.show();
        // Any timer left from an earlier show is stopped, so only one timer can refuse the
        // restart.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        // Seconds become milliseconds, so 8 gives 8000 ms ticking every 1000 ms. A value of 0 or
        // less makes start call onFinish at once, which refuses the restart and closes the dialog
        // just shown.
        countdownTimer = new RestartCountdownTimer(downtimeSecond * 1000, 1000);
        countdownTimer.start();
    }

    class RestartCountdownTimer extends CountDownTimer {

        public RestartCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // A timeout counts as a refusal and goes through the same path as the cancel button.
            respondRestart(false);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Seconds are floored, so 4500 ms left shows 4; unlike the punish popup, 0 is not
            // replaced.
            long sec = millisUntilFinished / 1000;
            binding.elRestartDowntimeTv.setText(String.valueOf(sec));
        }
    }
}
