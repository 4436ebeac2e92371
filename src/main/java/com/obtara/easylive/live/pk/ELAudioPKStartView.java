/*
 * A ConstraintLayout overlay that plays the opening sequence of an audio PK match between two
 * rooms. show() builds fresh animators, fills the title with the formatted duration, loads two
 * animated images and both rooms' head photos, sets the nicknames, starts the animators and then
 * makes the view visible. Head photos are shaped by a MaskBitmapDrawable that uses a side-specific
 * mask bitmap. The rooms' resting translationX values, captured once after inflation, are the
 * targets of every slide-in. hide() stops the animators, hides the view and notifies the optional
 * dismiss listener.
 */
package com.obtara.easylive.live.pk;

import com.obtara.easylive.utils.StringUtils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tortavio.R;
import com.tortavio.image.image.target.ImageTarget;
import com.obtara.easylive.live.animation.AnimatedDrawableHelper;
import com.obtara.easylive.model.BaseUserInfo;
import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.utils.DisplayUtil;

public class ELAudioPKStartView extends ConstraintLayout {
    private ConstraintLayout panelLayout;
    private TextView titleText;
    private ConstraintLayout leftRoomLayout;
    private ImageView leftRoomImage;
    private ConstraintLayout rightRoomLayout;
    private ImageView rightRoomImage;
    /**
     * Resting translationX of the left room, read once in initViews before any animator moves it,
     * so every later slide-in settles back at the same spot.
     */
    private float leftRoomRestX;
    private float rightRoomRestX;
    private ImageView fireAnimImage;
    private ImageView vsAnimImage;
    private TextView leftNicknameText;
    private TextView rightNicknameText;

    /**
     * The three animator sets are recreated and filled by setupAnimators(), and
     * start/cancel always act on all three together.
     */
    private AnimatorSet panelAnimator = new AnimatorSet();
    private AnimatorSet leftAnimator = new AnimatorSet();
    private AnimatorSet rightAnimator = new AnimatorSet();

    /**
     * Single optional listener, called only from hide(); null means nobody is told.
     */
    private ELAudioPKStartView.OnDismissListener dismissListener;

    public ELAudioPKStartView(Context context) {
        this(context, null);
    }

    public ELAudioPKStartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ELAudioPKStartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Inflates the layout with this view as the parent, then looks up the children; every other
     * method relies on these fields being set here.
     */
    private void initViews() {
        ViewGroup.inflate(getContext(), R.layout.el_view_pk_start_layout, this);
        panelLayout = findViewById(R.id.el_audio_pk_start_panel_cl);
        titleText = findViewById(R.id.el_audio_pk_start_title_tv);
        leftRoomLayout = findViewById(R.id.el_audio_pk_start_left_room_cl);
        leftRoomImage = findViewById(R.id.el_audio_pk_start_left_room_iv);
        rightRoomLayout = findViewById(R.id.el_audio_pk_start_right_room_cl);
        rightRoomImage = findViewById(R.id.el_audio_pk_start_right_room_iv);
        // Read before any animation runs; reading it after a slide would capture a mid-animation
        // offset.
        leftRoomRestX = leftRoomLayout.getTranslationX();
        rightRoomRestX = rightRoomLayout.getTranslationX();
        fireAnimImage = findViewById(R.id.el_audio_pk_start_fire_anim_iv);
        vsAnimImage = findViewById(R.id.el_audio_pk_start_vs_anim_iv);
        leftNicknameText = findViewById(R.id.el_audio_pk_start_left_nickname_tv);
        rightNicknameText = findViewById(R.id.el_audio_pk_start_right_nickname_tv);
    }

