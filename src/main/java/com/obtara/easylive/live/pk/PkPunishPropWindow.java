/*
 * Shows a popup that lets the user pick one of up to six punishment props during a PK and use it
 * before a countdown runs out. showPunishWindow stores the match id and prop list, labels the
 * buttons, shows the popup centered on the anchor view and starts a one-second timer. The timer
 * rewrites the countdown in the title and closes the window when it finishes. A shared
 * checked-change listener keeps at most one button selected through selectedIndex. The use button
 * sends the selected prop's id to the server and closes the window, and every dismissal cancels
 * the timer.
 */
package com.obtara.easylive.live.pk;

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
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.common.utils.DensityUtils;
import com.obtara.easylive.api.ApiManager;
import com.obtara.easylive.api.ApiSubscriber;
import com.obtara.easylive.api.BaseCommonResponse;
import com.obtara.easylive.api.LifecycleTransformers;
import com.obtara.easylive.live.LiveBaseActivity;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.live.util.AppResources;
import com.obtara.easylive.live.websocket.model.PKPunishPropMsg;
import com.obtara.common.utils.ObjectUtils;
import com.obtara.easylive.utils.ToastUtils;

import java.util.List;

public class PkPunishPropWindow extends PopupWindow implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Exactly six slots; a button's index is also its tag and its position in props.
     */
    private RadioButton[] propButtons = new RadioButton[6];
    private TextView titleView;
    private PunishCountDownTimer countDownTimer;
    /**
     * selectedIndex is -1 when no button is selected.
     */
    private int matchId, selectedIndex = -1;
    /**
     * Set by showPunishWindow and read by usePunishProp, so a show must come before any use.
     */
    private List<PKPunishPropMsg.Prop> props;
    private LiveBaseActivity activity;
    private View anchorView;

    public PkPunishPropWindow(LiveBaseActivity activity, View anchorView) {
        this.activity = activity;
        this.anchorView = anchorView;

        View mView = LayoutInflater.from(activity).inflate(R.layout.el_popwindow_pk_punish_prop, null);
        bindTitle(mView);
        setContentView(mView);
        setWidth(DensityUtils.dpToPx(305.0f));
        setHeight(DensityUtils.dpToPx(265.0f));
        // The popup takes no focus and ignores outside touches, so it stays open until the prop is
        // used, the timer ends or dismiss is called.
        setFocusable(false);
        setOutsideTouchable(false);
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(R.style.pop_animation);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Any dismissal passes through here, so the timer never keeps running after the window
        // closes.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                cancelCountDown();
            }
        });

        propButtons[0] = mView.findViewById(R.id.el_pk_mvp_select_text1);
        propButtons[1] = mView.findViewById(R.id.el_pk_mvp_select_text2);
        propButtons[2] = mView.findViewById(R.id.el_pk_mvp_select_text3);
        propButtons[3] = mView.findViewById(R.id.el_pk_mvp_select_text4);
        propButtons[4] = mView.findViewById(R.id.el_pk_mvp_select_text5);
        propButtons[5] = mView.findViewById(R.id.el_pk_mvp_select_text6);
        mView.findViewById(R.id.pk_punish_prop_popwindow_use_btn).setOnClickListener(this);

        // Enforces a single selection by hand: checking one button unchecks the previous one, and
        // unchecking the selected button clears the selection.
        CompoundButton.OnCheckedChangeListener onCheckedListener = new CompoundButton.OnCheckedChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11040, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE);
                if (proxy.isSupported) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
                    return;
                }
                int tag = (int) buttonView.getTag();
                if (isChecked) {
                    // Example: with button 4 selected, checking button 2 calls setChecked(false)
                    // on button 4. That re-enters this listener, which sets selectedIndex to -1
                    // because it still equals 4, and then the line below sets it to 2.
                    if (selectedIndex != -1) {
                        propButtons[selectedIndex].setChecked(false);
                    }
                    selectedIndex = tag;
                } else if (selectedIndex == tag) {
                    selectedIndex = -1;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        };
        // Tags 0 to 5 tie each button to its position in props.
        for (int i = 0; i < propButtons.length; ++i) {
            RadioButton button = propButtons[i];
            button.setOnCheckedChangeListener(onCheckedListener);
            button.setTag(i);
        }
    }

    private void bindTitle(View mView) {
        if (PatchProxy.proxy(new Object[]{mView}, this, changeQuickRedirect, false, 11034, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // The title is registered with onClick as well, but onClick only acts on the use button,
        // so tapping the title does nothing.
        titleView = (TextView) mView.findViewById(R.id.pk_punish_prop_popwindow_title);
        titleView.setOnClickListener(this);
    }

    /**
     * 取消倒计时任务
     */
    private void cancelCountDown() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11039, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Nulling the timer makes showPunishWindow build a new one with the next duration.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Called from onClick only after a selection has been made, so selectedIndex is never -1 here.
     */
    private void usePunishProp() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11036, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // If fewer than six props arrived, a button without a prop can still be checked; such a
        // selection is out of range here and is ignored.
        if (selectedIndex >= props.size()) {
            return;
        }
        // The request is bound to the activity's lifecycle. On success the server's message is
        // shown as a toast; errors go to the base subscriber, which is built with
        // setShowToast(true).
        ApiManager.getInstance().getSearchApi().usePkPunishProp(matchId, props.get(selectedIndex).propid)
                .compose(LifecycleTransformers.bindActivity(activity))
                .subscribe(new ApiSubscriber() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(Object obj) {
                        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 11043, new Class[]{Object.class}, Void.TYPE);
                        if (proxy.isSupported) {
                            return;
                        }
                        handleResponse((BaseCommonResponse) obj);
                    }

                    public void handleResponse(BaseCommonResponse response) {
                        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 11041, new Class[]{BaseCommonResponse.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // The message is shown only when the response is non-empty.
                        if (ObjectUtils.isNotEmpty(response)) {
                            ToastUtils.showShort(response.msg);
                        }
                    }

                    @Override
                    public void onErrorReceived(Throwable e) {
                        if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 11042, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        super.onErrorReceived(e);
                    }
                }.setShowToast(true));
    }

    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11038, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Skips the dismiss when the window is not showing, so the
        // timer's onFinish and a manual dismiss never conflict.
        if (activity == null || !isShowing()) {
            return;
        }
        super.dismiss();
    }

    /**
     * Stores the match and prop list, resets the countdown and shows the popup.
     */
    public void showPunishWindow(int matchId, List<PKPunishPropMsg.Prop> props, int countDownTime) {
        if (PatchProxy.proxy(new Object[]{new Integer(matchId), props, new Integer(countDownTime)}, this, changeQuickRedirect, false, 11035, new Class[]{Integer.TYPE, List.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        KTVLog.d("PK_punishwindow_show");
        this.matchId = matchId;
        this.props = props;
        // 防止传入总时间小于等于0
        if (countDownTime <= 0) {
            // A non-positive duration falls back to a 10-second countdown.
            countDownTime = 10;
        }
        // The title is filled before showing, so the popup opens with the full number of seconds.
        titleView.setText(String.format(AppResources.getString(R.string.el_pk_punish_prop_popwindow_use_btn), String.valueOf(countDownTime)));
        // Buttons beyond the prop count keep their earlier text; with 4 props, buttons 4 and 5 are
        // not relabeled.
        for (int i = 0; i < propButtons.length; i++) {
            if (props.size() > i) {
                propButtons[i].setText(props.get(i).name);
            }
        }
        showAtLocation(anchorView, Gravity.CENTER, 0, 0);
        // Any running timer is cancelled and a new one is built on each show, so its duration
        // always matches countDownTime.
        cancelCountDown();
        if (countDownTimer == null) {
            // Example: a countdownTime of 15 gives a timer of 15000 ms that ticks every 1000 ms.
            countDownTimer = new PunishCountDownTimer(countDownTime * 1000, 1000);
        }
        countDownTimer.cancel();
        countDownTimer.start();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 11033, new Class[]{View.class}, Void.TYPE);
        if (proxy.isSupported) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (v.getId() == R.id.pk_punish_prop_popwindow_use_btn) {
            if (selectedIndex != -1) {
                KTVLog.d("PK_punishment_use");
                usePunishProp();
                // The window closes right after the request is sent; the response toast does not
                // depend on the window.
                dismiss();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (PatchProxy.proxy(new Object[]{parent, new Integer(gravity), new Integer(x), new Integer(y)},
                this, changeQuickRedirect, false, 11037, new Class[]{View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Nothing is shown once the activity is gone or finishing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        super.showAtLocation(parent, gravity, x, y);
    }

    /**
     * Counts down from the shown duration, updating the title once per interval and closing the
     * window when it finishes.
     */
    class PunishCountDownTimer extends CountDownTimer {

        public static ChangeQuickRedirect changeQuickRedirect;

        PunishCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11045, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // Goes through the overridden dismiss, which does nothing if the window has already
            // been closed.
            dismiss();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (PatchProxy.proxy(new Object[]{new Long(millisUntilFinished)}, this, changeQuickRedirect, false, 11044, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // 防止倒计时显示秒数为0
            long millis = millisUntilFinished / 1000;
            millis = millis == 0 ? 1 : millis;
            titleView.setText(String.format(AppResources.getString(R.string.el_pk_punish_prop_popwindow_use_btn), String.valueOf(millis)));
        }
    }
}
