/*
 * Shows a centred popup that tapping outside cannot close, in which the user picks one of up to
 * six punishment props before a countdown runs out. showPunishProps fills the buttons from the
 * prop list, shows the popup and starts a PunishCountdownTimer. That timer rewrites the title
 * every second and dismisses the popup when it ends. Tapping the use button with a prop chosen
 * sends the choice for the current pkId and closes the popup, and any dismissal cancels the
 * countdown through the dismiss listener.
 */
package com.obtara.easylive.live.pk;

import com.obtara.easylive.api.RetrofitResponse;

import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tortavio.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.BaseCommonResponse;
import com.obtara.easylive.api.ResultObserver;
import com.obtara.easylive.live.LiveBaseActivity;
import com.obtara.easylive.live.util.AppResources;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.live.websocket.model.PKPunishPropMsg;
import com.obtara.easylive.utils.AnalyticsHelper;
import com.obtara.easylive.utils.DisplayUtil;
import com.obtara.easylive.utils.ValidateUtils;
import com.obtara.easylive.utils.ToastUtils;

import io.reactivex.Observable;

import java.util.List;

/**
 * pk惩罚道具使用弹窗
 *
 */
public class PkPunishPropPopup extends PopupWindow
    implements
        View.OnClickListener {
    private LiveBaseActivity activity;
    /**
     * The view the popup is centred over in showPunishProps.
     */
    private View anchorView;
    private TextView titleView;
    /** 六个惩罚选项按钮 */
    private RadioButton[] propButtons = new RadioButton[6];
    /** 选择惩罚道具倒计时 */
    private PunishCountdownTimer countDownTimer;
    /** 这次pk的id(用于惩罚提交) */
    private int pkId;
    /** 惩罚道具列表 */
    private List<PKPunishPropMsg.Prop> props;
    /** 用户选择的道具，默认-1 */
    private int selectedProp = -1;

    public PkPunishPropPopup(LiveBaseActivity activity, View anchorView) {
        this.activity = activity;
        this.anchorView = anchorView;
        View contentView = LayoutInflater.from(activity).inflate(R.layout.el_popwindow_pk_punish_prop, null);
        bindViews(contentView);
        this.setContentView(contentView);
        this.setWidth(DisplayUtil.dpToPx(305));
        this.setHeight(DisplayUtil.dpToPx(265));
        this.setFocusable(false);          //点击空白处不能dismiss
        this.setOutsideTouchable(false);   //不能响应点击外部事件
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setAnimationStyle(R.style.pop_animation);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Cancelling here covers every close path: the use button, the timer's own finish and
        // outside calls to dismiss.
        this.setOnDismissListener(() -> {
            cancelCountdown();
        });
        propButtons[0] = contentView.findViewById(R.id.el_pk_mvp_select_text1);
        propButtons[1] = contentView.findViewById(R.id.el_pk_mvp_select_text2);
        propButtons[2] = contentView.findViewById(R.id.el_pk_mvp_select_text3);
        propButtons[3] = contentView.findViewById(R.id.el_pk_mvp_select_text4);
        propButtons[4] = contentView.findViewById(R.id.el_pk_mvp_select_text5);
        propButtons[5] = contentView.findViewById(R.id.el_pk_mvp_select_text6);
        contentView.findViewById(R.id.pk_punish_prop_popwindow_use_btn).setOnClickListener(this);
        // The six buttons act as a manual radio group, so checking one unchecks the previous
        // choice. For example, with prop 2 chosen, checking 4 unchecks 2. That re-enters this
        // listener with isChecked false and index 2 and clears selectedProp to -1, and the outer
        // call then sets it to 4.
        CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The tag is the button's index in propButtons, set in the loop below.
                int index = (Integer) buttonView.getTag();
                if (isChecked) {
                    if (selectedProp != -1) {
                        propButtons[selectedProp].setChecked(false);
                    }
                    selectedProp = index;
                } else {
                    // The choice is cleared only when the unchecked button is the chosen one, so
                    // unchecking another button leaves it alone.
                    if (selectedProp == index) {
                        selectedProp = -1;
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        };
        // Each tag is set here, before any button changes state, so the listener's index lookup
        // always finds one.
        for (int i = 0; i < propButtons.length; i++) {
            RadioButton button = propButtons[i];
            button.setOnCheckedChangeListener(onCheckedChangeListener);
            button.setTag(i);
        }
    }

    /**
     * The title shows the countdown; its click only reaches the analytics call in onClick, since
     * no branch there matches its id.
     */
    private void bindViews(View contentView) {
        titleView = contentView.findViewById(R.id.pk_punish_prop_popwindow_title);
        titleView.setOnClickListener(this);
    }

    private void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Sends pkId and the propid at selectedProp, so it must run while selectedProp is a valid
     * index into props, and onClick calls it only when a choice is set. The request is bound to
     * the activity lifecycle, and a successful reply's message is shown as a toast.
     */
    private void submitPunishProp() {
        Observable<RetrofitResponse<BaseCommonResponse>> observable = ApiFactory.getInstance()
                                                        .getPkPunishPropApi()
                                                        .usePkPunishProp(pkId, props.get(selectedProp).propid)
                                                        .compose(ApiTransformers.bindToLifecycle(activity));
        ResultObserver<BaseCommonResponse> observer = new ResultObserver<BaseCommonResponse>() {
            @Override
            public void onSuccess(BaseCommonResponse baseCommonResponse) {
                if (ValidateUtils.isNotNull(baseCommonResponse)) {
                    ToastUtils.showShort(baseCommonResponse.msg);
                }
            }

            @Override
            public void handleError(Throwable t) {
                super.handleError(t);
            }
        };
        observer.setShowErrorToast(true);
        observable.subscribe(observer);
    }

    @Override
    public void dismiss() {
        // Skips when the popup is not showing, so a second dismiss from the button or the timer
        // has no effect.
        if (activity == null || !isShowing()) {
            return;
        }
        super.dismiss();
    }

    /**
     * 展示惩罚道具
     *
     * @param pkId         这次pk的id
     * @param propList     惩罚道具列表,目前六个
     * @param countdownSec 这次的惩罚倒计时，默认10
     */
    public void showPunishProps(int pkId, List<PKPunishPropMsg.Prop> propList, int countdownSec) {

        KTVLog.d("PK_punishwindow_show");
        AnalyticsHelper.onEvent(activity, "PK_punishwindow_show");

        this.pkId = pkId;
        this.props = propList;
        // A zero or negative countdown falls back to 10 seconds, so the timer always gets a
        // positive length.
        if (countdownSec <= 0) {
            countdownSec = 10;
        }
        titleView.setText(String.format(AppResources.getString(R.string.el_pk_punish_prop_popwindow_use_btn),
            String.valueOf(countdownSec)));
        // With fewer than six props, the remaining buttons keep their current text but are
        // unchecked and disabled, so no choice can point past the list.
        for (int i = 0; i < propButtons.length; i++) {
            if (propList.size() > i) {
                propButtons[i].setText(propList.get(i).name);
                propButtons[i].setEnabled(true);
            } else {
                propButtons[i].setChecked(false);
                propButtons[i].setEnabled(false);
            }
        }
        // If the activity is finishing, this show is skipped but the timer below still starts; its
        // finish then finds the popup not showing and does nothing.
        showAtLocation(anchorView, Gravity.CENTER, 0, 0);
        // Any running timer is cancelled and a new one is built on each show, so its length
        // always matches countdownSec.
        cancelCountdown();
        if (countDownTimer == null) {
            // The length is in milliseconds: 10 seconds gives 10000 ms, ticking every 1000 ms.
            countDownTimer = new PunishCountdownTimer(countdownSec * 1000, 1000);
        }
        countDownTimer.cancel();
        countDownTimer.start();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        // Without a chosen prop, the use button does nothing except the analytics call.
        if (id == R.id.pk_punish_prop_popwindow_use_btn && selectedProp != -1) {
            KTVLog.d("PK_punishment_use");
            AnalyticsHelper.onEvent(activity, "PK_punishment_use");
            // Submits first, while the popup still holds the choice, then closes the popup, which
            // also cancels the countdown.
            submitPunishProp();
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Showing over a finishing activity is skipped, so no window is attached to it.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        super.showAtLocation(parent, gravity, x, y);
    }


    /**
     * 惩罚倒计时
     */
    class PunishCountdownTimer extends CountDownTimer {
        /**
         * @param millisInFuture    倒计时时长 毫秒
         * @param countDownInterval 间隔时长 毫秒
         */
        PunishCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Time ran out without a choice being sent, so the popup closes and no prop is
            // submitted.
            PkPunishPropPopup.this.dismiss();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Seconds are floored, so 9400 ms left shows 9; a last tick below 1000 ms shows 1, so
            // the title never shows 0.
            long seconds = millisUntilFinished / 1000;
            if (seconds == 0) {
                seconds = 1;
            }
            //倒计时过程中更新UI
            titleView.setText(String.format(AppResources.getString(R.string.el_pk_punish_prop_popwindow_use_btn),
                String.valueOf(seconds)));
        }
    }
}
