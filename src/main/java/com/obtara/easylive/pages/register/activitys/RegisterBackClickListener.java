package com.obtara.easylive.pages.register.activitys;

import android.view.View;

/**
 * The title bar's back button leaves the registration screen.
 */
class RegisterBackClickListener implements View.OnClickListener {
    final RegisterActivity activity;

    RegisterBackClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
