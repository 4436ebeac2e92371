/*
 * Sets up the app for its main process only. onCreate wires the shared services in a fixed order:
 * first the ShareManager, analytics and push helpers, then Fresco and the notice database. Next
 * come an RxBus subscription that routes ELMessageEvent to onMessageEvent, and the ShareManager
 * listeners for login, share, login prompt, payment and activity results. Last are Weex,
 * LiveSetup, the hidden-API flag and the uncaught-exception handler. The static instance and the
 * preference lock are exposed through getInstance and getPreferenceLock. initPlatform and initPush
 * are each guarded by a boolean flag, so repeated calls do nothing, and every registered
 * ComponentCallbacks is also passed to a nested tracker.
 */
package com.obtara.easylive.global;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.app.ApplicationErrorReport;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.multidex.MultiDex;

import com.tortavio.aidl.AccessToken;
import com.tortavio.callback.CBRequestListener;
import com.tortavio.weex.extend.adapter.GifImage4Weex;
import com.tortavio.weex.extend.adapter.ImageAdapter;
import com.tortavio.weex.extend.adapter.JSExceptionAdapter;
import com.tortavio.weex.extend.module.WXActionNodeReportModule;
import com.tortavio.weex.extend.module.WXBroadcastReceiverModule;
import com.tortavio.weex.extend.module.WXELAlertModule;
import com.tortavio.weex.extend.module.WXEventBusModule;
import com.tortavio.weex.extend.module.WXLoggerModule;
import com.tortavio.weex.extend.module.WXPageLifeCycleModule;
import com.tortavio.weex.extend.module.WXToastModule;
import com.tortavio.weex.extend.module.WXUmengModule;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.github.anrwatchdog.ANRError;
import com.github.anrwatchdog.ANRWatchDog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.R;
import com.obtara.easylive.api.ApiManager;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.ResultObserver;
import com.obtara.easylive.badger.heartbeat.HeartBeatManager;
import com.obtara.easylive.base.app.util.ActivityChecker;
import com.obtara.easylive.base.app.util.DebugConfig;
import com.obtara.easylive.base.app.util.PreferenceHelper;
import com.obtara.easylive.dao.WXELNoticeModule;
import com.obtara.easylive.lib.config.AppConfig;
import com.obtara.easylive.live.setup.LiveSetup;
import com.obtara.easylive.live.util.DialogHelper;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.model.ELMessageEvent;
import com.obtara.easylive.model.HXShareType;
import com.obtara.easylive.model.ServerConfig;
import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.pages.main.activitys.LoginDialogActivity;
import com.obtara.easylive.pages.register.activitys.ELLoginActivity;
import com.obtara.easylive.share.AccessTokenRequester;
import com.obtara.easylive.share.QqPlatform;
import com.obtara.easylive.share.WeChatPlatform;
import com.obtara.easylive.push.PushManager;
import com.obtara.easylive.push.oppo.OppoPushManager;
import com.obtara.easylive.push.vivo.VivoTokenManager;
import com.obtara.easylive.rxbus.BaseRxObserver;
import com.obtara.easylive.rxbus.RxBus;
import com.obtara.easylive.sdk.ActivityResultListener;
import com.obtara.easylive.sdk.LoginListener;
import com.obtara.easylive.sdk.SdkCallback;
import com.obtara.easylive.social.share.activitys.ShareDialogHelper;
import com.obtara.easylive.special.base.ObtaRaBaseActivity;
import com.obtara.easylive.special.app.ShareManager;
import com.obtara.easylive.special.global.NoticeManager;
import com.obtara.easylive.special.global.UserSession;
import com.obtara.easylive.special.weex.module.WXELUserModule;
import com.obtara.easylive.startup.StartupInitializer;
import com.obtara.easylive.statistics.sensorsdata.SensorsReporter;
import com.obtara.easylive.utils.AnalyticsHelper;
import com.obtara.easylive.utils.PathUtils;
import com.obtara.easylive.utils.ProcessUtils;
import com.obtara.easylive.utils.SplashPictureHelper;
import com.obtara.easylive.utils.ThreadIoUtils;
import com.obtara.easylive.utils.ToastUtils;
import com.obtara.easylive.weex.module.WXELActivityConfigModule;
import com.obtara.easylive.weex.module.WXELEventModule;
import com.obtara.easylive.weex.module.WXELInputActivityModule;
import com.obtara.easylive.weex.module.WXELRequestModule;
import com.obtara.easylive.weex.module.WXELServerConfigModule;
import com.obtara.easylive.weex.module.WXIMModule;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.weex.InitConfig;
import org.apache.weex.WXGlobalEventModule;
import org.apache.weex.WXSDKEngine;
import org.apache.weex.common.WXException;

