package com.obtara.easylive.pages.main.activitys;

import android.view.View;

/**
 * The title bar's back button closes the screen.
 */
class LivingCloseClickListener implements View.OnClickListener {
    final LivingGridViewActivity activity;

    LivingCloseClickListener(LivingGridViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
