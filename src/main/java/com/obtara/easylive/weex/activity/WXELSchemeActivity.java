/*
 * Hosts a WXELSchemeFragment for the route in the "weexUrl" extra. onCreate parses that URL before
 * super.onCreate, because its "showmode" parameter picks the theme, and a theme must be set before
 * the activity is created. A "cannotback" value of "1" disables the back button. finish later
 * reuses showMode to choose the exit animations. A URL that fails to parse is logged and reported,
 * and the activity finishes at once.
 */
package com.obtara.easylive.weex.activity;

import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.tortavio.R;
import com.obtara.easylive.lib.config.AppConfig;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.special.base.ObtaRaBaseActivity;
import com.obtara.easylive.special.global.UserSession;
import com.obtara.easylive.utils.AnalyticsHelper;
import com.obtara.easylive.weex.ui.WXELSchemeFragment;

public class WXELSchemeActivity extends ObtaRaBaseActivity {


    private boolean cannotBack = false;
    private String showMode;

    @Override
    public void finish() {
        super.finish();
        // overridePendingTransition takes the enter animation and then the exit one. On the
        // parse-failure path finish runs while showMode is still null.
        int[] animationSet = AppConfig.getFinishAnimations(showMode);
        overridePendingTransition(animationSet[0], animationSet[1]);
    }

    @Override
    public void onBackPressed() {
        // With cannotBack set, back presses are ignored entirely.
        if (!cannotBack) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().setBackgroundDrawableResource(R.drawable.el_transparent_background);

        Uri url = null;
        try {
            // A missing extra makes Uri.parse throw on null, which lands in the catch below.
            url = Uri.parse(getIntent().getStringExtra("weexUrl"));
        } catch (Exception e) {
            KTVLog.e("该路由存在问题:" + getIntent().getStringExtra("weexUrl"));
            AnalyticsHelper.generateCustomLog("该路由存在问题:" + getIntent().getStringExtra("weexUrl") + "      -- userid:" + UserSession.getUserInfo().getUserId() + "   -- exception : " + e.toString(), "WXELSchemeException");
            // super.onCreate still runs before finish on this path, because an activity must
            // complete creation.
            super.onCreate(savedInstanceState);
            finish();
            return;
        }


        showMode = url.getQueryParameter("showmode");
        // A missing showmode becomes "", so only "push" or "present", in any case, switch to the
        // full-screen dialog theme.
        if (showMode == null) {
            showMode = "";
        }

        if (showMode.equalsIgnoreCase("push") || showMode.equalsIgnoreCase("present")) {
            setTheme(R.style.Theme_ElActivityDialogStyleForFullScreen);
        }

        super.onCreate(savedInstanceState);

        String cannotBackString = url.getQueryParameter("cannotback");
        // Only the exact string "1" disables back; any other value, or none, leaves it enabled.
        if ("1".equals(cannotBackString)) {
            cannotBack = true;
        } else {
            cannotBack = false;
        }

        setContentView(R.layout.el_activity_weex_layout, false);

        // After recreation the fragment manager restores the fragment already added, so adding
        // only on a fresh start avoids a duplicate. The fragment receives all intent extras as
        // arguments, weexUrl included.
        if (savedInstanceState == null) {
            Fragment fragment = new WXELSchemeFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.angel_weex_container, fragment)
                    .commit();
        }
    }
}
