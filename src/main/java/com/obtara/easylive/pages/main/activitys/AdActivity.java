/*
 * Shows a splash advertisement from an image file whose path is saved in preferences, with a skip
 * label that counts down once a second before moving on to the main screen or the login screen.
 * initSplash reads the image path, the display time and the redirect URL from PreferenceHelper,
 * and forwards at once if the image cannot be loaded. CountdownHandler lowers the shared
 * countdownSeconds on each tick and calls goNext at zero, but only while the activity is resumed.
 * If the count runs out while paused, onResume does the forwarding instead.
 */
package com.obtara.easylive.pages.main.activitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.R;
import com.obtara.easylive.base.app.util.PreferenceHelper;
import com.obtara.easylive.image.bitmap.transform.ImageTransformer;
import com.obtara.easylive.pages.register.activitys.ELLoginActivity;
import com.obtara.easylive.special.base.ObtaRaBaseActivity;
import com.obtara.easylive.special.common.SchemeRouter;
import com.obtara.easylive.special.global.UserSession;
import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.obtara.easylive.utils.AnalyticsHelper;
import com.obtara.easylive.utils.FileUtils;
import com.obtara.easylive.utils.ImageUtils;
import com.obtara.easylive.utils.MapUtils;

import java.lang.ref.WeakReference;

public class AdActivity extends ObtaRaBaseActivity {

    private TextView skipButton;
    private ImageView adImage;

    /**
     * Seconds left on the skip label, lowered only by CountdownHandler; zero or below means the ad
     * has expired and onResume forwards.
     */
    private int countdownSeconds;
    private String redirectUrl;
    /**
     * True from onResume until onPause, so the handler never navigates while the screen is hidden.
     */
    private boolean resumed;

    /**
     * Shared by the image and the skip label; the image gets it only when a redirect URL is set.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.image:
                // A tap on an image whose URL lacks this scheme does nothing, and the countdown
                // keeps running.
                if (redirectUrl.contains("xiaochangmars://")) {
                    AnalyticsHelper.onEvent(AdActivity.this, "广告点击");
                    ELActionNodeReport.reportClick("开屏",
                            "广告",
                            MapUtils.singletonMap("adid",
                                    PreferenceHelper.getInstance().getString("splash_screen_pic_id")));
                    SchemeRouter.handleAdUrl(AdActivity.this, redirectUrl);
                    // Routing replaces goNext here, so the main or login screen is not opened
                    // after an ad tap.
                    finish();
                }
                break;

            case R.id.skip_button:
                AnalyticsHelper.onEvent(AdActivity.this, "跳过按钮");
                goNext();
                break;
            default:
                break;
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };


    /**
     * Created while the activity is constructed on the main thread, so ticks run on the main
     * looper; the weak reference lets a finished activity be collected while a tick is still
     * queued.
     */
    private CountdownHandler countdownHandler = new CountdownHandler(this);

    public static void startAdActivity(Context context) {
        Intent intent = new Intent(context, AdActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // 开屏界面屏蔽按键
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.el_activity_adp, false);
        bindViews();
        initSplash();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reported on every resume, including returns from the background, not just the first
        // display.
        ELActionNodeReport.reportShow("开屏",
                "广告",
                MapUtils.singletonMap("adid",
                        PreferenceHelper.getInstance().getString("splash_screen_pic_id")));
        resumed = true;
        // Covers a count that reached zero while paused, where the handler skipped goNext, and a
        // configured time of zero or less.
        if (countdownSeconds <= 0) {
            goNext();
        }
    }

    private void bindViews() {
        adImage = (ImageView) findViewById(R.id.image);
        skipButton = (TextView) findViewById(R.id.skip_button);
        skipButton.setOnClickListener(clickListener);
    }

    private void initSplash() {
        String imgPath =
                PreferenceHelper.getInstance().getStringOrDefault("splash_screen_pic_path", "-1");
        String countdown = PreferenceHelper.getInstance()
                .getStringOrDefault("splash_sreen_showtime", "3");
        redirectUrl = PreferenceHelper.getInstance().getStringOrDefault("splash_sreen_redirecturl", "");
        if (!TextUtils.isEmpty(redirectUrl)) {
            adImage.setOnClickListener(clickListener);
        }

        // A non-numeric display time falls back to 3 seconds.
        try {
            countdownSeconds = Integer.parseInt(countdown);
        } catch (NumberFormatException e) {
            countdownSeconds = 3;
        }

        if (FileUtils.isPathExists(imgPath)) {
            Bitmap bitmap = ImageUtils.decodeSampledBitmap(imgPath);
            bitmap = ImageTransformer.processBitmap(bitmap, 0f, 1.0f);
            // A decode or transform that yields null is treated like a missing file and forwards
            // at once.
            if (bitmap != null) {
                adImage.setImageBitmap(bitmap);
                skipButton.setVisibility(View.VISIBLE);
                skipButton.setText(getString(R.string.el_splashscreen_countdown, countdownSeconds));
                // With a display time of "3" the label shows 3, then 2 and 1 on the next two
                // ticks, and the third tick reaches 0 and forwards.
                countdownHandler.sendEmptyMessageDelayed(CountdownHandler.COUNTING, 1000);
                // Returning here skips the immediate goNext below; the handler now owns the exit.
                return;
            }
        }
        goNext();
    }

    /**
     * Picks the main screen or the login screen from the session state, and finishes this activity
     * in both cases.
     */
    private void goNext() {

        if (UserSession.isLoggedIn()) {
            SchemeRouter.openMain();
        } else {
            ELLoginActivity.start(this);
        }
        finish();
    }

    static class CountdownHandler extends Handler {

        private static final int COUNTING = 104;

        WeakReference<AdActivity> activityRef;

        CountdownHandler(AdActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AdActivity activity = activityRef.get();
            // Drops the tick once the activity has been collected.
            if (activity == null) {
                return;
            }

            if (msg.what == COUNTING) {
                activity.countdownSeconds--;
                if (activity.countdownSeconds > 0) {
                    activity.skipButton.setText(activity.getString(R.string.el_splashscreen_countdown,
                            activity.countdownSeconds));
                    sendEmptyMessageDelayed(COUNTING, 1000);
                } else {
                    // If paused, the count stays at 0 and onResume forwards on return.
                    if (activity.resumed) {
                        activity.goNext();
                    }
                }
            }
        }
    }
}
