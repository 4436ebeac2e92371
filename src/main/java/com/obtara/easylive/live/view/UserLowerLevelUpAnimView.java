/*
 * Plays the level-up effect for user levels 1 to 4 as an overlay view. Messages passed to
 * setUserUpgradeMsg go into a LevelUpMessageQueue, which calls back through the listener built in
 * setupMessageQueue. Its showLevelUp clears the previous effect with resetIcons and then runs
 * showLevelUpAnimation. Its hideLevelUp clears the effect and hides the view. showLevelUpAnimation
 * scales and fades the whole view in over 500 ms, then hands the rest of the effect time to
 * playRankAnimation, which picks the icons and animations for the rank. Property animators that
 * must be stopped later are collected in runningAnimators, which resetIcons and
 * onDetachedFromWindow cancel; view Animations are stopped through each icon's getAnimation.
 */
package com.obtara.easylive.live.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.common.utils.DensityUtils;
import com.obtara.easylive.global.LevelUpMessageQueue;
import com.obtara.easylive.live.util.LevelIconHelper;
import com.obtara.easylive.live.websocket.model.LevelRelatedMessage;
import com.obtara.easylive.utils.TableInterpolator;

/**
 * 用户等级1-4级升级动效
 */
public class UserLowerLevelUpAnimView extends FrameLayout {
    /**
     * The Robust hot-fix library sets this field when a patch is loaded. Each PatchProxy.proxy
     * call below checks it, and when the patch supports that method, the patch runs and the
     * original body returns early.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created in initialize. It calls back into the listener set in setupMessageQueue, and it is
     * reset when the view leaves the window.
     */
    private LevelUpMessageQueue messageQueue;
    /**
     * Constructor context, kept for inflating the layout, loading view Animations and building the
     * queue.
     */
    private Context context;

    /**
     * Shows the message text; its background drawable is switched per rank in
     * showLevelUpAnimation.
     */
    private TextView rankContentText;

    private ImageView rankIcon;
    /**
     * Rotating light behind the rank icon. Every call to playRankAnimation builds a new infinite
     * ObjectAnimator for it.
     */
    private ImageView lightIcon;
    /**
     * Frame-animation icons. playRankAnimation casts their backgrounds to AnimationDrawable, so
     * the drawables set on them must be animation-list resources. Rank 1 uses the right one only;
     * rank 3 uses both.
     */
    private ImageView rightAnimIcon;
    private ImageView leftAnimIcon;
    /**
     * Shaken once for rank 2 only.
     */
    private ImageView glimIcon;
    /**
     * Both suns rotate without end for rank 2 only.
     */
    private ImageView sunIcon;
    private ImageView smallSunIcon;
    /**
     * The wings shake once for rank 3 only.
     */
    private ImageView leftWingIcon;
    private ImageView rightWingIcon;
    /**
     * The five cloud icons sway without end for rank 4 only.
     */
    private ImageView rightTopCloudIcon;
    private ImageView leftBottomCloudIcon;
    private ImageView rightBottomCloudIcon;
    private ImageView leftTopCloudIcon;
    private ImageView rightTopCloud1Icon;
    /**
     * Shared by every rotation animator, so each cycle turns at a constant speed.
     */
    private LinearInterpolator linearInterpolator = new LinearInterpolator();
    /**
     * Property animators started by playRankAnimation, plus their AnimatorSet. It grows with each
     * effect and is emptied only by cancelRunningAnimators.
     */
    private final List<Animator> runningAnimators = new ArrayList<Animator>();
    /**
     * Maps progress to 1 minus its cube, so the output falls from 1 at input 0 to 0 at input 1.
     * For input 0.5 it gives 1 - 0.125 = 0.875, so most of the drop comes near the end.
     */
    private final Interpolator interpolator = new Interpolator() {
        // Each anonymous class carries its own hot-fix field, so its methods can be patched apart
        // from the outer view.
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public float getInterpolation(float input) {
            return 1 - input * input * input;
        }
    };

    /**
     * All three constructors end in initialize, so a view built in code or from XML always
     * inflates its children and creates the queue.
     */
    public UserLowerLevelUpAnimView(Context context) {
        super(context);
        initialize(context);
    }

