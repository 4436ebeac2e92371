/*
 * Routes an incoming link through ARouter: the intent's data Uri is built into a route and
 * navigated from this activity. The activity finishes whether the route is found or lost, so it
 * never stays on screen.
 */
package com.obtara.easylive.global;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;

public class SchemeFilterActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        ARouter.getInstance().build(uri).navigation(this, new NavCallback() {
            @Override
            public void onArrival(Postcard route) {
                finish();
            }

            @Override
            public void onLost(Postcard route) {
                finish();
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent is only passed to the push auto-tracking helper; no further navigation
        // happens for it.
        PushAutoTrackHelper.onNewIntent(this, intent);
    }
}
