/*
 * Draws a live room's PK overlay: the two sides' progress bar, the countdown and punishment timer,
 * winning-streak badges, the first-blood bonus, the prop contest and a video mute button. Callers
 * push state in through public methods, and setPkStartMsg has to run first, because the countdown,
 * end, click, mute and prop paths read the stored start message. onPkStart reads its own argument
 * instead, for the streak badges and the opponent. A prop round is a chain of animator end
 * callbacks: start image, dice, prop name, then the compete view, whose end goes out through
 * CompetePropCallback. The caller then reports the outcome with showPropResult, a tap on the
 * released prop goes out through ReleasePropListener, and updatePropState shows who holds it with
 * a per-second countdown. Two gif drawables are cached after their first load, and the streak hide
 * timer and the prop countdown are stopped on detach.
 */
package com.obtara.easylive.live.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.tortavio.R;
import com.tortavio.databinding.ElViewPkProgressLayoutBinding;
import com.tortavio.image.image.target.ImageTarget;
import com.obtara.easylive.base.app.util.PreferenceHelper;
import com.obtara.easylive.live.animation.AnimatedDrawableHelper;
import com.obtara.easylive.live.util.AppResources;
import com.obtara.easylive.live.util.ChatSpanHelper;
import com.obtara.easylive.live.websocket.model.PKLevelupMsg;
import com.obtara.easylive.live.websocket.model.PkEndMsg;
import com.obtara.easylive.live.websocket.model.PkPropInfo;
import com.obtara.easylive.live.websocket.model.PkStartMsg;
import com.obtara.easylive.model.ELVideoPKMuteEvent;
import com.obtara.easylive.model.ElShowProfileSheetEvent;
import com.obtara.easylive.model.mc.MCUser;
import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.global.ServerConfigManager;
import com.obtara.easylive.rxbus.RxBus;
import com.obtara.easylive.special.global.UserSession;
import com.obtara.easylive.special.rx.DisposableBag;
import com.obtara.easylive.special.rx.IoSchedulers;
import com.obtara.easylive.special.rx.MainSchedulers;
import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.obtara.easylive.utils.DisplayUtil;
import com.obtara.easylive.utils.MapUtils;
import com.obtara.easylive.utils.ParseUtils;
import com.obtara.easylive.utils.StringUtils;

