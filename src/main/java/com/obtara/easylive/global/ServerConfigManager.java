/*
 * Holds the server config and the activity configs fetched from the relation API. getInstance
 * installs a default config with buffer and analyze-duration settings and the debug-file options
 * off whenever the config is null. fetchServerConfig replaces the config, saves the privacy
 * agreement version and change time in preferences, posts a change event on RxBus, and then runs
 * the callback. ensureServerConfig runs its callback at once only when a config with a weex
 * resource is already present; otherwise it fetches first. Callbacks run only after a successful
 * response, and any exception they throw is printed, not passed on.
 */
package com.obtara.easylive.global;

import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.ResultObserver;
import com.obtara.easylive.api.RetrofitResponse;
import com.obtara.easylive.base.app.util.PreferenceHelper;
import com.obtara.easylive.model.ActivityConfigs;
import com.obtara.easylive.model.ELMessageEvent;
import com.obtara.easylive.model.ServerConfig;
import com.obtara.easylive.rxbus.RxBus;
import com.obtara.easylive.special.config.DebugConfigHelper;
import com.obtara.easylive.special.rx.IoSchedulers;
import com.obtara.easylive.special.rx.MainSchedulers;
import com.obtara.easylive.utils.AppUtils2;
import com.obtara.easylive.utils.ParseUtils;

import io.reactivex.Observable;

import java.util.concurrent.Callable;

public class ServerConfigManager {
    private static final ServerConfigManager INSTANCE = new ServerConfigManager();

    public static ServerConfigManager getInstance() {
        // Checked on every call, so if the config was set to null, the defaults are restored the
        // next time getInstance is called.
        if (INSTANCE.serverConfig == null) initDefaults();
        return INSTANCE;
    }

    private ServerConfig serverConfig;
    /**
     * Null until fetchActivityConfigs succeeds.
     */
    private ActivityConfigs activityConfigs;
    /**
     * Set to true after the first successful server config fetch.
     */
    private boolean serverConfigLoaded;

    private static void initDefaults() {
        ServerConfig defaultConfig = new ServerConfig();
        defaultConfig.setMaxAnalyzeDurationBase(new int[]{1250000, 1750000, 2000000});

        defaultConfig.setMaxBufferDuration(4);
        defaultConfig.setMinBufferDuration(1);

        defaultConfig.setIsrecordandroiddebugfile(0);
        defaultConfig.setIsuploaddebugfile(0);
        INSTANCE.serverConfig = defaultConfig;
        // Debug flags are reset each time defaults are installed, matching the debug-file options
        // set to 0 above.
        DebugConfigHelper.resetDebugFlags();
    }

    private ServerConfigManager() {

    }

    public ActivityConfigs getActivityConfigs() {
        return activityConfigs;
    }

    /**
     * The new configs are stored before the callback runs, so the callback can read them with
     * getActivityConfigs.
     */
    public void fetchActivityConfigs(final Callable<Void> callback) {
        ApiFactory.getInstance().getRelationApi().getActivityConfigs()
                .compose(ApiTransformers.withContext(AppUtils2.getAppContext()))
                .subscribe(new ResultObserver<ActivityConfigs>() {
                    @Override
                    public void onSuccess(ActivityConfigs data) {
                        activityConfigs = data;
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
        return serverConfig;
    }

    /**
     * 确保 ServerConfig 不为空，如有网络请求，为异步执行 callback
     */
    public void ensureServerConfig(final Callable<Void> callback) {
        // Example: a cached config with a weex resource and a callback runs the callback now, on
        // the caller's thread. A config without a weex resource, or a null callback, always leads
        // to a network fetch.
        if (serverConfig != null && serverConfig.getWeexResource() != null && callback != null) {
            try {
                callback.call();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        fetchServerConfig(callback);
    }

    public void fetchServerConfig(final Callable<Void> callback) {

        // The request runs on the io scheduler and results are delivered on the main scheduler, so
        // the callback runs on the main thread.
        Observable<RetrofitResponse<ServerConfig>> serverConfigObservable = ApiFactory.getInstance().getRelationApi().getServerConfigs()
                .subscribeOn(IoSchedulers.get())
                .observeOn(MainSchedulers.get());

        ResultObserver<ServerConfig> resultObserver = new ResultObserver<ServerConfig>() {
            @Override
            public void onSuccess(ServerConfig data) {
                serverConfig = data;
                serverConfigLoaded = true;
                // The privacy values are saved before the event is posted, so event listeners can
                // read them from preferences.
                PreferenceHelper.getInstance().put("el_privacy_server_version", serverConfig.getPrivacyAgreementVersion());
                // The change time comes as a value that ParseUtils converts to a long before it is
                // stored.
                PreferenceHelper.getInstance().putLong("el_privacy_server_second", ParseUtils.parseLong(serverConfig.getPrivacyAgreementChangeTime()));
                //发送事件变更
                RxBus.getDefault().post(new ELMessageEvent("com.obtara.ServerConfig.Change.Event", data));

                try {
                    if (callback != null) {
                        callback.call();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // A failed request shows an error toast and never calls the callback.
        resultObserver.enableErrorToast();
        serverConfigObservable.subscribe(resultObserver);
    }

    public void setServerConfig(ServerConfig serverConfig) {
        this.serverConfig = serverConfig;
    }
}
