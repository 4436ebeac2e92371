/*
 * Hosts the app's main screen, a paged view driven by a custom TabLayout, and hangs badges, popups
 * and startup work off it. onCreate builds the tabs, subscribes to RxBus events, refreshes the
 * token, schedules config fetches and update checks, routes the launch intent and registers a
 * broadcast receiver. onResume and onNewIntent route later intents again. Server activity configs,
 * fetched through ServerConfigManager callbacks, decide which badge, dialog or page is shown.
 * MainHandler delays the teen-mode check by one second and the live tip dismissal by five, and
 * onDestroy undoes the registrations and releases shared managers.
 */
package com.obtara.easylive.pages.main.activitys;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.Manifest;
import android.animation.TimeInterpolator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortavio.R;
import com.tortavio.karao.OppoKaraokeMediaHelper;
import com.tortavio.karao.huawei.HuaweiAudioKitHelper;
import com.tortavio.songstudio.Songstudio;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.obtara.easylive.api.ApiManager;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.lifecycle.ActivityStack;
import com.obtara.easylive.badger.heartbeat.HeartBeatManager;
import com.obtara.easylive.base.app.util.ActivityChecker;
import com.obtara.easylive.base.app.util.PreferenceHelper;
import com.obtara.easylive.global.CollectInfoReportKt;
import com.obtara.easylive.global.GiftHotUpdateManager;
import com.obtara.easylive.global.GlobalFlags;
import com.obtara.easylive.global.GlobalResourceManager;
import com.obtara.easylive.global.LiveApplication;
import com.obtara.easylive.global.ReportJsonKt;
import com.obtara.easylive.global.ServerConfigManager;
import com.obtara.easylive.social.auth.SocialSyncHelper;
import com.obtara.easylive.bootstrap.MainPopupHelper;
import com.obtara.easylive.live.ksong.state.KSongState;
import com.obtara.easylive.live.receiver.controller.LiveMicController;
import com.obtara.easylive.live.song.livedata.SongCollectionLiveData;
import com.obtara.easylive.live.song.livedata.SongListLiveData;
import com.obtara.easylive.live.publish.LiveStateChecker;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.model.ELMessageEvent;
import com.obtara.easylive.model.ShowNoticeDialogEvent;
import com.obtara.easylive.model.TokenAssistant;
import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.pages.main.adapters.MainActivityPagerAdapter;
import com.obtara.easylive.pages.main.fragments.HomePageFragment;
import com.obtara.easylive.push.Redirect;
import com.obtara.easylive.push.PushManager;
import com.obtara.easylive.push.huawei.HuaweiPushManager;
import com.obtara.easylive.push.oppo.OppoPushManager;
import com.obtara.easylive.rxbus.BaseRxObserver;
import com.obtara.easylive.rxbus.RxBus;
import com.obtara.easylive.special.base.ObtaRaBaseActivity;
import com.obtara.easylive.special.global.NoticeManager;
import com.obtara.easylive.special.global.UserSession;
import com.obtara.easylive.special.common.BroadcastSender;
import com.obtara.easylive.special.common.SchemeRouter;
import com.obtara.easylive.special.share.bytedance.ByteDanceResources;
import com.obtara.easylive.special.helper.thirdparty.StorageLocator;
import com.obtara.easylive.special.live.view.ELBadgeView;
import com.obtara.easylive.special.util.ELMyLocationManager;
import com.obtara.easylive.special.util.PermissionUtils;
import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.obtara.easylive.ui.widget.NoScrollViewPager;
import com.obtara.easylive.ui.widget.tablayout.TabLayout;
import com.obtara.easylive.update.UpdateManager;
import com.obtara.easylive.utils.AnalyticsHelper;
import com.obtara.easylive.utils.AppUtil;
import com.obtara.easylive.utils.AppUtils2;
import com.obtara.easylive.utils.DateUtils;
import com.obtara.easylive.utils.InputMethodLeakFixer;
import com.obtara.easylive.utils.PathUtils;
import com.obtara.easylive.utils.PrefsUtils;
import com.obtara.easylive.utils.StringUtils;
import com.obtara.easylive.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.apache.weex.WXSDKInstance;

/**
 * 首页 Activity (Tabs)
 */
