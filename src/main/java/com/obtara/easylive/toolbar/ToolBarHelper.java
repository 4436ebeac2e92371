package com.obtara.easylive.toolbar;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.tortavio.R;
import com.obtara.easylive.ui.widget.MyTitleBar;

/**
 * Puts a toolbar holding the title bar above an activity's layout.
 */
public class ToolBarHelper {

    private final LinearLayout contentView;
    private final Toolbar toolbar;

    public ToolBarHelper(Activity activity, int layoutResId, boolean toolBarVisible) {
        contentView = new LinearLayout(activity);
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        toolbar = new Toolbar(activity);
        toolbar.setContentInsetsAbsolute(0, 0);
        toolbar.setBackgroundColor(Color.WHITE);
        MyTitleBar titleBar = new MyTitleBar(activity);
        titleBar.setId(R.id.act_titlebar);
        toolbar.addView(titleBar, new Toolbar.LayoutParams(Toolbar.LayoutParams.MATCH_PARENT, Toolbar.LayoutParams.MATCH_PARENT));
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, activity.getResources().getDisplayMetrics());
        contentView.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        toolbar.setVisibility(toolBarVisible ? View.VISIBLE : View.GONE);

        View userView = LayoutInflater.from(activity).inflate(layoutResId, contentView, false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f);
        contentView.addView(userView, params);
    }

    public Toolbar getToolBar() {
        return toolbar;
    }

    public View getContentView() {
        return contentView;
    }
}
