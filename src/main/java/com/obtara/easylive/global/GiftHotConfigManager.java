/*
 * Keeps a cached gift hot-update config, compares it with the server's, downloads the Lua script
 * package when the server's version is newer, and then queues the per-gift resource packages. A
 * caller asks for one gift show type through loadGiftConfig with a listener. If the cached config
 * lists that type, the request goes straight to downloadItems; otherwise the remote config is
 * fetched and passed to applyConfig, which chooses downloadLua or downloadItems. All steps share
 * the static config and the single pending listener in callback, and each error, success or cancel
 * clears callback so a new request can start. Each method opens with a PatchProxy check that, when
 * isSupported, returns the patch's result instead of running the body.
 */
package com.obtara.easylive.global;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.easylive.api.ApiManager;
import com.obtara.easylive.api.ApiSubscriber;
import com.obtara.easylive.base.app.util.DebugSwitch;
import com.obtara.easylive.live.LiveLuaAnimController;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.model.GiftHotItem;
import com.obtara.easylive.model.GiftHotUpdateConfig;
import com.obtara.easylive.net.downloader.base.DownloadListener;
import com.obtara.easylive.net.downloader.base.DownloadManager;
import com.obtara.easylive.net.downloader.base.DownloadRequest;
import com.obtara.easylive.net.downloader.task.SimpleDownloadTask;
import com.obtara.easylive.utils.AppUtils2;
import com.obtara.easylive.utils.EmptyUtils;
import com.obtara.easylive.utils.FileUtils;
import com.obtara.easylive.utils.Md5Util;
import com.obtara.easylive.utils.StorageDirs;
import com.obtara.easylive.utils.StringUtils;
import com.obtara.easylive.utils.ToastUtils;
import com.obtara.easylive.utils.UmengAnalytics;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Singleton; getInstance must run before any instance method, because that is where the static
 * config is first loaded.
 */
public class GiftHotConfigManager {
    private static final String TAG = "n";
    public static ChangeQuickRedirect changeQuickRedirect;
    private static GiftHotConfigManager instance;
    /**
     * Shared current config; downloadLua replaces it only after the new one is saved to disk, and
     * getLuaPath and getConfigPath build paths from its version.
     */
    private static GiftHotUpdateConfig config;
    /**
     * The one listener waiting for the current request; loadGiftConfig sets it, and it is set back
     * to null after it receives an error, success or cancel, which is what lets loadGiftConfig
     * accept the next request.
     */
    private DownloadListener callback;
    /**
     * One-shot flag set by testLuaDownload; downloadLua reads it and resets it, so it affects only
     * the next Lua download.
     */
    private static boolean skipMd5Check;
    /**
     * Forwards download events to the pending listener; progress keeps the listener, while
     * success, error and cancel clear it so it hears only one final result.
     */
    private DownloadListener downloadCallback = new DownloadListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override // com.obtara.easylive.net.downloader.base.DownloadListener
        public void onDownloadProgress(int progress) {
            if (PatchProxy.proxy(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 7475, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            if (GiftHotConfigManager.this.callback != null) {
                GiftHotConfigManager.this.callback.onDownloadProgress(progress);
            }
        }

        @Override // com.obtara.easylive.net.downloader.base.DownloadListener
        public void onSuccessResponse(Object response) {
            if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 7473, new Class[]{Object.class}, Void.TYPE).isSupported) {
                return;
            }
            if (GiftHotConfigManager.this.callback != null) {
                GiftHotConfigManager.this.callback.onSuccessResponse(response);
                GiftHotConfigManager.this.callback = null;
            }
        }

