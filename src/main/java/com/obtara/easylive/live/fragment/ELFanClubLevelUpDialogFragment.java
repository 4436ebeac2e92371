/*
 * Shows a fan-club level-up notice as a transparent, undimmed dialog and plays a timed animation
 * before dismissing itself. onCreate reads a GeneralAnimationMessage from the arguments.
 * onCreateView then configures the window, binds the views, fills the text and level badges from
 * the message, builds three animators and starts them, in that order, because each step uses
 * fields set by the one before. The root fades in over 500 ms while the background image rotates
 * for 2000 ms. A 1500 ms timer starts a 500 ms fade-out whose end dismisses the dialog, so the
 * effect lasts about 2000 ms.
 */
package com.obtara.easylive.live.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.tortavio.R;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.live.util.LevelIconHelper;
import com.obtara.easylive.live.view.ELCommonHeadView;
import com.obtara.easylive.live.websocket.model.GeneralAnimationMessage;
import com.obtara.easylive.special.base.ELBaseDialogFragment;
import com.obtara.easylive.utils.StringUtils;
import com.obtara.easylive.utils.ValidateUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * 粉丝团等级提升动效弹窗。
 */
public class ELFanClubLevelUpDialogFragment extends ELBaseDialogFragment {

    /**
     * Set in onCreate; supplies the avatar, the user's nickname, the fan-club name, the old and
     * new fan level and the optional decoration text.
     */
    private GeneralAnimationMessage msg;
    private AppCompatImageView ivAnimBg;
    private ELCommonHeadView headCV;
    private TextView tvDesc;
    private ImageView ivBeforeLevel;
    private ImageView ivAfterLevel;

