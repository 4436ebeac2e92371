/*
 * Connects a host app with this module: the host installs handlers through the setters, and the
 * module calls back into them for sharing, authorization, activity lifecycle, payment and session
 * changes. init does its setup once per process and needs the Application object. That setup
 * installs a global RxJava error handler, starts shared helpers, subscribes to the RxBus for
 * invalid-token events and sets up Songstudio. Session changes go through CurrentUser, and logout,
 * notifyClient and onAppResume return early when no user is logged in. Handler fields are plain
 * references, read at the moment each call runs.
 */
package com.obtara.easylive.special.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tortavio.songstudio.Songstudio;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.easylive.rxbus.RxBus;
import com.obtara.easylive.event.SafeObserver;
import com.obtara.easylive.global.GlobalFlags;
import com.obtara.easylive.model.BaseUserInfo;
import com.obtara.easylive.model.ELMessageEvent;
import com.obtara.easylive.model.HXShareType;
import com.obtara.easylive.sdk.ActivityResultListener;
import com.obtara.easylive.sdk.ErrorCallback;
import com.obtara.easylive.sdk.LoginListener;
import com.obtara.easylive.sdk.SdkAuthorizer;
import com.obtara.easylive.sdk.SdkCallback;
import com.obtara.easylive.sdk.SdkLauncher;
import com.obtara.easylive.sdk.ShareCallback;
import com.obtara.easylive.special.global.CurrentUser;
import com.obtara.easylive.statistics.sensorsdata.SensorsTracker;
import com.obtara.easylive.utils.AppContextHolder;
import com.obtara.easylive.utils.IoHelper;
import com.obtara.easylive.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

public class ShareManager {
    /**
     * Each method first passes its arguments and a fixed method number to PatchProxy.proxy with
     * this field. When the result reports isSupported, a loaded patch has handled the call, and
     * its result is returned instead of running the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static ShareManager instance;

    /**
     * Handlers the host installs through the setters below; each starts null. The methods that use
     * them check for null first, so an unset handler turns the matching call into a no-op or a
     * fallback.
     */
    ShareCallback sessionClient;
    SdkLauncher activityLifecycleListener;
    SdkAuthorizer activityHandler;
    /**
     * Static, so the one-time guard in init covers the whole process rather than one instance.
     */
    private static boolean initialized;
    ActivityResultListener activityResultListener;
    ShareListener shareListener;
    ErrorCallback userSessionListener;
    LoginListener loginListener;
    LoginPromptListener loginPromptListener;
    PayListener payListener;

