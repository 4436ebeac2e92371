/*
 * Overlay that shows the outcome of an audio PK. It displays both room photos drawn through mask
 * bitmaps, either per-side result animations or a single tie animation, the winning side's MVP
 * avatar, and the contributors. The layout is inflated and a fade-and-scale animator set is built
 * once, when the view is constructed. showResult loads all images, starts that animator and makes
 * the overlay visible. The close icon or a call to dismiss cancels the animator, hides the view
 * and notifies the optional DismissListener.
 */
package com.obtara.easylive.live.pk;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tortavio.R;
import com.tortavio.image.image.target.ImageTarget;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.live.animation.AnimatedDrawableHelper;
import com.obtara.easylive.live.pk.audiopk.ELAudioPkContributeView;
import com.obtara.easylive.live.view.ELCommonHeadView;
import com.obtara.easylive.live.websocket.model.ELPKEndModel;
import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.utils.DisplayUtil;

/**
 * 连麦PK 结果遮罩
 */
public class ELAudioPKResultView extends ConstraintLayout implements View.OnClickListener {
    private ConstraintLayout contentLayout;
    private ImageView leftRoomImage;
    private ImageView rightRoomImage;
    private ImageView leftAnimImage;
    private ImageView rightAnimImage;
    private ImageView tieImage;
    private ELAudioPkContributeView contributeView;
    private ELCommonHeadView mvpHeadView;
    private ImageView mvpRingImage;

    /**
     * Built once in prepareAnimator and reused by every showResult call; being final, start and
     * cancel always act on the same set.
     */
    private final AnimatorSet animatorSet = new AnimatorSet();
    /**
     * Optional; when null, dismiss only hides the view.
     */
    private DismissListener dismissListener;

    {
        // The instance initializer runs after the superclass constructor inside the three-argument
        // constructor, which the others chain to. Inflation therefore happens once per instance,
        // with a valid context.
        initView();
    }

    public ELAudioPKResultView(Context context) {
        this(context, null);
    }

    public ELAudioPKResultView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ELAudioPKResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initView() {
        // Inflates into this view itself, so the findViewById calls below search the inflated
        // children.
        inflate(getContext(), R.layout.el_view_audio_pk_result_layout, this);

        contentLayout = findViewById(R.id.el_audio_pk_result_content_cl);
        leftRoomImage = findViewById(R.id.el_audio_pk_result_left_room_iv);
        rightRoomImage = findViewById(R.id.el_audio_pk_result_right_room_iv);
        leftAnimImage = findViewById(R.id.el_audio_pk_result_left_anim_iv);
        rightAnimImage = findViewById(R.id.el_audio_pk_result_right_anim_iv);
        tieImage = findViewById(R.id.el_audio_pk_result_tie_iv);
        contributeView = findViewById(R.id.el_audio_pk_result_contribute_view);
        mvpHeadView = findViewById(R.id.el_audio_pk_result_mvp_chv);
        mvpRingImage = findViewById(R.id.el_audio_pk_result_mvp_ring_iv);
        ImageView closeImage = findViewById(R.id.el_audio_pk_result_close_iv);
        closeImage.setOnClickListener(this);

        // Must come after the lookups above because the animators target contentLayout and the two
        // animation image views.
        prepareAnimator();
    }