        @Override // com.obtara.easylive.net.downloader.base.DownloadListener
        public void onErrorResponse(int error) {
            if (PatchProxy.proxy(new Object[]{new Integer(error)}, this, changeQuickRedirect, false, 7474, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            if (GiftHotConfigManager.this.callback != null) {
                GiftHotConfigManager.this.callback.onErrorResponse(error);
                GiftHotConfigManager.this.callback = null;
            }
        }

        @Override // com.obtara.easylive.net.downloader.base.DownloadListener
        public void onDownloadCancel() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7476, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            if (GiftHotConfigManager.this.callback != null) {
                GiftHotConfigManager.this.callback.onDownloadCancel();
                GiftHotConfigManager.this.callback = null;
            }
        }
    };
    /**
     * Listener that ignores every event, handed to GiftResourceDownloader.startDownload alongside
     * downloadCallback.
     */
    private DownloadListener emptyCallback = new DownloadListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override // com.obtara.easylive.net.downloader.base.DownloadListener
        public void onDownloadProgress(int progress) {
        }

        @Override // com.obtara.easylive.net.downloader.base.DownloadListener
        public void onSuccessResponse(Object response) {
        }

        @Override // com.obtara.easylive.net.downloader.base.DownloadListener
        public void onErrorResponse(int error) {
        }

