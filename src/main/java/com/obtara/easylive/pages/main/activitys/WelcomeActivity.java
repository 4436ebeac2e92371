/*
 * Runs the launch screen: onCreate does the base setup and then either shows a privacy agreement
 * dialog or schedules navigation. When the application reports that agreement is needed, a stored
 * agreed version of 0 selects the first-install wording and any other value selects the update
 * wording. Agreeing initializes the platform, records the agreed version, ends any session and
 * opens login; cancelling only finishes. Without the dialog, navigateAfterSplash initializes the
 * platform and posts a delayed message to WelcomeHandler. That message opens the ad, main or login
 * screen, and each of those paths then finishes this activity.
 */
package com.obtara.easylive.pages.main.activitys;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tortavio.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.base.app.util.ActivityChecker;
import com.obtara.easylive.base.app.util.DebugConfig;
import com.obtara.easylive.base.app.util.PreferenceHelper;
import com.obtara.easylive.global.LiveApplication;
import com.obtara.easylive.global.TombstoneReporter;
import com.obtara.easylive.helper.analytics.init.StatisticsInitializer;
import com.obtara.easylive.live.util.DialogHelper;
import com.obtara.easylive.model.PrivacyAgreementVersionModel;
import com.obtara.easylive.pages.register.activitys.ELLoginActivity;
import com.obtara.easylive.special.base.ObtaRaBaseActivity;
import com.obtara.easylive.special.common.SchemeRouter;
import com.obtara.easylive.special.global.UserSession;
import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.obtara.easylive.utils.DateUtils;
import com.obtara.easylive.utils.FileUtils;
import com.obtara.easylive.utils.MapUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;

public class WelcomeActivity extends ObtaRaBaseActivity {
    /**
     * Created per activity instance and holding only a weak reference, so delayed messages posted
     * here do not keep the activity alive, and messages that arrive after it is gone are dropped
     * by the liveness check in handleMessage.
     */
    Handler messageHandler = new WelcomeHandler(this);

