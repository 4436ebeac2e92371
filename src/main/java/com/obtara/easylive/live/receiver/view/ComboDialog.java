/*
 * Builds a panel of seven count buttons (1 to 1314) inside a ComboView and shows it in a
 * non-focusable, undimmed dialog anchored bottom-right over an activity. A tap reports the
 * button's tagged value to a ComboSelectListener, restarts the ComboView progress, grows a fading
 * ring behind the buttons and pulses the tapped button. The pulse animator and the tapped view are
 * kept in fields so the next tap can stop them. show must run before any tap, because the ring is
 * added to the container that show creates. ComboView's exit callback and the dialog's dismissal
 * both lead to onExit for teardown.
 */
package com.obtara.easylive.live.receiver.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortavio.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.base.app.util.ScreenUtils;
import com.obtara.easylive.live.view.HoloCircularProgressBar;
import com.obtara.easylive.utils.DisplayUtil;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class ComboDialog implements View.OnClickListener, ComboView.ExitListener {

    /**
     * Pulse keyframes used on both axes: normal size, then 10% larger, then back to normal, over
     * 300 ms.
     */
    private final static float[] scaleKeyframes = new float[]{1f,
            1.1f, 1f};
    private final Context context;
    private ComboView comboView;
    private FrameLayout comboContainer;

    private Dialog dialog;
    private PopupWindow.OnDismissListener dismissListener;

    private View selectedView;
    private ComboSelectListener comboListener;
    private AnimatorSet animatorSet;

    @SuppressLint("InflateParams")
    public ComboDialog(Context context, ComboSelectListener listener) {
        this.context = context;
        comboView = new ComboView(context);
        this.comboListener = listener;

        // Backgrounds are picked by the same index as comboValues, so this array needs at least as
        // many entries as comboValues.
        int comboStyleResIds[] = {R.drawable.el_bg_comboview_btn_bg1,
                R.drawable.el_bg_comboview_btn_bg2, R.drawable.el_bg_comboview_btn_bg3,
                R.drawable.el_bg_comboview_btn_bg4, R.drawable.el_bg_comboview_btn_bg5,
                R.drawable.el_bg_comboview_btn_bg5, R.drawable.el_bg_comboview_btn_bg6};
        // Each value becomes both the button text and its tag; onClick reads the tag back as the
        // count it reports.
        int comboValues[] = {1, 18, 99, 188, 520, 999, 1314};
        for (int i = 0; i < comboValues.length; i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.el_live_combo_new, null);
            TextView comboNumberView = (TextView) view.findViewById(R.id.gift_comb_btn);
            comboNumberView.setText(String.valueOf(comboValues[i]));
            comboNumberView.setGravity(Gravity.CENTER);
            comboNumberView.setTextSize(12);
            comboNumberView.setTextColor(context.getResources().getColor(R.color.el_combo_btn_txt_color));
            comboNumberView.setTag(comboValues[i]);
            HoloCircularProgressBar comboProgressBar = (HoloCircularProgressBar) view.findViewById(R.id.gift_comb_btn_progress);
            comboNumberView.setBackgroundResource(comboStyleResIds[i]);
            RelativeLayout.LayoutParams params;
            // Only the first button, value 1, is large: 98 dp, text size 20 and a visible progress
            // ring reset to zero. The other six are 58 dp with the ring hidden.
            if (i > 0) {
                comboProgressBar.setVisibility(View.GONE);
                params = new RelativeLayout.LayoutParams(DisplayUtil.dpToPx(58), DisplayUtil.dpToPx(58));
                comboView.addView(view, params);
            } else {
                comboProgressBar.setProgress(0);
                comboNumberView.setTextSize(20);
                view.requestFocus();
                params = new RelativeLayout.LayoutParams(DisplayUtil.dpToPx(98), DisplayUtil.dpToPx(98));
                comboView.addView(view, params);
            }
            // Every button shares this dialog as its click listener; onClick finds the number text
            // inside whichever button was tapped.
            view.setOnClickListener(this);
        }
        comboView.setExitListener(this);
    }

    /**
     * Adds a ring centred on the tapped button, 240 dp wide for the value 1 button and 160 dp
     * otherwise. It scales up from nothing over 450 ms while fading out between 75 and 450 ms. It
     * goes in at index 0 of comboContainer so it draws behind ComboView, and
     * ComboAnimationListener removes it once the animation ends.
     */
    private void showClickEffect(View currentView, boolean isOne) {
        int imgWidth = 0;
        if (isOne) {
            imgWidth = DisplayUtil.dpToPx(240);
        } else {
            imgWidth = DisplayUtil.dpToPx(160);
        }

        // The button position is relative to ComboView, which sits at the container's top-left.
        // For example, a button at left 100 px that is 58 px wide gives startLeft 129, and a 160
        // px ring then gets left margin 49.
        final int startLeft = currentView.getLeft() + currentView.getWidth() / 2;
        final int startTop = currentView.getTop() + currentView.getHeight() / 2;

        final int left = startLeft - imgWidth / 2;
        final int top = startTop - imgWidth / 2;

        final View view = new View(this.context);
        view.setBackgroundResource(R.drawable.el_comboview_btn_click_bg);
        final AnimationSet animation = new AnimationSet(false);

        Animation scaleAnimation = new ScaleAnimation(0, 1, 0, 1, imgWidth / 2, imgWidth / 2);
        scaleAnimation.setDuration(450);
        animation.addAnimation(scaleAnimation);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(375);
        alphaAnimation.setStartOffset(75);
        animation.addAnimation(alphaAnimation);
        animation.setAnimationListener(new ComboAnimationListener(this, view));
        animation.setDuration(450);

        final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(imgWidth,
                imgWidth);
        lp.leftMargin = left;
        lp.topMargin = top;
        comboContainer.addView(view, 0, lp);

        // The animation starts on the ring's first pre-draw, once the ring is attached and laid
        // out. Returning false cancels that frame, so the ring is never drawn at full size before
        // scaling begins.
        view.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        view.getViewTreeObserver().removeOnPreDrawListener(this);
                        view.startAnimation(animation);
                        return false;
                    }
                });
    }

    /**
     * Teardown reached from ComboView's exit callback and from the dialog's dismiss listener.
     * Listeners are removed before cancelling the pulse so the cancel fires no callbacks. When
     * ComboView starts this, the final dismiss calls back here, and that second pass finds the
     * container already detached. An exception is printed and skips the remaining steps.
     */
    @Override
    public void onExit() {
        try {
            if (animatorSet != null) {
                animatorSet.removeAllListeners();
                animatorSet.cancel();
            }
            if (dismissListener != null)
                dismissListener.onDismiss();
            if (comboView != null)
                comboView.clearAnimation();
            if (comboContainer != null) {
                comboContainer.setVisibility(View.GONE);
                final ViewGroup vg = (ViewGroup) comboContainer
                        .getParent();
                if (vg != null)
                    vg.removeView(comboContainer);
            }
            if (dialog != null)
                dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call creates a new container and dialog and replaces the fields. The window is 235x255
     * dp at the bottom-right, and its flags are set to FLAG_NOT_FOCUSABLE alone, replacing any
     * others, so focus and keys stay with the activity below.
     */
    public void show(Activity activity) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DisplayUtil.dpToPx(235), DisplayUtil.dpToPx(255));
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        comboContainer = new FrameLayout(context);
        comboContainer.addView(comboView, new FrameLayout.LayoutParams(DisplayUtil.dpToPx(235), DisplayUtil.dpToPx(255)));
        // ComboView's entrance animation starts on its first pre-draw after the dialog appears.
        // That frame is skipped and the listener is removed, so the animation plays once.
        comboView.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        comboView.getViewTreeObserver().removeOnPreDrawListener(this);
                        comboView.playComboAnimation();
                        return false;
                    }
                });

        dialog = new Dialog(activity, R.style.ActionSheet);
        dialog.setContentView(comboContainer);
        WindowManager.LayoutParams windowLayoutParams = dialog.getWindow().getAttributes();
        windowLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        windowLayoutParams.gravity = Gravity.RIGHT + Gravity.BOTTOM;
        windowLayoutParams.width = DisplayUtil.dpToPx(235);
        windowLayoutParams.height = DisplayUtil.dpToPx(255);
        // verticalMargin is a fraction of the screen height: with 25 dp at 75 px and a 2000 px
        // screen it is 75 / 2000 = 0.0375.
        float totalDistance = DisplayUtil.dpToPx(25) - 0f;
        windowLayoutParams.verticalMargin = totalDistance / (ScreenUtils.getScreenHeight() + 0f);
        dialog.onWindowAttributesChanged(windowLayoutParams);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                ComboDialog.this.dialog.dismiss();
            }
        });
        if (dialog.isShowing())
            return;
        // Every dismissal, including a cancel from an outside touch, runs onExit.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onExit();
            }
        });

        dialog.getWindow().setDimAmount(0f);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(DisplayUtil.dpToPx(235), DisplayUtil.dpToPx(255));
        }
        dialog.show();
        dialog.getWindow().getDecorView().requestFocus();
    }

    /**
     * A pulse still running on the previous button is cancelled and that button's scale is forced
     * back to 1 so it doesn't stay enlarged. Then the tapped value is reported, progress restarts,
     * the ring plays and the tapped button pulses. selectedView is stored alongside the new
     * animator so the next tap can stop both.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (animatorSet != null) {
            selectedView.clearAnimation();
            selectedView.setScaleX(1);
            selectedView.setScaleY(1);
            animatorSet.cancel();
            selectedView.setScaleX(1);
            selectedView.setScaleY(1);
        }

        TextView comboNumberView = (TextView) v.findViewById(R.id.gift_comb_btn);
        v.clearAnimation();
        comboNumberView.clearAnimation();
        // The tag is the Integer set in the constructor; value 1 selects the larger ring.
        int value = (Integer) comboNumberView.getTag();
        if (comboListener != null)
            comboListener.onComboSelected(value);
        comboView.startProgress();
        showClickEffect(v, value == 1);

        animatorSet = new AnimatorSet();
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(v, "scaleX", scaleKeyframes);
        scaleXAnimator.setDuration(300L);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(v, "scaleY", scaleKeyframes);
        scaleYAnimator.setDuration(300L);
        animatorSet.playTogether(new Animator[]{scaleXAnimator, scaleYAnimator});
        animatorSet.start();
        selectedView = v;
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }


    /**
     * Receives the tapped button's count, one of the seven values set in the constructor.
     */
    public interface ComboSelectListener {
        void onComboSelected(int value);
    }
}