import io.reactivex.Observable;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class EasyLivePkProgressView extends FrameLayout implements View.OnClickListener, PkProgressView.ReleaseWarFogListener {
    /**
     * Handle to the inflated layout. Every view this class touches is reached through it, so
     * setupViews must set it before any other method runs.
     */
    ElViewPkProgressLayoutBinding binding;
    /**
     * Ten images, one for each decimal digit from 0 to 9. buildDigitsText indexes them by digit
     * value to draw streak counts as pictures.
     */
    private static final int[] digitResIds = {R.drawable.el_pk_winning_streak_count_0, R.drawable.el_pk_winning_streak_count_1, R.drawable.el_pk_winning_streak_count_2, R.drawable.el_pk_winning_streak_count_3, R.drawable.el_pk_winning_streak_count_4, R.drawable.el_pk_winning_streak_count_5, R.drawable.el_pk_winning_streak_count_6, R.drawable.el_pk_winning_streak_count_7, R.drawable.el_pk_winning_streak_count_8, R.drawable.el_pk_winning_streak_count_9};
    /**
     * Written only by setPkStartMsg, never by onPkStart. The countdown, end, click, mute and prop
     * methods all read it, so setPkStartMsg must be called before any of them.
     */
    private PkStartMsg pkStartMsg;
    /**
     * Set by onPkStart only for pattern 0 and only while the rank-time gate is not active. onPkEnd
     * skips streak updates while either this field or anchorUser is null.
     */
    private MCUser hostUser;
    private MCUser anchorUser;
    /**
     * Gif wrappers built on the first successful load in startDiceAnimation and onWarFogStart.
     * They are reused afterwards, so each gif is fetched once per view.
     */
    private AnimatedDrawableHelper diceAnimation;
    private AnimatedDrawableHelper warFogAnimation;
    private ReleasePropListener releasePropListener;
    /**
     * Holds the 5000 ms timer that hides the end-of-streak view. It is disposed before each
     * replacement and again on detach.
     */
    private DisposableBag countdownRef;
    /**
     * The one running prop hold countdown. startPropCountdown cancels the previous timer before
     * making a new one, and onDetachedFromWindow cancels it too.
     */
    private CountDownTimer propCountdownTimer;
    private CompetePropCallback competeEndListener;
    /**
     * Only setMuteState writes this field. A mute click asks for the opposite of this value but
     * leaves the field as it is.
     */
    private boolean muted = false;
    /**
     * The opponent from the start message. The nickname click and the mute event use its id.
     */
    private MCUser targetUser;

    /**
     * All three constructors inflate the same layout, so the view can be created from code or from
     * XML.
     */
    public EasyLivePkProgressView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public EasyLivePkProgressView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public EasyLivePkProgressView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        setupViews();
    }

    private void setupViews() {
        // The layout is inflated with no parent and added afterwards. Its root therefore loses its
        // XML layout params and gets FrameLayout's default match-parent params.
        binding = DataBindingUtil.inflate((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE), R.layout.el_view_pk_progress_layout, null, false);
        // Click handlers declared in the layout call onClick on this view.
        binding.setClickListener(this);
        addView(binding.getRoot());
        // Turns the toast's triangle pointer upside down.
        binding.elPkBombToastTriangle.setRotation(180);
        // The progress bar calls onWarFogStart and onWarFogEnd on this view.
        binding.elPkProgress.setReleaseWarFogListener(this);
        binding.elPkPropLeftIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Releases the prop named in the start message, not the id given to the icon
                // methods. The icon is clickable only after showPropReleaseState has enabled it
                // for the local winner.
                onPropUsed(pkStartMsg.stageConfig.propinfo.propid);
            }
        });

        // The compete view's end is forwarded to the CompetePropCallback, if one is set. With none
        // set, the end is dropped.
        binding.elCompetePropView.setCompetePropEndListener(new ELCompetePropView.CompetePropEndListener() {
            @Override
            public void onCompete() {
                if (competeEndListener != null) {
                    competeEndListener.onCompetePropEnd();
                }
            }
        });

        //视频pk静音
        binding.elVideoPkHostanchorMuteBtn.setOnClickListener(this);
    }

    @SuppressLint("CheckResult")
    public void onPkStart(PkStartMsg pkStartMsg) {
        // The Date constructor takes enablepkranktime as epoch milliseconds. While that time lies
        // in the future, before is true and no streak badges are set up.
        long time = ServerConfigManager.getInstance().getServerConfig().enablepkranktime;
        boolean before = time > 0 && new Date(time).after(new Date(System.currentTimeMillis()));
        // Streak badges apply only to pattern 0. The opponent's nickname tag below is set for
        // every pattern.
        if (pkStartMsg.pattern == 0) {
            List<MCUser> userInfos = pkStartMsg.userinfo;
            if (userInfos != null && !before) {
                for (MCUser user : userInfos) {
                    if (user != null) {
                        // The entry whose id equals the message's userid becomes the host, and
                        // each other non-null entry becomes the anchor. With more than two
                        // entries, the last non-host entry is the one kept.
                        if (user.userid == pkStartMsg.userid) {
                            hostUser = user;
                            // A badge appears from three wins in a row. For example, pkwinstreak
                            // 12 shows the digit images 1 and 2.
                            if (user.pkwinstreak >= 3) {
                                binding.elPkWinningStreakHost.setVisibility(View.VISIBLE);
                                binding.elPkWinningStreakCountHost.setText(buildDigitsText(user.pkwinstreak));
                                binding.elPkWinningStreakCountHost.setVisibility(View.VISIBLE);
                            }
                        } else {
                            anchorUser = user;
                            if (user.pkwinstreak >= 3) {
                                binding.elPkWinningStreakAnchor.setVisibility(View.VISIBLE);
                                binding.elPkWinningStreakCountAnchor.setText(buildDigitsText(user.pkwinstreak));
                                binding.elPkWinningStreakCountAnchor.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
        }
        // Kept for later profile clicks and mute events. The nickname is passed through
        // StringUtils.truncateString with a limit of 4.
        this.targetUser = pkStartMsg.targetuserinfo;
        binding.elPkAnchorNicknameAbbreviation.setText(StringUtils.truncateString(
                targetUser.nickname, 4, true));
        binding.elPkAnchorNicknameAbbreviation.setVisibility(View.VISIBLE);
        binding.elPkAnchorNicknameAbbreviation.setOnClickListener(this);
    }

    public void resetPkProgress() {
        // Asks the progress bar to recycle its frames before the bar is reused.
        binding.elPkProgress.recycleFrames();
    }

    public void updateProgress(float host, float anchor) {
        binding.elPkProgress.setTargetValues(host, anchor);
    }

    public void removeFromParent() {
        // The view is hidden first, so it disappears even when it has no parent. Removing it from
        // a parent while it is attached to a window then runs onDetachedFromWindow, which stops
        // the timers.
        this.setVisibility(GONE);
        if (this.getParent() != null) {
            ((ViewGroup) this.getParent()).removeView(this);
        }
    }

    public void updateCountdown(long seconds) {
        // The image tag acts as a flag: 1 means the last-ten-seconds animation is already running.
        // At 10 it starts and the tag becomes 1; at 9 down to 1 neither branch runs, so it is not
        // restarted; at 0 or above 10 the still image and tag 0 return.
        if (seconds != 0 && seconds <= 10 && ParseUtils.parseIntOrDefault(binding.elPkThemeIv.getTag() + "", 0) != 1) {
            AnimationDrawable animationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.el_pk_downtime_vs_anim);
            animationDrawable.start();
            binding.elPkThemeIv.setTag(1);
            binding.elPkThemeIv.setImageDrawable(animationDrawable);
        } else if (seconds == 0 || seconds > 10) {
            binding.elPkThemeIv.setTag(0);
            binding.elPkThemeIv.setImageResource(R.drawable.el_pk_downtime_vs_origin);
        }
        binding.elPkCountdownTv.setText(StringUtils.formatDuration(seconds));
    }

    public void showCountdownRemaining(int passTime) {
        // Remaining seconds are the start message's duration minus the elapsed time. For example,
        // 300 minus 120 gives 180.
        showCountdown(pkStartMsg.duration - passTime);
    }

    public void showCountdown(int seconds) {
        // Switches the label to countdown style: theme icon shown, 16dp left and 8dp right
        // padding, and the countdown background. showPunishTime applies the other style.
        binding.elPkThemeIv.setVisibility(View.VISIBLE);
        binding.elPkCountdownTv.setPadding(DisplayUtil.dpToPx(16), 0, DisplayUtil.dpToPx(8), 0);
        binding.elPkCountdownTv.setBackgroundResource(R.drawable.el_corner_pk_time);
        binding.elPkCountdownTv.setText(StringUtils.formatDuration(seconds));
    }

    public void showPunishTime(int seconds) {
        // Punishment style hides the theme icon, both prop slots and the owner tip. It fills the
        // punish string with the formatted duration.
        binding.elPkThemeIv.setVisibility(GONE);
        binding.elPkCountdownTv.setPadding(DisplayUtil.dpToPx(8), 0, DisplayUtil.dpToPx(8), 0);
        binding.elPkCountdownTv.setBackgroundResource(R.drawable.el_pk_punish_time_bg);
        binding.elPkCountdownTv.setText(String.format(AppResources.getString(R.string.el_pk_punish), StringUtils.formatDuration(seconds)));
        binding.elPkPropLeftLl.setVisibility(View.GONE);
        binding.elPkPropRightLl.setVisibility(View.GONE);
        binding.elPkPropLeftOwnerTipTv.setVisibility(GONE);
    }

    public void showPunishCountdown(String loser) {
        // Fills the same punish string resource with the loser's name instead of a duration.
        // Padding, background and visibility stay as earlier calls left them.
        binding.elPkCountdownTv.setText(AppResources.getFormattedString(R.string.el_pk_punish, loser));
    }

    public void hideCountdown() {
        binding.elPkThemeIv.setVisibility(GONE);
    }

    public void clearCountdown() {
        // Resets the text and hides the icon, but keeps the current padding and background.
        binding.elPkCountdownTv.setText("00:00");
        binding.elPkThemeIv.setVisibility(GONE);
    }

    /**
     * Shows a prop after it has been used: the used icon, and the icon never clickable. The local
     * winner gets a plain seconds countdown in the left label. For another player, the holder goes
     * in the left slot when winner is true and in the right slot otherwise. A local non-winner
     * sees neither slot.
     */
    public void showPropOwnerState(boolean self, boolean winner, int propId, String nickname, float timeLeft) {
        if (self) {
            if (winner) {
                binding.elPkPropLeftLl.setVisibility(View.VISIBLE);
                binding.elPkPropRightLl.setVisibility(View.GONE);
                binding.elPkPropLeftIv.setEnabled(false);
                binding.elPkPropOwnerLeftTv.setVisibility(View.INVISIBLE);
                binding.elPkPropLeftIv.setImageResource(getUsedPropRes(propId));
                binding.elPkPropLeftOwnerTipTv.setVisibility(GONE);
                startPropCountdown(true, timeLeft, nickname, true);//我是武器持有者，自动开始倒计时
            } else {
                binding.elPkPropLeftLl.setVisibility(View.GONE);
                binding.elPkPropRightLl.setVisibility(View.GONE);
                binding.elPkPropLeftIv.setEnabled(false);
                binding.elPkPropLeftOwnerTipTv.setVisibility(GONE);
            }
        } else {
            if (winner) {
                binding.elPkPropLeftLl.setVisibility(View.VISIBLE);
                binding.elPkPropRightLl.setVisibility(View.GONE);
                binding.elPkPropLeftIv.setEnabled(false);
                binding.elPkPropOwnerLeftTv.setVisibility(View.VISIBLE);
                binding.elPkPropLeftIv.setImageResource(getUsedPropRes(propId));
                binding.elPkPropLeftOwnerTipTv.setVisibility(GONE);
                // Set once here. startPropCountdown then rewrites this label every second with the
                // released state.
                binding.elPkPropOwnerLeftTv.setText(buildOwnerStatusText(nickname, false, 0));
                startPropCountdown(false, timeLeft, nickname, true);
            } else {
                binding.elPkPropLeftLl.setVisibility(View.GONE);
                binding.elPkPropRightLl.setVisibility(View.VISIBLE);
                binding.elPkPropLeftIv.setEnabled(false);
                binding.elPkPropOwnerRightTv.setVisibility(View.VISIBLE);
                binding.elPkPropRightIv.setImageResource(getUsedPropRes(propId));
                binding.elPkPropLeftOwnerTipTv.setVisibility(GONE);
                binding.elPkPropOwnerRightTv.setText(buildOwnerStatusText(nickname, false, 0));
                startPropCountdown(false, timeLeft, nickname, false);
            }
        }
    }

    /**
     * Scores are looked up by user id, and a user missing from the map counts as 0, so if neither
     * id is present the result is a tie. A null map returns before any animation starts.
     */
    public void showPropResult(boolean self, boolean winner, int propId, String nickname, Map<Integer, Float> emFinalScore, int selfUserId, int oppositeUserId) {
        if (emFinalScore == null) {
            return;
        }
        float mSelfFs = 0;//显示玩家分数
        float mOtherFs = 0;//显示敌方分数
        for (Integer userId : emFinalScore.keySet()) {
            if (userId == selfUserId) {
                mSelfFs = emFinalScore.get(userId);
            }
            if (userId == oppositeUserId) {
                mOtherFs = emFinalScore.get(userId);
            }
        }
        // Compared as floats before the int casts below. So 3.4 against 3.0 is not a tie, even
        // though both display as 3.
        boolean isTie = mSelfFs == mOtherFs;//是否平局
        binding.elPkPropLeftResultView.showResult((int) mSelfFs, (int) mOtherFs, nickname, winner, isTie);

        // The whole sequence takes 3500 ms: a 500 ms pop from scale 0 that overshoots to 1.2 and
        // settles at 1, a 2500 ms hold, then a 500 ms fade out.
        AnimatorSet set = new AnimatorSet();
        AnimatorSet scaleSet = new AnimatorSet();
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(binding.elPkPropLeftResultView, "scaleX", 0f, 1.2f, 1f);
        scaleXAnim.setDuration(500);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(binding.elPkPropLeftResultView, "scaleY", 0f, 1.2f, 1f);
        scaleYAnim.setDuration(500);
        // Alpha goes from 1 to 1, so nothing visible changes; this step only delays the fade out
        // by 2500 ms.
        ObjectAnimator opaqueAnim = ObjectAnimator.ofFloat(binding.elPkPropLeftResultView, "alpha", 1f, 1f);
        opaqueAnim.setDuration(2500);
        ObjectAnimator transparentAnim = ObjectAnimator.ofFloat(binding.elPkPropLeftResultView, "alpha", 1f, 0f);
        transparentAnim.setDuration(500);
        scaleSet.playTogether(scaleXAnim, scaleYAnim);
        set.playSequentially(scaleSet, opaqueAnim, transparentAnim);

        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                binding.elPkPropLeftResultView.setAlpha(1);
                binding.elPkPropLeftResultView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The end hides the result and the compete view. A tie stops there. Otherwise the
                // release tip, taken from the start message's prop description, plays and the prop
                // appears as released but unused.
                binding.elPkPropLeftResultView.setAlpha(0);
                binding.elPkPropLeftResultView.setVisibility(GONE);
                binding.elCompetePropView.setVisibility(View.GONE);
                if (isTie) {
                    return;
                }
                showPropReleaseTip(pkStartMsg.stageConfig.propinfo.desc);
                showPropReleaseState(self, winner, propId, nickname);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        set.start();
    }

    /**
     * Any earlier timer is cancelled first, so only one timer ever writes the labels. A timeLeft
     * of zero or less writes the final state at once and skips both the timer and stopProgress.
     * Otherwise the timer ticks each second. For example, 3.5 becomes 3500 ms, and the first tick
     * shows 3s because the division rounds down.
     */
    private void startPropCountdown(boolean self, float timeLeft, String ownerName, boolean winner) {
        if (propCountdownTimer != null) {
            propCountdownTimer.cancel();
            propCountdownTimer = null;
        }
        if (timeLeft <= 0) {
            if (self && winner) {
                binding.elPkPropOwnerLeftTv.setVisibility(GONE);
            }
            if (!self) {
                if (winner) {
                    binding.elPkPropOwnerLeftTv.setText(buildOwnerStatusText(ownerName, true, 0));
                } else {
                    binding.elPkPropOwnerRightTv.setText(buildOwnerStatusText(ownerName, true, 0));
                }
            }
            return;
        }
        propCountdownTimer = new CountDownTimer((long) (timeLeft * 1000), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The local winner sees only the seconds. Other players see the holder's name and
                // released state with seconds, placed left or right by the winner flag. A local
                // non-winner gets no label update.
                if (self && winner) {
                    binding.elPkPropOwnerLeftTv.setVisibility(View.VISIBLE);
                    binding.elPkPropOwnerLeftTv.setText((millisUntilFinished / 1000) + "s");
                }
                if (!self) {
                    if (winner) {
                        binding.elPkPropOwnerLeftTv.setVisibility(View.VISIBLE);
                        binding.elPkPropOwnerLeftTv.setText(buildOwnerStatusText(ownerName, true, millisUntilFinished / 1000));
                    } else {
                        binding.elPkPropOwnerRightTv.setVisibility(View.VISIBLE);
                        binding.elPkPropOwnerRightTv.setText(buildOwnerStatusText(ownerName, true, millisUntilFinished / 1000));
                    }
                }
            }

            @Override
            public void onFinish() {
                if (self && winner) {
                    binding.elPkPropOwnerLeftTv.setVisibility(GONE);
                }
                if (!self) {
                    if (winner) {
                        binding.elPkPropOwnerLeftTv.setText(buildOwnerStatusText(ownerName, true, 0));
                    } else {
                        binding.elPkPropOwnerRightTv.setText(buildOwnerStatusText(ownerName, true, 0));
                    }
                }
                //倒计时结束，UI上显示进度回归到初始点
                stopProgress();
            }
        }.start();
    }

    // Owner name in gift color, followed by the hold/released state and optional remaining seconds in white
    private CharSequence buildOwnerStatusText(String ownerName, boolean released, long secondsLeft) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        // Example: owner Ann, released, 5 seconds left gives Ann, then the released word, then 5s.
        // With 0 seconds the suffix is dropped. The name span covers 0 to 3, and the status span
        // runs from 3 to the end.
        String status = (released ? "已释放" : "持有") + (secondsLeft > 0 ? secondsLeft + "s" : "");
        text.append(ownerName).append(status);
        int nameEnd = ownerName.length();
        text.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.el_gift_msg_color)), 0, nameEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int statusEnd = status.length() + nameEnd;
        text.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.el_white)), nameEnd, statusEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    public void stopProgress() {
        // Cancels the progress bar's prop animation. The hold countdown calls this when it
        // finishes.
        binding.elPkProgress.cancelAnimations();
    }

    /**
     * Shows a prop that has been won but not yet used, with the unused icon popping in. Only the
     * local winner gets an enabled, clickable icon and the owner tip. Other players see the
     * holder's name on the left or right by the winner flag, and a local non-winner sees nothing.
     */
    public void showPropReleaseState(boolean self, boolean winner, int propId, String nickname) {
        if (self) {
            if (winner) {
                binding.elPkPropLeftLl.setVisibility(View.VISIBLE);
                binding.elPkPropRightLl.setVisibility(View.GONE);
                binding.elPkPropLeftIv.setEnabled(true);
                binding.elPkPropOwnerLeftTv.setVisibility(View.INVISIBLE);
                binding.elPkPropLeftIv.setImageResource(getUnusedPropRes(propId));
                playPopInAnimation(binding.elPkPropLeftIv);
                binding.elPkPropLeftOwnerTipTv.setVisibility(View.VISIBLE);
            } else {
                binding.elPkPropLeftLl.setVisibility(View.GONE);
                binding.elPkPropRightLl.setVisibility(View.GONE);
                binding.elPkPropLeftIv.setEnabled(false);
                binding.elPkPropLeftOwnerTipTv.setVisibility(GONE);
            }
        } else {
            if (winner) {
                binding.elPkPropLeftLl.setVisibility(View.VISIBLE);
                binding.elPkPropRightLl.setVisibility(View.GONE);
                binding.elPkPropLeftIv.setEnabled(false);
                binding.elPkPropOwnerLeftTv.setVisibility(View.VISIBLE);
                binding.elPkPropLeftIv.setImageResource(getUnusedPropRes(propId));
                playPopInAnimation(binding.elPkPropLeftIv);
                binding.elPkPropLeftOwnerTipTv.setVisibility(GONE);
                binding.elPkPropOwnerLeftTv.setText(buildOwnerStatusText(nickname, false, 0));
            } else {
                binding.elPkPropLeftLl.setVisibility(View.GONE);
                binding.elPkPropRightLl.setVisibility(View.VISIBLE);
                binding.elPkPropLeftIv.setEnabled(false);
                binding.elPkPropOwnerRightTv.setVisibility(View.VISIBLE);
                binding.elPkPropRightIv.setImageResource(getUnusedPropRes(propId));
                playPopInAnimation(binding.elPkPropRightIv);
                binding.elPkPropLeftOwnerTipTv.setVisibility(GONE);
                binding.elPkPropOwnerRightTv.setText(buildOwnerStatusText(nickname, false, 0));
            }
        }
    }

    private void updateProgressProp(boolean self, boolean leftSide, int propId, float timeLeft) {
        // self and leftSide come from updatePropState's selfOwner and winner flags.
        binding.elPkProgress.startAnimation(self, leftSide, propId, timeLeft);
    }

    private void showPropReleaseTip(String tip) {
        binding.elPkPropReleaseSuccessTipTv.setText(tip);
        // Fades in over 500 ms, holds for 2000 ms, fades out over 500 ms, then hides the tip: 3000
        // ms in all.
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(binding.elPkPropReleaseSuccessTipTv, "alpha", 0f, 1f);
        animator1.setDuration(500);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(binding.elPkPropReleaseSuccessTipTv, "alpha", 1f, 1f);
        animator2.setDuration(2000);
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(binding.elPkPropReleaseSuccessTipTv, "alpha", 1f, 0f);
        animator3.setDuration(500);
        set.playSequentially(animator1, animator2, animator3);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                binding.elPkPropReleaseSuccessTipTv.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                binding.elPkPropReleaseSuccessTipTv.setAlpha(0);
                binding.elPkPropReleaseSuccessTipTv.setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set.start();
    }

    @SuppressLint("CheckResult")
    private void animateStreakSlide(View slide, View first, boolean isAnimRight) {
        // The value runs from 0 to 1 over 500 ms. slide moves left by its own width while fading
        // out, and is hidden at 1. first starts one width to the right and comes to rest at 0.
        // Widths are read on every frame, so views measured late still move their full width.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(500);
        animator.addUpdateListener(animation -> {
            float mainWidth = slide.getWidth();
            float firstWidth = first.getWidth();
            float val = (float) animation.getAnimatedValue();
            slide.setTranslationX(-val * mainWidth);
            slide.setAlpha(1 - val);
            if (val == 1) {
                slide.setVisibility(GONE);
            }
            first.setTranslationX((1 - val) * firstWidth);
            // On the frame whose value is exactly 0, first is shown. When isAnimRight is set, any
            // earlier hide timer is disposed and a new one hides first 5000 ms later on the main
            // thread.
            if (val == 0) {
                first.setVisibility(View.VISIBLE);
                if (isAnimRight) {
                    disposeCountdownRef(countdownRef);
                    countdownRef = new DisposableBag(
                            Observable.timer(5000, TimeUnit.MILLISECONDS).subscribeOn(IoSchedulers.get())
                                    .observeOn(MainSchedulers.get()).subscribe((el) -> first.setVisibility(View.GONE)));
                }
            }
        });
        animator.start();
    }

    private void showFirstBloodAddition(String addition, boolean anchor) {
        // When anchor is true, the left label gets a red gradient; when false, the right label
        // gets the blue colors in reversed order. The other label is hidden. The text is set
        // before the gradient because the gradient width depends on the text length.
        if (anchor) {
            binding.elPkFirstBloodAdditionLeftTv.setVisibility(View.VISIBLE);
            binding.elPkFirstBloodAdditionRightTv.setVisibility(GONE);
            binding.elPkFirstBloodAdditionLeftTv.setText(getContext().getString(R.string.el_pk_first_blood_addition, addition));
            applyGradientText(binding.elPkFirstBloodAdditionLeftTv, getResources().getColor(R.color.el_pk_progress_bar_start_red), getResources().getColor(R.color.el_pk_progress_bar_end_red));
            floatUpFade(binding.elPkFirstBloodAdditionLeftTv);
        } else {
            binding.elPkFirstBloodAdditionLeftTv.setVisibility(GONE);
            binding.elPkFirstBloodAdditionRightTv.setVisibility(View.VISIBLE);
            binding.elPkFirstBloodAdditionRightTv.setText(getContext().getString(R.string.el_pk_first_blood_addition, addition));
            applyGradientText(binding.elPkFirstBloodAdditionRightTv, getResources().getColor(R.color.el_pk_progress_bar_end_blue), getResources().getColor(R.color.el_pk_progress_bar_start_blue));
            floatUpFade(binding.elPkFirstBloodAdditionRightTv);
        }
    }

    private void floatUpFade(View view) {
        // Six alpha keyframes over 1650 ms make five 330 ms steps: hidden until 330, fading in
        // until 660, opaque until 1320, then fading out until 1650. The 120 px rise waits 330 ms
        // and then runs for 1320 ms, so it also ends at 1650.
        Animator alphaAnim = ObjectAnimator.ofFloat(view, "alpha", 0f, 0f, 1f, 1f, 1f, 0f);
        alphaAnim.setDuration(1650);
        Animator translateAnim = ObjectAnimator.ofFloat(view, "translationY", 0f, -120);
        translateAnim.setDuration(1320);

        AnimatorSet set = new AnimatorSet();
        set.play(alphaAnim);
        set.play(translateAnim).after(330);
        set.start();
    }


    /**
     * Acts only on a decisive result for the started PK with pattern 0. The shown count is the
     * stored streak plus one, and the stored pkwinstreak fields are left unchanged. A winner at 2
     * gets the badge without animation, and a winner at 3 or more gets the zoomed count. A loser
     * whose streak was 3 or more has its streak strip slid out.
     */
    public void onPkEnd(PkEndMsg pkEndMsg) {
        // Compares against the stored start message, so setPkStartMsg must have run before this.
        if (pkStartMsg.pkid != pkEndMsg.pkid || pkStartMsg.pattern != 0) {
            return;
        }
        if (pkEndMsg.pkresult.getWinnerscore() == pkEndMsg.pkresult.getLoserscore()) {
            //平局连胜没变
            return;
        }
        // Streaks are updated only when onPkStart has set both hostUser and anchorUser.
        if (hostUser == null || anchorUser == null) {
            return;
        }
        // A winner id that matches neither user changes nothing.
        if (pkEndMsg.pkresult.getWinner() == hostUser.userid) {
            if (hostUser.pkwinstreak == 2) {
                binding.elPkWinningStreakCountHost.setText(buildDigitsText(hostUser.pkwinstreak + 1));
                binding.elPkWinningStreakCountHost.setVisibility(View.VISIBLE);
                binding.elPkWinningStreakHost.setVisibility(View.VISIBLE);
            } else if (hostUser.pkwinstreak >= 3) {
                showWinningStreakCount(binding.elPkWinningStreakCountHost, hostUser.pkwinstreak + 1);
            }
            if (anchorUser.pkwinstreak >= 3) {
                animateStreakSlide(binding.elPkWinningStreakAnchorLl, binding.elPkWinningStreakEndAnchor, true);
            }
        } else if (pkEndMsg.pkresult.getWinner() == anchorUser.userid) {
            if (anchorUser.pkwinstreak == 2) {
                binding.elPkWinningStreakCountAnchor.setText(buildDigitsText(anchorUser.pkwinstreak + 1));
                binding.elPkWinningStreakCountAnchor.setVisibility(View.VISIBLE);
                binding.elPkWinningStreakAnchor.setVisibility(View.VISIBLE);
            } else if (anchorUser.pkwinstreak >= 3) {
                showWinningStreakCount(binding.elPkWinningStreakCountAnchor, anchorUser.pkwinstreak + 1);
            }
            if (hostUser.pkwinstreak >= 3) {
                animateStreakSlide(binding.elPkWinningStreakHostLl, binding.elPkWinningStreakEndHost, true);
            }
        }
    }

    private void applyGradientText(TextView tv, @ColorInt int startColor, @ColorInt int endColor) {
        // The gradient width is the text size times the character count, used as an estimate of
        // the text width. CLAMP keeps the end color beyond that point.
        LinearGradient textShader = new LinearGradient(0f, 0f, tv.getPaint().getTextSize() * tv.getText().length(), 0f,
                startColor, endColor, Shader.TileMode.CLAMP);
        tv.getPaint().setShader(textShader);
    }

    private void playPropUseAnimation(int propId) {
        AnimatorSet allAnim = new AnimatorSet();
        AnimatorSet startAnim = new AnimatorSet();
        AnimatorSet endAnim = new AnimatorSet();
        // Both scale animators stay at 1. The first 100 ms stage therefore only delays the switch
        // to the used icon, the disabling and the hiding of the tip. The second stage changes
        // nothing visible.
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(binding.elPkPropLeftIv, "scaleX", 1f, 1f);
        scaleXAnim.setDuration(100);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(binding.elPkPropLeftIv, "scaleY", 1f, 1f);
        scaleYAnim.setDuration(100);
        startAnim.playTogether(scaleXAnim, scaleYAnim);

        startAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                binding.elPkPropLeftIv.setImageResource(getUsedPropRes(propId));
                binding.elPkPropLeftIv.setEnabled(false);
                binding.elPkPropLeftOwnerTipTv.setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        ObjectAnimator scaleXAnim2 = ObjectAnimator.ofFloat(binding.elPkPropLeftIv, "scaleX", 1f, 1f);
        scaleXAnim2.setDuration(100);
        ObjectAnimator scaleYAnim2 = ObjectAnimator.ofFloat(binding.elPkPropLeftIv, "scaleY", 1f, 1f);
        scaleYAnim2.setDuration(100);
        endAnim.playTogether(scaleXAnim2, scaleYAnim2);
        allAnim.playSequentially(startAnim, endAnim);

        allAnim.start();
    }


    private void playPopInAnimation(ImageView target) {
        target.clearAnimation();
        // Grows the icon from nothing to full size in 300 ms.
        AnimatorSet allAnim = new AnimatorSet();
        ObjectAnimator scaleXAnim2 = ObjectAnimator.ofFloat(target, "scaleX", 0f, 1f);
        scaleXAnim2.setDuration(300);
        ObjectAnimator scaleYAnim2 = ObjectAnimator.ofFloat(target, "scaleY", 0f, 1f);
        scaleYAnim2.setDuration(300);
        allAnim.playTogether(scaleXAnim2, scaleYAnim2);
        allAnim.start();
    }

    private void showWinningStreakCount(TextView target, int winCount) {
        // The count is set while hidden, then shown, and shrinks from five times its size while
        // fading in. All three animations last 500 ms.
        target.setVisibility(GONE);
        target.setText(buildDigitsText(winCount));
        target.setVisibility(VISIBLE);
        ObjectAnimator sxAnim = ObjectAnimator.ofFloat(target, "scaleX", 5f, 1f);
        ObjectAnimator syAnim = ObjectAnimator.ofFloat(target, "scaleY", 5f, 1f);
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(target, "alpha", 0, 1);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(sxAnim, syAnim, alphaAnim);
        animatorSet.setDuration(500);
        animatorSet.start();
    }

    /**
     * Turns each decimal digit into an inline image span of size 20. For 15, the string "15"
     * yields the images for 1 and 5. Math.abs and the modulo keep the index between 0 and 9.
     */
    private CharSequence buildDigitsText(int winCount) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        String s = String.valueOf(winCount);
        for (int i = 0; i < s.length(); i++) {
            int digit = ParseUtils.parseInt(s.charAt(i) + "");
            int id = digitResIds[Math.abs(digit) % digitResIds.length];
            text.append(ChatSpanHelper.createDrawableSpan(getContext(), 20, id, null));
        }
        return text;
    }

    public void showMuteTip() {
        // Alpha stays at 1, so this only keeps the tip visible for 5000 ms, from start to end.
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(binding.elVideoPkMuteTip, "alpha", 1f, 1f);
        alphaAnim.setDuration(5000);
        alphaAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                binding.elVideoPkMuteTip.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                binding.elVideoPkMuteTip.setVisibility(GONE);
            }
        });
        alphaAnim.start();
    }

    private int getUnusedPropRes(int propId) {
        // The three known prop types map to their unused icons, and any other id gets the small
        // blood bottle image.
        if (PkPropInfo.PK_PROP_TYPE_SMALL_BLOOD_BOTTLE == propId) {
            return R.drawable.el_pk_prop_small_blood_bottle_unused;
        } else if (PkPropInfo.PK_PROP_TYPE_BIG_BLOOD_BOTTLE == propId) {
            return R.drawable.el_pk_prop_big_blood_bottle_unused;
        } else if (PkPropInfo.PK_PROP_TYPE_WAR_FOG == propId) {
            return R.drawable.el_pk_prop_war_fog_unused;
        }
        return R.drawable.el_pk_prop_small_blood_bottle_unused;
    }

    private int getUsedPropRes(int propId) {
        // Same mapping as getUnusedPropRes, but to the used icons, with the same fallback.
        if (PkPropInfo.PK_PROP_TYPE_SMALL_BLOOD_BOTTLE == propId) {
            return R.drawable.el_pk_prop_small_blood_bottle_used;
        } else if (PkPropInfo.PK_PROP_TYPE_BIG_BLOOD_BOTTLE == propId) {
            return R.drawable.el_pk_prop_big_blood_bottle_used;
        } else if (PkPropInfo.PK_PROP_TYPE_WAR_FOG == propId) {
            return R.drawable.el_pk_prop_war_fog_used;
        }
        return R.drawable.el_pk_prop_small_blood_bottle_used;
    }

    //点亮武器效果
    private void onPropUsed(int propId) {
        // The icon swap happens 100 ms later, but the listener is called right away. So the
        // release is reported before the icon changes.
        playPropUseAnimation(propId);
        if (releasePropListener != null) {
            releasePropListener.onPropReleased(propId);
        }
    }

    public void onPkLevelUp(PKLevelupMsg pkLevelupMsg, int myuserid) {
        int upuserid = pkLevelupMsg.userid;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.el_pk_anchor_nickname_abbreviation) {
            // Opens the opponent's profile only when UserSession.checkLogin() returns false.
            if (!UserSession.checkLogin()) {
                RxBus.getDefault().post(new ElShowProfileSheetEvent(targetUser.userid));
            }
        } else if (id == R.id.el_video_pk_hostanchor_mute_btn) {
            if (!UserSession.checkLogin()) {
                // Only the user whose id is the start message's userid can toggle mute. The event
                // asks for the opposite of muted, and the report labels the click by that same
                // value. muted itself is left unchanged here.
                if (UserSession.isCurrentUser(pkStartMsg.userid)) {
                    ELActionNodeReport.reportClick("视频PK模块", "静音按钮", MapUtils.singletonMap("type", !muted ? "关闭" : "打开"));
                    RxBus.getDefault().post(new ELVideoPKMuteEvent(targetUser.userid, !muted, targetUser.nickname));
                    hideMuteTip();
                }
            }
        }

    }

    private void hideMuteTip() {
        if (binding.elVideoPkMuteTip.getVisibility() == VISIBLE) {
            binding.elVideoPkMuteTip.setVisibility(GONE);
        }
    }

    public void playCompeteScreen() {
        // createPopSet gives a 2000 ms pop-in, hold and fade-out. The image is visible only while
        // the sequence runs.
        AnimatorSet animatorSet = createPopSet(binding.elPkCompeteScreenIv);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                binding.elPkCompeteScreenIv.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                binding.elPkCompeteScreenIv.setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();

    }

    /**
     * Builds, but does not start, a 2000 ms sequence: 300 ms shrinking from 1.8 to 1 while fading
     * in, 1400 ms hold, then 300 ms growing to 1.3 while fading out. Callers add the listeners
     * that set visibility.
     */
    private AnimatorSet createPopSet(View target) {
        AnimatorSet set = new AnimatorSet();
        AnimatorSet keepSet = new AnimatorSet();
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(target, "scaleX", 1.8f, 1f);
        scaleXAnim.setDuration(300);
        scaleXAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(target, "scaleY", 1.8f, 1f);
        scaleYAnim.setDuration(300);
        scaleYAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        ObjectAnimator opaqueAnim = ObjectAnimator.ofFloat(target, "alpha", 0f, 1f);
        opaqueAnim.setDuration(300);
        keepSet.playTogether(scaleXAnim, scaleYAnim, opaqueAnim);

        AnimatorSet endSet = new AnimatorSet();
        ObjectAnimator scaleXAnimEnd = ObjectAnimator.ofFloat(target, "scaleX", 1f, 1.3f);
        scaleXAnimEnd.setDuration(300);
        ObjectAnimator scaleYAnimEnd = ObjectAnimator.ofFloat(target, "scaleY", 1f, 1.3f);
        scaleYAnimEnd.setDuration(300);
        ObjectAnimator transparentEndAnim = ObjectAnimator.ofFloat(target, "alpha", 1f, 0f);
        transparentEndAnim.setDuration(300);

        endSet.playTogether(scaleXAnimEnd, scaleYAnimEnd, transparentEndAnim);
        ObjectAnimator noAnim = ObjectAnimator.ofFloat(target, "alpha", 1f, 1f);
        noAnim.setDuration(1400);

        set.playSequentially(keepSet, noAnim, endSet);
        return set;
    }

    public void showFirstBlood(String headPic, String addition, boolean anchor) {
        // The bonus text and the first-blood view start together. headPic and anchor are passed on
        // to the first-blood view.
        showFirstBloodAddition(addition, anchor);
        binding.elPkFirstBloodView.setVisibility(View.VISIBLE);
        binding.elPkFirstBloodView.setData(headPic, anchor);
        binding.elPkFirstBloodView.start();
    }

    public void setMuteState(boolean mute, boolean canShow) {
        // canShow controls only whether the button is visible. The stored state and the icon
        // follow mute either way.
        this.muted = mute;
        binding.elVideoPkHostanchorMuteBtn.setVisibility(canShow ? View.VISIBLE : View.GONE);
        binding.elVideoPkHostanchorMuteBtn.setImageResource(mute ? R.drawable.el_video_pk_mute : R.drawable.el_video_pk_not_mute);
        // The tip appears at most once per logged-in user. The per-user preference starts as true
        // and is set to false after the first showing, which requires the viewer to be the start
        // message's user and mute to be off.
        if (PreferenceHelper.getInstance().getBoolean("el_video_pk_anchor_first_show_mute_tip" + UserSession.getUserInfo().userId, true)) {
            if (UserSession.isCurrentUser(pkStartMsg.userid)) {
                if (!mute) {
                    showMuteTip();
                    PreferenceHelper.getInstance().putBoolean("el_video_pk_anchor_first_show_mute_tip" + UserSession.getUserInfo().userId, false);
                }
            }
        }
    }

    @Override
    public void onWarFogStart() {
        // The overlay is shown at once. The first call loads the war fog gif and plays it when it
        // arrives, and later calls reuse the cached drawable.
        binding.elPkPropReleaseWarFogAnimIv.clearAnimation();
        binding.elPkPropReleaseWarFogAnimIv.setVisibility(VISIBLE);
        if (warFogAnimation == null) {
            // 加载gif
            ELImageManager.loadTarget(binding.elPkPropReleaseWarFogAnimIv.getContext(), getResources().getString(R.string.el_pk_prop_war_fog_anim_url), new ImageTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource) {
                    warFogAnimation = new AnimatedDrawableHelper(resource);
                    playWarFogAnim();
                }
            });

        } else {
            playWarFogAnim();
        }
    }

    private void playWarFogAnim() {
        // A drawable that is still running is stopped before being set again. The loop count is
        // applied after start.
        if (warFogAnimation.getDrawable().isRunning()) {
            warFogAnimation.getDrawable().stop();
        }
        binding.elPkPropReleaseWarFogAnimIv.setImageDrawable(warFogAnimation.getDrawable());
        warFogAnimation.start();
        warFogAnimation.setLoopCount(-1);
    }


    public void startPropAnimation() {
        // First step of the prop round: the start image pops for 2000 ms with the dice hidden, and
        // its end starts the dice.
        binding.elPkPropStartIv.clearAnimation();
        AnimatorSet animatorSet = createPopSet(binding.elPkPropStartIv);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                binding.elPkPropStartIv.setVisibility(VISIBLE);
                binding.elPkDiceAnimIv.setVisibility(GONE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                binding.elPkPropStartIv.setVisibility(GONE);
                startDiceAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    private void startDiceAnimation() {
        // A 2000 ms animator used as a timer. Its start shows the dice and plays the gif, loading
        // it on first use. Its end moves on to the prop name whether or not the gif has arrived.
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1f).setDuration(2000);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                binding.elPkDiceAnimIv.clearAnimation();
                binding.elPkDiceAnimIv.setVisibility(VISIBLE);
                if (diceAnimation == null) {
                    // 加载gif
                    ELImageManager.loadTarget(binding.elPkDiceAnimIv.getContext(), getResources().getString(R.string.el_pk_prop_dice_anim_url), new ImageTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource) {
                            diceAnimation = new AnimatedDrawableHelper(resource);
                            playDiceFrames();
                        }
                    });

                } else {
                    playDiceFrames();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                playPropResultAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }

    private void playDiceFrames() {
        if (diceAnimation.getDrawable().isRunning()) {
            diceAnimation.getDrawable().stop();
        }
        binding.elPkDiceAnimIv.setImageDrawable(diceAnimation.getDrawable());
        diceAnimation.start();
        // The dice play with loop count 1; the war fog uses -1.
        diceAnimation.setLoopCount(1);
    }


    @Override
    public void onWarFogEnd() {
        // Hides the overlay that onWarFogStart showed.
        binding.elPkPropReleaseWarFogAnimIv.clearAnimation();
        binding.elPkPropReleaseWarFogAnimIv.setVisibility(GONE);
    }

    public void setPkStartMsg(PkStartMsg pkStartMsg) {
        this.pkStartMsg = pkStartMsg;
        // Stage 3 shows no countdown. Every other stage shows duration minus passtime.
        if (pkStartMsg.stage != 3) {
            showCountdown(pkStartMsg.duration - pkStartMsg.passtime);
        }
    }

    public void setReleasePropListener(ReleasePropListener releasePropListener) {
        this.releasePropListener = releasePropListener;
    }

    private void playPropResultAnimation() {
        // Shows the prop name: 300 ms growing from 0 while rising 12 px, 500 ms settling back,
        // then a 2200 ms hold, 3000 ms in all. The end hides the name, opens the compete view at 0
        // to 0 and starts the compete countdown with the configured seconds and prop id.
        binding.elPkPropResultTv.setVisibility(View.VISIBLE);
        binding.elPkPropResultTv.setText(pkStartMsg.stageConfig.propinfo.propname);
        AnimatorSet endSet = new AnimatorSet();
        AnimatorSet scaleSet = new AnimatorSet();
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(binding.elPkPropResultTv, "scaleX", 0f, 1f);
        scaleXAnim.setDuration(300);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(binding.elPkPropResultTv, "scaleY", 0f, 1f);
        scaleYAnim.setDuration(300);
        ObjectAnimator moveUpAnim = ObjectAnimator.ofFloat(binding.elPkPropResultTv, "translationY", 0, -12);
        moveUpAnim.setDuration(300);
        ObjectAnimator moveDownAnim = ObjectAnimator.ofFloat(binding.elPkPropResultTv, "translationY", -12, 0);
        moveDownAnim.setDuration(500);
        scaleSet.playTogether(scaleXAnim, scaleYAnim, moveUpAnim);
        ObjectAnimator opaqueAnim = ObjectAnimator.ofFloat(binding.elPkPropResultTv, "alpha", 1f, 1f);
        opaqueAnim.setDuration(2200);
        endSet.playSequentially(scaleSet, moveDownAnim, opaqueAnim);
        endSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                binding.elPkPropResultTv.setVisibility(View.GONE);
                showCompeteProp(0, 0);
                startCompetePropTimer(pkStartMsg.stageConfig.competepropseconds, pkStartMsg.stageConfig.propinfo.propid);

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        endSet.start();
    }

    public void startCompetePropTimer(long competeSeconds, int propId) {
        // Resets the compete view to 0 to 0 and starts its countdown. The view's end reaches
        // competeEndListener through the listener registered in setupViews.
        showCompeteProp(0, 0);
        binding.elCompetePropView.startCountDown(competeSeconds, propId).start();
    }

    private void showCompeteProp(float feUserScore, float edUserScore) {
        binding.elCompetePropView.setVisibility(View.VISIBLE);
        binding.elCompetePropView.moveProp(feUserScore, edUserScore);
    }

    /**
     * Receives the prop id when the local holder taps the released prop.
     */
    public interface ReleasePropListener {

        void onPropReleased(int propId);
    }


    public void updateCompeteProp(Map<Integer, Float> competeScoreMap, int feUserId, int edUserId) {
        // Uses the same lookup as showPropResult: missing ids count as 0, and a null map changes
        // nothing. For example, a map of 7 to 12.5 and 9 to 3, with feUserId 7 and edUserId 9,
        // moves the prop with 12.5 and 3.
        if (competeScoreMap == null) {
            return;
        }
        float feUserScore = 0;
        float edUserScore = 0;
        for (Integer userId : competeScoreMap.keySet()) {
            if (userId == feUserId) {
                feUserScore = competeScoreMap.get(userId);
            }
            if (userId == edUserId) {
                edUserScore = competeScoreMap.get(userId);
            }
        }
        showCompeteProp(feUserScore, edUserScore);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the pending streak hide timer and the prop countdown, so neither touches views
        // after detach.
        super.onDetachedFromWindow();
        disposeCountdownRef(countdownRef);
        if (propCountdownTimer != null) {
            propCountdownTimer.cancel();
            propCountdownTimer = null;
        }
    }

    private void disposeCountdownRef(DisposableBag ref) {
        // Accepts null, so it can run before any streak slide has created a timer.
        if (ref != null) {
            ref.dispose();
        }
    }

    public void setCompetePropEndListener(CompetePropCallback competePropCallback) {
        this.competeEndListener = competePropCallback;
    }

    public void showPropTip(int seconds) {
        // Shows the toast for about the given number of seconds: 500 ms fade in, a hold of seconds
        // times 1000 minus 1000 ms, then a 500 ms fade out. For example, 3 gives 500 + 2000 + 500
        // = 3000 ms. Below 1 nothing shows, and exactly 1 gives no hold. At the end the toast is
        // left visible with alpha 0.
        if (seconds < 1) {
            return;
        }
        binding.elPkBombToastRl.clearAnimation();

        AnimatorSet bombToastAnimatorSet = new AnimatorSet();
        ObjectAnimator bombToastAnimator1 = ObjectAnimator.ofFloat(binding.elPkBombToastRl, "alpha", 0f, 1f);
        bombToastAnimator1.setDuration(500);

        ObjectAnimator bombToastAnimator3 = ObjectAnimator.ofFloat(binding.elPkBombToastRl, "alpha", 1f, 0f);
        bombToastAnimator3.setDuration(500);
        ObjectAnimator bombToastAnimator2 = ObjectAnimator.ofFloat(binding.elPkBombToastRl, "alpha", 1f, 1f);
        bombToastAnimator2.setDuration(seconds * 1000 - 1000);

        bombToastAnimatorSet.playSequentially(bombToastAnimator1, bombToastAnimator2, bombToastAnimator3);
        bombToastAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                binding.elPkBombToastRl.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                binding.elPkBombToastRl.setAlpha(0);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        bombToastAnimatorSet.start();
    }

    /**
     * The second flag goes to two places: to showPropOwnerState as winner, where it picks the left
     * or right prop slot, and to the progress bar as leftSide. propId picks the icon there, while
     * the progress bar takes its prop id from the start message.
     */
    public void updatePropState(boolean selfOwner, boolean winner, int propId, String nickname, float timeLeft, String tipText) {
        showPropOwnerState(selfOwner, winner, propId, nickname, timeLeft);
        updateProgressProp(selfOwner, winner, pkStartMsg.stageConfig.propinfo.propid, timeLeft);
        // The tip text comes from the caller here, whereas showPropResult takes its tip from the
        // start message's prop description.
        showPropReleaseTip(tipText);
    }

    /**
     * Called when the compete view finishes its countdown, through the listener registered in
     * setupViews.
     */
    public interface CompetePropCallback {
        void onCompetePropEnd();
    }
}