public class LiveApplication extends Application {

    /**
     * Log tag, also used by CallbackTracker when it logs each registration.
     */
    public static final String TAG = LiveApplication.class.getSimpleName();
    /**
     * Set on the first initPlatform call; every later call returns at once.
     */
    private boolean sdkInitialized;
    /**
     * Set on the first initPush call; every later call returns at once.
     */
    private boolean pushInitialized;

    /**
     * 消除Accessing hidden method异常
     */
    private void disableHiddenApiWarning() {
        // Below API 28 (P) nothing is done and no reflection is attempted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        // vmRuntimeClass holds ActivityThread; its hidden static currentActivityThread method
        // yields the live instance, whose mHiddenApiWarningShown field is then set to true.
        try {
            Class<?> vmRuntimeClass = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = vmRuntimeClass.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            // invoke receives null as its target because currentActivityThread is static.
            Object activityThread = currentActivityThread.invoke(null);
            Field mHiddenApiWarningShown = vmRuntimeClass.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Assigned in onCreate only for the main process; getInstance returns null before that and in
     * every other process.
     */
    private static LiveApplication instance;
    /**
     * One final monitor object, so every caller that synchronizes on getPreferenceLock uses the
     * same lock.
     */
    private final Object preferenceLock = new Object();

    public static LiveApplication getInstance() {
        return instance;
    }

    /**
     * 全局的 SharedPreferences 写锁（SynchronizedEditor 使用）
     */
    public Object getPreferenceLock() {
        return preferenceLock;
    }

    /**
     * FinalizerWatchdogDaemon线程抛出的TimeoutException只做上报，不交给默认处理器，防止弹出崩溃弹窗。
     */
    private void installExceptionHandler() {
        // The previous handler is captured before it is replaced, so crashes other than the
        // filtered case still reach it.
        final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(@NonNull Thread t, @NonNull Throwable e) {
                //gc线程超时的TimeoutException当做普通catch到的异常去处理，防止弹出崩溃弹窗
                if (!"FinalizerWatchdogDaemon".equals(t.getName()) || !(e instanceof TimeoutException)) {
                    if (defaultHandler == null) {
                        return;
                    }
                    defaultHandler.uncaughtException(t, e);
                } else {
                    //上报  TimeoutException
                    AnalyticsHelper.generateCustomLog("", "TimeoutException");
                }
            }
        });
    }