    /**
     * Created by initAnimation and started by startAnimation; they stay null when initAnimation
     * returns early, and startAnimation then does nothing.
     */
    private ObjectAnimator fadeInAnim;
    private ObjectAnimator rotationAnim;
    private ObjectAnimator fadeOutAnim;
    /**
     * Pending 1500 ms timer that starts fadeOutAnim; disposed before a replacement is made and in
     * onDestroy.
     */
    private Disposable disposable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must hold the message under this key, since getArguments() is used without
        // a null check.
        msg = (GeneralAnimationMessage) getArguments().getSerializable("general_animation_message");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Runs before inflation and needs getDialog() to be non-null, so the fragment has to be
        // shown as a dialog.
        initWindows();
        View root = inflater.inflate(R.layout.el_dialog_fragment_fan_club_level_up, container, false);
        bindViews(root);
        initData();
        initAnimation(root);
        startAnimation(root);
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing first keeps a pending timer from starting fadeOutAnim after the fragment is
        // destroyed.
        if (null != disposable) {
            disposable.dispose();
        }
        // Each animator is cancelled and then stripped of its listeners; any of them may be null
        // when initAnimation returned early.
        if (fadeInAnim != null) {
            fadeInAnim.cancel();
            fadeInAnim.removeAllListeners();
        }
        if (rotationAnim != null) {
            rotationAnim.cancel();
            rotationAnim.removeAllListeners();
        }
        if (fadeOutAnim != null) {
            fadeOutAnim.cancel();
            fadeOutAnim.removeAllListeners();
        }
    }

    /**
     * 初始化window参数。
     */
    private void initWindows() {
        Window window = getDialog().getWindow();
        if (null == window) {
            return;
        }
        // With zero decor padding and a WRAP_CONTENT size, the window takes the size of the
        // inflated layout; the transparent background and zero dim keep the screen behind it
        // visible.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.gravity = Gravity.CENTER;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setBackgroundDrawable(getResources().getDrawable(R.color.el_transparent));
        // Touching outside does not close the dialog; it dismisses itself when the fade-out ends.
        getDialog().setCanceledOnTouchOutside(false);
        window.setDimAmount(0f);
    }

    /**
     * 绑定控件。
     */
    protected void bindViews(View v) {
        ivAnimBg = v.findViewById(R.id.el_fan_club_level_up_anim_bg_iv);
        headCV = v.findViewById(R.id.el_fan_club_level_up_avatar_chv);
        tvDesc = v.findViewById(R.id.el_fan_club_level_up_desc_tv);
        ivBeforeLevel = v.findViewById(R.id.el_fan_club_level_up_before_iv);
        ivAfterLevel = v.findViewById(R.id.el_fan_club_level_up_after_iv);
    }

    /**
     * 初始化数据。
     */
    private void initData() {
        // A missing view, or a message that ValidateUtils.isNull rejects, leaves the text and
        // badges unset.
        if (null == tvDesc || null == ivBeforeLevel || null == ivAfterLevel || ValidateUtils.isNull(msg)) {
            return;
        }
        // level is the formatted level resource filled with fansLevel; the local nickname is the
        // fan-club name followed by that text, not the user's nickname.
        String level = tvDesc.getResources().getString(R.string.el_fan_club_level_up_level, msg.fansLevel);
        String nickname = msg.fansName + level;
        String decoration = msg.fansEffects;

        headCV.setHeadPhotoWithoutDecor(msg.headphoto, "_200_200.jpg");
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // Two span objects are needed because setting the same span object on a Spannable again
        // moves it instead of adding a copy, so reusing cs1 would drop the first highlight.
        ForegroundColorSpan cs1 = new ForegroundColorSpan(tvDesc.getResources().getColor(R.color.el_fan_club_level_up_desc_red));
        ForegroundColorSpan cs2 = new ForegroundColorSpan(tvDesc.getResources().getColor(R.color.el_fan_club_level_up_desc_red));
        ssb.append(tvDesc.getResources().getText(R.string.el_fan_club_level_up_desc_1));
        ssb.append("\b");
        ssb.append(StringUtils.truncateString(msg.nickname, 4, true));
        // The start skips desc_1 and the one-character separator, so only the truncated nickname
        // is colored; for example, a 5-character desc_1 puts the nickname at index 6, and the span
        // runs from 6 to the current end.
        ssb.setSpan(cs1, tvDesc.getResources().getText(R.string.el_fan_club_level_up_desc_1).length() + 1, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append("\b");
        ssb.append(tvDesc.getResources().getText(R.string.el_fan_club_level_up_desc_2));
        ssb.append("\b");
        ssb.append(nickname);
        // Colors as many characters as fansLevel has digits, ending one before the end; for
        // example, with fansLevel 12 and a length of 30, indexes 27 and 28 are colored and the
        // last character is not.
        ssb.setSpan(cs2, ssb.length() - String.valueOf(msg.fansLevel).length() - 1, ssb.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append("\n");
        // The line break is always appended; the decoration line follows only when fansEffects is
        // not blank.
        if (StringUtils.isNotBlank(decoration)) {
            ssb.append(tvDesc.getResources().getText(R.string.el_fan_club_level_up_desc_3));
            ssb.append("\b");
            ssb.append(decoration);
        }
        tvDesc.setText(ssb);
        // The before and after badges use the same fansName and size argument and differ only in
        // the old versus the new level.
        ivBeforeLevel.setImageBitmap(LevelIconHelper.createFanClubLevelBitmap(ivBeforeLevel.getContext(), msg.fansName, msg.oldFansLevel, 16).getBitmap());
        ivAfterLevel.setImageBitmap(LevelIconHelper.createFanClubLevelBitmap(ivAfterLevel.getContext(), msg.fansName, msg.fansLevel, 16).getBitmap());
    }

    /**
     * 初始化动效。
     */
    private void initAnimation(View v) {
        if (null == v || null == ivAnimBg) {
            return;
        }
        // Both fades animate the root view's alpha, so the fade-out starts from the full opacity
        // that the fade-in ends at.
        fadeInAnim = ObjectAnimator.ofFloat(v, "alpha", 0f, 1f);
        fadeInAnim.setDuration(500);

        rotationAnim = ObjectAnimator.ofFloat(ivAnimBg, "rotation", 0f, 120f);
        rotationAnim.setDuration(2000);

        fadeOutAnim = ObjectAnimator.ofFloat(v, "alpha", 1f, 0f);
        fadeOutAnim.setDuration(500);
        // The dialog is dismissed only here; dismissAllowingStateLoss lets this run even after the
        // state has been saved.
        fadeOutAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                dismissAllowingStateLoss();
            }
        });
    }

    /**
     * 启动动效。
     */
    private void startAnimation(View v) {
        if (fadeInAnim == null || rotationAnim == null || fadeOutAnim == null) {
            return;
        }
        // The root is hidden before starting so it does not appear at full opacity before the
        // first fade-in frame.
        v.setAlpha(0f);
        fadeInAnim.start();
        rotationAnim.start();
        // Only one pending timer is kept.
        if (disposable != null) {
            disposable.dispose();
        }
        // Fires at 1500 ms, so the 500 ms fade-out ends at 2000 ms, when the rotation also ends.
        disposable = Observable.timer(1500, TimeUnit.MILLISECONDS)
                .compose(ApiTransformers.bindLifecycle(this)).subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        fadeOutAnim.start();
                    }
                });
    }
}