        @Override // com.obtara.easylive.net.downloader.base.DownloadListener
        public void onDownloadCancel() {
        }
    };

    private GiftHotConfigManager() {
    }

    public static GiftHotConfigManager getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 7449, new Class[0], GiftHotConfigManager.class);
        if (proxyResult.isSupported) {
            return (GiftHotConfigManager) proxyResult.result;
        }
        // Lazy creation; config is read from disk before the instance exists so instance methods
        // can rely on it being set.
        if (instance == null) {
            config = loadLocalConfig();
            instance = new GiftHotConfigManager();
        }
        return instance;
    }

    public String getConfigPath() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7451, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Both path getters derive from the cached config's version, so after downloadLua swaps
        // config they point at the new version's file.
        return StorageDirs.getLuaFileName(config.getVersion());
    }

    public String getLuaPath() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7450, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return StorageDirs.getLuaFilePath(config.getVersion());
    }

    public String getItemPath(int showtype) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(showtype)}, this, changeQuickRedirect, false, 7455, new Class[]{Integer.TYPE}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Special types have no hot package, so there is no path; an empty string is also returned
        // when the type is not listed.
        if (isSpecialType(showtype)) {
            return "";
        }
        if (EmptyUtils.isListEmpty(config.getItems())) {
            return "";
        }
        List<GiftHotItem> itemList = config.getItems();
        for (int i = 0; i < itemList.size(); i++) {
            GiftHotItem item = itemList.get(i);
            if (item.getShowtype() == showtype) {
                // Only the first item with a matching show type counts; its package sits in the
                // Lua directory at an entry named by its md5.
                return StorageDirs.getLuaDirPath() + File.separator + item.getMd5();
            }
        }
        return "";
    }

    public void refreshConfig() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7452, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // -1 is passed as the requested type, which matches only an item whose show type is -1; if
        // a listener is still pending and no such item exists, downloadItems reports error 9 to
        // it.
        requestUpdateConfig(-1);
    }

    public boolean isItemDownloaded(int showtype) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(showtype)}, this, changeQuickRedirect, false, 7454, new Class[]{Integer.TYPE}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // Special types count as downloaded since they need no package; a listed type defers to
        // GiftResourceDownloader with the item's md5, and an unlisted one gives false.
        if (isSpecialType(showtype)) {
            return true;
        }
        if (EmptyUtils.isListEmpty(config.getItems())) {
            return false;
        }
        List<GiftHotItem> itemList = config.getItems();
        for (int i = 0; i < itemList.size(); i++) {
            GiftHotItem item = itemList.get(i);
            if (item.getShowtype() == showtype) {
                return GiftResourceDownloader.getInstance().isGiftDownloaded(item.getMd5());
            }
        }
        return false;
    }

    // Types below 2000 need no hot download, except the ones listed here.
    public boolean isSpecialType(int showtype) {
        // Example: 5 gives true (no package), 26 gives false because it is excluded, and 2500
        // gives false because it is not below 2000.
        return showtype < 2000 && showtype != 26 && showtype != 35 && showtype != 37 && showtype != 33 && showtype != 1002 && showtype != 38 && showtype != 12 && showtype != 1004 && showtype != 1000 && showtype != 34 && showtype != 40 && showtype != 17 && showtype != 36 && showtype != 22 && showtype != 16 && showtype != 30 && showtype != 29 && showtype != 28 && showtype != 18 && showtype != 15 && showtype != 20;
    }

    public void clearCallback() {
        // Dropping the listener means later download results are not reported to it, and the next
        // loadGiftConfig call is accepted even without clearCacheCallback.
        if (this.callback != null) {
            this.callback = null;
        }
    }

    public void loadGiftConfig(int showType, DownloadListener listener, boolean clearCacheCallback) {
        if (PatchProxy.proxy(new Object[]{new Integer(showType), listener, new Byte(clearCacheCallback ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7461, new Class[]{Integer.TYPE, DownloadListener.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // While a request is pending, a new call is ignored and its listener never hears back,
        // unless clearCacheCallback is true, in which case the new listener replaces the old one,
        // which then gets no further events.
        if (this.callback != null && !clearCacheCallback) {
            return;
        }
        this.callback = listener;
        // A type already in the cached config skips the network fetch; otherwise the server config
        // is fetched in case it now lists the type.
        if (hasShowType(showType)) {
            downloadItems(config, showType);
        } else {
            requestUpdateConfig(showType);
        }
    }

    private void requestUpdateConfig(final int showType) {
        if (PatchProxy.proxy(new Object[]{new Integer(showType)}, this, changeQuickRedirect, false, 7453, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        KTVLog.commonLog(TAG, "getUpdateConfig 获取配置文件");
        // The API receives 1 in debug builds and 0 otherwise; the request runs on the IO scheduler
        // and its callbacks run on the main thread.
        ApiManager.getInstance().getBannerApi().getAwesomeGiftConfigs(DebugSwitch.isDebugMode() ? 1 : 0).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.obtara.easylive.api.ApiSubscriber
            public void onSuccess(Object data) {
                if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 7469, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                onConfigLoaded((GiftHotUpdateConfig) data);
            }

            @Override // com.obtara.easylive.api.ApiSubscriber
            public void onErrorReceived(Throwable t) {
                if (PatchProxy.proxy(new Object[]{t}, this, changeQuickRedirect, false, 7468, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onErrorReceived(t);
                // Failure of the config request reaches the listener as error code 5.
                if (GiftHotConfigManager.this.callback != null) {
                    GiftHotConfigManager.this.callback.onErrorResponse(5);
                    GiftHotConfigManager.this.callback = null;
                }
            }

            public void onConfigLoaded(GiftHotUpdateConfig hotConfig) {
                if (PatchProxy.proxy(new Object[]{hotConfig}, this, changeQuickRedirect, false, 7467, new Class[]{GiftHotUpdateConfig.class}, Void.TYPE).isSupported) {
                    return;
                }
                KTVLog.commonLog(GiftHotConfigManager.TAG, "getUpdateConfig 获取配置文件 succ");
                // A null config is treated like a failed request (code 5); a non-null one goes to
                // applyConfig with the requested show type captured from the enclosing call.
                if (EmptyUtils.isNotNull(hotConfig)) {
                    GiftHotConfigManager.this.applyConfig(hotConfig, showType);
                } else if (GiftHotConfigManager.this.callback != null) {
                    GiftHotConfigManager.this.callback.onErrorResponse(5);
                    GiftHotConfigManager.this.callback = null;
                }
            }
        });
    }

    // Debug helper: downloads the Lua package from the given URL and reloads the script two seconds later.
    public static final void testLuaDownload(String luaURL, int giftId, final LiveLuaAnimController loader) {
        if (PatchProxy.proxy(new Object[]{luaURL, new Integer(giftId), loader}, null, changeQuickRedirect, true, 7464, new Class[]{String.class, Integer.TYPE, LiveLuaAnimController.class}, Void.TYPE).isSupported) {
            return;
        }
        // Makes the next downloadLua skip the md5 comparison, so the fixed md5 string set below
        // does not cause an error 10; downloadLua resets the flag at once.
        skipMd5Check = true;
        GiftHotUpdateConfig testConfig = new GiftHotUpdateConfig();
        testConfig.setEffecturl(luaURL);
        testConfig.setMd5("dancelion");
        // The version is the current time in milliseconds cast to int and passed through Math.abs,
        // so successive tests usually get different Lua file paths.
        testConfig.setVersion(Math.abs((int) System.currentTimeMillis()));
        List<GiftHotItem> items = new ArrayList<>();
        String json = "{\"showtype\":" + giftId + ",\"zipurl\":\"http://203.0.113.10:8000/a.zip\",\"md5\":\"" + testConfig.getMd5() + "\",\"isneedsenderheadphoto\":0,\"itemid\":1544510673}";
        // The single test item is built by parsing a JSON string with Gson, and its show type is
        // then set again to giftId.
        GiftHotItem testItem = new Gson().fromJson(json, GiftHotItem.class);
        testItem.setShowtype(giftId);
        items.add(testItem);
        testConfig.setItems(items);
        KTVLog.e("hot lua download version:" + testConfig.getVersion() + "  luaURL:" + testConfig.getEffecturl());
        // -1 means no type is preferred when downloadItems runs after the Lua file is saved.
        getInstance().downloadLua(testConfig, -1);
        // The reload runs on a fixed two-second timer, not tied to the download's completion;
        // onNext runs on the main thread, shows a toast and calls loader.loadScript.
        Observable.timer(2L, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // io.reactivex.Observer
            public void onSubscribe(Disposable d) {
            }

            public void onTimerTick(Long seconds) {
                if (PatchProxy.proxy(new Object[]{seconds}, this, changeQuickRedirect, false, 7477, new Class[]{Long.class}, Void.TYPE).isSupported) {
                    return;
                }
                ToastUtils.showShortText("Lua应该下载完了，试试吧");
                loader.loadScript();
            }

            @Override // io.reactivex.Observer
            public void onNext(Long data) {
                if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 7478, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                onTimerTick(data);
            }

            @Override // io.reactivex.Observer
            public void onError(Throwable t) {
            }

            @Override // io.reactivex.Observer
            public void onComplete() {
            }
        });
    }

    private boolean hasShowType(int showType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(showType)}, this, changeQuickRedirect, false, 7456, new Class[]{Integer.TYPE}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // Checks only the cached config, not the server's; an empty item list counts as absent.
        if (EmptyUtils.isListEmpty(config.getItems())) {
            return false;
        }
        List<GiftHotItem> itemList = config.getItems();
        for (int i = 0; i < itemList.size(); i++) {
            GiftHotItem item = itemList.get(i);
            if (item.getShowtype() == showType) {
                return true;
            }
        }
        return false;
    }

    private boolean isNewerVersion(GiftHotUpdateConfig config2) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{config2}, this, changeQuickRedirect, false, 7457, new Class[]{GiftHotUpdateConfig.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // Only strictly newer counts: with cached 5, remote 5 gives false, remote 6 gives true and
        // remote 4 gives false, so an older server config never replaces the Lua file.
        if (config.getVersion() >= config2.getVersion()) {
            return false;
        }
        return true;
    }

    private static GiftHotUpdateConfig loadLocalConfig() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 7463, new Class[0], GiftHotUpdateConfig.class);
        if (proxyResult.isSupported) {
            return (GiftHotUpdateConfig) proxyResult.result;
        }
        // Each fallback (no file, blank contents, or malformed JSON) yields a new
        // GiftHotUpdateConfig with whatever defaults that class has.
        File configFile = new File(StorageDirs.getConfigsJsonPath());
        if (FileUtils.isFileNonNullExists(configFile)) {
            String rawData = StorageDirs.readFileToString(configFile);
            if (StringUtils.isBlank(rawData)) {
                return new GiftHotUpdateConfig();
            }
            try {
                return new Gson().fromJson(rawData, GiftHotUpdateConfig.class);
            } catch (JsonSyntaxException e) {
                return new GiftHotUpdateConfig();
            }
        } else {
            return new GiftHotUpdateConfig();
        }
    }

    public void downloadLua(final GiftHotUpdateConfig config2, final int showType) {
        if (PatchProxy.proxy(new Object[]{config2, new Integer(showType)}, this, changeQuickRedirect, false, 7459, new Class[]{GiftHotUpdateConfig.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The flag is copied and then cleared before the download starts, so later calls check the
        // md5 again even while this one is still running.
        final boolean skipCheck = skipMd5Check;
        skipMd5Check = false;
        String luaRemoteUrl = config2.getEffecturl();
        // The file path is keyed by the new version, so the old version's file stays in place
        // until the new config is saved.
        final String targetFilePath = StorageDirs.getLuaFilePath(config2.getVersion());
        downloadFile(luaRemoteUrl, targetFilePath, new DownloadListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.obtara.easylive.net.downloader.base.DownloadListener
            public void onDownloadProgress(int progress) {
                if (PatchProxy.proxy(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 7472, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                KTVLog.commonLog(GiftHotConfigManager.TAG, "loadLua onDownloadProgress:" + progress);
            }

            @Override // com.obtara.easylive.net.downloader.base.DownloadListener
            public void onSuccessResponse(Object response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 7470, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                KTVLog.i(GiftHotConfigManager.TAG, "loadLua onSuccessResponse");
                // The downloaded file's checksum must equal the config's md5 unless the check was
                // skipped; a mismatch reports error 10 and leaves config and the saved JSON
                // unchanged.
                if (!TextUtils.equals(Md5Util.fileMd5(new File(targetFilePath)), config2.getMd5()) && !skipCheck) {
                    if (GiftHotConfigManager.this.callback != null) {
                        GiftHotConfigManager.this.callback.onErrorResponse(10);
                        GiftHotConfigManager.this.callback = null;
                    }
                    KTVLog.e(GiftHotConfigManager.TAG, "downloadLua md5 error");
                } else if (FileUtils.writeStringToFile(new Gson().toJson(config2), StorageDirs.getConfigsJsonPath())) {
                    KTVLog.commonLog(GiftHotConfigManager.TAG, "loadLua onSuccessResponse save succ");
                    FileUtils.deletePath(StorageDirs.getLuaFilePath(GiftHotConfigManager.config.getVersion()));
                    GiftHotConfigManager.config = config2;
                    // Item downloads then run against the new config with the same requested type.
                    GiftHotConfigManager.this.downloadItems(GiftHotConfigManager.config, showType);
                } else {
                    if (GiftHotConfigManager.this.callback != null) {
                        // A failed save reports error 11; the freshly downloaded Lua file is left
                        // on disk while config keeps its old version.
                        GiftHotConfigManager.this.callback.onErrorResponse(11);
                        GiftHotConfigManager.this.callback = null;
                    }
                    KTVLog.e(GiftHotConfigManager.TAG, "configs save local error");
                }
            }

            @Override // com.obtara.easylive.net.downloader.base.DownloadListener
            public void onErrorResponse(int error) {
                if (PatchProxy.proxy(new Object[]{new Integer(error)}, this, changeQuickRedirect, false, 7471, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Download errors reach the pending listener with the downloader's own code.
                if (GiftHotConfigManager.this.callback != null) {
                    GiftHotConfigManager.this.callback.onErrorResponse(error);
                    GiftHotConfigManager.this.callback = null;
                }
                KTVLog.e(GiftHotConfigManager.TAG, "loadLua onErrorResponse");
            }

            @Override // com.obtara.easylive.net.downloader.base.DownloadListener
            public void onDownloadCancel() {
                if (GiftHotConfigManager.this.callback != null) {
                    GiftHotConfigManager.this.callback.onDownloadCancel();
                    GiftHotConfigManager.this.callback = null;
                }
            }
        });
    }

    private void downloadFile(String url, final String targetFilePath, DownloadListener callback) {
        if (PatchProxy.proxy(new Object[]{url, targetFilePath, callback}, this, changeQuickRedirect, false, 7462, new Class[]{String.class, String.class, DownloadListener.class}, Void.TYPE).isSupported) {
            return;
        }
        File targetFile = new File(targetFilePath);
        // Any existing file at the target is removed first, so the new download writes to a fresh
        // path.
        if (FileUtils.isFileNonNullExists(targetFile)) {
            FileUtils.deleteRecursively(targetFile);
        }
        // Enqueue returns at once, and results come later through the given listener.
        DownloadRequest request = new DownloadRequest(SimpleDownloadTask.class, url, targetFile.getAbsolutePath(), callback);
        DownloadManager.getInstance().enqueue(request);
    }

    private void downloadItems(GiftHotUpdateConfig hotConfig, int showtype) {
        if (PatchProxy.proxy(new Object[]{hotConfig, new Integer(showtype)}, this, changeQuickRedirect, false, 7460, new Class[]{GiftHotUpdateConfig.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        List<GiftHotItem> undownloadItems = new ArrayList<>();
        boolean resultCallback = false;
        // With no Lua directory, the listener gets error 11 and is cleared, but the loop below
        // still runs and items are still queued.
        if (StorageDirs.getLuaDirPath() == null && this.callback != null) {
            this.callback.onErrorResponse(11);
            this.callback = null;
        }
        for (GiftHotItem item : hotConfig.getItems()) {
            // Only items not yet downloaded are queued. The requested type's item goes to the
            // front so it is downloaded first, and resultCallback records that the download itself
            // will answer the listener.
            if (!GiftResourceDownloader.getInstance().isGiftDownloaded(item.getMd5())) {
                if (item.getShowtype() == showtype) {
                    undownloadItems.add(0, item);
                    resultCallback = true;
                } else {
                    undownloadItems.add(item);
                }
            }
        }
        // When the requested item needs no download, the listener is answered here. Example:
        // requested type 26 whose package is already present gives success with a null response
        // and logs the analytics event, while a type missing from the list gives error 9.
        if (!resultCallback && this.callback != null) {
            for (GiftHotItem item : hotConfig.getItems()) {
                if (item.getShowtype() == showtype && GiftResourceDownloader.getInstance().isGiftDownloaded(item.getMd5())) {
                    UmengAnalytics.onEvent(AppUtils2.getAppContext(), "hot_gift_download_error_sender_suppose");
                    if (this.callback != null) {
                        this.callback.onSuccessResponse(null);
                        this.callback = null;
                    }
                    break;
                }
            }
            // A listener is still set here only when no downloaded item of the requested type was
            // found, so that case reports 9.
            if (this.callback != null) {
                this.callback.onErrorResponse(9);
                this.callback = null;
            }
        }
        // Runs even when the queue is empty or the listener was already answered; downloadCallback
        // forwards later events only if a listener is still pending.
        GiftResourceDownloader.getInstance().startDownload(showtype, this.downloadCallback, undownloadItems, this.emptyCallback);
    }

    private void applyConfig(GiftHotUpdateConfig config2, int showType) {
        if (PatchProxy.proxy(new Object[]{config2, new Integer(showType)}, this, changeQuickRedirect, false, 7458, new Class[]{GiftHotUpdateConfig.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A newer server config first brings a new Lua file and then items through downloadLua;
        // otherwise items come straight from the server's list without replacing the cached
        // config.
        if (isNewerVersion(config2)) {
            downloadLua(config2, showType);
        } else {
            downloadItems(config2, showType);
        }
    }
}