    private void loadLeftAnimImage(String webpUrl) {
        // The load is asynchronous: the drawable is set, started and then given a loop count of 1
        // only inside the callback.
        ELImageManager.loadTarget(leftAnimImage.getContext(), webpUrl, new ImageTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource) {
                AnimatedDrawableHelper helper = new AnimatedDrawableHelper(resource);
                leftAnimImage.setImageDrawable(helper.getDrawable());
                helper.start();
                helper.setLoopCount(1);
            }
        });
    }

    private void loadRightAnimImage(String webpUrl) {
        // Same flow as the left image, applied to the right animation view.
        ELImageManager.loadTarget(rightAnimImage.getContext(), webpUrl, new ImageTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource) {
                AnimatedDrawableHelper helper = new AnimatedDrawableHelper(resource);
                rightAnimImage.setImageDrawable(helper.getDrawable());
                helper.start();
                helper.setLoopCount(1);
            }
        });
    }

    private void loadTieImage() {
        // The tie animation's source is fixed in code, unlike the per-side clips chosen in
        // showResult.
        String webpUrl = "https://images.example/optimus/163231069718b9a2ad9b9cbd131e2efaa337b76419.webp";
        ELImageManager.loadTarget(tieImage.getContext(), webpUrl, new ImageTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource) {
                AnimatedDrawableHelper helper = new AnimatedDrawableHelper(resource);
                tieImage.setImageDrawable(helper.getDrawable());
                helper.start();
                helper.setLoopCount(1);
            }
        });
    }

    private void prepareAnimator() {
        // All nine animators are joined with with(), so they start together. Each runs 250 ms,
        // fading from 0 to 1 and scaling from 0.85 to 1 on the content block and both side images;
        // the tie and MVP views are not animated.
        animatorSet
                .play(ObjectAnimator.ofFloat(contentLayout, "alpha", 0f, 1f).setDuration(250))
                .with(ObjectAnimator.ofFloat(contentLayout, "scaleX", 0.85f, 1f).setDuration(250))
                .with(ObjectAnimator.ofFloat(contentLayout, "scaleY", 0.85f, 1f).setDuration(250))
                .with(ObjectAnimator.ofFloat(leftAnimImage, "alpha", 0f, 1f).setDuration(250))
                .with(ObjectAnimator.ofFloat(leftAnimImage, "scaleX", 0.85f, 1f).setDuration(250))
                .with(ObjectAnimator.ofFloat(leftAnimImage, "scaleY", 0.85f, 1f).setDuration(250))
                .with(ObjectAnimator.ofFloat(rightAnimImage, "alpha", 0f, 1f).setDuration(250))
                .with(ObjectAnimator.ofFloat(rightAnimImage, "scaleX", 0.85f, 1f).setDuration(250))
                .with(ObjectAnimator.ofFloat(rightAnimImage, "scaleY", 0.85f, 1f).setDuration(250));
        // The interpolator set on the AnimatorSet applies to every child, giving a linear ramp.
        animatorSet.setInterpolator(new LinearInterpolator());
    }

    private void playAnimator() {
        animatorSet.start();
    }

    private void cancelAnimator() {
        animatorSet.cancel();
    }

    private void setLeftRoomImage(String url) {
        // Requests the "_640_640.jpg" suffix at a fixed 334 by 266 dp size, center-cropped, with
        // the left default photo as both placeholder and error drawable.
        ELImageManager.ImageOptions imageOptions = new ELImageManager.ImageOptions();
        imageOptions.setPlaceholderResId(R.drawable.el_pk_room_photo_default_left);
        imageOptions.setUrlSuffix("_640_640.jpg");
        imageOptions.setOverrideSize(new int[]{DisplayUtil.dpToPx(334.0F), DisplayUtil.dpToPx(266.0F)});
        imageOptions.setCenterCrop(true);
        imageOptions.setErrorDrawable(leftRoomImage.getResources().getDrawable(R.drawable.el_pk_room_photo_default_left));
        imageOptions.setTarget(new ImageTarget<BitmapDrawable>() {
            @Override
            public void onResourceReady(BitmapDrawable resource) {
                // On success the bitmap is wrapped in MaskBitmapDrawable, using a mask decoded
                // from the left background resource on each load.
                MaskBitmapDrawable maskBitmapDrawable = new MaskBitmapDrawable(getResources(), resource.getBitmap());
                maskBitmapDrawable.setMaskBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.el_pk_room_photo_bg_left));
                // The hardware layer is set on the view before the masked drawable is assigned.
                leftRoomImage.setLayerType(LAYER_TYPE_HARDWARE, null);
                leftRoomImage.setImageDrawable(maskBitmapDrawable);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // Failure only calls the base implementation; nothing extra is done here.
                super.onLoadFailed(errorDrawable);
            }
        });
        ELImageManager.loadWithOptions(leftRoomImage.getContext(), url, imageOptions);
    }

    private void setRightRoomImage(String url) {
        // Mirrors setLeftRoomImage using the right-side placeholder, error and mask resources.
        ELImageManager.ImageOptions imageOptions = new ELImageManager.ImageOptions();
        imageOptions.setPlaceholderResId(R.drawable.el_pk_room_photo_default_right);
        imageOptions.setUrlSuffix("_640_640.jpg");
        imageOptions.setOverrideSize(new int[]{DisplayUtil.dpToPx(334.0F), DisplayUtil.dpToPx(266.0F)});
        imageOptions.setCenterCrop(true);
        imageOptions.setErrorDrawable(rightRoomImage.getResources().getDrawable(R.drawable.el_pk_room_photo_default_right));
        imageOptions.setTarget(new ImageTarget<BitmapDrawable>() {
            @Override
            public void onResourceReady(BitmapDrawable resource) {
                MaskBitmapDrawable maskBitmapDrawable = new MaskBitmapDrawable(getResources(), resource.getBitmap());
                maskBitmapDrawable.setMaskBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.el_pk_room_photo_bg_right));
                rightRoomImage.setLayerType(LAYER_TYPE_HARDWARE, null);
                rightRoomImage.setImageDrawable(maskBitmapDrawable);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
            }
        });
        ELImageManager.loadWithOptions(rightRoomImage.getContext(), url, imageOptions);
    }

    public void dismiss() {
        // The animator is cancelled before hiding so a running fade stops; INVISIBLE keeps the
        // view's space in its parent's layout.
        cancelAnimator();
        setVisibility(View.INVISIBLE);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    public void showResult(String leftStreamUrl, String rightStreamUrl, ELPKEndModel pkEndModel) {
        // A winner id of 0 is treated as a tie: only the tie animation shows, and both side
        // animations and the MVP views are hidden.
        if (pkEndModel.getAudioPkInfo().getWinnerUserId() == 0) {
            //平手
            loadTieImage();
            leftAnimImage.setVisibility(View.INVISIBLE);
            rightAnimImage.setVisibility(View.INVISIBLE);
            tieImage.setVisibility(View.VISIBLE);
            mvpHeadView.setVisibility(View.INVISIBLE);
            mvpRingImage.setVisibility(View.INVISIBLE);
        } else {
            //有胜方
            if (pkEndModel.getAudioPkInfo().getWinnerUserId() == pkEndModel.getAudioPkInfo().getOwn().getUserInfo().getUserId()) {
                //己方胜利
                String ownWebpUrl = "https://images.example/optimus/16323045328f69a0f1a8cd0300f4eb297f59d543b4.webp";
                // When the winner id equals the own user id, the left view gets the first clip and
                // the right the second. The else branch swaps the same two clips, so the first
                // clip always lands on the winning side.
                String enemyWebpUrl = "https://images.example/optimus/1632304623bf0a91bbfc5de44d8467d10ef83494d2.webp";
                loadLeftAnimImage(ownWebpUrl);
                loadRightAnimImage(enemyWebpUrl);
            } else {
                //敌方胜利
                String ownWebpUrl = "https://images.example/optimus/1632304623bf0a91bbfc5de44d8467d10ef83494d2.webp";
                String enemyWebpUrl = "https://images.example/optimus/16323045328f69a0f1a8cd0300f4eb297f59d543b4.webp";
                loadLeftAnimImage(ownWebpUrl);
                loadRightAnimImage(enemyWebpUrl);
            }

            // Both outcomes set every view's visibility explicitly because the same overlay is
            // reused across results.
            leftAnimImage.setVisibility(View.VISIBLE);
            rightAnimImage.setVisibility(View.VISIBLE);
            tieImage.setVisibility(View.INVISIBLE);
            mvpHeadView.setVisibility(View.VISIBLE);
            mvpRingImage.setVisibility(View.VISIBLE);

            // The MVP photo comes from the winning side, chosen by the same comparison against the
            // own user id.
            String mvpHeadPhoto = pkEndModel.getAudioPkInfo().getWinnerUserId() == pkEndModel.getAudioPkInfo().getOwn().getUserInfo().getUserId()
                    ? pkEndModel.getAudioPkInfo().getOwn().getMvp().headPhoto
                    : pkEndModel.getAudioPkInfo().getOpponent().getMvp().headPhoto;
            // The head view gets the "_200_200.jpg" suffix and no decoration.
            mvpHeadView.setHeadPhotoWithoutDecor(mvpHeadPhoto, "_200_200.jpg");
        }
        // Room photos and contributors are loaded for ties and wins alike.
        setLeftRoomImage(leftStreamUrl);
        setRightRoomImage(rightStreamUrl);
        contributeView.showContributors(pkEndModel.getAudioPkInfo());

        // The animator is started just before the overlay is made visible, in the same call.
        playAnimator();
        setVisibility(View.VISIBLE);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // Only the close icon has this view registered as its click listener, set in initView.
        if (vId == R.id.el_audio_pk_result_close_iv) {
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Replaces any earlier listener; null stops the callback.
     */
    public void setOnDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Invoked by dismiss after the animator is cancelled and the view hidden.
     */
    public interface DismissListener {
        /**
         * 关闭时回调
         */
        void onDismiss();
    }
}
