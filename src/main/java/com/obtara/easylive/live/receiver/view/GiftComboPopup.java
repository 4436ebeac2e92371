/*
 * Shows a small popup of seven combo buttons, anchored to the bottom-right of the screen, inside a
 * ComboView. Each tap reports the button's amount to OnComboSelectListener, restarts the ComboView
 * progress, bounces the button and spreads a fading ripple behind it. Closing the dialog, or the
 * ComboView's exit callback, leads to onExit, which stops the bounce, notifies dismissListener and
 * takes the views and dialog down. Ripples are added to the container that show() builds, so taps
 * rely on show() having run. Most methods first hand the call to PatchProxy and return at once if
 * a patch claims it.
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

import com.nineoldandroids.animation.Animator;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.common.utils.DensityUtils;
import com.obtara.easylive.base.app.util.ScreenUtils;
import com.obtara.easylive.live.view.HoloCircularProgressBar;

/**
 * 连击动画
 */
public class GiftComboPopup implements View.OnClickListener, ComboView.OnExitListener {
    /**
     * Read by every PatchProxy.proxy call here; when an installed patch claims a method, that
     * method returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Receives the amount printed on the tapped button, for example 520 for the fifth button.
     */
    public interface OnComboSelectListener {
        public void onComboSelected(int combo);
    }

    /**
     * Reused across show() calls; each call moves it into a fresh container.
     */
    private ComboView comboView;
    private OnComboSelectListener selectListener;
    /**
     * Replaced on each show() and also the parent of ripple views, so playClickRipple needs show()
     * to have built it first.
     */
    private FrameLayout container;
    private final Context context;
    /**
     * Last tapped button; the next tap resets its scale when it cancels the bounce that is still
     * running.
     */
    private View currentView;
    private PopupWindow.OnDismissListener dismissListener;
    /**
     * Bounce of the last tap; it becomes non-null on the first tap, which also sets currentView.
     */
    private AnimatorSet animatorSet;
    private Dialog dialog;

    @SuppressLint("InflateParams")
    public GiftComboPopup(Context ctx, OnComboSelectListener listener) {
        context = ctx;
        comboView = new ComboView(context);
        selectListener = listener;
        // Indexed in step with values; the loop reads indices 0 to 6 of both arrays, so each must
        // keep at least seven entries.
        int[] backImages = new int[]{
                R.drawable.el_bg_comboview_btn_bg1,
                R.drawable.el_bg_comboview_btn_bg2,
                R.drawable.el_bg_comboview_btn_bg3,
                R.drawable.el_bg_comboview_btn_bg4,
                R.drawable.el_bg_comboview_btn_bg5,
                R.drawable.el_bg_comboview_btn_bg5,
                R.drawable.el_bg_comboview_btn_bg6,
        };
        // Each amount is both the button text and the button's tag, which onClick reads back as an
        // Integer.
        int[] values = new int[]{1, 18, 99, 188, 520, 999, 1314};


        for (int i = 0; i < 7; ++i) {

            // Inflated with a null root, so layout attributes on the XML root are ignored; the
            // size comes from the params given to addView below.
            View view = LayoutInflater.from(ctx).inflate(R.layout.el_live_combo_new, null);
            TextView textView = (TextView) view.findViewById(R.id.gift_comb_btn);
            textView.setText(String.valueOf(values[i]) );
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(12);
            textView.setTextColor(ctx.getResources().getColor(R.color.el_combo_btn_txt_color));
            textView.setTag(values[i]);
            HoloCircularProgressBar progressBar = (HoloCircularProgressBar) view.findViewById(R.id.gift_comb_btn_progress);
            textView.setBackgroundResource(backImages[i]);
            // Index 0, amount 1, is the large 98dp button with a visible progress ring and 20sp
            // text; the other six are 58dp with the ring hidden.
            if (i > 0) {
                progressBar.setVisibility(View.GONE);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(58), DensityUtils.dpToPx(58));                       //固定大小
                comboView.addView(view, params);
            } else {
                progressBar.setProgress(0);
                textView.setTextSize(20);
                view.requestFocus();
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(98), DensityUtils.dpToPx(98));
                comboView.addView(view, params);
            }