@Route(path = "/easylive/main")
public class MainActivity extends ObtaRaBaseActivity implements View.OnClickListener, TabLayout.OnTabSelectedListener {
    /**
     * The onCreate loop reads these icons by tab position, so the adapter may supply at most four
     * tabs; a fifth would throw ArrayIndexOutOfBoundsException.
     */
    private static final int[] tabIcons = {
            R.drawable.main_tab_bottom_selector1,
            R.drawable.main_tab_bottom_selector2,
            R.drawable.main_tab_bottom_selector3,
            R.drawable.main_tab_bottom_selector5};

    private TabLayout tabLayout;
    /**
     * showLiveTip casts this to ViewGroup, so the main_anchor_launch_view element in the layout
     * must be a ViewGroup.
     */
    private View tipAnchorView;
    private MainPopupHelper mainHelper;
    private NoScrollViewPager viewPager;
    private MainActivityPagerAdapter pagerAdapter;

    private BroadcastReceiver receiver;
    /**
     * updateMessageBadge creates this lazily on the third tab's view, and afterwards only switches
     * it between GONE and VISIBLE.
     */
    private ELBadgeView messageBadge;
    /**
     * showHomeBadge creates this lazily on the fourth tab's view; hideHomeBadge hides it again.
     */
    private ELBadgeView homeBadge;
    /**
     * Holds the pending 300 ms return-to-first-tab timer. Each scrollToFirstTab call replaces it,
     * and onDestroy disposes it.
     */
    protected Disposable timerDisposable;
    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always only shows the toast.
     */
    private long lastBackPressTime = 0;

    /**
     * The Handler is static and holds the activity only weakly, so a delayed message still queued
     * after the activity is gone does not keep it in memory. handleMessage drops the message when
     * the reference is cleared or ActivityChecker reports the activity not alive.
     */
    static class MainHandler extends Handler {
        /**
         * scheduleStartupTasks sends this with a 1000 ms delay; it is handled by checkTeenMode.
         */
        private static final int REFRESH_MAIN_PAGE = 100;
        /**
         * showLiveTip sends this with a 5000 ms delay to hide the bubble it just showed.
         */
        private static final int DISMISS_LIVE_TIPS = 101;
        WeakReference<MainActivity> activityRef;

        MainHandler(MainActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef == null) {
                return;
            }

            MainActivity activity = activityRef.get();
            if (!ActivityChecker.isAlive(activity)) {
                return;
            }