    /**
     * Hands the address to whatever app handles ACTION_VIEW for it; used by both the clause labels
     * and the inline link spans.
     */
    private void openUrl(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    /**
     * Finishing right after starting login takes the launch screen off the back stack, so pressing
     * back from login does not return here; goToMain and goToAdActivity follow the same pattern.
     */
    private void goToLogin() {
        ELLoginActivity.start(this);
        finish();
    }

    private void goToMain() {
        SchemeRouter.openMain();
        finish();
    }

    /**
     * On first install the message is assembled from plain text and three clickable spans, each
     * opening its own document. On an update it is a single resource string that can scroll. The
     * three labels below the message open the same documents in both modes. The dialog ignores
     * touches outside it, so only its agree or cancel buttons close it.
     */
    private void showPrivacyDialog(final boolean isFirstInstall) {
        View contentView = View.inflate(this, R.layout.el_privacy_dialog, null);
        TextView tvMessage = contentView.findViewById(R.id.tv_message);
        if (isFirstInstall) {
            SpannableStringBuilder message = new SpannableStringBuilder();
            SpannableString spanText = new SpannableString("欢迎使用火星！在使用火星产品和服务之前，请您认真查阅");
            message.append(spanText);
            String servicePolicyDeclaration = "火星服务条款";
            String servicePolicyDeclarationUrl = "https://terms.example/app/disclaimer.html";
            SpannableString servicePolicyUrl = createLinkSpan(servicePolicyDeclaration, servicePolicyDeclarationUrl);
            message.append(servicePolicyUrl);

            message.append("、");
            String childrenPrivacyProtectionDeclaration = "未成年人信息保护政策";
            String childrenPrivacyProtectionDeclarationUrl = "https://minors.example/auto/view/41C0222b52";
            SpannableString childrenPrivacyProtectionUrl = createLinkSpan(childrenPrivacyProtectionDeclaration, childrenPrivacyProtectionDeclarationUrl);
            message.append(childrenPrivacyProtectionUrl);

            message.append("和");
            String privacyPolicyDeclaration = "隐私政策";
            String privacyPolicyDeclarationUrl = "https://privacy.example/app/privacyPolicy.html";
            SpannableString privacyPolicyUrl = createLinkSpan(privacyPolicyDeclaration, privacyPolicyDeclarationUrl);
            message.append(privacyPolicyUrl);
            message.append(getString(R.string.el_privacy_dialog_message));

            tvMessage.setText(message);
            // A transparent highlight stops a pressed link from drawing a colored background
            // behind its text.
            tvMessage.setHighlightColor(Color.TRANSPARENT);
            // LinkMovementMethod is what routes taps to the ClickableSpan objects; without it the
            // links are drawn but never fire.
            tvMessage.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            Resources resources = tvMessage.getResources();
            String updateMessage = resources.getString(R.string.el_privacy_dialog_update);
            tvMessage.setText(updateMessage);
            // The update text has no link spans, so only scrolling is enabled for long text.
            tvMessage.setMovementMethod(new ScrollingMovementMethod());
        }

        TextView openServiceClause = contentView.findViewById(R.id.tv_service_clause);
        // Html.fromHtml turns the markup stored in the string resource into styled text for the
        // label.
        openServiceClause.setText(Html.fromHtml(getString(R.string.el_html_service_clause_title)));
        openServiceClause.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                openUrl("https://terms.example/app/disclaimer.html");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);            }
        });

        TextView openChildClause = contentView.findViewById(R.id.tv_child_privacy_clause);
        openChildClause.setText(Html.fromHtml(getString(R.string.el_html_child_privacy_clause_title)));
        openChildClause.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                openUrl("https://minors.example/auto/view/41C0222b52");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);            }
        });

        TextView openClause = contentView.findViewById(R.id.tv_privacy_clause);
        openClause.setText(Html.fromHtml(getString(R.string.el_html_clause_title)));
        openClause.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                openUrl("https://privacy.example/app/privacyPolicy.html");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);            }
        });
        // The agree button passes the first-install flag on to onPrivacyChoice and reports the
        // choice; the cancel button only finishes the activity and leaves the stored agreed
        // version unchanged.
        Dialog privacyDialog = DialogHelper.showCustomDialog(this, null, Gravity.CENTER,
                isFirstInstall ? getString(R.string.el_privacy_dialog_first_title) : getString(R.string.el_privacy_dialog_update_title),
                contentView, getString(R.string.el_agree), getString(R.string.el_cancel), false, new DialogInterface.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        if (null != dialog) {
                            dialog.dismiss();
                        }
                        onPrivacyChoice(isFirstInstall);
                        ELActionNodeReport.reportClick("隐私协议", "弹窗", MapUtils.singletonMap("type", "同意"));
                        SensorsDataAutoTrackHelper.trackDialog(dialog,which);
                    }
                }, new DialogInterface.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (null != dialog) {
                            dialog.dismiss();
                        }
                        finish();
                        SensorsDataAutoTrackHelper.trackDialog(dialog,which);
                    }
                });
        privacyDialog.setCanceledOnTouchOutside(false);
        privacyDialog.show();
        ELActionNodeReport.reportShow("隐私协议", "弹窗");
    }

    /**
     * The agreed version defaults to 0 when nothing was saved, which marks a first install; for
     * example a stored value of 3 gives isFirstInstall false and the update wording.
     */
    private void checkPrivacyAgreement() {
        if (((LiveApplication) getApplication()).isPrivacyAgreementNeeded()) {
            int oldAgreeVersion = PreferenceHelper.getInstance().getInt("el_privacy_agreed_version", 0);
            boolean isFirstInstall = oldAgreeVersion == 0;
            showPrivacyDialog(isFirstInstall);
        } else {
            navigateAfterSplash();
        }
    }

    /**
     * Hides the status and navigation bars and lays content out behind them; the sticky immersive
     * flag lets the bars reappear briefly after a swipe and hide again.
     */
    public static void setImmersiveMode(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        );
    }

    /**
     * Runs after the user agrees. On first install the server version is fetched on an IO thread
     * and stored on the main thread when it arrives, so that write happens after this method has
     * already navigated away. On an update, the stored server version (0 if never saved) becomes
     * the agreed version at once. Any logged-in session is then ended, so agreeing always leads to
     * the login screen.
     */
    private void onPrivacyChoice(boolean isFirstInstall) {
        initApp();
        //已经与远程的version同步
        if (isFirstInstall) {
            ApiFactory.getInstance().getLiveRoomService().fetchPrivacyAgreementVersion()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResponseObserver<PrivacyAgreementVersionModel>() {
                        @Override
                        protected void onSuccess(PrivacyAgreementVersionModel privacyAgreementVersionModel) {
                            // A null model leaves the stored agreed version as it was.
                            if (privacyAgreementVersionModel != null) {
                                PreferenceHelper.getInstance().putInt("el_privacy_agreed_version",
                                        privacyAgreementVersionModel.getPrivacyAgreementVersion());
                            }
                        }
                    });
        } else {
            int version = PreferenceHelper.getInstance().getInt("el_privacy_server_version", 0);
            PreferenceHelper.getInstance().putInt("el_privacy_agreed_version", version);
        }

        if (UserSession.isLoggedIn()) {
            UserSession.logout();
        }
        goToLogin();
    }

    /**
     * Code 100 reaches goToMain and 101 reaches goToLogin through WelcomeHandler; both are
     * delivered 300 ms after posting.
     */
    private void scheduleNavigation() {
        if (UserSession.isLoggedIn()) {
            messageHandler.sendEmptyMessageDelayed(100, 300L);
        } else {
            messageHandler.sendEmptyMessageDelayed(101, 300L);
        }
    }

    /**
     * Used when no agreement dialog is needed. The ad screen (message 103) is chosen only when a
     * cached ad image path exists, a user is logged in, and the stored end time is empty or not
     * yet past; every other case falls through to scheduleNavigation. Example: an end time that
     * parses to one hour ago gives endTime < now, so isADTime is false and the login or main
     * choice is scheduled instead.
     */
    private void navigateAfterSplash() {
        initApp();

        String splashScreenAdPic = PreferenceHelper.getInstance().getString("splash_screen_pic_path", "-1");
        String splashScreenEndTime = PreferenceHelper.getInstance().getString("splash_sreen_endtime", "");
        // 判断是否有图片
        if (FileUtils.isPathExists(splashScreenAdPic)) {
            // 是否在投放时间内
            boolean isADTime = true;
            if (UserSession.isLoggedIn()) {
                if (!TextUtils.isEmpty(splashScreenEndTime)) {
                    long endTime = DateUtils.parseDateTime(splashScreenEndTime);
                    isADTime = endTime < System.currentTimeMillis() ? false : true;
                }
                if (isADTime) {
                    Message message = messageHandler.obtainMessage(103);
                    messageHandler.sendMessageDelayed(message, 300L);
                } else {
                    scheduleNavigation();
                }
            } else {
                scheduleNavigation();
            }
        } else {
            scheduleNavigation();
        }
    }

    /**
     * Both spans cover the whole text: the click span opens openUrl, and the second span's
     * draw-state override sets a fixed text color and turns the underline off for that range.
     */
    private SpannableString createLinkSpan(String text, final String openUrl) {
        SpannableString spannableString = new SpannableString(text);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @SensorsDataInstrumented
            @Override
            public void onClick(@NonNull View widget) {
                openUrl(openUrl);
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);            }
        };
        spannableString.setSpan(clickableSpan, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        UnderlineSpan underlineSpan = new UnderlineSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(0xff2f4870);
                ds.setUnderlineText(false);
            }
        };
        spannableString.setSpan(underlineSpan, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Being a static nested class, it holds no implicit reference to the activity. If the activity
     * has been collected or the checker reports it not alive, pending messages do nothing. Codes
     * other than 100, 101 and 103 are ignored.
     */
    static class WelcomeHandler extends Handler {
        WeakReference<WelcomeActivity> activityRef;

        WelcomeHandler(WelcomeActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            WelcomeActivity activity = activityRef.get();
            if (!ActivityChecker.isAlive(activity)) {
                return;
            }
            switch (msg.what) {
                case 103:
                    activity.goToAdActivity();
                    break;
                case 101:
                    activity.goToLogin();
                    break;
                case 100:
                    activity.goToMain();
                    break;
            }
        }
    }

    /**
     * In this activity it is called only on the agree path and the no-dialog path, so the platform
     * is initialized after the privacy check has been settled.
     */
    private void initApp() {
        LiveApplication liveApplication = (LiveApplication) getApplication();
        liveApplication.initPlatform();
    }

    private void goToAdActivity() {
        AdActivity.startAdActivity(this);
        finish();
    }

    /**
     * When the launch check is enabled and this activity is not the root of its task, a launcher
     * MAIN intent means its task already has activities below it. In that case this instance
     * finishes and returns before any layout or initialization. Otherwise the layout and immersive
     * mode are applied, statistics and tombstone reporting start, and the privacy check picks the
     * next screen.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (DebugConfig.isLaunchCheckEnabled()) {
            if (!isTaskRoot()) {
                Intent intent = getIntent();
                if (intent != null) {
                    String action = intent.getAction();
                    if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                        finish();
                        return;
                    }
                }
            }
        }
        setContentView(R.layout.el_activity_welcome, false);
        setImmersiveMode(this);
        StatisticsInitializer.init();
        TombstoneReporter.reportTombstones();
        checkPrivacyAgreement();
    }
}
