/*
 * Handles intents with the action com.obtara.easylive.OppoPushMessage by building a Redirect from
 * the uri extra and passing it to PushManager. Every path finishes the activity, so any other
 * action or an empty uri just closes it.
 */
package com.obtara.easylive.global;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.obtara.easylive.base.BaseActivity;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.push.PushManager;
import com.obtara.easylive.push.Redirect;

public class OppoPushNotificationNavigationActivity extends BaseActivity {

    private Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //如果是OPPO透传消息，解析跳转
        String action = getIntent().getAction();
        // The action is compared ignoring case.
        if ("com.obtara.easylive.OppoPushMessage".equalsIgnoreCase(action)) {
            String content = getIntent().getStringExtra("uri");
            if (!TextUtils.isEmpty(content)) {
                KTVLog.e("oppopushcontent :" + content);
                Redirect redirect = Redirect.build(content);
                PushManager.handleRedirect(context, redirect);
            }
        }

        finish();
    }
}
