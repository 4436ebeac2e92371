package com.obtara.easylive.pages.main.activitys;

import android.view.View;

/**
 * The title bar's back button closes the screen.
 */
class AudioCloseClickListener implements View.OnClickListener {
    final AudioLivingGridViewActivity activity;

    AudioCloseClickListener(AudioLivingGridViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
