/*
 * Shows a centered dialog for an unopened wish-list treasure box and lets the user try to claim it
 * before a countdown runs out. newInstance stores the box message and session in the arguments.
 * onCreateView sets up the window, binds the views, reads those arguments and renders the box;
 * rendering starts a repeating shake on the box icon and a seconds countdown on the button. A
 * button tap reports a click and calls the open-box API. The call's success, its business error
 * and the countdown's end all dismiss the dialog and run closeAndContinue, which stops the shake
 * and the timer and posts a "continueNextBox" event on RxBus; onDestroy stops the shake and the
 * timer too.
 */
package com.obtara.easylive.live.wishlist;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.common.utils.ObjectUtils;
import com.obtara.easylive.api.LifecycleTransformers;
import com.obtara.easylive.api.NewResponse;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.api.ApiManager;
import com.obtara.easylive.rxbus.RxBus;
import com.obtara.easylive.live.util.ResourceHelper;
import com.obtara.easylive.live.view.ELCommonHeadView;
import com.obtara.easylive.live.websocket.model.ElWishListTreasureBoxMsg;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.special.base.ELBaseDialogFragment;
import com.obtara.easylive.special.global.CurrentUser;
import com.obtara.easylive.special.rx.CompositeDisposable2;
import com.obtara.easylive.statistics.model.StatisticsReporter;
import com.obtara.easylive.tracking.LiveStatTracker;
import com.obtara.easylive.utils.DeviceInfoUtils;
import com.obtara.easylive.utils.MapUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * @description : 未开宝箱框
 */

public class ElWishListRobBoxDialog extends ELBaseDialogFragment implements View.OnClickListener {
    /**
     * Passed to every PatchProxy.proxy guard in this class: when a guard's result reports
     * isSupported, the method returns at once (with the guard's result where it returns a value),
     * otherwise it runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created lazily by the first startCountdown and then reused; closeAndContinue and onDestroy
     * cancel it so it stops writing to the button.
     */
    private RobCountDownTimer countDownTimer;
    /**
     * Filled from the "wishlistbox" argument; it supplies the box id, big icon, rob duration and
     * naming user that the render and rob steps read.
     */
    private ElWishListTreasureBoxMsg boxMsg;
    private SessionInfo sessionInfo;
    /**
     * Holds the repeating icon-shake subscription; it is disposed on every close path, when the
     * countdown finishes and in onDestroy.
     */
    private final CompositeDisposable2 disposables = new CompositeDisposable2();

