/*
 * Full-screen login prompt whose single button opens ELLoginActivity through startWithOnlyFinish
 * and then closes this screen. The back key is ignored, and new intents are passed to the
 * push-tracking helper.
 */
package com.obtara.easylive.pages.main.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.obtara.easylive.R;
import com.obtara.easylive.pages.register.activitys.ELLoginActivity;

public class LoginDialogActivity extends Activity {
    public static void startLoginDialog(Context context) {
        Intent intent = new Intent(context, LoginDialogActivity.class);
        // NEW_TASK lets a caller holding a non-Activity context, such as the application, start
        // this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    @SensorsDataInstrumented
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Forwards the new intent to the push-tracking helper.
        PushAutoTrackHelper.onNewIntent(this, intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.el_dialog_login);

        findViewById(R.id.btn_to_login).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                ELLoginActivity.startWithOnlyFinish(LoginDialogActivity.this, false);
                // Finishes after starting login so this prompt does not stay beneath the login
                // screen.
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