    public static ShareManager getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 18685, new Class[0], ShareManager.class);
        if (proxyResult.isSupported) {
            return (ShareManager) proxyResult.result;
        }
        // The lock is taken on every call that gets past the patch check, so two threads racing on
        // the first call still get the same instance.
        synchronized (ShareManager.class) {
            if (instance == null) {
                instance = new ShareManager();
            }
        }
        return instance;
    }

    private void initSdk(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 18687, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // The context is handed to Songstudio first, then its debug mode follows
        // GlobalFlags.enabled.
        Songstudio.getInstance().initWithContext(context);
        Songstudio.getInstance().setDebug(GlobalFlags.enabled);
    }

    public void init(Context ac) {
        if (PatchProxy.proxy(new Object[]{ac}, this, changeQuickRedirect, false, 18686, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // The flag is set before any setup work. A second call returns at once, and if a later
        // step throws, init will not run its setup again.
        if (initialized) return;
        initialized = true;
        // Errors that RxJava cannot deliver to an observer land here. They are logged and then
        // passed to the current thread's uncaught-exception handler, so they are handled like any
        // other uncaught exception.
        RxJavaPlugins.setErrorHandler(throwable -> {
            if (PatchProxy.proxy(new Object[]{throwable}, null, changeQuickRedirect, true, 18699, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                return;
            }
            Log.e("AndroidRuntime", "FATAL EXCEPTION from Rx", throwable);
            Thread thread = Thread.currentThread();
            thread.getUncaughtExceptionHandler().uncaughtException(thread, throwable);
        });
        // The cast requires ac to be the Application object; any other Context throws
        // ClassCastException here, after the flag is already set.
        com.obtara.easylive.startup.StartupInitializer.init((Application) ac);
        AppContextHolder.init(ac);

        // Events are observed on a new thread and delivered on the main thread. Only the
        // invalid-token event is acted on, and its payload's toString is used as the token, so a
        // null payload throws inside the observer.
        RxBus.getInstance().observeEvents(ELMessageEvent.class).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SafeObserver<ELMessageEvent>() {
            @Override
            public void onRxBusEvent(@NonNull ELMessageEvent eventMessage) {
                if (PatchProxy.proxy(new Object[]{eventMessage}, this, changeQuickRedirect, false, 18700, new Class[]{ELMessageEvent.class}, Void.TYPE).isSupported) {
                    return;
                }
                if ("com.obtara.easylive.InvalidToken".equals(eventMessage.getEvent())) {
                    logout(eventMessage.getObj().toString());
                }
            }
        });
        // Songstudio setup runs last, after the shared context holder has been initialized.
        initSdk(ac);
    }

    public void onTokenInvalid(Activity ac, String token) {
        if (PatchProxy.proxy(new Object[]{ac, token}, this, changeQuickRedirect, false, 18694, new Class[]{Activity.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        logout(token);
    }

    /**
     * Clears the user at once on the calling thread, then notifies on the main thread: the session
     * client gets onCancel, or, with no client set, a long toast shows the token. Does nothing
     * when no user is logged in.
     */
    public void logout(String token) {
        if (PatchProxy.proxy(new Object[]{token}, this, changeQuickRedirect, false, 18693, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        boolean isLogin = CurrentUser.isLogin();
        if (!isLogin) {
            return;
        }
        CurrentUser.logout();
        IoHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18702, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Read when the runnable runs, not when it was posted, so a client set in between
                // is the one notified.
                ShareCallback shareCallback = sessionClient;
                if (shareCallback != null) {
                    shareCallback.onCancel();
                } else {
                    ToastUtils.showLong("Invalid Token " + token);
                }
            }
        });
    }

    /**
     * Like logout, this clears a logged-in user and then notifies on the main thread, but it
     * passes type, code and message to the client's onResult. It shows nothing when no client is
     * set, and with no user logged in the client is not called at all.
     */
    public void notifyClient(String type, String code, String message) {
        if (PatchProxy.proxy(new Object[]{type, code, message}, this, changeQuickRedirect, false, 18695, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        boolean isLogin = CurrentUser.isLogin();
        if (!isLogin) {
            return;
        }
        CurrentUser.logout();
        IoHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18703, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                ShareCallback shareCallback = sessionClient;
                if (shareCallback != null) {
                    shareCallback.onResult(type, code, message);
                }
            }
        });
    }

    /**
     * Order: the session listener gets the user id and token, then the tracker gets the user id,
     * and only then is the user stored in CurrentUser. userInfo must be non-null, since it is read
     * on every call.
     */
    public void onLogin(BaseUserInfo userInfo) {
        if (PatchProxy.proxy(new Object[]{userInfo}, this, changeQuickRedirect, false, 18697, new Class[]{BaseUserInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        if (userSessionListener != null) {
            userSessionListener.reportError(userInfo.getUserId(), userInfo.getToken());
        }
        SensorsTracker.setUserId(userInfo.getUserId());
        CurrentUser.login(userInfo);
    }

    /**
     * Forwards an activity's creation and saved state to the launcher handler; without one it does
     * nothing.
     */
    public void onActivityCreate(Activity ac, Bundle state) {
        if (PatchProxy.proxy(new Object[]{ac, state}, this, changeQuickRedirect, false, 18692, new Class[]{Activity.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        if (activityLifecycleListener != null) {
            activityLifecycleListener.launch(ac, state);
        }
    }

    /**
     * Passes activity results to the result listener unchanged; with none set, the result is
     * dropped here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 18698, new Class[]{int.class, int.class, Intent.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        if (activityResultListener != null) {
            activityResultListener.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Only clears a logged-in user. Unlike logout, no handler is told and the context is not used.
     */
    public void onAppResume(Context activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 18696, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        boolean isLogin = CurrentUser.isLogin();
        if (!isLogin) {
            return;
        }
        CurrentUser.logout();
    }

    /**
     * Forwards to the share listener's onShare with the share type. With no listener set, the
     * callback passed in is never invoked.
     */
    public void startShare(Activity activity, HXShareType shareType, Bundle shareBundle, SdkCallback<HXShareType> listener) {
        if (PatchProxy.proxy(new Object[]{activity, shareType, shareBundle, listener}, this, changeQuickRedirect, false, 18690, new Class[]{Activity.class, HXShareType.class, Bundle.class, SdkCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        if (shareListener != null) {
            shareListener.onShare(activity, shareType, shareBundle, listener);
        }
    }

    /**
     * Uses the Bundle overload of onShareEvent; with no listener set, action is never invoked.
     */
    public void forwardShareEvent(Activity activity, Bundle s, SdkCallback<HXShareType> action) {
        if (PatchProxy.proxy(new Object[]{activity, s, action}, this, changeQuickRedirect, false, 18689, new Class[]{Activity.class, Bundle.class, SdkCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        if (shareListener != null) {
            shareListener.onShareEvent(activity, s, action);
        }
    }

    /**
     * 返回值表示是否有处理者接收了该请求
     */
    public boolean tryShow(Activity ac, String url, SdkCallback<Object> pushStateAction) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{ac, url, pushStateAction}, this, changeQuickRedirect, false, 18691, new Class[]{Activity.class, String.class, SdkCallback.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        // With no authorizer set, pushStateAction is never invoked.
        if (activityHandler != null) {
            activityHandler.authorize(ac, url, pushStateAction);
            return true;
        }
        return false;
    }

    /**
     * Setters store the reference as given. Passing null removes a handler and returns the
     * matching call to its no-handler behaviour.
     */
    public void setSessionClient(ShareCallback sessionClient) {
        this.sessionClient = sessionClient;
    }

    public void setActivityResultListener(ActivityResultListener listener) {
        this.activityResultListener = listener;
    }

    public void setActivityHandler(SdkAuthorizer handler) {
        this.activityHandler = handler;
    }

    public void setUserSessionListener(ErrorCallback userSessionListener) {
        this.userSessionListener = userSessionListener;
    }

    public void setActivityLifecycleListener(SdkLauncher activityLifecycleListener) {
        this.activityLifecycleListener = activityLifecycleListener;
    }

    public void setShareListener(ShareListener listener) {
        this.shareListener = listener;
    }

    public void setLoginListener(LoginListener listener) {
        this.loginListener = listener;
    }

    public void setLoginPromptListener(LoginPromptListener listener) {
        this.loginPromptListener = listener;
    }

    public void setPayListener(PayListener listener) {
        this.payListener = listener;
    }

    /**
     * Hands payment data to the pay listener. With none set, the call does nothing and the caller
     * gets no signal.
     */
    public void startWeixinPay(Activity activity, Bundle data) {
        if (payListener != null) {
            payListener.pay(activity, data);
        }
    }

    public interface LoginPromptListener {
        void onLoginPrompt(Activity activity, String title, SdkCallback callback);
    }

    public interface PayListener {
        void pay(Activity activity, Bundle data);
    }

    /**
     * Implemented by the host: startShare calls onShare, and forwardShareEvent calls the Bundle
     * overload of onShareEvent.
     */
    public interface ShareListener {
        void onShare(Activity activity, HXShareType shareType, Bundle shareBundle, SdkCallback<HXShareType> listener);

        void onShareEvent(Activity activity, SdkCallback<HXShareType> action);

        void onShareEvent(Activity activity, Bundle s, SdkCallback<HXShareType> action);
    }
}
