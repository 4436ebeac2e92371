/*
 * Shows a fan club follow control in several states: a start state with a follow icon, a one-shot
 * follow or level-up animation, and an end state with a fans level badge. Both animation methods
 * hide the static icons, load an animated image into animView and play it once. When the follow
 * animation ends, the registered AnimStopListener is notified and the animation view is hidden.
 * The level-up animation instead ends by calling updateState with the new club details.
 * updateState and showEndState both switch to the end background and badge; they differ in how the
 * badge mode is chosen.
 */
package com.obtara.easylive.live.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tortavio.R;
import com.tortavio.image.image.target.ImageTarget;
import com.obtara.easylive.live.animation.AnimatedDrawableHelper;
import com.obtara.easylive.model.ELFanClubSessionInfo;
import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.utils.ThreadIoUtils;

/**
 * @Desc 粉丝团关注
 * 有状态机,粉丝团关注(开始)->粉丝团关注(有动画的结束)->粉丝团关注(无动画的结束)
 */
public class ELFanClubFollowView extends ConstraintLayout {

    public interface AnimStopListener {
        void onStop();
    }


    private ELCommonHeadView avatarView;
    private ImageView animView;
    private TextView levelTextView;
    private ImageView followIconView;
    private ElRoomFansLevelView fansLevelView;
    /**
     * Notified only when the follow animation finishes, not the level-up one.
     */
    private AnimStopListener animListener = null;

    public ELFanClubFollowView(Context context) {
        this(context, null);
    }

    public ELFanClubFollowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ELFanClubFollowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.el_view_opt_follow_fan_club, this);
        animView = findViewById(R.id.el_opt_follow_fan_club_anim_iv);
        levelTextView = findViewById(R.id.el_opt_follow_fan_club_level_tv);
        avatarView = findViewById(R.id.el_opt_follow_fan_club_avatar_chv);
        followIconView = findViewById(R.id.el_opt_follow_fan_club_follow_iv);
        fansLevelView = findViewById(R.id.el_opt_follow_fan_club_icon_iv);
    }




    /**
     * 从动画状态的结束切换为无动画的结束
     *
     */
    public void showEndState(int level) {
        // Always uses badge mode 2 with the given level, whereas updateState derives the mode from
        // the club details.
        setBackground(getResources().getDrawable(R.drawable.el_opt_fan_club_follow_end_bg));
        animView.setVisibility(View.GONE);
        fansLevelView.setVisibility(View.VISIBLE);
        followIconView.setVisibility(View.GONE);
        fansLevelView.setFansLevel(2, level);
    }



    /**
     * 开始状态
     */
    public void showStartState() {
        // Hides the animation and the badge so only the follow icon shows on the start background.
        setBackground(getResources().getDrawable(R.drawable.el_opt_fan_club_follow_start_bg));
        animView.setVisibility(View.GONE);
        fansLevelView.setVisibility(View.GONE);
        followIconView.setVisibility(View.VISIBLE);
        followIconView.setImageResource(R.drawable.el_opt_fan_club_follow_follow_icon);
    }

    /**
     * 关注动画
     */
    public void playFollowAnim() {
        // The static icons are hidden at once, before the image loads, so animView shows whatever
        // it last held until the new drawable arrives.
        animView.setVisibility(View.VISIBLE);
        followIconView.setVisibility(GONE);
        fansLevelView.setVisibility(GONE);
        ELImageManager.loadTarget(animView.getContext(), "http://img.example/photo/banner/ELBottomFanClubFollowAnim.webp", new ImageTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource) {
                AnimatedDrawableHelper animatedDrawableHelper =
                        new AnimatedDrawableHelper(resource);

                animView.setImageDrawable(animatedDrawableHelper.getDrawable());
                animatedDrawableHelper.start();
                // Played once, and the finish listener hides the view, so animView is gone again
                // after a single run.
                animatedDrawableHelper.setLoopCount(1);
                animatedDrawableHelper.setOnFinishListener(() -> hideAnim());
            }

            // The listener runs before the view is hidden, so it still sees animView as visible.
            private void hideAnim() {
                if (animListener != null) {
                    animListener.onStop();
                }
                animView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 升级动画
     */
    public void playLevelUpAnim(int upLevel, ELFanClubSessionInfo detail) {
        animView.setVisibility(View.VISIBLE);
        followIconView.setVisibility(GONE);
        fansLevelView.setVisibility(GONE);

        ELImageManager.loadTarget(animView.getContext(), "http://img.example/photo/banner/ELBottomFanClubLevelUpAnim.webp", new ImageTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource) {
                AnimatedDrawableHelper animatedDrawableHelper =
                        new AnimatedDrawableHelper(resource);

                // A drawable that is already running is stopped first; playback then begins with
                // the start() call below.
                if (animatedDrawableHelper.getDrawable().isRunning()){
                    animatedDrawableHelper.getDrawable().stop();
                }

                animView.setImageDrawable(animatedDrawableHelper.getDrawable());
                // The label first shows upLevel and switches to detail.getLevel() 400 ms after the
                // image is ready. For example, upLevel 4 with a detail level of 5 shows "4" and
                // then "5".
                levelTextView.setText(String.valueOf(upLevel));
                levelTextView.setVisibility(VISIBLE);
                ThreadIoUtils.runOnMainThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (levelTextView != null) {
                            levelTextView.setText(String.valueOf(detail.getLevel()));
                        }

                    }
                }, 400L);
                animatedDrawableHelper.start();
                animatedDrawableHelper.setLoopCount(1);
                animatedDrawableHelper.setOnFinishListener(() -> onLevelUpDone(detail));
            }

            // updateState runs first and applies the end background and badge; the level label is
            // then hidden along with the animation.
            private void onLevelUpDone(ELFanClubSessionInfo detail) {
                updateState(detail);
                animView.setVisibility(View.GONE);
                levelTextView.setVisibility(GONE);
            }

        });

    }

    /**
     * 切换状态
     */
    public void updateState(ELFanClubSessionInfo detail) {
        setBackground(getResources().getDrawable(R.drawable.el_opt_fan_club_follow_end_bg));
        animView.setVisibility(View.GONE);
        fansLevelView.setVisibility(View.VISIBLE);
        followIconView.setVisibility(View.GONE);

        // Badge mode: status 0 gives mode 6 with level 0. Otherwise iconStatus 0 gives mode 1 and
        // any other iconStatus gives mode 2, both with the club level. detail must be non-null.
        if (detail.getStatus()==0) {
            fansLevelView.setFansLevel(6, 0);
        }else {
            if (detail.getIconStatus()==0) {
                fansLevelView.setFansLevel(1, detail.getLevel());
            }else {
                fansLevelView.setFansLevel(2, detail.getLevel());
            }
        }
    }

    /**
     * The avatar is always drawn without decoration using the "_200_200.jpg" cut suffix.
     */
    public void setAvatar(String headPhoto) {
        avatarView.setHeadPhotoWithoutDecor(headPhoto, "_200_200.jpg");
    }

    public void setAnimListener(AnimStopListener listener) {
        animListener = listener;
    }
}