    private ImageView unopenIcon;
    private ELCommonHeadView namingHeadView;
    private TextView namingDescView;
    private TextView resultButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 16130, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.pop_animation);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 16131, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // The order matters: bindViews must run before readArguments, because readArguments
        // renders straight into the bound views and starts the countdown.
        setupWindow();
        View view = inflater.inflate(R.layout.el_wish_list_treasure_box_unopen_layout, container, false);
        bindViews(view);
        readArguments();
        return view;
    }

    /**
     * This is the exit shared by rob success, rob business error and timeout: the shake is stopped
     * and the timer cancelled so no late onTick or shake touches the view, then the bus is told to
     * move on.
     */
    private void closeAndContinue() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16141, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        disposables.dispose();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // push RxEvent, next
        RxBus.getInstance().post(new ElWishListBoxEvent("continueNextBox"));
    }

    /**
     * The keys must match the ones newInstance writes; renderBox runs only after both fields are
     * set.
     */
    private void readArguments() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16133, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Bundle bundle = getArguments();
        boxMsg = (ElWishListTreasureBoxMsg) bundle.getSerializable("wishlistbox");
        sessionInfo = (SessionInfo) bundle.getSerializable("sessioninfo");

        renderBox();
    }

    private void setupWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16132, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The dialog is centered at wrap-content size over a transparent background, and touches
        // outside do not cancel it, so it normally closes through the rob result or the countdown.
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.x = 0;
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        getDialog().getWindow().setBackgroundDrawable(getResources().getDrawable(R.color.el_transparent));
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().getWindow().setWindowAnimations(R.style.ActionSheetAnimation);
    }

    private void bindViews(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 16134, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        unopenIcon = view.findViewById(R.id.el_unopen_treasure_icon);
        namingHeadView = view.findViewById(R.id.el_treasure_box_naming_icon_iv);
        namingDescView = view.findViewById(R.id.el_treasure_box_naming_desc_tv);
        resultButton = view.findViewById(R.id.el_unopen_treasure_result_btn);
        resultButton.setOnClickListener(this);
    }

    /**
     * Runs for each interval emission and replays the one shared shake animation on the box icon.
     */
    private void startIconAnimation(Animation animation, Long index) throws Exception {
        if (PatchProxy.proxy(new Object[]{animation, index}, this, changeQuickRedirect, false, 16143, new Class[]{Animation.class, Long.class}, Void.TYPE).isSupported) {
            return;
        }
        unopenIcon.startAnimation(animation);
    }

    /**
     * The box message and session travel as Serializable arguments under the keys that
     * readArguments reads back.
     */
    public static ElWishListRobBoxDialog newInstance(ElWishListTreasureBoxMsg boxMsg, SessionInfo sessionInfo) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{boxMsg, sessionInfo}, null, changeQuickRedirect, true, 16129, new Class[]{ElWishListTreasureBoxMsg.class, SessionInfo.class}, ElWishListRobBoxDialog.class);
        if (result.isSupported) {
            return (ElWishListRobBoxDialog) result.result;
        }
        Bundle args = new Bundle();
        ElWishListRobBoxDialog fragment = new ElWishListRobBoxDialog();
        args.putSerializable("wishlistbox", boxMsg);
        args.putSerializable("sessioninfo", sessionInfo);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reports the rob click with the studio id and type first, then asks the server to open the
     * box for the current user, this session's anchor and this box id. The request is bound to the
     * dialog's lifecycle.
     */
    private void requestRob() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16138, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        StatisticsReporter.reportClick(
                "wish_click", "",
                MapUtils.newHashMap(
                        MapUtils.Pair2.of("studio_id", String.valueOf(sessionInfo.getSessionid())),
                        MapUtils.Pair2.of("studio_type", LiveStatTracker.getStudioType(sessionInfo)),
                        MapUtils.Pair2.of("screen_name", "心愿宝箱"),
                        MapUtils.Pair2.of("element_content", "抢心愿宝箱按钮")
                )
        );
        ApiManager.getInstance().getChatApi().openWishBox(
                CurrentUser.getUserInfo().userId,
                sessionInfo.getAnchorid(),
                boxMsg.getBoxInfo().getBoxId()
        )
                .compose(LifecycleTransformers.bindDialog(this))
                .subscribe(new ResponseObserver<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 16145, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // On success the dialog closes and the next box is requested.
                        dismissAllowingStateLoss();
                        closeAndContinue();
                    }

                    @Override
                    protected boolean handleBusinessResponse(NewResponse<Object> response) {
                        PatchProxyResult result = PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 16146, new Class[]{NewResponse.class}, Boolean.TYPE);
                        if (result.isSupported) {
                            return (Boolean) result.result;
                        }
                        // A business error also closes the dialog and moves on; the return value
                        // is left to the base observer's handling.
                        dismissAllowingStateLoss();
                        closeAndContinue();
                        return super.handleBusinessResponse(response);
                    }
                });
    }

    private void startCountdown() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16137, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The initial label uses the rob duration, with 0 treated as 20: robTime 0 shows 20,
        // robTime 15 shows 15. This matches the timer's length below.
        resultButton.setText(String.format(ResourceHelper.getString(R.string.el_anchor_task_treasure_open_btn), boxMsg.getBoxInfo().getRobCountdownDuration() == 0 ? 20 : boxMsg.getBoxInfo().getRobCountdownDuration()));
        // Rocks the icon from -5 to +5 degrees around its center. Each pass takes 80 ms, and
        // REVERSE with a repeat count of 6 gives 7 passes, about 560 ms of shaking.
        Animation animation = new RotateAnimation(-5, 5,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(80);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(6);
        unopenIcon.startAnimation(animation);
        // Replays the shake every 2 s after a first 2 s delay, bound to the activity's lifecycle.
        // The subscription is kept in disposables so the close paths can stop it.
        disposables.add(
                Observable.interval(2000, 2000, TimeUnit.MILLISECONDS)
                        .compose(LifecycleTransformers.bindContext(getActivity()))
                        .doOnNext(index -> startIconAnimation(animation, index))
                        .subscribe());

        if (countDownTimer == null) {
            // This uses the same 20-second fallback in milliseconds: robTime 0 gives 20 * 1000L =
            // 20000 ms with ticks every 1000 ms. The long literal keeps the product in long.
            countDownTimer = new RobCountDownTimer((boxMsg.getBoxInfo().getRobCountdownDuration() != 0 ? boxMsg.getBoxInfo().getRobCountdownDuration() : 20) * 1000L,
                    1000);
        }
        // Cancelling before starting makes a second startCountdown on the existing timer restart
        // from the full duration instead of running two counts.
        countDownTimer.cancel();
        countDownTimer.start();
    }

    private void renderBox() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16135, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Without a box message nothing is drawn and no countdown or shake starts.
        if (ObjectUtils.isEmptyObject(boxMsg)) {
            return;
        }
        ELImageManager.loadImage(getContext(), unopenIcon, boxMsg.getBoxInfo().getBoxBigIcon());
        namingHeadView.setHeadPhotoWithoutDecor(boxMsg.getNamingUserInfo().headPhoto, "_100_100.jpg");
        // The naming user's nickname is cut by truncateName before it is formatted into the
        // description string.
        namingDescView.setText(getContext().getString(R.string.el_wish_list_treasure_box_naming_desc, truncateName(boxMsg.getNamingUserInfo().nickName)));
        startCountdown();
    }

    /**
     * Keeps at most six code points and adds "..." only when there are more. Null or empty input
     * is returned as it is. For example, "abcdefgh" becomes "abcdef...", and a six-character name
     * stays unchanged.
     */
    public String truncateName(String nickname) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{nickname}, this, changeQuickRedirect, false, 16136, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (TextUtils.isEmpty(nickname)) {
            return nickname;
        }

        // split by code point so surrogate pairs stay whole
        ArrayList<String> characters = new ArrayList<>();
        int len = nickname.length();
        int offset = 0;

        for (int i = 0; i < len; i += offset) {
            // For a surrogate pair, charCount is 2, so i steps over both halves: an emoji counts
            // as one character and is never split in two.
            offset = Character.charCount(nickname.codePointAt(i));
            characters.add(nickname.substring(i, i + offset));
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0, j = Math.min(characters.size(), 6); i < j; i++) {
            stringBuilder.append(characters.get(i));
        }
        if (characters.size() > 6) {
            stringBuilder.append("...");
        }

        return stringBuilder.toString();
    }
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Every exit path, including the guarded and throttled ones, calls trackViewOnClick so the
        // analytics helper records each click.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 16139, new Class[]{View.class}, Void.TYPE).isSupported) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (v.getId() == R.id.el_unopen_treasure_result_btn) {
            // Rapid repeat taps are dropped, so a burst of taps sends only one open request.
            if (DeviceInfoUtils.isRapidClick()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            requestRob();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Stops the shake subscription and the timer so neither keeps firing at views after the
     * fragment is gone.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16140, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        disposables.dispose();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        if (PatchProxy.proxy(new Object[]{manager, tag}, this, changeQuickRedirect, false, 16142, new Class[]{FragmentManager.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // If the normal show throws, the fragment is added with commitAllowingStateLoss instead,
        // so the dialog can still appear when the standard transaction is refused.
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
        }
    }

    /**
     * This is an inner class so its callbacks can reach the dialog's button, disposables and close
     * methods. onTick updates the label each second and onFinish closes the dialog.
     */
    class RobCountDownTimer extends CountDownTimer {

        RobCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @SuppressLint("CheckResult")
        @Override
        public void onFinish() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16148, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // The shake is stopped first. A single value is then sent through bindSupportFragment,
            // so the dismissal is tied to this fragment's lifecycle.
            disposables.dispose();
            Observable.just(1)
                    .compose(LifecycleTransformers.bindSupportFragment(ElWishListRobBoxDialog.this))
                    .subscribe(new Observer<Integer>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(Integer value) {
                            if (PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 16150, new Class[]{Object.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            dismissAndClose(value);
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                        }

                        // The timeout ends the same way as a rob result: dismiss, stop everything,
                        // then post the continue event.
                        private void dismissAndClose(Integer value) {
                            if (PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 16149, new Class[]{Integer.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            dismissAllowingStateLoss();
                            closeAndContinue();
                        }
                    });
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (PatchProxy.proxy(new Object[]{millisUntilFinished}, this, changeQuickRedirect, false, 16147, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // Seconds are floored, so 19400 ms left shows 19. Anything under 1000 ms floors to 0
            // and is shown as 1, so the button never reads 0.
            long count = millisUntilFinished / 1000;
            if (count == 0) {
                count = 1;
            }
            resultButton.setText(String.format(ResourceHelper.getString(R.string.el_anchor_task_treasure_open_btn), count));
        }
    }
}
