/*
 * Draws a fan club experience bar from one ELFanClubBottomInfo: a progress value out of 100, the
 * current level label, the experience text and the next level label. initView inflates the layout
 * and caches the four widgets, and updateProgress fills them. A null info leaves every widget
 * unchanged.
 */
package com.obtara.easylive.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.easylive.model.ELFanClubBottomInfo;
import com.obtara.easylive.utils.EmptyUtils;

public class ELFanClubProgressBarView extends ConstraintLayout {

    public static ChangeQuickRedirect changeQuickRedirect;

    private ProgressBar progressBar;
    private TextView currentLevelView;
    private TextView valueView;
    private TextView nextLevelView;

    public ELFanClubProgressBarView(Context context) {
        super(context);
        initView();
    }

    public ELFanClubProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ELFanClubProgressBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15181, new Class[0], Void.TYPE).isSupported)
            return;

        inflate(getContext(), R.layout.el_view_fan_club_progressbar, this);
        progressBar = findViewById(R.id.el_fan_club_progressbar_pb);
        currentLevelView = findViewById(R.id.el_fan_club_progressbar_current_level_tv);
        valueView = findViewById(R.id.el_fan_club_progressbar_value_tv);
        nextLevelView = findViewById(R.id.el_fan_club_progressbar_next_level_tv);
    }

    public void updateProgress(ELFanClubBottomInfo info) {
        if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 15182, new Class[]{ELFanClubBottomInfo.class}, Void.TYPE).isSupported)
            return;

        if (EmptyUtils.isNull(info)) {
            return;
        }

        // The maximum is fixed at 100, so getProgressBarPercent is read as a percentage; a value
        // of 45 fills 45 of 100.
        progressBar.setMax(100);
        progressBar.setProgress(info.getProgressBarPercent());
        currentLevelView.setText(currentLevelView.getResources().getString(R.string.el_fan_club_joined_level, info.getLevel()));
        // Experience is shown as the current value and the maximum together, through a format
        // string with two arguments.
        valueView.setText(valueView.getResources().getString(R.string.el_fan_club_joined_level_value,
                String.valueOf(info.getCurExp()), String.valueOf(info.getCurMaxExp())));
        String nextLevelStr;
        // The next level is the current level plus one; for example, level 5 labels level 6.
        int nextLevelRaw = info.getLevel() + 1;
        nextLevelStr = nextLevelView.getResources().getString(R.string.el_fan_club_joined_level, nextLevelRaw);
        // Past the top level only the current experience is shown
        if (nextLevelRaw > info.getTopLevel()) {
            // For example, level 16 with top level 16 gives 17 > 16, so the label becomes the
            // top-level text and the value text set above is replaced by the current experience
            // alone.
            nextLevelStr = nextLevelView.getResources().getString(R.string.el_fan_club_level_reach_top_level);
            valueView.setText(String.valueOf(info.getCurExp()));
        }
        nextLevelView.setText(nextLevelStr);
    }

}
