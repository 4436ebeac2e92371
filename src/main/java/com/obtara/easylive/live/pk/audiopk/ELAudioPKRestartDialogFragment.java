/*
 * Shows a centred play-again dialog after an audio PK with three choices: re-invite the same
 * opponent, switch to random matching, or close. A 10-second countdown closes it by itself.
 * newInstance stores both user ids in the arguments, and onCreateView configures the window, binds
 * the buttons, reads the ids and starts the timer, in that order. Restart posts a "restartPk"
 * event on RxBus and closes. Random match posts "matchPk" and then cancels the pending invite,
 * whose success closes the dialog; the close button only cancels the invite. Each request is bound
 * to this dialog's lifecycle.
 */
package com.obtara.easylive.live.pk.audiopk;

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

import com.tortavio.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.rxbus.RxBus;
import com.obtara.easylive.model.ELAudioPKEvent;
import com.obtara.easylive.model.ELLaunchPKInviteModel;
import com.obtara.easylive.model.ELRandomPKModel;
import com.obtara.easylive.special.base.ELBaseDialogFragment;
import com.obtara.easylive.statistics.model.ELActionNodeReport;

/**
 * 音频pk重开弹窗
 */
public class ELAudioPKRestartDialogFragment extends ELBaseDialogFragment implements
        View.OnClickListener, DialogInterface.OnDismissListener {
    /**
     * Created and started in initArguments; onDestroy ends it through onFinish, which cancels it.
     */
    private RestartCountDownTimer countDownTimer;
    private TextView countdownText;
    private TextView restartButton;
    private ImageView closeButton;
    private TextView matchButton;
    /**
     * Both ids come from the arguments set by newInstance, and a missing key reads as 0.
     */
    private int curUserId;
    private int targetUserId;

    /**
     * 倒计时
     */
    class RestartCountDownTimer extends CountDownTimer {
        public RestartCountDownTimer(long millisInFuture, long interval) {
            super(millisInFuture, interval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds left, truncated; e.g. 9400ms shows 9.
            long second = millisUntilFinished / 1000L;
            countdownText.setText(String.valueOf(second));
        }

        @Override
        public void onFinish() {
            // onDestroy() also calls this, so the timer is stopped there too. Either call can come
            // after the state is saved (in the background, or as the room closes), so the close
            // may lose state.
            cancel();
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.pop_animation);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The window is set up before inflation, which relies on getDialog() already returning the
        // dialog during onCreateView.
        configureWindow();
        View view = inflater.inflate(R.layout.el_audio_pk_restart_dialog_layout, container, false);
        bindViews(view);
        initArguments();
        return view;
    }

    private void initArguments() {
        // Expects the arguments bundle from newInstance; a fragment created without it gets null
        // here.
        Bundle bundle = getArguments();
        curUserId = bundle.getInt("curUserId", 0);
        targetUserId = bundle.getInt("targetUserId", 0);

        // Ten seconds in total, ticking once per second.
        countDownTimer = new RestartCountDownTimer(10000, 1000);
        countDownTimer.start();
    }

    private void configureWindow() {
        Window window = getDialog().getWindow();
        if (null == window) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.gravity = Gravity.CENTER;

        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        getDialog().getWindow().setBackgroundDrawable(getResources().getDrawable(R.color.el_transparent));
        // Touches outside don't close it, so only the buttons or the countdown end it.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().getWindow().setWindowAnimations(R.style.ActionSheetAnimation);
    }

    private void bindViews(View view) {
        matchButton = view.findViewById(R.id.el_audio_pk_restart_dialog_match_btn);
        closeButton = view.findViewById(R.id.el_audio_pk_restart_dialog_close);
        restartButton = view.findViewById(R.id.el_audio_pk_restart_dialog_restart_btn);
        countdownText = view.findViewById(R.id.el_audio_pk_restart_dialog_countdown_tv);
        closeButton.setOnClickListener(this);
        restartButton.setOnClickListener(this);
        matchButton.setOnClickListener(this);
    }

    /**
     * 随机匹配
     */
    private void requestRandomMatch() {
        // Asks for a random match for the current user; only on success does it announce the
        // switch and withdraw the invite to the previous opponent.
        ApiFactory.getInstance().getLiveRoomService()
                .fetchPkMatch(curUserId)
                .compose(ApiTransformers.bindToDialog(this))
                .subscribe(new ResponseObserver<ELRandomPKModel>() {

                    @Override
                    protected void onSuccess(ELRandomPKModel elRandomPKModel) {
                        RxBus.getDefault().post(new ELAudioPKEvent("matchPk"));
                        // Closing is left to cancelInvite, which runs after the matchPk event has
                        // already been posted.
                        cancelInvite();
                    }
                });
    }

    /**
     * Stores the ids under the same keys that initArguments reads back.
     */
    public static ELAudioPKRestartDialogFragment newInstance(int curUserId, int targetUserId) {
        Bundle bundle = new Bundle();
        ELAudioPKRestartDialogFragment fragment = new ELAudioPKRestartDialogFragment();
        bundle.putInt("curUserId", curUserId);
        bundle.putInt("targetUserId", targetUserId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 取消PK弹窗
     */
    private void cancelInvite() {
        // Withdraws the invite between the current and the target user.
        ApiFactory.getInstance().getLiveRoomService()
                .cancelPkInvite(curUserId, targetUserId)
                .compose(ApiTransformers.bindToDialogFragment(this))
                .subscribe(new ResponseObserver<Object>() {
                    @Override
                    protected void onSuccess(Object o) {
                        // The dialog closes only when the cancel succeeds. On failure it stays
                        // open until the countdown ends. The answer may come in the background.
                        dismissAllowingStateLoss();
                    }
                });
    }

    /**
     * 再来一局
     */
    private void requestRestart() {
        // Sends a new invite to the same opponent; the trailing 2 is passed on as it stands.
        ApiFactory.getInstance().getLiveRoomService()
                .fetchPkInvite(curUserId, targetUserId, 2)
                .compose(ApiTransformers.bindToDialogFragment(this))
                .subscribe(new ResponseObserver<ELLaunchPKInviteModel>() {
                    @Override
                    protected void onSuccess(ELLaunchPKInviteModel inviteModel) {
                        RxBus.getDefault().post(new ELAudioPKEvent("restartPk"));
                        // Closes only after the event is posted; on failure nothing is posted and
                        // the dialog waits for the countdown.
                        dismissAllowingStateLoss();
                    }
                });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Match and restart each report an analytics click; close only cancels the invite and
        // reports nothing.
        int id = view.getId();
        //匹配
        if (id == R.id.el_audio_pk_restart_dialog_match_btn) {
            requestRandomMatch();
            ELActionNodeReport.reportClick("再来一局弹窗", "随机匹配");
        } else if (id == R.id.el_audio_pk_restart_dialog_restart_btn) {
            //重开
            requestRestart();
            ELActionNodeReport.reportClick("再来一局弹窗","再来一局");
        } else if (id == R.id.el_audio_pk_restart_dialog_close) {
            cancelInvite();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports a display on every resume, so coming back from the background reports it again.
        ELActionNodeReport.reportShow("再来一局弹窗", "界面展示");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != countDownTimer) {
            countDownTimer.onFinish();
        }
    }
}