    public UserLowerLevelUpAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public UserLowerLevelUpAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    /**
     * Cancels every registered animator and empties the list. The loop runs over a copy, so a
     * cancel callback that changes runningAnimators cannot break the iteration.
     */
    private void cancelRunningAnimators() {
        for (Animator animator : new ArrayList<Animator>(runningAnimators)) {
            animator.cancel();
        }
        runningAnimators.clear();
    }

    /**
     * Returns the view to its idle state before a new effect and on hide. Property animators are
     * cancelled first, then each icon's view Animation is cancelled if present and the icon
     * hidden. rankIcon and lightIcon become INVISIBLE and keep their space, while the effect icons
     * become GONE. The text and the view's own scale and alpha are left alone, because
     * showLevelUpAnimation sets them again.
     */
    private void resetIcons() {
        // When a loaded patch supports this method, the patch has already run it and the original
        // body is skipped. The same guard opens every method below.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15629, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Cancelling animators first means no infinite rotation is left running once its icon is
        // hidden.
        cancelRunningAnimators();
        rankIcon.setVisibility(INVISIBLE);
        // getAnimation is null after a one-shot Animation's end listener has cleared it, so the
        // null check comes before cancel.
        if (lightIcon.getAnimation() != null) lightIcon.getAnimation().cancel();
        lightIcon.setVisibility(INVISIBLE);
        if (glimIcon.getAnimation() != null) glimIcon.getAnimation().cancel();
        glimIcon.setVisibility(GONE);
        if (sunIcon.getAnimation() != null) sunIcon.getAnimation().cancel();
        sunIcon.setVisibility(GONE);
        if (smallSunIcon.getAnimation() != null) smallSunIcon.getAnimation().cancel();
        smallSunIcon.setVisibility(GONE);
        if (rightAnimIcon.getAnimation() != null) rightAnimIcon.getAnimation().cancel();
        rightAnimIcon.setVisibility(GONE);
        if (leftAnimIcon.getAnimation() != null) leftAnimIcon.getAnimation().cancel();
        leftAnimIcon.setVisibility(GONE);
        if (leftWingIcon.getAnimation() != null) leftWingIcon.getAnimation().cancel();
        leftWingIcon.setVisibility(GONE);
        if (rightWingIcon.getAnimation() != null) rightWingIcon.getAnimation().cancel();
        rightWingIcon.setVisibility(GONE);
        if (rightTopCloudIcon.getAnimation() != null) rightTopCloudIcon.getAnimation().cancel();
        rightTopCloudIcon.setVisibility(GONE);
        if (leftBottomCloudIcon.getAnimation() != null) leftBottomCloudIcon.getAnimation().cancel();
        leftBottomCloudIcon.setVisibility(GONE);
        if (leftTopCloudIcon.getAnimation() != null) leftTopCloudIcon.getAnimation().cancel();
        leftTopCloudIcon.setVisibility(GONE);
        if (leftTopCloudIcon.getAnimation() != null) leftTopCloudIcon.getAnimation().cancel();
        leftTopCloudIcon.setVisibility(GONE);
        if (rightTopCloud1Icon.getAnimation() != null) rightTopCloud1Icon.getAnimation().cancel();
        rightTopCloud1Icon.setVisibility(GONE);
        if (rightBottomCloudIcon.getAnimation() != null) rightBottomCloudIcon.getAnimation().cancel();
        rightBottomCloudIcon.setVisibility(GONE);
    }