            // All seven buttons share this listener; the amount comes from the tag, not from which
            // view fired.
            view.setOnClickListener(this);
        }
        // Lets ComboView report an exit, which runs the same teardown as closing the dialog.
        comboView.setExitListener(this);
    }

    public void show(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 13503, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(235f), DensityUtils.dpToPx(255f));
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        container = new FrameLayout(context);
        // A view can have only one parent, so comboView is taken out of the container from the
        // previous show() before addView, which would otherwise throw IllegalStateException.
        if (comboView.getParent() != null) {
            ((ViewGroup) comboView.getParent()).removeView(comboView);
        }
        container.addView(comboView, new FrameLayout.LayoutParams(DensityUtils.dpToPx(235f), DensityUtils.dpToPx(255f)));
        // Starts the combo animation on the first pre-draw, once layout has given the views their
        // sizes; the listener removes itself so it runs once per show, and returning false skips
        // that frame's draw.
        comboView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13510, new Class[0], Boolean.TYPE);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                comboView.getViewTreeObserver().removeOnPreDrawListener(this);
                comboView.playComboAnimation();
                return false;
            }
        });

        dialog = new Dialog(activity, R.style.ActionSheet);
        dialog.setContentView(container);
        WindowManager.LayoutParams windowLayoutParams = dialog.getWindow().getAttributes();
        // Assigned rather than OR-ed, so this one flag replaces any flags already present in these
        // attributes.
        windowLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        windowLayoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        windowLayoutParams.width = DensityUtils.dpToPx(235);
        windowLayoutParams.height = DensityUtils.dpToPx(255);
        // A fraction of screen height: at 3x density 25dp is 75px, and on a 2400px screen 75 /
        // 2400 gives 0.03125, lifting the window about 25dp off the bottom; the 0f terms force
        // float division.
        windowLayoutParams.verticalMargin = (DensityUtils.dpToPx(25) - 0f) / (0f + ScreenUtils.getScreenHeight());
        dialog.onWindowAttributesChanged(windowLayoutParams);
        dialog.setCanceledOnTouchOutside(true);    //触摸dialog之外的地方，取消dialog
        // A back press or an outside touch cancels the dialog; dismissing it here reaches the
        // dismiss listener below.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (PatchProxy.proxy(new Object[]{dialogInterface}, this, changeQuickRedirect, false, 13511, new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
                    return;
                }
                dialog.dismiss();
            }
        });
        if (dialog.isShowing())return;
        // Sends every dismissal through onExit, so teardown runs however the dialog closes.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 13512, new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
                    return;
                }
                onExit();
            }
        });

        // A dim amount of 0 leaves the activity behind the popup undimmed.
        dialog.getWindow().setDimAmount(0f);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(DensityUtils.dpToPx(235), DensityUtils.dpToPx(255));
        }
        dialog.show();
        dialog.getWindow().getDecorView().requestFocus();

    }


    @Override
    public void onExit() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13507, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {

            // Listeners are removed before cancel so no end callbacks from the bounce fire during
            // teardown.
            if (animatorSet != null) {
                animatorSet.removeAllListeners();
                animatorSet.cancel();
            }
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
            if (comboView != null) {
                comboView.clearAnimation();
            }
            if (container != null) {
                container.setVisibility(View.GONE);
                // Detaching the container takes it off the window; show() takes comboView out of it
                // before adding it to a fresh container.
                ViewGroup parent = (ViewGroup) container.getParent();
                if (parent != null)
                    parent.removeView(container);
            }
            // On the ComboView exit path this dismiss reaches the dismiss listener, which calls
            // onExit a second time on fields already torn down.
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //scale动画
    private static final float[] bounceScales = {1f, 1.1f, 1.0f};

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 13508, new Class[]{View.class}, Void.TYPE).isSupported) {
            // Click tracking still runs when a patch takes over the method.
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        // An interrupted bounce could leave the previous button enlarged, so its scale is forced
        // back to 1 both before and after the cancel.
        if (animatorSet != null) {
            currentView.clearAnimation();
            currentView.setScaleX(1f);
            currentView.setScaleY(1f);
            animatorSet.cancel();
            currentView.setScaleX(1f);
            currentView.setScaleY(1f);
        }

        // The clicked view is the inflated root; the TextView inside it holds the tag.
        TextView textView = (TextView) view.findViewById(R.id.gift_comb_btn);
        view.clearAnimation();
        textView.clearAnimation();
        int value = (Integer) textView.getTag();
        if (selectListener != null) {
            selectListener.onComboSelected(value);
        }
        comboView.startProgress();

        // Amount 1 is the large first button, so it gets the 240dp ripple; the others get 160dp.
        playClickRipple(view, value == 1);
        // A new set is made for each tap and kept in the field so the next tap or onExit can
        // cancel it.
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(new Animator[]{b.l.a.ObjectAnimator.ofFloat(view, "scaleX", bounceScales).setDuration(300), b.l.a.ObjectAnimator.ofFloat(view, "scaleY", bounceScales).setDuration(300)});
        animatorSet.start();
        currentView = view;
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Adds a square view behind the buttons, centred on the tapped one, which grows from 0 to full
     * size while fading, then removes itself.
     */
    private void playClickRipple(View view, boolean isLargeRipple) {
        if (PatchProxy.proxy(new Object[]{view, new Byte(isLargeRipple ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13509, new Class[]{View.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        int rippleRadius = isLargeRipple ? DensityUtils.dpToPx(240) : DensityUtils.dpToPx(160);
        // Worked example at 3x density: a button at left 100 and 174px wide gives centerX 187; a
        // 160dp size of 480px then gives left 187 - 240 = -53, so the ripple extends past the
        // container edge.
        int centerX = view.getLeft() + view.getWidth() / 2;
        int centerY = view.getTop() + view.getHeight() / 2;
        final int left = centerX - rippleRadius / 2;
        final int top = centerY - rippleRadius / 2;


        final View ripple = new View(context);
        ripple.setBackgroundResource(R.drawable.el_comboview_btn_click_bg);

        final AnimationSet set = new AnimationSet(false);
        // Pivot is rippleRadius / 2 in absolute pixels, which is the centre of the
        // rippleRadius-square view, so it grows outward from the button's centre.
        Animation rippleAnimation = new ScaleAnimation(0, 1, 0, 1, rippleRadius / 2, rippleRadius / 2);
        rippleAnimation.setDuration(450);
        set.addAnimation(rippleAnimation);

        // Fade begins 75ms after the start.
        Animation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(375);
        alphaAnimation.setStartOffset(75);
        set.addAnimation(alphaAnimation);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 13514, new Class[]{Animation.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Removal is posted to the parent so the view is not removed while the
                // animation-end callback is still running inside the draw pass.
                final ViewGroup parent = (ViewGroup) ripple.getParent();
                if (parent != null) {
                    parent.post(new Runnable() {
                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13515, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            ripple.clearAnimation();
                            parent.removeView(ripple);
                        }
                    });
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        // A duration set on an AnimationSet applies to every child, so the fade also runs 450ms
        // after its 75ms offset.
        set.setDuration(450);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(rippleRadius, rippleRadius);
        params.leftMargin = left;
        params.topMargin = top;

        // Index 0 puts the ripple under comboView, so it is drawn behind the buttons.
        container.addView(ripple, 0, params);
        // The animation starts on the ripple's first pre-draw, once it has been laid out at its
        // margins.
        ripple.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13516, new Class[0], Boolean.TYPE);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                ripple.getViewTreeObserver().removeOnPreDrawListener(this);
                ripple.startAnimation(set);
                return false;
            }
        });
    }
}