    /**
     * 初始化Weex
     */
    private void initWeex() {
        // AppConfig.init sits outside the try, so its exceptions are not caught by the WXException
        // handler below.
        AppConfig.init(this);
        try {
            WXSDKEngine.addCustomOptions("appName", "WXSample");
            WXSDKEngine.addCustomOptions("appGroup", "WXApp");

            //initialize the Weex SDK
            WXSDKEngine.initialize(this,
                    new InitConfig.Builder()
                    .setImgAdapter(new ImageAdapter())
                    .setJSExceptionAdapter(new JSExceptionAdapter())
                    .build());

            // Register custom modules and components
            WXSDKEngine.registerModule("elrequest", WXELRequestModule.class);
            // A WXException from any registration jumps to the catch, so every registration after
            // the failing one is skipped.
            WXSDKEngine.registerModule("eventBus", WXEventBusModule.class);
            WXSDKEngine.registerModule("ellog", WXLoggerModule.class);
            WXSDKEngine.registerModule("toast", WXToastModule.class);
            WXSDKEngine.registerModule("event", WXELEventModule.class);
            WXSDKEngine.registerModule("elpage", WXPageLifeCycleModule.class);
            WXSDKEngine.registerModule("elserverconfig", WXELServerConfigModule.class);
            WXSDKEngine.registerModule("eluser", WXELUserModule.class);
            WXSDKEngine.registerModule("elnotice", WXELNoticeModule.class);
            WXSDKEngine.registerModule("elbroadcast", WXBroadcastReceiverModule.class);
            WXSDKEngine.registerModule("umeng", WXUmengModule.class);
            WXSDKEngine.registerModule("elActivityConfig", WXELActivityConfigModule.class);
            WXSDKEngine.registerModule("elInputDialog", WXELInputActivityModule.class);

            // gifimage is registered as a component rather than a module, unlike the other
            // entries.
            WXSDKEngine.registerComponent("gifimage", GifImage4Weex.class);
            // globalEvent uses the module class shipped with the Weex SDK itself.
            WXSDKEngine.registerModule("globalEvent", WXGlobalEventModule.class);
            WXSDKEngine.registerModule("elalert", WXELAlertModule.class);
            WXSDKEngine.registerModule("elReport", WXActionNodeReportModule.class);
            WXSDKEngine.registerModule("elim", WXIMModule.class);
        } catch (WXException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install has to run here in attachBaseContext, before onCreate and before
        // classes from secondary dex files are loaded.
        MultiDex.install(this);
    }

    /**
     * Initializes analytics once, passing whether a user is logged in at the moment of the call;
     * onCreate only calls it when isPrivacyAgreementNeeded returns false.
     */
    public void initPlatform() {
        if (sdkInitialized) {
            return;
        }
        // The flag is set before the init call, so if AnalyticsHelper.init throws, later calls
        // still return early without retrying.
        sdkInitialized = true;
        AnalyticsHelper.init(this, UserSession.isLoggedIn());
    }

    /**
     * Registers the push helpers and the sensors reporter once; onCreate only calls it when a user
     * is logged in.
     */
    public void initPush() {
        if (pushInitialized) {
            return;
        }
        pushInitialized = true;
        // timer emits once after 200 ms and completes, and doOnComplete then runs both push
        // registrations on the main thread. SensorsReporter.init below runs immediately, before
        // them.
        Observable.timer(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        OppoPushManager.instance.register(getApplicationContext());
                        VivoTokenManager.initPush(getApplicationContext());
                    }
                })
                .subscribe();

