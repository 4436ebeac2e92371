/*
 * Runnable that logs an analytics event and opens LivenessActivity for a result under request code
 * 100. The liveness outcome comes back through the activity's onActivityResult.
 */
package com.obtara.easylive.live.auth;

import android.content.Intent;

import com.megvii.livenesslib.LivenessActivity;
import com.obtara.easylive.live.badge.LiveLog;
import com.obtara.easylive.utils.UmengAnalytics;

class StartLivenessTask implements Runnable {
    final ZhimaAuthActivity activity;

    StartLivenessTask(ZhimaAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        UmengAnalytics.onEvent(activity, "实名认证_进入人脸识别");
        Intent gesIntent = new Intent(activity, LivenessActivity.class);
        activity.startActivityForResult(gesIntent, 100);
        LiveLog.debug("liveauth", "start activity goto LivenessActivity");

    }
}
