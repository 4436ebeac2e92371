/*
 * About screen showing the app version, three underlined links opened through SchemeRouter, and an
 * about text fetched from the server. A hidden row counts rapid taps. The sixth tap in a fast run
 * turns on GlobalFlags.enabled. While that flag is on, the ninth tap turns on KTVLog logging and
 * the fifteenth deletes the directory from PathUtils.getLuaDir.
 */
package com.obtara.easylive.pages.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tortavio.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.api.ApiManager;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.ResultObserver;
import com.obtara.easylive.global.GlobalFlags;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.model.CustomizedMsg;
import com.obtara.easylive.special.base.ObtaRaBaseActivity;
import com.obtara.easylive.special.common.SchemeRouter;
import com.obtara.easylive.utils.AppUtil;
import com.obtara.easylive.utils.FileUtils;
import com.obtara.easylive.utils.PathUtils;
import com.obtara.easylive.utils.ToastUtils;

public class PersonalAboutUsActivity extends ObtaRaBaseActivity implements View.OnClickListener {

    /**
     * Time of the last counted tap on the hidden row. It is 0 until the first tap.
     */
    private long lastClickTime;
    /**
     * Number of taps in the current fast run. A slow tap resets it to 1.
     */
    private int clickCount;
    private TextView aboutText;

    /**
     * Fetches the customized message keyed "aboutpage" and replaces the text only when that
     * message is non-empty, so the layout's own text stays otherwise.
     */
    private void loadAboutPage() {
        ApiManager.getInstance().getApi().getCustomizedMsg("aboutpage")
                .compose(ApiTransformers.bindLifecycle(this))
                .subscribe(new ResultObserver<CustomizedMsg>() {
                    @Override
                    public void onSuccess(CustomizedMsg result) {
                        if (!TextUtils.isEmpty(result.getAboutpage())) {
                            aboutText.setText(result.getAboutpage());
                        }
                    }
                });
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, PersonalAboutUsActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493197, true);
        getTitleBar().setSimpleMode(getString(R.string.el_personal_about_us_title));

        TextView conventionTxt = (TextView) findViewById(R.id.act_personal_about_civilization_convention);
        // setFlags replaces the paint's whole flag set, so the next call turns anti-aliasing back
        // on. The same is done for the two links below.
        conventionTxt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        conventionTxt.getPaint().setAntiAlias(true);
        conventionTxt.setOnClickListener(this);

        TextView conductTxt = (TextView) findViewById(R.id.act_personal_about_code_of_conduct);
        conductTxt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        conductTxt.getPaint().setAntiAlias(true);
        conductTxt.setOnClickListener(this);

        TextView licenseTxt = (TextView) findViewById(R.id.about_img_license);
        licenseTxt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        licenseTxt.getPaint().setAntiAlias(true);
        licenseTxt.setOnClickListener(this);

        ((TextView) findViewById(R.id.tvShowVserionName)).setText(AppUtil.getVersionName());
        findViewById(R.id.rlOpenDevelopMode).setOnClickListener(this);

        aboutText = findViewById(R.id.act_personal_about_aboutus);

        loadAboutPage();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Example: taps at 0, 400 and 900 ms make the count 1, 2 and 3. A tap at 2000 ms comes
        // more than 1000 ms after the last one, so the count restarts at 1.
        if (v.getId() == R.id.rlOpenDevelopMode) {
            // 连续快速点击计数，间隔超过1秒则重新计数
            if ((System.currentTimeMillis() - lastClickTime < 1000) || (lastClickTime == 0)) {
                lastClickTime = System.currentTimeMillis();
                clickCount++;

                // The test is for exactly 6, so the toast shows once per run while further taps
                // keep counting.
                if (clickCount == 6) {
                    ToastUtils.showLong("您已进入开发者模式：" + AppUtil.getChannelSource(this));
                    GlobalFlags.enabled = true;
                }

                // The later thresholds only act while the flag is on. Because counting continues
                // past 6, the ninth and fifteenth taps of the same fast run reach them.
                if (GlobalFlags.enabled) {
                    if (clickCount == 9) {
                        KTVLog.init4BugFix();
                        KTVLog.current_level = 8;
                        ToastUtils.showLong("您已进入Log模式");
                    }
                    if (clickCount == 15) {
                        // Deletes the directory from PathUtils.getLuaDir, and the toast asks the
                        // user to restart the app.
                        FileUtils.deletePath(PathUtils.getLuaDir());
                        ToastUtils.showLong("您的动态礼物资源已经清空，请重新启动应用");
                    }
                }

            } else {
                clickCount = 1;
                lastClickTime = System.currentTimeMillis();
            }
        } else if (v.getId() == R.id.act_personal_about_civilization_convention) {
            SchemeRouter.handleUrl(this, getString(R.string.el_personal_about_civilization_convention_url));
        } else if (v.getId() == R.id.act_personal_about_code_of_conduct) {
            SchemeRouter.handleUrl(this, getString(R.string.el_personal_about_code_of_conduct_url));
        } else if (v.getId() == R.id.about_img_license) {
            SchemeRouter.handleUrl(this, getString(R.string.el_personal_about_license_url));
        }
        // Every click on this screen is tracked, not only clicks on the hidden row.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