    /**
     * Builds the queue and its listener. Both callbacks reach every icon through resetIcons, so
     * inflateViews must have run before the queue delivers a message. initialize calls both during
     * construction.
     */
    private void setupMessageQueue() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15623, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        messageQueue = new LevelUpMessageQueue(this.context);
        messageQueue.setListener(new LevelUpMessageQueue.LevelUpListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void showLevelUp(final LevelRelatedMessage message, final SpannableStringBuilder contentText, final int level, final long effectTime) {
                if (PatchProxy.proxy(new Object[]{message, contentText, new Integer(level), new Long(effectTime)}, this, changeQuickRedirect, false, 15640, new Class[]{LevelRelatedMessage.class, SpannableStringBuilder.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Clearing first stops the previous message's infinite rotations and cloud sways,
                // which would otherwise keep running under the new effect.
                resetIcons();
                // effectTime is passed on so the rank effect can use what is left after the 500 ms
                // entrance.
                showLevelUpAnimation(message, level, contentText, effectTime);
            }

            @Override
            public void hideLevelUp(LevelRelatedMessage message) {
                if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 15641, new Class[]{LevelRelatedMessage.class}, Void.TYPE).isSupported) {
                    return;
                }
                resetIcons();
                // This is the outer view's visibility, so the whole overlay is hidden. The
                // entrance animator makes it visible again on the next show.
                setVisibility(GONE);
            }
        });
    }

    /**
     * Inflates the layout with this view as parent and caches each child. Calling it more than
     * once would add another copy of the layout.
     */
    private void inflateViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15622, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // With this view as root, inflate attaches the children and returns the root, so the
        // lookups below search the whole layout.
        View view = inflate(this.context, R.layout.el_user_levelup_lower_layout, this);
        rankContentText = (TextView) view.findViewById(R.id.user_rank_content_tv);
        rankIcon = (ImageView) view.findViewById(R.id.user_rank_iv);
        lightIcon = (ImageView) view.findViewById(R.id.user_rank_light_iv);
        rightAnimIcon = (ImageView) view.findViewById(R.id.user_rank_right_anim_iv);
        leftAnimIcon = (ImageView) view.findViewById(R.id.user_rank_left_anim_iv);
        glimIcon = (ImageView) view.findViewById(R.id.user_rank_glim_iv);
        sunIcon = (ImageView) view.findViewById(R.id.user_rank_sun_iv);
        smallSunIcon = (ImageView) view.findViewById(R.id.user_rank_small_sun_iv);
        leftWingIcon = (ImageView) view.findViewById(R.id.user_rank_left_wing_iv);
        rightWingIcon = (ImageView) view.findViewById(R.id.user_rank_right_wing_iv);
        rightTopCloudIcon = (ImageView) view.findViewById(R.id.user_rank_right_top_clound_iv);
        leftBottomCloudIcon = (ImageView) view.findViewById(R.id.user_rank_left_bottom_clound_iv);
        rightBottomCloudIcon = (ImageView) view.findViewById(R.id.user_rank_right_bottom_clound_iv);
        leftTopCloudIcon = (ImageView) view.findViewById(R.id.user_rank_left_top_clound_iv);
        rightTopCloud1Icon = (ImageView) view.findViewById(R.id.user_rank_right_top_clound_1_iv);
    }

    /**
     * First stage of each effect. It sets the rank's text background, text and icon, then runs a
     * 500 ms animator from 0 to 1 through TableInterpolator that drives scale and alpha of the
     * whole view. When that ends, playRankAnimation gets the rest of effectTime.
     */
    private void showLevelUpAnimation(final LevelRelatedMessage message, final int rank, SpannableStringBuilder sequence, final long effectTime) {
        if (PatchProxy.proxy(new Object[]{message, new Integer(rank), sequence, new Long(effectTime)}, this, changeQuickRedirect, false, 15627, new Class[]{LevelRelatedMessage.class, Integer.TYPE, SpannableStringBuilder.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A rank outside 1 to 4 keeps whatever background an earlier message set, and
        // playRankAnimation starts no effect for it.
        if (rank == 1) {
            rankContentText.setBackgroundResource(R.drawable.el_user_wealth_rank1_bg);
        } else if (rank == 2) {
            rankContentText.setBackgroundResource(R.drawable.el_user_wealth_rank2_bg);
        } else if (rank == 3) {
            rankContentText.setBackgroundResource(R.drawable.el_user_wealth_rank3_bg);
        } else if (rank == 4) {
            rankContentText.setBackgroundResource(R.drawable.el_user_wealth_rank4_bg);
        }
        // resetIcons left rankIcon INVISIBLE, so it must be shown again here.
        rankIcon.setVisibility(VISIBLE);
        rankContentText.setText(sequence);
        // The icon follows message.curlevel, while the background and effects follow the rank
        // argument passed by the listener.
        rankIcon.setImageResource(LevelIconHelper.getUserLevelIcon(message.curlevel));
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1).setDuration(500);
        valueAnimator.setInterpolator(new TableInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 15642, new Class[]{ValueAnimator.class}, Void.TYPE).isSupported) {
                    return;
                }
                // One fraction drives scaleX, scaleY and alpha together. With the default pivot at
                // the view's center, 0.5 means half size at half opacity, growing from the middle.
                float value = (Float) animation.getAnimatedValue();
                setScaleX(value);
                setScaleY(value);
                setAlpha(value);
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationStart(Animator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 15643, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                    return;
                }
                // hideLevelUp leaves the view GONE, so the entrance must make it visible when it
                // starts.
                setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 15644, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The 500 ms entrance is taken off the total, so an effectTime of 3000 leaves 2500
                // for playRankAnimation. Only the rank 3 branch uses this value.
                playRankAnimation(rank, effectTime - 500);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.start();
    }

    /**
     * 按等级播放升级动效
     *
     * @param rank 等级
     */
    private void playRankAnimation(int rank, long duration) {
        if (PatchProxy.proxy(new Object[]{new Integer(rank), new Long(duration)}, this, changeQuickRedirect, false, 15628, new Class[]{Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // animBombSet and lightAnimator are new on each call and are registered before any branch
        // runs, so resetIcons can stop them whichever rank is shown. For a rank outside 1 to 4
        // they are registered but never started.
        AnimatorSet animBombSet = new AnimatorSet();

        // One cycle turns the light from 0 to 359 degrees over the set duration at constant speed,
        // then starts again from 0.
        ObjectAnimator lightAnimator = ObjectAnimator.ofFloat(lightIcon, "rotation", 0, 359);
        lightAnimator.setInterpolator(linearInterpolator);
        // Repeats without end until resetIcons cancels it through runningAnimators.
        lightAnimator.setRepeatCount(ValueAnimator.INFINITE);
        runningAnimators.add(animBombSet);
        runningAnimators.add(lightAnimator);
        lightAnimator.setDuration(2000);
        lightAnimator.addListener(new Animator.AnimatorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationStart(Animator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 15645, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                    return;
                }
                // resetIcons left lightIcon INVISIBLE, so it appears only once its rotation
                // begins.
                lightIcon.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 15646, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                    return;
                }
                // With infinite repeat this runs only when the animator is cancelled or ended.
                // clearAnimation here belongs to the outer view, so it clears a view Animation set
                // on the overlay itself, not on lightIcon.
                clearAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // Rank 1 shows only the right frame animation and the rotating light; every other effect
        // icon is hidden here.
        if (rank == 1) {
            sunIcon.setVisibility(GONE);
            smallSunIcon.setVisibility(GONE);
            rightAnimIcon.setVisibility(VISIBLE);
            leftAnimIcon.setVisibility(GONE);
            glimIcon.setVisibility(GONE);
            leftWingIcon.setVisibility(GONE);
            rightWingIcon.setVisibility(GONE);
            rightTopCloudIcon.setVisibility(GONE);
            leftBottomCloudIcon.setVisibility(GONE);
            rightBottomCloudIcon.setVisibility(GONE);
            leftTopCloudIcon.setVisibility(GONE);
            rightTopCloud1Icon.setVisibility(GONE);
            // The cast that starts the frames requires this background to be an animation-list
            // drawable; any other drawable type would throw ClassCastException.
            rightAnimIcon.setBackgroundResource(R.drawable.el_live_room_user_wealth_rank_1);
            // The layout params object is changed in place and kept between messages, so each rank
            // that shows rightAnimIcon sets its own right margin: 26 dp here, 6 dp for rank 3.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rightAnimIcon.getLayoutParams();
            layoutParams.rightMargin = DensityUtils.dpToPx(26.0F);
            rightAnimIcon.setLayoutParams(layoutParams);
            ((AnimationDrawable) rightAnimIcon.getBackground()).start();
            lightAnimator.start();
        } else if (rank == 2) {
            // Rank 2 shows a one-shot glim shake, while both suns and the light rotate without
            // end.
            sunIcon.setVisibility(VISIBLE);
            smallSunIcon.setVisibility(VISIBLE);
            rightAnimIcon.setVisibility(GONE);
            leftAnimIcon.setVisibility(GONE);
            leftWingIcon.setVisibility(GONE);
            rightWingIcon.setVisibility(GONE);
            rightTopCloudIcon.setVisibility(GONE);
            leftBottomCloudIcon.setVisibility(GONE);
            rightBottomCloudIcon.setVisibility(GONE);
            leftTopCloudIcon.setVisibility(GONE);
            rightTopCloud1Icon.setVisibility(GONE);

            glimIcon.setVisibility(VISIBLE);
            glimIcon.setImageResource(R.drawable.el_user_wealth_rank2_glim);
            // The Animation is loaded new for each message, so nothing from an earlier run carries
            // over. Because fillAfter is false, the icon returns to its untransformed look when
            // the shake finishes.
            Animation glimShake = AnimationUtils.loadAnimation(context, R.anim.el_glim_shake_anim);
            glimShake.reset();
            glimShake.setFillAfter(false);
            glimIcon.setAnimation(glimShake);
            glimShake.start();
            glimShake.setAnimationListener(new Animation.AnimationListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 15647, new Class[]{Animation.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Clearing the Animation and setting it to null lets the getAnimation check in
                    // resetIcons skip this icon once the shake is over.
                    glimIcon.clearAnimation();
                    glimIcon.setAnimation(null);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            // The same 2000 ms infinite linear rotation as the light, applied to the large sun.
            ObjectAnimator sunAnimator = ObjectAnimator.ofFloat(sunIcon, "rotation", 0, 359);
            sunAnimator.setInterpolator(linearInterpolator);
            sunAnimator.setRepeatCount(ValueAnimator.INFINITE);
            sunAnimator.setDuration(2000);
            sunAnimator.addListener(new Animator.AnimatorListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationStart(Animator animation) {
                    if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 15648, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    sunIcon.setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 15649, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // As with the light, this clears an Animation on the outer view and runs only
                    // on cancel or end.
                    clearAnimation();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            // The small sun gets its own animator with the same timing, so the two suns turn in
            // step.
            ObjectAnimator smallSunAnimator = ObjectAnimator.ofFloat(smallSunIcon, "rotation", 0, 359);
            smallSunAnimator.setInterpolator(linearInterpolator);
            smallSunAnimator.setRepeatCount(ValueAnimator.INFINITE);
            smallSunAnimator.setDuration(2000);
            smallSunAnimator.addListener(new Animator.AnimatorListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationStart(Animator animation) {
                    if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 15650, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    smallSunIcon.setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 15651, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    clearAnimation();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            // Registered so resetIcons and onDetachedFromWindow can stop both infinite rotations.
            runningAnimators.add(sunAnimator);
            runningAnimators.add(smallSunAnimator);
            // The set plays both suns together; the light and both suns are also started directly
            // below.
            animBombSet.play(sunAnimator).with(smallSunAnimator);
            animBombSet.start();
            lightAnimator.start();
            sunAnimator.start();
            smallSunAnimator.start();
        } else if (rank == 3) {
            // Rank 3 shows both frame animations and both wings shaking once, while the light
            // rotates through animBombSet.
            glimIcon.setVisibility(GONE);
            sunIcon.setVisibility(GONE);
            smallSunIcon.setVisibility(GONE);
            rightAnimIcon.setVisibility(VISIBLE);
            leftAnimIcon.setVisibility(VISIBLE);
            leftWingIcon.setVisibility(VISIBLE);
            leftWingIcon.setImageResource(R.drawable.el_user_wealth_rank3_left_wing);
            rightWingIcon.setVisibility(VISIBLE);
            rightWingIcon.setImageResource(R.drawable.el_user_wealth_rank3_right_wing);
            rightTopCloudIcon.setVisibility(GONE);
            leftBottomCloudIcon.setVisibility(GONE);
            rightBottomCloudIcon.setVisibility(GONE);
            leftTopCloudIcon.setVisibility(GONE);
            rightTopCloud1Icon.setVisibility(GONE);
            // Like rank 1, both frame icons here must have animation-list backgrounds for their
            // casts to succeed.
            rightAnimIcon.setBackgroundResource(R.drawable.el_live_room_user_wealth_rank_3);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rightAnimIcon.getLayoutParams();
            // Rank 3 sets a 6 dp right margin on the same params that rank 1 sets to 26 dp.
            layoutParams.rightMargin = DensityUtils.dpToPx(6.0F);
            rightAnimIcon.setLayoutParams(layoutParams);
            ((AnimationDrawable) rightAnimIcon.getBackground()).start();
            leftAnimIcon.setBackgroundResource(R.drawable.el_live_room_user_wealth_rank_left_3);
            ((AnimationDrawable) leftAnimIcon.getBackground()).start();

            // Each wing loads its own Animation from its own resource. Both shakes are one-shot
            // with fillAfter false, so the wings return to rest afterwards.
            Animation leftWingShake = AnimationUtils.loadAnimation(context, R.anim.el_left_wing_shake_anim);
            leftWingShake.reset();
            leftWingShake.setFillAfter(false);
            leftWingIcon.setAnimation(leftWingShake);
            leftWingShake.start();
            leftWingShake.setAnimationListener(new Animation.AnimationListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 15652, new Class[]{Animation.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // The Animation is cleared on end so resetIcons finds no Animation left on the
                    // wing.
                    leftWingIcon.clearAnimation();
                    leftWingIcon.setAnimation(null);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            // The right wing gets the same one-shot setup from its mirrored resource.
            Animation rightWingAnimation = AnimationUtils.loadAnimation(context, R.anim.el_right_wing_shake_anim);
            rightWingAnimation.reset();
            rightWingAnimation.setFillAfter(false);
            rightWingIcon.setAnimation(rightWingAnimation);
            rightWingAnimation.start();
            rightWingAnimation.setAnimationListener(new Animation.AnimationListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 15634, new Class[]{Animation.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // As with the left wing, clearing on end leaves getAnimation null for
                    // resetIcons.
                    rightWingIcon.clearAnimation();
                    rightWingIcon.setAnimation(null);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            // Here the light is played through the set instead of being started directly.
            animBombSet.play(lightAnimator);
            // AnimatorSet.setDuration passes the remaining effect time down to lightAnimator, so
            // each turn lasts that long instead of 2000 ms. An effectTime of 4500 gives 4000 ms
            // per turn. An effectTime under 500 makes the value negative, and setDuration then
            // throws IllegalArgumentException.
            animBombSet.setDuration(duration);
            animBombSet.start();
        } else if (rank == 4) {
            // Rank 4 shows five swaying clouds and the rotating light; the icons used by ranks 1
            // to 3 are hidden.
            rightTopCloudIcon.setVisibility(VISIBLE);
            leftBottomCloudIcon.setVisibility(VISIBLE);
            rightBottomCloudIcon.setVisibility(VISIBLE);
            leftTopCloudIcon.setVisibility(VISIBLE);
            rightTopCloud1Icon.setVisibility(VISIBLE);

            glimIcon.setVisibility(GONE);
            sunIcon.setVisibility(GONE);
            smallSunIcon.setVisibility(GONE);
            leftWingIcon.setVisibility(GONE);
            rightWingIcon.setVisibility(GONE);
            rightAnimIcon.setVisibility(GONE);
            leftAnimIcon.setVisibility(GONE);
            // Each cloud repeats forever and reverses direction every cycle, and fillAfter keeps
            // its last transform. The sway stops only when resetIcons cancels it through
            // getAnimation.
            Animation cloundXyShake = AnimationUtils.loadAnimation(context, R.anim.el_clound_shake);
            cloundXyShake.reset();
            cloundXyShake.setRepeatMode(Animation.REVERSE);
            cloundXyShake.setRepeatCount(Animation.INFINITE);
            cloundXyShake.setFillAfter(true);
            rightTopCloudIcon.setAnimation(cloundXyShake);
            cloundXyShake.start();
            cloundXyShake.setAnimationListener(new Animation.AnimationListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 15635, new Class[]{Animation.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // With infinite repeat, this end callback clears the cloud only after the sway
                    // is cancelled or ended.
                    rightTopCloudIcon.clearAnimation();
                    rightTopCloudIcon.setAnimation(null);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            // This resource is loaded again for rightBottomCloudIcon below, so the two clouds get
            // separate Animation objects from the same resource.
            Animation cloundXyShakeOther = AnimationUtils.loadAnimation(context, R.anim.el_clound_other_shake);
            cloundXyShakeOther.reset();
            cloundXyShakeOther.setRepeatMode(Animation.REVERSE);
            cloundXyShakeOther.setRepeatCount(Animation.INFINITE);
            cloundXyShakeOther.setFillAfter(true);
            leftBottomCloudIcon.setAnimation(cloundXyShakeOther);
            cloundXyShakeOther.start();
            cloundXyShakeOther.setAnimationListener(new Animation.AnimationListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 15636, new Class[]{Animation.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    leftBottomCloudIcon.clearAnimation();
                    leftBottomCloudIcon.setAnimation(null);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            // This is a second, separate instance of the other-shake resource, with the same
            // infinite reverse setup.
            Animation cloundXyShak3eOther = AnimationUtils.loadAnimation(context, R.anim.el_clound_other_shake);
            cloundXyShak3eOther.reset();
            cloundXyShak3eOther.setRepeatMode(Animation.REVERSE);
            cloundXyShak3eOther.setRepeatCount(Animation.INFINITE);
            cloundXyShak3eOther.setFillAfter(true);
            rightBottomCloudIcon.setAnimation(cloundXyShak3eOther);
            cloundXyShak3eOther.start();
            cloundXyShak3eOther.setAnimationListener(new Animation.AnimationListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 15637, new Class[]{Animation.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    rightBottomCloudIcon.clearAnimation();
                    rightBottomCloudIcon.setAnimation(null);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            // This loads el_clound_shake again, apart from the instance used by rightTopCloudIcon,
            // so each cloud keeps its own timing.
            Animation cloundShake = AnimationUtils.loadAnimation(context, R.anim.el_clound_shake);
            cloundShake.reset();
            cloundShake.setRepeatMode(Animation.REVERSE);
            cloundShake.setRepeatCount(Animation.INFINITE);
            cloundShake.setFillAfter(true);
            leftTopCloudIcon.setAnimation(cloundShake);
            cloundShake.start();
            cloundShake.setAnimationListener(new Animation.AnimationListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 15638, new Class[]{Animation.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    leftTopCloudIcon.clearAnimation();
                    leftTopCloudIcon.setAnimation(null);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            // The fifth cloud uses its own xy shake resource with the same infinite reverse setup.
            Animation cloundXyShak2Other = AnimationUtils.loadAnimation(context, R.anim.el_clound_xy_shake);
            cloundXyShak2Other.reset();
            cloundXyShak2Other.setRepeatMode(Animation.REVERSE);
            cloundXyShak2Other.setRepeatCount(Animation.INFINITE);
            cloundXyShak2Other.setFillAfter(true);
            rightTopCloud1Icon.setAnimation(cloundXyShak2Other);
            cloundXyShak2Other.start();
            cloundXyShak2Other.setAnimationListener(new Animation.AnimationListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 15639, new Class[]{Animation.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    rightTopCloud1Icon.clearAnimation();
                    rightTopCloud1Icon.setAnimation(null);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            // The light is started directly; this branch does not start animBombSet.
            lightAnimator.start();
        }
    }

    /**
     * When the view leaves the window, the registered animators are cancelled and the queue is
     * reset.
     */
    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15630, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDetachedFromWindow();
        cancelRunningAnimators();
        // Guards against a queue that was never created.
        if (messageQueue != null) {
            messageQueue.reset();
        }
    }

    /**
     * Only delegates to FrameLayout after the hot-fix check.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (PatchProxy.proxy(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, 15625, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Only delegates to FrameLayout after the hot-fix check; measurement is unchanged.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 15624, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Shared setup for all constructors. It stores the context, builds the queue and its listener,
     * then inflates and caches the children. It is public, but a second call would replace the
     * queue and inflate another copy of the layout.
     */
    public void initialize(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 15621, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        this.context = context;
        setupMessageQueue();
        inflateViews();
    }

    /**
     * 设置用户升级消息
     *
     * @param message 升级消息
     */
    public void setUserUpgradeMsg(LevelRelatedMessage message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 15626, new Class[]{LevelRelatedMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only queues the message. What is shown, and when, is left to the queue, which reaches
        // this view through the listener from setupMessageQueue.
        messageQueue.addMessage(message);
    }
}