            switch (msg.what) {
                case REFRESH_MAIN_PAGE:
                    activity.checkTeenMode();
                    break;
                case DISMISS_LIVE_TIPS:
                    activity.dismissLiveTip();
                    break;
                // Unknown message codes are ignored.
                default:
                    break;
            }
        }
    }

    /**
     * Every tab selection animation shares this interpolator; it overshoots past scale 1.0 before
     * settling.
     */
    private TimeInterpolator overshootInterpolator = new OvershootInterpolator();

    /**
     * Both refresh branches of refreshTokenIfNeeded use this callback. On success it stamps the
     * refresh time first, so the same-day check skips further refreshes until the date changes,
     * and then stores the new token.
     */
    private ResponseObserver<TokenAssistant> tokenCallback = new ResponseObserver<TokenAssistant>() {
        @Override
        protected void onSuccess(TokenAssistant data) {
            PreferenceHelper.getInstance().putLong("personal_refresh_token_time", System.currentTimeMillis());
            UserSession.updateToken(data);
        }
    };

    /**
     * This is a field initializer, so the handler exists from construction and onCreate can
     * already post delayed messages to it.
     */
    Handler handler = new MainHandler(this);

    /**
     * True while the media helper is known to be initialized. onCreate sets it after the first
     * init and onPause clears it, so onResume re-runs init after every pause but not on the first
     * resume.
     */
    private boolean oppoMediaReady;

    /**
     * Does nothing for logged-out users. Otherwise it runs LiveApplication's push and platform
     * initialization on an io thread, keeping that work off the main thread during onCreate.
     */
    @SuppressLint("CheckResult")
    private void initInBackground() {
        if (!UserSession.isLoggedIn()) {
            return;
        }
        Observable
                .create(this::initLiveApplication)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {

                });
    }

    /**
     * Returns true only once per key per app version. The stored flag is keyed by the key plus the
     * version code, defaults to true, and is set to false on the first read. For key "a" and
     * version code 120, preference "a120" is read as true and written false, and every later call
     * returns false until the version code changes.
     */
    private boolean consumeFirstOpenFlag(String key) {
        boolean res = PreferenceHelper.getInstance().getBoolean(key + AppUtil.getVersionCode(), true);
        if (res) {
            PreferenceHelper.getInstance().putBoolean(key + AppUtil.getVersionCode(), false);
        }
        return res;
    }

    /**
     * Runs on an io thread inside Observable.create. It casts getApplication() to LiveApplication,
     * so the application class must be of that type.
     */
    private void initLiveApplication(ObservableEmitter emitter) throws Exception {
        LiveApplication application = (LiveApplication) getApplication();
        application.initPush();
        application.initPlatform();
    }

    /**
     * Runs as the callback of fetchServerConfig, after the server config has arrived, so
     * getUpdateinfo() can be read. It also syncs the account and ensures storage, and returns null
     * to fit Callable<Void>.
     */
    private Void checkAppUpdate() throws Exception {
        SocialSyncHelper.syncAccountFromActivity(this);
        UpdateManager.getInstance().checkUpdate(
                this,
                ServerConfigManager.getInstance().getServerConfig().getUpdateinfo());
        StorageLocator.ensureStorage();
        return null;
    }

    /**
     * Used from a fetchActivityConfigs callback in onTabSelected, after the configs are current.
     * It returns null to fit Callable<Void>.
     */
    private Void reportSignInShow() throws Exception {
        if (ServerConfigManager.getInstance().getActivityConfigs().getCheckin().ischeckinenabled()) {
            AnalyticsHelper.onEvent(this, "homepage_sign_show");
        }
        return null;
    }

    /**
     * Starts the server config fetch, whose callback runs the update check. It then queues the
     * teen-mode check one second later through the handler and refreshes the gift hot-update
     * config.
     */
    private void scheduleStartupTasks() {
        ServerConfigManager.getInstance().fetchServerConfig(this::checkAppUpdate);
        // 延时1秒执行
        handler.sendEmptyMessageDelayed(MainHandler.REFRESH_MAIN_PAGE, 1000);
        GiftHotUpdateManager.getInstance().refreshConfig();
    }

    /**
     * Extracts the bundled share SDK resources on an io thread so the file copying stays off the
     * main thread. An IOException is logged and otherwise ignored.
     */
    @SuppressLint("CheckResult")
    private void copyDouyinSdkAsync() {
        // 异步拷贝抖音sdk资源
        Observable.just("")
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        try {
                            ByteDanceResources.extractResources(MainActivity.this);
                        } catch (IOException e) {
                            KTVLog.e("MainActivity", "onCreateAsync: 拷贝抖音sdk资源失败");
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Logged-out users get the login dialog and nothing else. Extras are checked in the order
     * main_index, push message, ad URI, and only the first key present is handled. For main_index
     * 0 with sub_index 2, the pager shows page 0 and the home fragment selects sub tab 2;
     * sub_index defaults to 1. For any other main index, control falls through to the data-string
     * check.
     */
    private void handleLaunchIntent() {
        if (!UserSession.isLoggedIn()) {
            LoginDialogActivity.startLoginDialog(MainActivity.this);
            return;
        }
        Bundle bundle = getIntent().getExtras();
        try {
            if (bundle != null) {
                if (bundle.containsKey("main_index")) {
                    int mainIndex = bundle.getInt("main_index", 0);
                    int subIndex = bundle.getInt("sub_index", 1);
                    viewPager.setCurrentItem(mainIndex);
                    if (mainIndex == 0) {
                        ((HomePageFragment) pagerAdapter.getOrCreateFragment(mainIndex)).selectTab(subIndex);
                        return;
                    }
                } else if (bundle.containsKey("com.obtara.easylive.push.MESSAGE")) {
                    Redirect redirect = (Redirect) bundle.getSerializable("com.obtara.easylive.push.MESSAGE");
                    PushManager.handleClick(redirect, MainActivity.this);
                    return;
                } else if (bundle.containsKey("bundle_ad_uri")) {
                    String uri = bundle.getString("bundle_ad_uri");
                    SchemeRouter.handleUrl(this, uri);
                    return;
                }
            }

            // Reached when there are no extras, when no known key is present, or when main_index
            // is not 0. A data URI without an ac parameter is treated as a push redirect: its
            // params parameter is URL-decoded as UTF-8 and built into a Redirect.
            String dataString = getIntent().getDataString();
            if (!TextUtils.isEmpty(dataString)) {
                Uri data = Uri.parse(dataString);
                if (TextUtils.isEmpty(data.getQueryParameter("ac"))) {
                    PushManager.handleClick(Redirect.build(URLDecoder.decode(data.getQueryParameter("params"), "UTF-8")), MainActivity.this);
                }
            }
        } catch (Exception ex) {
            // Any failure is printed and the intent is dropped. Examples are a ClassCastException
            // on the serialized extra, or a missing params parameter reaching URLDecoder.decode.
            ex.printStackTrace();
        }
    }

    /**
     * Resets live and song state and empties both song LiveData singletons. onResume calls this,
     * so each return to the main screen starts with empty song lists.
     */
    private void clearSongCaches() {
        LiveStateChecker.reset();
        KSongState.clear();
        SongCollectionLiveData.getInstance().clear();
        SongListLiveData.getInstance().clear();
    }

    /**
     * Refreshes at most once per calendar day, based on the stored personal_refresh_token_time. A
     * stored 0 is the epoch, which is never the same day as now, so the first launch always
     * refreshes. Users holding a token object refresh with its refresh value; others refresh with
     * getToken() and the user id. Both requests are bound to this activity's lifecycle.
     */
    private void refreshTokenIfNeeded() {
        if (!UserSession.isLoggedIn()) {
            return;
        }
        // 保存上次更新token的事件，进入主界面的时候检查时间是否为同一天，否则更新token
        long refreshTokenTime = PreferenceHelper.getInstance()
                .getLong("personal_refresh_token_time", 0);
        if (!DateUtils.isSameDay(new Date(refreshTokenTime), new Date(System.currentTimeMillis()))) {
            if (UserSession.hasToken()) {
                ApiManager.getInstance().getApi()
                        .refreshTokenByRefresh(UserSession.getUserInfo().getTokenNew().getRefresh())
                        .compose(ApiTransformers.bindToLifecycle(this))
                        .subscribe(tokenCallback);
            } else {
                ApiManager.getInstance().getApi()
                        .refreshTokenByUser(UserSession.getUserInfo().getToken(), UserSession.getUserInfo().getUserId())
                        .compose(ApiTransformers.bindToLifecycle(this))
                        .subscribe(tokenCallback);
            }
        }

    }

    /**
     * Listens for the three actions that ActivityBroadcastReceiver handles. The null check keeps a
     * second call from registering another receiver.
     */
    private void registerReceiver() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction("com.obtara.easylive.broadcastshow_first_open_app_pop_window");
        filter.addAction("com.obtara.easylive.broadcastuser_reminds");
        filter.addAction("com.obtara.easylive.broadcastshow_open_live_tips");
        if (receiver == null) {
            receiver = new ActivityBroadcastReceiver();
            BroadcastSender.registerReceiver2(receiver, filter);
        }
    }

    /**
     * Shows the unread notice count, narrowed from long to int, on the third tab. A count of 0
     * hides an existing badge. Any other value creates the badge on first need at the top end of
     * tab 2's view, then shows it with the count. The tab views must exist first, so onCreate's
     * layout listener makes the first call and user_reminds broadcasts make later ones.
     */
    private void updateMessageBadge() {
        int unreadCount = (int) NoticeManager.getInstance().getUnreadCount();
        if (unreadCount == 0) {
            if (messageBadge != null) {
                messageBadge.setVisibility(View.GONE);
            }
        } else {
            if (messageBadge == null) {
                View target = tabLayout.getTabAt(2).view;
                messageBadge = new ELBadgeView(this);
                messageBadge.setBadgeGravity(Gravity.END | Gravity.TOP);
                messageBadge.setBadgeMargin(10, 2, 0, 0);
                messageBadge.setTargetView(target);
            }
            messageBadge.setVisibility(View.VISIBLE);
            messageBadge.setBadgeCount(unreadCount);
        }
    }

    /**
     * Creates the badge once, centered at the top of the fourth tab's view with count -1; later
     * calls only make it visible.
     */
    private void showHomeBadge() {
        if (homeBadge == null) {
            View target = tabLayout.getTabAt(3).view;
            homeBadge = new ELBadgeView(this);
            homeBadge.setBadgeCount(-1);
            homeBadge.setBadgeGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
            homeBadge.setBadgeMargin(10, 6, 0, 0);
            homeBadge.setTargetView(target);
        }
        homeBadge.setVisibility(View.VISIBLE);
    }

    /**
     * Runs one second after startup through MainHandler. Once activity configs are fetched, it
     * shows the sign-in badge if enabled and then takes one of three paths. If the teen-mode
     * feature is off, the main page popups load. If the user has teen mode on, a weex page opens
     * over the bottom of the screen. Otherwise a teen-mode dialog opens once per day per user, and
     * later entries that day load the main page.
     */
    private void checkTeenMode() {
        ServerConfigManager.getInstance().fetchActivityConfigs(new Callable<Void>() {
            @Override
            public Void call() {
                showSignInBadge();

                WindowManager wm = (WindowManager) MainActivity.this.getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics dm = new DisplayMetrics();
                // The screen metrics are needed only for the height parameter of the teen-mode
                // URL.
                wm.getDefaultDisplay().getMetrics(dm);

                // 非青少年模式的用户，直接加载首页
                if (!ServerConfigManager.getInstance().getActivityConfigs().enableteenmode()) {
                    refreshMainPage();
                    return null;
                }
                if (ServerConfigManager.getInstance().getActivityConfigs().isteenmodeenabled()) {
                    // Height is passed in dp: heightPixels divided by density, truncated. For
                    // example, 2400 px at density 3.0 gives height=800.
                    String url = "xiaochangmars://?ac=marsweex&" +
                            "url=https://img.example/photo/banner/young_list1008.js&suburl=young_list.js&cannotback=1&showmode=showBottom" +
                            "&height=" + (int) (dm.heightPixels / dm.density);
                    SchemeRouter.handleUrl(MainActivity.this, url);
                    return null;
                }

                // 当天首次进入时弹出青少年模式对话框并记录时间，否则直接加载首页
                long lastTime = PrefsUtils.getLong("today_first_comein_appyoung" + UserSession.getUserInfo().getUserId(), 0);
                Date date = new Date(lastTime);
                // The dialog opens when there is no stamp or the stamp is from an earlier day. The
                // stamp is written right after opening, so a second check the same day goes to
                // refreshMainPage. The dialog path does not call refreshMainPage itself; the
                // ignoreYoungMode event in onEvent does that.
                if ((lastTime == 0) || !DateUtils.isSameDay(new Date(), date)) {
                    SchemeRouter.handleUrl(MainActivity.this, "xiaochangmars://?ac=marsweex&" +
                            "url=https://img.example/photo/banner/young_dialog_20220224.js&suburl=young_dialog.js&showmode=showCenter" +
                            "&width=275&height=345");
                    PrefsUtils.putLongDirect("today_first_comein_appyoung" + UserSession.getUserInfo().getUserId(), System.currentTimeMillis());
                } else {
                    refreshMainPage();
                }
                return null;
            }
        });
    }

    /**
     * Shows the start-live bubble on the anchor view only on the first call per app version, then
     * queues its dismissal five seconds later.
     */
    private void showLiveTip() {
        if (consumeFirstOpenFlag("first_open_app_for_start_live_tip")) {
            mainHelper.showBubbleTip((ViewGroup) tipAnchorView);
            handler.sendEmptyMessageDelayed(MainHandler.DISMISS_LIVE_TIPS, 5000);
        }
    }

    /**
     * Null-checks the configs and the check-in object before reading the enabled flag. When
     * check-in is enabled, it broadcasts that the sign badge is shown and puts the badge on the
     * fourth tab.
     */
    private void showSignInBadge() {
        if (ServerConfigManager.getInstance().getActivityConfigs() != null &&
                ServerConfigManager.getInstance().getActivityConfigs().getCheckin() != null &&
                ServerConfigManager.getInstance().getActivityConfigs().getCheckin().ischeckinenabled()) {
            BroadcastSender.sendSignBadgeShowBroadcast();
            showHomeBadge();
        }
    }

    /**
     * Fetches the activity configs again and, once they arrive, has MainPopupHelper show the
     * new-user gift. Called from checkTeenMode, the ignoreYoungMode event and the first-open popup
     * broadcast.
     */
    private void refreshMainPage() {
        ServerConfigManager.getInstance().fetchActivityConfigs(new Callable<Void>() {
            @Override
            public Void call() {
                mainHelper.showNewUserGift();
                return null;
            }
        });
    }

    /**
     * Jumps back to the first page 300 ms after a guarded tab was chosen. Any earlier pending
     * timer is disposed first, so only the latest one fires. The timer is bound to the lifecycle,
     * and the page is changed only if the pager already has children.
     */
    private void scrollToFirstTab() {
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
        timerDisposable = Observable.timer(300L, TimeUnit.MILLISECONDS)
                .compose(ApiTransformers.bindToLifecycle(this))
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        if (viewPager != null &&
                                viewPager.getChildCount() > 0) {
                            viewPager.setCurrentItem(0);
                        }
                    }
                })
                .subscribe();
    }

    /**
     * Pairs with registerReceiver and is called from onDestroy.
     */
    private void unregisterReceiver() {
        BroadcastSender.unregisterReceiver2(receiver);
    }

    private void hideHomeBadge() {
        if (homeBadge != null) {
            homeBadge.setVisibility(View.GONE);
        }
    }

    /**
     * Reached through DISMISS_LIVE_TIPS, five seconds after showLiveTip.
     */
    private void dismissLiveTip() {
        mainHelper.hideBubbleTip();
    }

    /**
     * 可以通过URI来启动应用内页面
     */
    public void handleViewIntent() {
        // Runs on every onResume against the current intent, which onNewIntent can replace. Only
        // ACTION_VIEW intents with non-blank data are routed.
        Intent intent = getIntent();
        if (intent != null && Intent.ACTION_VIEW.equals(intent.getAction())) {
            String newurl = intent.getDataString();
            if (StringUtils.isNotBlank(newurl)) {
                AnalyticsHelper.onEvent(this, "跳转_协议启动");
                SchemeRouter.handleUrl(this, newurl);
                // Clearing the data keeps the next onResume from routing the same URI again.
                intent.setData(null);
            }
        }
    }

    /**
     * Shows a toast, then asks Songstudio to save the native leak tracer log into the JNI leaks
     * directory, passing the same delay in seconds. The file name carries the current time to the
     * millisecond.
     */
    protected void dumpLeakTracerLog(int delaySecond) {
        ToastUtils.showShort(String.format(Locale.CHINA, "收集LeakTracer日志中...%d秒后退出", delaySecond));
        File leaksDirectory = PathUtils.getJniLeaksDir();
        File leaksFile = new File(leaksDirectory, new SimpleDateFormat("'jnileaktracer_'yyyy-MM-dd_HH-mm-ss_SSS'.log'", Locale.US).format(new Date()));
        Songstudio.getInstance().saveLeakTracerLog(leaksFile.getAbsolutePath(), delaySecond);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 判断两次点击时间，以相互隔 2000ms 为点击有效
     */
    @Override
    public void onBackPressed() {
        // Exiting needs two presses within 2000 ms. Presses at 10000 and 11500 ms differ by 1500,
        // so the second one exits. A second press at 12500 ms differs by 2500, so it only shows
        // the toast again and becomes the new reference time.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            ToastUtils.showShortResId(R.string.appback_tip);
            lastBackPressTime = System.currentTimeMillis();
        } else {
            // When GlobalFlags.enabled is set, a leak tracer log is saved with a three-second
            // delay before the activity finishes.
            if (GlobalFlags.enabled) {
                dumpLeakTracerLog(3);
            }
            finish();
            System.gc();
            System.gc();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // When checkLogin() returns true, the click is only tracked. Otherwise it is reported and
        // the live publish page opens through its scheme URL.
        if (v.getId() == R.id.main_launch_live) {
            if (UserSession.checkLogin()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            AnalyticsHelper.onEvent(this, "底部-开播");
            ELActionNodeReport.reportClick("全局", "开播");
            SchemeRouter.handleUrl(this, "xiaochangmars://?ac=livepublish&from=mars");
        }
        // Tracking runs for every click, including clicks on views other than the launch button.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HuaweiAudioKitHelper.getInstance().init();
        // This subscription is made before the layout is set and is bound to the lifecycle.
        // ELMessageEvent items go to onEvent and stop arriving when the activity ends.
        RxBus.getDefault().observeEvents(ELMessageEvent.class)
                .compose(ApiTransformers.bindToLifecycle(this))
                .subscribe(new BaseRxObserver<ELMessageEvent>() {
                    @Override
                    public void onRxBusEvent(@NonNull ELMessageEvent messageEvent) {
                        MainActivity.this.onEvent(messageEvent);
                    }
                });
        setContentView(R.layout.el_layout_main, false);
        mainHelper = new MainPopupHelper(this);
        isContainFragments = true;
        ImageView launch = findViewById(R.id.main_launch_live);
        launch.setOnClickListener(this);
        launch.setContentDescription("开播");
        tipAnchorView = findViewById(R.id.main_anchor_launch_view);
        viewPager = findViewById(R.id.container);
        viewPager.setNoScroll(true);

        pagerAdapter = new MainActivityPagerAdapter(getSupportFragmentManager(), getResources());
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to three pages beside the current one, so with four tabs no page fragment is
        // destroyed when switching.
        viewPager.setOffscreenPageLimit(3);

        tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        // Replaces each tab's view with the tab bar layout, carrying the tab's text and the icon
        // at the same index in tabIcons. Inside the loop, the local tabLayout is the inflated view
        // and this.tabLayout is the field.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null) {
                return;
            }
            View tabLayout = LayoutInflater.from(this).inflate(R.layout.el_layout_tab_bar, (ViewGroup) this.tabLayout.getChildAt(0), false);
            TextView tabTv = (TextView) tabLayout.findViewById(R.id.tab_bar_text);
            tabTv.setText(tab.getText());
            ImageView tabIcon = (ImageView) tabLayout.findViewById(R.id.tab_bar_icon);
            tabIcon.setImageResource(MainActivity.tabIcons[i]);
            tab.setCustomView(tabLayout);
        }

        // Fires on each layout until the TabLayout has as many tabs as the adapter has pages, then
        // does its work once. Every tab is resized to four fifths of the second tab's measured
        // width, and the second tab gets a right margin of that width, leaving a tab-sized gap
        // after it. With a 200 px second tab, every tab becomes 160 px wide and tab 1 gets a 160
        // px right margin.
        tabLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (tabLayout.getTabCount() == pagerAdapter.getCount()) {
                    LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);
                    tabStrip.setGravity(Gravity.CENTER_VERTICAL);
                    int width = tabStrip.getChildAt(1).getWidth();
                    width = width * 4 / 5;
                    int count = tabLayout.getTabCount();
                    for (int i = 0; i < count; i++) {
                        View tabView = tabStrip.getChildAt(i);
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        if (i == 1) {
                            layoutParams.rightMargin = width;
                        }
                        layoutParams.width = width;
                        tabView.setLayoutParams(layoutParams);
                    }
                    // The message badge attaches to tab 2's view, so it is placed only after the
                    // tab views are laid out. Removing the listener keeps later layouts from
                    // shrinking the tabs by four fifths again.
                    updateMessageBadge();
                    tabLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
        tabLayout.addOnTabSelectedListener(this);

        // Token refresh, startup tasks and launch-intent routing run after the tabs and adapter
        // exist, because handleLaunchIntent may select pages and sub tabs.
        refreshTokenIfNeeded();

        scheduleStartupTasks();
        handleLaunchIntent();
        // Called only for the side effect of getInstance(); the returned instance is not used.
        LiveMicController.getInstance();

        final View contentView = findViewById(android.R.id.content);
        // Records the content view height once, after the first layout, under decover_view_height.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                KTVLog.i("view_height", "decover_view_height = " + contentView.getHeight());
                PrefsUtils.putIntDirect("decover_view_height", contentView.getHeight());
            }
        });
        registerReceiver();
        // Push tokens are requested only for logged-in users. The first token request also depends
        // on isPushSupported().
        if (UserSession.isLoggedIn()) {
            if (HuaweiPushManager.isPushSupported()) {
                HuaweiPushManager.getInstance().requestToken(getApplicationContext());
            }
            OppoPushManager.instance.register(this);
        }
        // Reloads weex pages when the reloadweex preference is true, which is its default when it
        // was never set.
        if (PrefsUtils.getBoolean("reloadweex", true)) {
            WXSDKInstance instance = new WXSDKInstance(AppUtils2.getAppContext().getApplicationContext());
            instance.reloadPage(false);
        }
        copyDouyinSdkAsync();
        // Push notice dialog requests from RxBus go to MainPopupHelper for as long as the activity
        // lives.
        RxBus.getDefault().observeEvents(ShowNoticeDialogEvent.class)
                .compose(ApiTransformers.bindToLifecycle(this))
                .subscribe(new BaseRxObserver<ShowNoticeDialogEvent>() {
                    @Override
                    public void onRxBusEvent(@NonNull ShowNoticeDialogEvent messageEvent) {
                        mainHelper.checkPushNotice();
                    }
                });
        // Location starts only if fine location is already granted; no permission is requested
        // here.
        if (PermissionUtils.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            ELMyLocationManager.getInstance().startLocation(this);
        }
        // On devices of the matching brand, the karaoke media helper is initialized and the ready
        // flag is set, so the first onResume does not initialize it again.
        if (Build.BRAND.equalsIgnoreCase("OPPO")) {
            OppoKaraokeMediaHelper.getInstance(LiveApplication.getInstance()).init(LiveApplication.getInstance());
            oppoMediaReady = true;
        }
        // Runs last, after all synchronous setup.
        initInBackground();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HuaweiAudioKitHelper.getInstance().destroy();
        if (Build.BRAND.equalsIgnoreCase("OPPO")) {
            OppoKaraokeMediaHelper.getInstance(LiveApplication.getInstance()).release(LiveApplication.getInstance());
        }
        GlobalResourceManager.getInstance().release();
        HeartBeatManager.getInstance().stopHeartBeat();
        InputMethodLeakFixer.clearInputMethodLeak(this);
        // Finishes every activity still recorded in ActivityStack, so destroying the main screen
        // closes the app's remaining screens.
        if (!ActivityStack.isEmpty()) {
            ActivityStack.finishAll();
        }
        unregisterReceiver();
        ELMyLocationManager.getInstance().stopLocation();
        // Disposes a return-to-first-tab timer that may still be pending.
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
    }

    /**
     * Dispatches RxBus message events by name. Only kHasSignInSuccess is matched case-sensitively;
     * the others ignore case. After a sign-in, the home badge is hidden and the configs are
     * refetched with no callback.
     */
    public void onEvent(ELMessageEvent event) {
        if ("ignoreYoungMode".equalsIgnoreCase(event.getEvent())) {
            refreshMainPage();
        } else if ("kHasSignInSuccess".equals(event.getEvent())) {
            AnalyticsHelper.onEvent(this, "签到");
            hideHomeBadge();
            ServerConfigManager.getInstance().fetchActivityConfigs(null);
        } else if ("elWeexNotLogin".equalsIgnoreCase(event.getEvent())) {
            UserSession.checkLogin();
        } else if ("elWeexEnterYoung".equalsIgnoreCase(event.getEvent())) {
            // Reports entering teen mode with the user id and the current time.
            CollectInfoReportKt.report(this, ReportJsonKt.createReport("enter_young_mode", UserSession.getUserInfo().userId, System.currentTimeMillis()));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent() return the new intent, which both handleLaunchIntent and the
        // next handleViewIntent read.
        setIntent(intent);
        handleLaunchIntent();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the flag makes the next onResume initialize the media helper again.
        oppoMediaReady = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Song state is reset each time the main screen resumes, before any view intent is routed.
        clearSongCaches();
        handleViewIntent();
        mainHelper.showEvaluateDialog();
        if (Build.BRAND.equalsIgnoreCase("OPPO") && !oppoMediaReady) {
            OppoKaraokeMediaHelper.getInstance(LiveApplication.getInstance()).init(LiveApplication.getInstance());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The image cache is cleared on every tab selection.
        ELImageManager.clearCache(getApplicationContext());
        // Event ids are indexed by tab position, so positions must stay within 0 to 3.
        String[] tabIds = {
                "firstpage_click",
                "video_click",
                "message_click",
                "homepage_click"};
        AnalyticsHelper.onEvent(this, tabIds[tab.getPosition()]);
        // The fourth and third tabs are guarded. When checkLogin() returns true, the pager is sent
        // back to the first tab and the scale animation is skipped. Otherwise the fourth tab
        // reports the sign-in display after the configs are fetched.
        if (tab.getPosition() == 3) {
            if (UserSession.checkLogin()) {
                scrollToFirstTab();
                return;
            }
            ServerConfigManager.getInstance().fetchActivityConfigs(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    reportSignInShow();
                    return null;
                }
            });
        } else if (tab.getPosition() == 2) {
            if (UserSession.checkLogin()) {
                scrollToFirstTab();
                return;
            }
        } else if (tab.getPosition() == 1) {
            ELActionNodeReport.reportClick("电台tab", "电台tab");
        }
        // Each selection that reaches this point pops the tab's custom view from 80% to full size
        // with an overshoot.
        tab.getCustomView().setScaleX(0.8f);
        tab.getCustomView().setScaleY(0.8f);
        tab.getCustomView().animate().scaleX(1.0f).scaleY(1.0f).setInterpolator(overshootInterpolator).start();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    /**
     * An inner class, so it can call the activity's badge, tip and page methods. It handles the
     * three actions added in registerReceiver.
     */
    class ActivityBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Lets the analytics SDK record the broadcast before it is dispatched.
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            final String action = intent.getAction();
            if ("com.obtara.easylive.broadcastuser_reminds".equals(action)) {
                updateMessageBadge();
            } else if ("com.obtara.easylive.broadcastshow_open_live_tips".equals(action)) {
                showLiveTip();
            } else if ("com.obtara.easylive.broadcastshow_first_open_app_pop_window".equals(action)) {
                refreshMainPage();
            }
        }
    }
}
