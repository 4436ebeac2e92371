/*
 * Keeps one process-wide copy of the server configuration and of the activity configuration.
 * getInstance installs built-in buffer and analyze-duration defaults whenever no server config is
 * held, so a config exists before the first fetch succeeds. fetchServerConfig runs the request on
 * an IO thread. On the main-thread scheduler it then stores the result, marks it loaded, saves the
 * privacy agreement version and change time to preferences, posts a change event on RxBus and runs
 * the caller's callback. ensureServerConfig skips the request when a config with a Weex resource
 * is already held. Exceptions thrown by any callback are printed, never passed on.
 */
package com.obtara.easylive.global;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.easylive.api.ApiManager;
import com.obtara.easylive.api.ApiSubscriber;
import com.obtara.easylive.api.LifecycleTransformers;
import com.obtara.easylive.rxbus.RxBus;
import com.obtara.easylive.model.ActivityConfigs;
import com.obtara.easylive.model.ELMessageEvent;
import com.obtara.easylive.model.ServerConfig;
import com.obtara.easylive.special.endpoints.DebugConfigReset;
import com.obtara.easylive.special.rx.IoScheduler;
import com.obtara.easylive.special.rx.MainThreadScheduler;
import com.obtara.easylive.base.app.util.PreferenceManager2;
import com.obtara.easylive.utils.AppContextHolder;
import com.obtara.easylive.utils.NumberUtils;

import java.util.concurrent.Callable;

public class AppConfigManager {
    /**
     * Replaced as a whole by each successful fetch or by setServerConfig; null until getInstance
     * first runs initDefaultConfig.
     */
    private ServerConfig serverConfig;
    /**
     * Set true only by a successful fetchServerConfig; defaults and setServerConfig leave it
     * unchanged.
     */
    private boolean configLoaded;
    /**
     * Null until fetchActivityConfigs gets a response; getActivityConfigs returns it as is.
     */
    private ActivityConfigs activityConfigs;
    /**
     * Robust hook: when a patch is registered here, PatchProxy.proxy reports isSupported and each
     * method returns the patched result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created eagerly at class load with serverConfig null, so the first getInstance installs the
     * defaults.
     */
    private static final AppConfigManager INSTANCE = new AppConfigManager();

    private AppConfigManager() {
    }

    public static AppConfigManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect, true, 7407, new Class[0], AppConfigManager.class);
        if (result.isSupported) {
            return (AppConfigManager) result.result;
        }
        // Runs again whenever serverConfig is null, so setServerConfig(null) brings the defaults
        // back on the next call.
        if (INSTANCE.serverConfig == null) {
            initDefaultConfig();
        }
        return INSTANCE;
    }

    private static void initDefaultConfig() {
        if (PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect, true, 7408, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Defaults used until the server answers: three analyze-duration base values, buffer
        // durations from 1.0 to 4.0, and both debug-file switches off (0).
        ServerConfig config = new ServerConfig();
        config.setMaxAnalyzeDurationBase(new int[]{1250000, 1750000, 2000000});
        config.setMaxBufferDuration(4.0f);
        config.setMinBufferDuration(1.0f);
        config.setIsrecordandroiddebugfile(0);
        config.setIsuploaddebugfile(0);
        INSTANCE.serverConfig = config;
        DebugConfigReset.resetDebugFileConfig();
    }

    public ActivityConfigs getActivityConfigs() {
        return activityConfigs;
    }

    /**
     * The callback is reached only through onSuccess, after the response is stored, so
     * getActivityConfigs is non-null inside it.
     */
    public void fetchActivityConfigs(Callable<Void> callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 7412, new Class[]{Callable.class}, Void.TYPE).isSupported) {
            return;
        }
        // Bound to the application context through LifecycleTransformers; unlike
        // fetchServerConfig, no schedulers are set here.
        ApiManager.getInstance().getUserApi().getActivityConfigs()
                .compose(LifecycleTransformers.bindContext(AppContextHolder.getAppContext()))
                .subscribe(new ApiSubscriber() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(Object obj) {
                        if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 7419, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        onActivityConfigsLoaded((ActivityConfigs) obj);
                    }

                    public void onActivityConfigsLoaded(ActivityConfigs activityConfigs) {
                        if (PatchProxy.proxy(new Object[]{activityConfigs}, this, changeQuickRedirect, false, 7418, new Class[]{ActivityConfigs.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        AppConfigManager.this.activityConfigs = activityConfigs;
                        try {
                            if (callback != null) {
                                callback.call();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    public ServerConfig getServerConfig() {
        return this.serverConfig;
    }

    public void ensureServerConfig(Callable<Void> callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 7411, new Class[]{Callable.class}, Void.TYPE).isSupported) {
            return;
        }
        // The shortcut needs a held config with a non-null Weex resource and a non-null callback;
        // a null callback therefore always leads to a network fetch.
        if (this.serverConfig != null && this.serverConfig.getWeexResource() != null && callback != null) {
            try {
                callback.call();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            fetchServerConfig(callback);
        }
    }

    public void fetchServerConfig(final Callable<Void> callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 7409, new Class[]{Callable.class}, Void.TYPE).isSupported) {
            return;
        }
        // The request runs on the IO scheduler and the subscriber on the main-thread scheduler, so
        // the stores, the event and the callback all run there.
        ApiManager.getInstance().getUserApi().getServerConfigs()
                .subscribeOn(IoScheduler.getIoScheduler())
                .observeOn(MainThreadScheduler.getMainThreadScheduler())
                .subscribe(new ApiSubscriber() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(Object obj) {
                        if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 7414, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        onServerConfigLoaded((ServerConfig) obj);
                    }

                    public void onServerConfigLoaded(ServerConfig serverConfig) {
                        if (PatchProxy.proxy(new Object[]{serverConfig}, this, changeQuickRedirect, false, 7413, new Class[]{ServerConfig.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Stored and flagged before the preferences, the event and the callback,
                        // so anything they trigger sees the new config through getServerConfig.
                        AppConfigManager.this.serverConfig = serverConfig;
                        AppConfigManager.this.configLoaded = true;
                        PreferenceManager2.getInstance().putValue("el_privacy_server_version", AppConfigManager.this.serverConfig.getPrivacyAgreementVersion());
                        // The change time arrives as a string and is stored as a long through
                        // NumberUtils.parseLong.
                        PreferenceManager2.getInstance().putLong("el_privacy_server_second", NumberUtils.parseLong(AppConfigManager.this.serverConfig.getPrivacyAgreementChangeTime()));
                        RxBus.getInstance().post(new ELMessageEvent("com.obtara.ServerConfig.Change.Event", serverConfig));
                        try {
                            if (callback != null) {
                                callback.call();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Replaces the config directly, without setting configLoaded, writing preferences or posting
     * the change event.
     */
    public void setServerConfig(ServerConfig serverConfig) {
        this.serverConfig = serverConfig;
    }
}
