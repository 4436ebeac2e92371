/*
 * Shows a full-width popup, 220 dp tall, with the current user's head photo and a button whose
 * look and hint text follow a status code. setStatus stores the code and redraws the views for it.
 * A click on the button passes that stored code to the ApplyListener, with -1 as the link type.
 * startTimer runs a one-second interval on the main thread that rewrites the hint with the time
 * elapsed since a given start, and dismissing the popup disposes that interval. Until setStatus
 * runs, clicks send the default status 0.
 */
package com.obtara.easylive.live.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.common.utils.DensityUtils;
import com.obtara.easylive.live.util.ResourceHelper;
import com.obtara.easylive.special.global.CurrentUser;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class AudioLiveApplyPopup extends PopupWindow {
    /**
     * Static hook read by every PatchProxy.proxy call in this class; when such a call reports
     * isSupported, the method returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private ApplyListener applyListener;

    private TextView toastView;
    private TextView applyButton;

    /**
     * Last value given to setStatus, sent back unchanged through onApply; it is 0 until setStatus
     * runs.
     */
    private int status;

    /**
     * Handle of the running interval, set in onSubscribe; startTimer and the dismiss listener
     * dispose it, so at most one interval tracked here updates toastView.
     */
    private Disposable timerSubscription;

    public AudioLiveApplyPopup(Context context) {
        // Inflated with a null parent, so the root's layout params are not applied; the popup sets
        // its own width and height below.
        View contentView = LayoutInflater.from(context).inflate(R.layout.el_pop_audio_live_handle, null);
        bindViews(contentView);
        setContentView(contentView);


        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // A fixed 220 dp height is converted to pixels for the device density.
        setHeight(DensityUtils.dpToPx(220.0F));
        setFocusable(true);
        setOutsideTouchable(false);

        // A non-null background lets the popup window handle back presses, while
        // setOutsideTouchable(false) keeps outside touches from dismissing it.
        setBackgroundDrawable(new BitmapDrawable());
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setAnimationStyle(R.style.ActionSheetAnimation);


        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15114, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Stops the elapsed-time updates so the interval does not keep writing to
                // toastView after the popup closes.
                if (timerSubscription != null && !timerSubscription.isDisposed()) {
                    timerSubscription.dispose();
                }
            }
        });


    }

    private void bindViews(View contentView) {
        if (PatchProxy.proxy(new Object[]{contentView}, this, changeQuickRedirect, false, 15109, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        ELCommonHeadView headView = contentView.findViewById(R.id.audio_live_apply_head_iv);
        toastView = contentView.findViewById(R.id.audio_live_apply_toast_tv);
        applyButton = contentView.findViewById(R.id.audio_live_apply_tv);

        // The head photo is read once, at construction, from the current user; later changes to
        // the user are not shown.
        headView.setHeadPhotoWithoutDecor(CurrentUser.getUserInfo().getHeadPhoto(), "_200_200.jpg");

        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 15115, new Class[]{View.class}, Void.TYPE).isSupported) {
                    // The tracking call also runs on this early-return path, so each click is
                    // reported once either way.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Clicks do nothing while the button is selected or no listener is set; the link
                // type sent from here is always -1.
                if (!applyButton.isSelected() && applyListener != null) {
                    applyListener.onApply(status, -1);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    public void setStatus(int status) {
        if (PatchProxy.proxy(new Object[]{status}, this, changeQuickRedirect, false, 15108, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.status = status;
        // Storing and redrawing together keep what a click sends in step with what the user sees;
        // updateViewForStatus alone redraws without changing the stored status.
        updateViewForStatus(status);
    }

    /**
     * 更新时间计时
     *
     * @param startTime 开始时间（毫秒）
     */
    public void startTimer(long startTime) {
        if (PatchProxy.proxy(new Object[]{new Long(startTime)}, this, changeQuickRedirect, false, 15107, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Disposing the previous interval first keeps a second call from leaving two intervals
        // writing to toastView.
        if (timerSubscription != null && !timerSubscription.isDisposed()) {
            timerSubscription.dispose();
        }
        // The interval emits off the main thread, so observeOn moves each tick to the main thread
        // for setText; the first tick comes one second after subscribing.
        Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        if (PatchProxy.proxy(new Object[]{disposable}, this, changeQuickRedirect, false, 15111, new Class[]{Disposable.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Captured here because subscribe(Observer) returns nothing; this is the
                        // only place timerSubscription is assigned.
                        timerSubscription = disposable;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        if (PatchProxy.proxy(new Object[]{aLong}, this, changeQuickRedirect, false, 15113, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // The tick count is handed on, but the time shown does not depend on it.
                        updateElapsedTime(aLong);
                    }

                    private void updateElapsedTime(Long tick) {
                        if (PatchProxy.proxy(new Object[]{tick}, this, changeQuickRedirect, false, 15112, new Class[]{Long.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Elapsed time is measured from startTime against the wall clock, not by
                        // counting ticks, so missed ticks do not skew it. For example, 3725000 ms
                        // gives 3725 s, which shows 1 hour, 2 minutes and 5 seconds.
                        long elapsedSeconds = (System.currentTimeMillis() - startTime) / 1000L;
                        int hours = (int)(elapsedSeconds / 3600);
                        int minutes = (int)((elapsedSeconds % 3600) / 60);
                        int seconds = (int)(elapsedSeconds % 60);

                        // Hours, minutes and seconds are passed as plain strings without padding,
                        // so 5 seconds shows as 5, not 05.
                        String elapsedText = String.format(ResourceHelper.getString(R.string.el_live_audio_room_toast_3), String.valueOf(hours), String.valueOf(minutes), String.valueOf(seconds));
                        toastView.setText(elapsedText);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void setApplyListener(ApplyListener applyListener) {
        this.applyListener = applyListener;
    }

    /**
     * 状态  0 -- 未申请 1 --已申请等待中 3--已上麦
     * 根据状态更改显示
     *
     * @param status 状态
     */
    public void updateViewForStatus(int status) {
        if (PatchProxy.proxy(new Object[]{status}, this, changeQuickRedirect, false, 15110, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Any code other than 0, 1 or 3 leaves the views unchanged; code 3 changes the button and
        // the hint color but keeps the hint's previous text.
        switch (status) {
            case 0:
                applyButton.setBackgroundResource(R.drawable.el_corner_3_red);
                applyButton.setText(ResourceHelper.getString(R.string.el_live_audio_room_apply));
                toastView.setText(ResourceHelper.getString(R.string.el_live_audio_room_toast_1));
                toastView.setTextColor(ResourceHelper.getColor2(R.color.el_color_ff5046));
                break;
            case 1:
                applyButton.setBackgroundResource(R.drawable.el_corner_gray_bg);
                applyButton.setText(ResourceHelper.getString(R.string.el_live_audio_room_cancel_apply));
                toastView.setText(ResourceHelper.getString(R.string.el_live_audio_room_toast_2));
                toastView.setTextColor(ResourceHelper.getColor2(R.color.el_screen_share_tv));
                break;
            case 3:
                applyButton.setBackgroundResource(R.drawable.el_corner_3_red);
                applyButton.setText(ResourceHelper.getString(R.string.el_live_audio_room_exit));
                toastView.setTextColor(ResourceHelper.getColor2(R.color.el_screen_share_tv));
                break;
        }
    }

    /**
     * Receives the status held when the button was clicked and a link type that this popup always
     * sends as -1.
     */
    public interface ApplyListener {
        void onApply(int status, int linkType);
    }


}