        // The user id is read synchronously from the session at call time.
        SensorsReporter.init(getApplicationContext(), UserSession.getUserInfo().userId);
    }

    /**
     * 隐私政策是否需要弹窗
     *
     * @return true 需要弹窗
     */
    public boolean isPrivacyAgreementNeeded() {
        int agreedVersion = PreferenceHelper.getInstance().getInt("el_privacy_agreed_version", 0);
        int serverVersion = PreferenceHelper.getInstance().getInt("el_privacy_server_version", 0);
        // All three values default to 0 when unset. versionSecond is in seconds and is scaled by
        // 1000 to compare with currentTimeMillis. Agreed 0 always gives true. Agreed 2 with server
        // 3 and a stored time already past gives true, while a future time keeps the result false
        // until that moment. Agreed 3 with server 3 gives false.
        long versionSecond = PreferenceHelper.getInstance().getLong("el_privacy_server_second", 0L);

        //未同意过 || (服务器的版本大于已同意的版本 && 隐私协议立即生效)
        return agreedVersion == 0 ||
                (serverVersion > agreedVersion && System.currentTimeMillis() - (versionSecond * 1000) > 0);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Secondary processes stop right after super.onCreate, so none of the setup below runs
        // there and instance stays null.
        if (!ProcessUtils.isMainProcess(ProcessUtils.getProcessName())) {
            return;
        }
        GlobalFlags.enabled = false;
        instance = this;

        if (false) {
            ANRWatchDog anrWatchDog = new ANRWatchDog();
            anrWatchDog.setANRListener(new ANRWatchDog.ANRListener() {
                @Override
                public void onAppNotResponding(ANRError error) {
                    error.printStackTrace();
                    //上报 ANRError
                    AnalyticsHelper.generateCrashLog(error, "");
                }
            });
            anrWatchDog.start();
            com.alibaba.android.arouter.launcher.ARouter.openLog();
            com.alibaba.android.arouter.launcher.ARouter.openDebug();
        }

        // ShareManager is initialized before any listener below is attached to it.
        ShareManager.getInstance().init(this);

        // preInit always runs; the full AnalyticsHelper.init waits for initPlatform, which is
        // gated on the privacy check below.
        AnalyticsHelper.preInit(this);

        //启动推送
        if (UserSession.isLoggedIn()) {
            initPush();
        }

        if (!isPrivacyAgreementNeeded()) {
            initPlatform();
        }

        // 初始化Fresco
        Fresco.initialize(getApplicationContext());
        NoticeManager.getInstance().setupDatabase();

        // app 消息事件
        RxBus.getDefault().observeEvents(ELMessageEvent.class).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseRxObserver<ELMessageEvent>() {
            // Events are observed on the main thread, so onMessageEvent always runs there; the
            // subscription is kept for the life of the process.
            @Override
            public void onRxBusEvent(@io.reactivex.annotations.NonNull ELMessageEvent event) {
                onMessageEvent(event);
            }
        });

        // Login requests start either the login dialog activity or the full login screen, both
        // with the application as context.
        ShareManager.getInstance().setLoginListener(new LoginListener() {
            @Override
            public void showLoginDialog() {
                LoginDialogActivity.startLoginDialog(LiveApplication.this);
            }

            @Override
            public void startLogin(String from, String title, String desc) {
                ELLoginActivity.startWithLinkInfo(LiveApplication.this, false, from, title, desc);
            }
        });

        // Share requests are bridged to the social ShareManager, a different class with the same
        // simple name, hence the full name. Its complete and cancel results become SdkCallback
        // success or error code -1.
        ShareManager.getInstance().setShareListener(new ShareManager.ShareListener() {
            @Override
            public void onShare(Activity activity, HXShareType type, Bundle data, SdkCallback<HXShareType> callback) {
                // The nested bundle under the key tag is passed separately; data must be non-null
                // because getBundle is called on it.
                com.obtara.easylive.social.share.ShareManager.start(type, activity, data, data.getBundle("tag"), new com.obtara.easylive.social.share.ShareManager.ShareCallback() {
                    @Override
                    public void onShareComplete(HXShareType type) {
                        ToastUtils.showShort("");
                        callback.onSuccess(type);
                    }

                    @Override
                    public void onShareCancel(HXShareType type) {
                        ToastUtils.showShort("");
                        callback.onError(-1, "");
                    }
                });
            }

            @Override
            public void onShareEvent(Activity activity, SdkCallback<HXShareType> callback) {
                // An invalid activity returns without calling the callback, so the caller gets no
                // result in that case.
                if (!ActivityChecker.isActivityValid(activity)) {
                    return;
                }
                ShareDialogHelper shareDialog = new ShareDialogHelper(activity);
                // The share type picked in the dialog goes straight to callback.onSuccess; the
                // server config flag isCanTortavioShare is passed to the dialog.
                shareDialog.showShareDialogWithListener(activity, ServerConfigManager.getInstance().getServerConfig().isCanTortavioShare(), new ShareDialogHelper.ShareTypeListener() {
                    @Override
                    public void onShareTypeSelected(HXShareType utmSource) {
                        callback.onSuccess(utmSource);
                    }
                });
            }

            // Unlike the overload above, the dialog performs the share with shareData and reports
            // complete or cancel the same way onShare does.
            @Override
            public void onShareEvent(Activity activity, Bundle shareData, SdkCallback<HXShareType> callback) {
                if (!ActivityChecker.isActivityValid(activity)) {
                    return;
                }
                ShareDialogHelper shareDialog = new ShareDialogHelper(activity);
                shareDialog.showShareDialog(activity, shareData, shareData.getBundle("tag"), ServerConfigManager.getInstance().getServerConfig().isCanTortavioShare(), new com.obtara.easylive.social.share.ShareManager.ShareCallback() {
                    @Override
                    public void onShareComplete(HXShareType type) {
                        ToastUtils.showShort("");
                        callback.onSuccess(type);
                    }

                    @Override
                    public void onShareCancel(HXShareType type) {
                        ToastUtils.showShort("");
                        callback.onError(-1, "");
                    }
                });
            }
        });

        // Delegates to showLoginPrompt with the activity, title and callback unchanged.
        ShareManager.getInstance().setLoginPromptListener((activity, title, callback) -> showLoginPrompt(activity, title, callback));

        // Each payment creates a new WeChatPlatform; any exception is printed and shown as a long
        // toast instead of propagating to ShareManager.
        ShareManager.getInstance().setPayListener((activity, data) -> {
            try {
                WeChatPlatform weChatPlatform = new WeChatPlatform();
                weChatPlatform.pay(activity, data);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showLong("");
            }
        });

        ShareManager.getInstance().setActivityResultListener(new ActivityResultListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // Only request codes 10103 and 10104 are forwarded, to a fresh QqPlatform; every
                // other result is ignored.
                if (requestCode == 10103 || requestCode == 10104) {
                    QqPlatform qqPlatform = new QqPlatform();
                    qqPlatform.onActivityResult(requestCode, resultCode, data);
                }
            }
        });
        // The exception handler is installed last, so a crash during any earlier step of onCreate
        // still goes to the previous handler unfiltered.
        initWeex();
        LiveSetup.init();
        disableHiddenApiWarning();
        installExceptionHandler();
    }

    /**
     * 弹出登录提示
     */
    private void showLoginPrompt(final Activity activity, String msg, final SdkCallback callback) {
        // A null activity shows nothing and leaves the callback uncalled.
        if (activity == null) {
            return;
        }

        // An empty or null msg falls back to the default failure tip string as the dialog title.
        DialogHelper.showConfirmDialogWithView(activity,
                TextUtils.isEmpty(msg) ? getString(R.string.get_access_token_failture_tip) : msg,
                getString(R.string.get_access_token_failture_tip_detail), null, getString(R.string.login_now),
                getString(R.string.cancel), false, new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(final DialogInterface dialog, int which) {
                        // Confirming dismisses the dialog and asks AccessTokenRequester for a
                        // token; a token that arrives is then exchanged for a login through the
                        // API.
                        dialog.dismiss();
                        AccessTokenRequester tokenRequester = new AccessTokenRequester(activity);
                        tokenRequester.requestAccessToken(new CBRequestListener() {
                            @Override
                            public void onComplete(Object entry) {
                                // Only an AccessToken entry continues; null or any other object is
                                // ignored without notifying the callback. The login request is
                                // posted to the main thread.
                                if (entry != null && entry instanceof com.tortavio.aidl.AccessToken) {
                                    final AccessToken token = (AccessToken) entry;
                                    ThreadIoUtils.runOnMainThread(new Runnable() {
                                        public void run() {
                                            loginWithToken(token.getAccess_token());
                                        }
                                    });
                                }
                            }

                            void loginWithToken(String accessToken) {
                                // The request is bound to the activity's lifecycle, so activity
                                // must be an ObtaRaBaseActivity or the cast throws
                                // ClassCastException.
                                Observable observable = ApiManager.getInstance().getService().loginWithAccessToken(accessToken, "tortavio")
                                        .compose(ApiTransformers.bindActivity((ObtaRaBaseActivity) activity));
                                ResultObserver<String> observer = new ResultObserver<String>() {

                                    @Override
                                    public void handleError(Throwable throwable) {
                                        // A failure shows the throwable's message in an alert and
                                        // reports code -1 with that message to the callback.
                                        super.handleError(throwable);
                                        if (null != activity) {
                                            DialogHelper.showSimpleAlert(activity, throwable.getMessage());
                                        }

                                        if (null != callback) {
                                            callback.onError(-1, throwable.getMessage());
                                        }
                                    }

                                    @Override
                                    public void onSuccess(String s) {
                                        // Success passes null to the callback; the response string
                                        // s is not used.
                                        if (null != callback) {
                                            callback.onSuccess(null);
                                        }

                                        ToastUtils.showShort(LiveApplication.this.getString(R.string.login_success));
                                    }
                                };
                                observer.withContext(activity, true);
                                observable.subscribe(observer);
                            }

                            @Override
                            public void onError(final String errorMsg) {
                                // Token errors and cancels only show a toast on the main thread;
                                // neither path calls the SdkCallback.
                                ThreadIoUtils.runOnMainThread(new Runnable() {
                                    public void run() {
                                        ToastUtils.showLong(LiveApplication.this.getString(R.string.sdk_el_gain_openid_token_failure, errorMsg));
                                    }
                                });
                            }

                            @Override
                            public void onCancel(final String message) {
                                ThreadIoUtils.runOnMainThread(new Runnable() {
                                    public void run() {
                                        ToastUtils.showShort(message);
                                    }
                                });
                            }
                        });
                        // The click is reported to SensorsData auto-tracking after the token
                        // request has been started.
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling only dismisses and tracks the click; the SdkCallback is not
                        // called.
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Low memory clears the image cache; onTrimMemory below only forwards to the superclass.
        ELImageManager.clearCache(this);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    public void onMessageEvent(final ELMessageEvent event) {
        // Only two event names are handled, a server config change and logout; any other event is
        // ignored.
        if ("com.obtara.ServerConfig.Change.Event".equals(event.getEvent())) {
            // The config comes from event.getObj(). The heartbeat interval changes only when it is
            // non-null, but the splash helper and the file write receive it either way.
            ServerConfig serverConfig = (ServerConfig) event.getObj();
            if (serverConfig != null) {
                HeartBeatManager.getInstance().setHeartBeatInterval(serverConfig.getUserRemindInterval());
            }
            SplashPictureHelper.cacheSplashPicture(serverConfig);
            // Logging is on when the config held by ServerConfigManager asks for a debug file or
            // the build is in debug mode; the event's own config is not consulted here.
            KTVLog.setIsPrintLog(ServerConfigManager.getInstance().getServerConfig().isRecordAndroidDebugFile() || DebugConfig.isDebug());

            // The config is serialized to a per-user file on a new thread, keeping disk I/O off
            // the main thread. The user id is read when that thread runs.
            new Thread() {
                public void run() {
                    // 写入文件
                    File configFile = PathUtils.getInitConfigFile(UserSession.getUserInfo().getUserId());
                    ThreadIoUtils.writeObject(serverConfig, configFile);
                }
            }.start();
        } else if ("com.obtara.easylive.status.Logout".equals(event.getEvent())) {
            // 登出事件的处理
            HeartBeatManager.getInstance().stopHeartBeat();
            // On logout the heartbeat stops first, then the push flags are reset and result
            // polling stops.
            PushManager.resetPushFlags();
            LiveResultPoller.getInstance().stopPolling();
        }
    }

    /**
     * A callback is recorded by CallbackTracker after the platform registers it, and on unregister
     * the record is removed before the platform removes it.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void registerComponentCallbacks(ComponentCallbacks callback) {
        super.registerComponentCallbacks(callback);
        CallbackTracker.instance.register(callback);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void unregisterComponentCallbacks(ComponentCallbacks callback) {
        CallbackTracker.instance.unregister(callback);
        super.unregisterComponentCallbacks(callback);
    }

    /**
     * 记录注册的ComponentCallbacks及其注册位置
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private static class CallbackTracker {
        /**
         * One tracker shared by the whole process.
         */
        static CallbackTracker instance = new CallbackTracker();

        /**
         * debug is never changed in the shown code, so the branches guarded by !debug always run.
         */
        private boolean debug = false;

        /**
         * Weak keys let a recorded callback be garbage-collected. Each value is a CrashInfo
         * holding the stack trace captured at registration.
         */
        private WeakHashMap<ComponentCallbacks, ApplicationErrorReport.CrashInfo> callbackRecords = new WeakHashMap<ComponentCallbacks, ApplicationErrorReport.CrashInfo>();

        public void register(ComponentCallbacks callback) {
            // The Throwable is never thrown; it only captures the caller's stack, which CrashInfo
            // keeps as text.
            Throwable registerThrowable = new Throwable("Callback registered here.");
            ApplicationErrorReport.CrashInfo crashInfo = new ApplicationErrorReport.CrashInfo(registerThrowable);
            if (!debug) {
                KTVLog.w(TAG, "register callback:" + callback.getClass().getName());
                // Callbacks whose class name starts with the webview package prefix are recorded
                // with their registration stack.
                if (callback.getClass().getName().startsWith("com.android.org.chromium.android_webview")) {
                    callbackRecords.put(callback, crashInfo);
                }
                if (callback.getClass().getName().startsWith("")) {
                    callbackRecords.put(callback, crashInfo);
                }
            }
        }

        public void unregister(ComponentCallbacks callback) {
            if (!debug) {
                // Removing a callback that was never recorded changes nothing.
                callbackRecords.remove(callback);
            }

        }
    }
}
