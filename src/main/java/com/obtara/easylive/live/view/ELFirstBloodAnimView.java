/*
 * Plays the PK-mode "first blood" animation on a layout that inflates its own children. setData
 * picks red or blue drawables for the background, number and text, and loads the head photo. start
 * resets alpha and runs the number and text animations at once. It then arms two one-shot RxJava
 * timers on the main thread: one pops in the background at 250 ms, and one fades the whole view
 * out at 1920 ms. Both timer Disposables are released in onDetachedFromWindow.
 */
package com.obtara.easylive.live.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tortavio.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * 直播间pk模式的一血动画
 */

public class ELFirstBloodAnimView extends ConstraintLayout {

    /**
     * Both timers from start are kept so onDetachedFromWindow can dispose them before their
     * callbacks reach a detached view.
     */
    private Disposable showDisposable;
    private Disposable hideDisposable;
    private AppCompatImageView bgImage;
    private AppCompatImageView numImage;
    private AppCompatImageView textImage;
    private ConstraintLayout bgLayout;
    private ELCommonHeadView photoView;

    public ELFirstBloodAnimView(Context context) {
        this(context, null);
    }

    public ELFirstBloodAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ELFirstBloodAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as the parent attaches the layout's children to this view, so this
        // must run before initViews or findViewById finds nothing.
        inflate(getContext(), R.layout.el_pk_first_blood_anim_view, this);
        initViews();

    }

    /**
     * 初始化view
     */
    private void initViews() {
        bgLayout = findViewById(R.id.el_first_blood_anim_bg_cl);
        bgImage = findViewById(R.id.el_first_blood_anim_bg_iv);
        photoView = findViewById(R.id.el_first_blood_anim_photo_iv);

        numImage = findViewById(R.id.el_first_blood_anim_num_iv);
        textImage = findViewById(R.id.el_first_blood_anim_text_iv);
    }

    /**
     * 重置view透明度
     */
    private void resetAlpha() {
        // A previous run leaves the whole view at alpha 0 through fadeOut, so it is set back to 1
        // or a replay would stay invisible.
        this.setAlpha(1f);
        // The background stays hidden until playBgAnim fades it in after the 250 ms timer; without
        // this it would show at full size before its pop.
        bgLayout.setAlpha(0f);
    }

    /**
     * 渐隐动画
     */
    private void fadeOut(){
        // Runs 330 ms, so with the 1920 ms timer the view is fully transparent at 2250 ms; no
        // listener hides or removes it afterwards.
        ObjectAnimator.ofFloat(this, "alpha", 1f, 0f).setDuration(330).start();
    }

    /**
     * 飘数字动画
     */
    private void playNumAnim(){
        // Six keyframes over 1650 ms give five 330 ms segments: hidden 0–330 ms, fading in 330–660
        // ms, opaque 660–1320 ms, fading out 1320–1650 ms.
        Animator fadeInOut = ObjectAnimator.ofFloat(numImage, "alpha", 0f, 0f, 1f, 1f, 1f, 0f);
        fadeInOut.setDuration(660 * 2 + 330);

        Animator translationY = ObjectAnimator.ofFloat(numImage, "translationY", 0f, -45f);
        translationY.setDuration(660 * 2);

        AnimatorSet set = new AnimatorSet();
        set.play(fadeInOut);
        // The 330 ms start delay plus the 1320 ms duration ends the 45 px upward drift at 1650 ms,
        // together with the fade-out.
        set.play(translationY).after(330);
        set.start();
    }

    /**
     * 背景弹出缩放并旋转光圈
     */
    private void playBgAnim(){
        Animator growScaleX = ObjectAnimator.ofFloat(bgLayout, "scaleX", 0f, 1.15f);
        Animator growScaleY = ObjectAnimator.ofFloat(bgLayout, "scaleY", 0f, 1.15f);
        Animator fadeIn = ObjectAnimator.ofFloat(bgLayout, "alpha", 0f, 1f);

        growScaleX.setDuration(330);
        growScaleY.setDuration(330);
        fadeIn.setDuration(330);

        // Grows to 1.15 with the fade-in for 330 ms, then settles back to 1.0 over 170 ms, giving
        // a small overshoot that ends 500 ms after the timer fires.
        Animator shrinkScaleX = ObjectAnimator.ofFloat(bgLayout, "scaleX", 1.15f, 1f);
        Animator shrinkScaleY = ObjectAnimator.ofFloat(bgLayout, "scaleY", 1.15f, 1f);

        shrinkScaleX.setDuration(170);
        shrinkScaleY.setDuration(170);

        // Starts with the grow step and runs alongside it. At 250 ms + 2000 ms it ends at 2250 ms,
        // the same moment the fade-out completes.
        Animator rotation = ObjectAnimator.ofFloat(bgImage, "rotation", 0f, 120f);
        rotation.setDuration(2000);

        AnimatorSet animSet = new AnimatorSet();
        animSet.play(growScaleX).with(growScaleY).with(fadeIn);
        // Chaining after(growScaleX) starts the shrink at 330 ms; played together instead, both
        // scale animators would fight over the same properties.
        animSet.play(shrinkScaleX).with(shrinkScaleY).after(growScaleX);
        animSet.play(rotation);
        animSet.start();
    }

    /**
     * 文字延迟后缩放渐显动画
     */
    private void playTextAnim(){
        // Animating alpha from 0 to 0 for 580 ms acts only as a delay, keeping the text hidden
        // before the show step.
        Animator appear = ObjectAnimator.ofFloat(textImage, "alpha", 0, 0);
        appear.setDuration(580);

        Animator scaleX = ObjectAnimator.ofFloat(textImage, "scaleX", 1.6f, 1f);
        Animator scaleY = ObjectAnimator.ofFloat(textImage, "scaleY", 1.6f, 1f);

        scaleX.setDuration(340);
        scaleY.setDuration(340);

        Animator show = ObjectAnimator.ofFloat(textImage, "alpha", 0, 1);
        show.setDuration(340);

        AnimatorSet set = new AnimatorSet();
        set.play(appear).before(show);
        // Fade-in and the 1.6-to-1 shrink run together for 340 ms, so the text settles at 580 +
        // 340 = 920 ms.
        set.play(show).with(scaleX).with(scaleY);
        set.start();
    }

    /**
     * 释放订阅
     */
    private void disposeQuietly(Disposable disposable){
        // onDetachedFromWindow can run before start has ever assigned the timers, leaving them
        // null.
        if(null != disposable){
            disposable.dispose();
        }
    }

    public void setData(String headPic, boolean isRed){
        bgImage.setImageResource(isRed ?
                R.drawable.el_first_blood_anim_bg_red :
                R.drawable.el_first_blood_anim_bg_blue);
        numImage.setImageResource(isRed ?
                R.drawable.el_first_blood_anim_num_red :
                R.drawable.el_first_blood_anim_num_blue);
        textImage.setImageResource(isRed ?
                R.drawable.el_first_blood_anim_text_red :
                R.drawable.el_first_blood_anim_text_blue);
        // The ring colour resource is the same for both values of isRed; only the three images
        // switch sides.
        photoView.setHeadPhotoWithColorRing(headPic,R.color.el_base_red_text_color,
                "_320_320.jpg");
    }

    public void start(){
        resetAlpha();
        playNumAnim();
        playTextAnim();
        // The timer emits once, off the main thread; observeOn moves the callback to the main
        // thread so the animators are created and started there.
        showDisposable = Observable.timer(250, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        playBgAnim();
                    }
                });

        // Chosen so the 330 ms fade finishes at 2250 ms, after the number (1650 ms) and text (920
        // ms) animations have ended.
        hideDisposable = Observable.timer(1920, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        fadeOut();
                    }
                });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Disposing cancels only timers that have not yet fired; animators already started are not
        // touched here.
        disposeQuietly(showDisposable);
        disposeQuietly(hideDisposable);
    }
}