    /**
     * Loads the animated image asynchronously; when it is ready, wraps it in
     * AnimatedDrawableHelper, shows the helper's drawable and starts it with a loop count of -1,
     * unlike the VS image, which uses 1.
     */
    private void loadFireAnimation() {
        String url = "https://img.example/optimus/1632304322d67d39803f4a928cd3dce85f15f88436.webp";
        ELImageManager.loadTarget(fireAnimImage.getContext(), url, new ImageTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource) {
                AnimatedDrawableHelper helper = new AnimatedDrawableHelper(resource);
                fireAnimImage.setImageDrawable(helper.getDrawable());
                helper.start();
                helper.setLoopCount(-1);
            }
        });
    }

    /**
     * Same flow as loadFireAnimation, but the helper gets a loop count of 1.
     */
    private void loadVsAnimation() {
        String url = "http://media.example/photo/banner/ELPKStartViewVsAnim.webp";
        ELImageManager.loadTarget(vsAnimImage.getContext(), url, new ImageTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource) {
                AnimatedDrawableHelper helper = new AnimatedDrawableHelper(resource);
                vsAnimImage.setImageDrawable(helper.getDrawable());
                helper.start();
                helper.setLoopCount(1);
            }
        });
    }

    /**
     * Start positions come from the current widths, so the result depends on the view
     * already being laid out.
     */
    private void setupAnimators() {
        cancelAnimators();
        // New sets are needed because play() adds nodes to a set, so reusing the old sets would
        // stack a second copy of every animation on each show().
        panelAnimator = new AnimatorSet();
        leftAnimator = new AnimatorSet();
        rightAnimator = new AnimatorSet();
        // The whole view fades from alpha 0 to 1 while the panel shrinks from 1.18 to 1.0 scale;
        // with() makes all three 350 ms animators start together.
        panelAnimator.play(ObjectAnimator.ofFloat(this, "alpha", 0, 1.0f).setDuration(350))
                .with(ObjectAnimator.ofFloat(panelLayout, "scaleX", 1.18f, 1.0f).setDuration(350))
                .with(ObjectAnimator.ofFloat(panelLayout, "scaleY", 1.18f, 1.0f).setDuration(350));
        panelAnimator.setInterpolator(new LinearInterpolator());

        // Each room slides in from outside, overshoots by 4dp, then settles at its original position
        float src = panelLayout.getTranslationX() - leftRoomLayout.getWidth();
        float middle = leftRoomRestX + DisplayUtil.dpToPx(4.0f);
        float dst = leftRoomRestX;
        leftAnimator.play(ObjectAnimator.ofFloat(leftRoomLayout, "translationX", src, middle).setDuration(450))
                .before(ObjectAnimator.ofFloat(leftRoomLayout, "translationX", middle, dst).setDuration(150));
        // An AnimatorSet interpolator is applied to each child animator, so both legs of the slide
        // accelerate.
        leftAnimator.setInterpolator(new AccelerateInterpolator());

        // The right room starts half the panel's width away. For example, a 1000 px panel gives
        // 500. It then overshoots to rest minus 4dp and settles back at rest.
        src = panelLayout.getWidth() / 2.0f;
        middle = rightRoomRestX - DisplayUtil.dpToPx(4.0f);
        dst = rightRoomRestX;
        rightAnimator.play(ObjectAnimator.ofFloat(rightRoomLayout, "translationX", src, middle).setDuration(450))
                .before(ObjectAnimator.ofFloat(rightRoomLayout, "translationX", middle, dst).setDuration(150));
        rightAnimator.setInterpolator(new AccelerateInterpolator());
    }

    /**
     * The three sets start in the same frame; the panel finishes after 350 ms and each room after
     * 450 + 150 = 600 ms.
     */
    private void startAnimators() {
        panelAnimator.start();
        leftAnimator.start();
        rightAnimator.start();
    }

    /**
     * The fields start as empty sets, so this also works before the first setupAnimators() and
     * from hide().
     */
    private void cancelAnimators() {
        panelAnimator.cancel();
        leftAnimator.cancel();
        rightAnimator.cancel();
    }

    /**
     * Loads the left head photo with the left default image as both placeholder and error
     * drawable, a "_640_640.jpg" URL suffix, a 334x266 dp override size and center crop. On
     * success the bitmap is wrapped in a MaskBitmapDrawable masked by the left background bitmap
     * and drawn on a hardware layer.
     */
    private void setLeftRoomImage(String url) {
        ELImageManager.ImageOptions optionsBuilder = new ELImageManager.ImageOptions<>();
        optionsBuilder.setPlaceholderResId(R.drawable.el_pk_room_photo_default_left);
        optionsBuilder.setUrlSuffix("_640_640.jpg");
        optionsBuilder.setOverrideSize(new int[]{DisplayUtil.dpToPx(334.0f), DisplayUtil.dpToPx(266.0f)});
        optionsBuilder.setCenterCrop(true);
        optionsBuilder.setErrorDrawable(leftRoomImage.getResources().getDrawable(R.drawable.el_pk_room_photo_default_left));
        optionsBuilder.setTarget(new ImageTarget<BitmapDrawable>() {
            @Override
            public void onResourceReady(BitmapDrawable resource) {
                MaskBitmapDrawable drawable = new MaskBitmapDrawable(getResources(), resource.getBitmap());
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.el_pk_room_photo_bg_left);
                drawable.setMaskBitmap(bitmap);
                leftRoomImage.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                leftRoomImage.setImageDrawable(drawable);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
            }
        });
        ELImageManager.loadWithOptions(leftRoomImage.getContext(), url, optionsBuilder);
    }

    /**
     * Mirror of setLeftRoomImage that uses the right-side default and mask drawables.
     */
    private void setRightRoomImage(String url) {
        ELImageManager.ImageOptions optionsBuilder = new ELImageManager.ImageOptions<>();
        optionsBuilder.setPlaceholderResId(R.drawable.el_pk_room_photo_default_right);
        optionsBuilder.setUrlSuffix("_640_640.jpg");
        optionsBuilder.setOverrideSize(new int[]{DisplayUtil.dpToPx(334.0f), DisplayUtil.dpToPx(266.0f)});
        optionsBuilder.setCenterCrop(true);
        optionsBuilder.setErrorDrawable(rightRoomImage.getResources().getDrawable(R.drawable.el_pk_room_photo_default_right));
        optionsBuilder.setTarget(new ImageTarget<BitmapDrawable>() {
            @Override
            public void onResourceReady(BitmapDrawable resource) {
                MaskBitmapDrawable drawable = new MaskBitmapDrawable(getResources(), resource.getBitmap());
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.el_pk_room_photo_bg_right);
                drawable.setMaskBitmap(bitmap);
                rightRoomImage.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                rightRoomImage.setImageDrawable(drawable);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
            }
        });
        ELImageManager.loadWithOptions(rightRoomImage.getContext(), url, optionsBuilder);
    }

    /**
     * Animators are cancelled first so they stop driving alpha and translation. INVISIBLE keeps
     * the view in layout, so its widths are still valid for the next setupAnimators(). The
     * listener runs after the view is hidden.
     */
    public void hide() {
        cancelAnimators();
        setVisibility(INVISIBLE);
        if (null != dismissListener) {
            dismissListener.onDismiss();
        }
    }

    /**
     * Both infos must be non-null because their getters are called directly. setupAnimators() runs
     * first, while the previous widths are in place. The alpha animator starts from 0, so turning
     * the view VISIBLE last shows it already fading in.
     */
    public void show(BaseUserInfo leftInfo, BaseUserInfo rightInfo, int durationInSecond) {
        setupAnimators();
        titleText.setText(titleText.getResources().getString(R.string.el_audio_pk_start_title, StringUtils.formatDuration(durationInSecond)));
        loadFireAnimation();
        loadVsAnimation();
        setLeftRoomImage(leftInfo.getHeadPhoto());
        setRightRoomImage(rightInfo.getHeadPhoto());
        leftNicknameText.setText(leftInfo.getNickName());
        rightNicknameText.setText(rightInfo.getNickName());
        startAnimators();
        setVisibility(VISIBLE);
    }

    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public void setOnDismissListener(ELAudioPKStartView.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public interface OnDismissListener {
        void onDismiss();
    }
}
