/*
 * Shows a user's level icon, a progress bar toward the next level, and a text line holding either
 * the remaining experience or a temporary tip. setData stores the user and fills all three views.
 * showTipText shows a tip for five seconds through an RxJava timer, then rebuilds the level text
 * from the stored user. The timer is disposed whenever a new tip arrives and when the view is
 * detached.
 */
package com.obtara.easylive.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tortavio.R;
import com.obtara.easylive.live.util.LevelIconHelper;
import com.obtara.easylive.model.BaseUserInfo;
import com.obtara.easylive.special.consumer.ResultCallback;
import com.obtara.easylive.utils.StringUtils;
import com.obtara.easylive.utils.ValidateUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class ElGiftExperienceView extends ConstraintLayout {
    private BaseUserInfo userInfo;
    private ImageView levelIcon;
    private TextView levelText;
    private ProgressBar expProgress;
    /**
     * Pending timer that resets the tip; it is set only while a tip is showing.
     */
    private Disposable countdownTimer;

    public ElGiftExperienceView(Context context) {
        this(context,null);
    }

    public ElGiftExperienceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ElGiftExperienceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.el_gift_experience_view, this);
        levelIcon = (ImageView) findViewById(R.id.gift_experience_iv);
        levelText = (TextView) findViewById(R.id.gift_experience_tv);
        expProgress = (ProgressBar) findViewById(R.id.gift_experience_pb);
    }

    private void refreshLevelText(BaseUserInfo userInfo) {
        // A null user leaves the text unchanged, so before setData the reset keeps the tip on
        // screen.
        if (ValidateUtils.isNull(userInfo)) {
            return;
        }
        // At the maximum level a fixed string shows; otherwise the remaining experience does, for
        // example next 1500 minus current 1200 shows 300, formatted with a unit.
        if (userInfo.getUserLevel() == userInfo.getUserMaxLevel()) {
            levelText.setText(R.string.el_gift_dialog_level_max);
        } else {
            levelText.setText(getContext().getString(R.string.el_gift_dialog_level_next,
                    StringUtils.formatCountWithUnit(String.valueOf(userInfo.getUserNextLevelExp() - userInfo.getUserExperience()))));
        }
    }

    public void showTipText(String tip) {
        // Cancels the previous timer so that an older tip cannot reset the text early.
        if (countdownTimer != null) {
            countdownTimer.dispose();
        }
        if (StringUtils.isBlank(tip)) {
            refreshLevelText(userInfo);
        } else {
            levelText.setText(tip);
            levelText.requestFocus();
            // The reset is delivered on the main thread because it touches views.
            countdownTimer = Observable.timer(5L, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResultCallback<Long>() {
                        @Override
                        public void onResult(Long aLong) {
                            refreshLevelText(userInfo);
                        }
                    });
        }
    }

    public void addSecondaryProgress(int addExp){
         // Based on the primary progress, so calls do not stack: progress 40 plus 15 gives 55, and
         // a later call with 20 gives 60.
         expProgress.setSecondaryProgress(expProgress.getProgress()+addExp);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Disposing here stops the callback from firing after the view leaves the window.
        if (countdownTimer != null){
            countdownTimer.dispose();
            countdownTimer = null;
        }
    }

    public void setData(BaseUserInfo userInfo) {
        if (ValidateUtils.isNull(userInfo)) {
            return;
        }
        this.userInfo = userInfo;
        levelIcon.setImageResource(LevelIconHelper.getUserLevelIcon(userInfo.getUserLevel()));
        // The maximum and the progress come from the same helper over current, level-start and
        // next-level experience, and differ only in the boolean flag; the secondary progress is
        // then reset.
        expProgress.setMax(LevelIconHelper.getScaledDifference(userInfo.getUserExperience(),
                userInfo.getUserCurLevelExp(), userInfo.getUserNextLevelExp(), true));
        expProgress.setProgress(LevelIconHelper.getScaledDifference(userInfo.getUserExperience(),
                userInfo.getUserCurLevelExp(), userInfo.getUserNextLevelExp(), false));
        expProgress.setSecondaryProgress(0);
        refreshLevelText(userInfo);
    }
}
