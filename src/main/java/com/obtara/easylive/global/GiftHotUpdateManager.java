/*
 * Keeps the hot-update gift configuration and drives the downloads behind it. The first
 * getInstance call loads the saved JSON config into static state. requestDownload stores one
 * waiting listener. If the local config lists the requested showtype, it prepares item downloads
 * at once; otherwise it fetches a remote config first. A remote config with a higher version makes
 * downloadLua fetch the Lua package, check its MD5, save the config, delete the old version's Lua
 * path and switch configs before item downloads are prepared. Each final callback clears the
 * listener, so a caller hears at most one outcome.
 */
package com.obtara.easylive.global;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.api.ResultObserver;
import com.obtara.easylive.utils.AppContextHolder;
import com.obtara.easylive.base.app.util.DebugConfig;
import com.obtara.easylive.live.LiveLuaAnimController;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.model.GiftHotItem;
import com.obtara.easylive.model.GiftHotUpdateConfig;
import com.obtara.easylive.net.downloader.base.DownloadListener;
import com.obtara.easylive.net.downloader.base.DownloadManager;
import com.obtara.easylive.net.downloader.base.DownloadRequest;
import com.obtara.easylive.net.downloader.task.SimpleDownloadTask;
import com.obtara.easylive.utils.AnalyticsHelper;
import com.obtara.easylive.utils.FileUtils;
import com.obtara.easylive.utils.Md5Util;
import com.obtara.easylive.utils.PathUtils;
import com.obtara.easylive.utils.StringUtils;
import com.obtara.easylive.utils.ToastUtils;
import com.obtara.easylive.utils.ValidateUtils;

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
 * <p>描述：礼物配置管理类</p>
 */
public class GiftHotUpdateManager {

    /**
     * Tag passed to every log call in this class.
     */
    private static final String TAG = "k";
    private static GiftHotUpdateManager instance;
    /**
     * The config in use, shared by all instance methods. It is loaded once in getInstance and
     * replaced only in downloadLua, after a downloaded package passes the check and the new config
     * is written to disk.
     */
    private static GiftHotUpdateConfig config;
    /**
     * One-shot flag set by debugDownloadLua. The next downloadLua call reads it and resets it, so
     * it covers a single download.
     */
    private static boolean skipMd5Check = false;

    /**
     * The single caller waiting for a result. requestDownload sets it; cancel, error and success
     * callbacks all null it, while progress callbacks leave it in place.
     */
    private DownloadListener listener;

    private GiftHotUpdateManager() {
    }

    /**
     * Relays GiftHotDownloader events to the current listener. Progress can arrive many times, but
     * cancel, error and success end the wait by clearing the listener.
     */
    private DownloadListener forwardingCallback = new DownloadListener() {
        @Override
        public void onDownloadCancel() {
            if (listener != null) {
                listener.onDownloadCancel();
                listener = null;
            }
        }

        @Override
        public void onDownloadProgress(int progress) {
            if (listener != null) {
                listener.onDownloadProgress(progress);
            }
        }

        @Override
        public void onErrorResponse(int progress) {
            if (listener != null) {
                listener.onErrorResponse(progress);
                listener = null;
            }
        }

        @Override
        public void onSuccessResponse(Object re) {
            if (listener != null) {
                listener.onSuccessResponse(re);
                listener = null;
            }
        }
    };

    /**
     * Collects the items whose md5 is not yet downloaded, putting items of the requested type at
     * the front. Example: A(type 5), B(type 7), C(type 5), none downloaded, type 5: add(0) gives
     * [A], then add gives [A,B], then add(0) gives [C,A,B].
     */
    private void prepareDownload(GiftHotUpdateConfig config, int type) {
        List<GiftHotItem> items = new ArrayList<GiftHotItem>();
        String luaDir = PathUtils.getLuaDir();
        boolean has = false;
        // A null Lua directory reports code 11 and clears the listener, but the method still goes
        // on to build and hand over the list.
        if (luaDir == null && listener != null) {
            listener.onErrorResponse(11);
            listener = null;
        }
        for (GiftHotItem item : config.getItems()) {
            if (!GiftHotDownloader.getInstance().isDownloaded(item.getMd5())) {
                if (item.getShowtype() == type) {
                    has = true;
                    items.add(0, item);
                } else {
                    items.add(item);
                }
            }
        }
        // No pending item of the type means either it is already downloaded, which is reported as
        // success with a null result plus an analytics event, or the config has no such item,
        // which is reported as code 9. The break leaves only the inner loop; the cleared listener
        // is what stops the code 9 report.
        if (!has && listener != null) {
            // 目标类型已下载时直接回调成功，否则回调错误码
            for (GiftHotItem item : config.getItems()) {
                if (item.getShowtype() == type) {
                    if (GiftHotDownloader.getInstance().isDownloaded(item.getMd5())) {
                        String eventId = "hot_gift_download_error_sender_suppose";
                        AnalyticsHelper.onEvent(AppContextHolder.getAppContext(), eventId);
                        if (listener != null) {
                            listener.onSuccessResponse(null);
                            listener = null;
                        }
                        break;
                    }
                }
            }
            if (listener != null) {
                listener.onErrorResponse(9);
                listener = null;
            }
        }
        // Runs after every check above, even when the listener was already answered or the list is
        // empty, so the other pending items still reach the downloader.
        GiftHotDownloader.getInstance().downloadGifts(type, forwardingCallback, items, noopCallback);
    }

    /**
     * Listener that ignores all four events, handed to downloadGifts as its fourth argument.
     */
    private DownloadListener noopCallback = new DownloadListener() {
        @Override
        public void onDownloadCancel() {
            // 仅仅只是作为回调使用，不需要回调
        }

        @Override
        public void onDownloadProgress(int progress) {

        }

        @Override
        public void onErrorResponse(int progress) {

        }

        @Override
        public void onSuccessResponse(Object re) {

        }
    };

    /**
     * Deletes whatever already sits at destDir so the download writes to a fresh path. The outcome
     * reaches downloadListener through DownloadManager's queue.
     */
    private void downloadFile(String url, String destDir, DownloadListener downloadListener) {
        File desFile = new File(destDir);
        if (FileUtils.isFileNonNullExists(desFile)) {
            FileUtils.deleteRecursively(desFile);
        }
        DownloadRequest downloadRequest = new DownloadRequest(SimpleDownloadTask.class,
                url, desFile.getAbsolutePath(), downloadListener);
        DownloadManager.getInstance().enqueue(downloadRequest);
    }

    /**
     * 获取单例实例
     */
    public static GiftHotUpdateManager getInstance() {
        // Loads the saved config before creating the instance, so the static config is set from
        // disk on the first call.
        if (instance == null) {
            config = loadLocalConfig();
            instance = new GiftHotUpdateManager();
        }
        return instance;
    }

    /**
     * 获取更新配置
     */
    private void fetchUpdateConfig(final int type) {
        // Debug builds request with flag 1, release builds with 0. A failed request reports error
        // 5, and so does a null result.
        KTVLog.commonLog(TAG, "getUpdateConfig 获取配置文件");
        ApiFactory.getInstance().getBroadcastApi()
                .getAwesomeGiftConfigs(DebugConfig.isDebug() ? 1 : 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<GiftHotUpdateConfig>(){

                    @Override
                    public void handleError(Throwable e) {
                        super.handleError(e);
                        if (listener != null) {
                            listener.onErrorResponse(5);
                            listener = null;
                        }
                    }

                    @Override
                    public void onSuccess(GiftHotUpdateConfig res) {
                        KTVLog.commonLog(TAG, "getUpdateConfig 获取配置文件 succ");
                        if (ValidateUtils.isNotNull(res)) {
                            applyConfig(res, type);
                        } else if (listener != null) {
                            listener.onErrorResponse(5);
                            listener = null;
                        }
                    }
                });
    }

    /**
     * 是否拥有指定类型的礼物配置
     */
    private boolean hasItemOfType(int type) {
        // An empty list, as ValidateUtils.isEmptyList reports it, means the type is absent, and
        // requestDownload then fetches a remote config.
        if (ValidateUtils.isEmptyList(config.getItems())) {
            return false;
        }
        List<GiftHotItem> items = config.getItems();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getShowtype() == type) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否使用的比较新的版本
     */
    private boolean isNewerVersion(GiftHotUpdateConfig toCompate) {
        return config.getVersion() < toCompate.getVersion();
    }

    /**
     * 读取原来的更新配置
     */
    private static GiftHotUpdateConfig loadLocalConfig() {
        File config = new File(PathUtils.getConfigsJsonPath());

        if (FileUtils.isFileNonNullExists(config)) {
            String hotUpdateConfig = PathUtils.readFileToString(config);
            if (StringUtils.isBlank(hotUpdateConfig)) {
                return new GiftHotUpdateConfig();
            }
            try {
                return new Gson().fromJson(hotUpdateConfig, GiftHotUpdateConfig.class);
            } catch (JsonSyntaxException e) {
                return new GiftHotUpdateConfig();
            }
        }
        return new GiftHotUpdateConfig();
    }

    /**
     * Builds a one-item config for the given Lua URL and showtype, with a version taken from the
     * current time so it is likely higher than the stored one. It then downloads it without the
     * MD5 check. After a fixed two seconds it shows a toast and calls target.loadScript on the
     * main thread, whether or not the download has finished.
     */
    public static final void debugDownloadLua(String luaUrl, final int type, final LiveLuaAnimController target) {
        // Must be set before downloadLua runs, because downloadLua reads the flag once and then
        // resets it.
        skipMd5Check = true;
        // 构造Lua请求体
        GiftHotUpdateConfig config = new GiftHotUpdateConfig();
        config.setEffecturl(luaUrl);
        config.setMd5("dancelion");
        config.setVersion(Math.abs((int) System.currentTimeMillis()));
        List<GiftHotItem> items = new ArrayList<GiftHotItem>();
        String itemJson = "{\"showtype\":" + type + ",\"zipurl\":" +
                "\"http://203.0.113.97:8000/a.zip\"," +
                "\"md5\":\"" + config.getMd5() +
                "\",\"isneedsenderheadphoto\":0," +
                "\"itemid\":1544510673}";
        // The item is parsed from JSON, and its showtype is then set again directly from the type
        // argument.
        GiftHotItem myItem = new Gson().fromJson(itemJson, GiftHotItem.class);
        myItem.setShowtype(type);
        items.add(myItem);
        config.setItems(items);
        // 强制启用下载和更新逻辑
        KTVLog.e("hot lua download version:" + config.getVersion() + "  luaURL:" + config.getEffecturl());
        // Passes type -1, so prepareDownload later searches for showtype -1 rather than the type
        // given here.
        getInstance().downloadLua(config, -1);
        // 两秒后手动加载lua
        Observable.timer(2, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Long aLong) {
                ToastUtils.showShort("Lua应该下载完了，试试吧");
                target.loadScript();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 使用此配置
     */
    private void applyConfig(GiftHotUpdateConfig config, int type) {
        if (isNewerVersion(config)) {
            downloadLua(config, type);
        } else {
            prepareDownload(config, type);
        }
    }

    /**
     * Drops the waiting listener without notifying it. Downloads already started keep running, and
     * their results are discarded.
     */
    public void cancelCallback() {
        if (listener != null) {
            listener = null;
        }
    }

    /**
     * 请求下载指定类型的资源
     *
     * @param type     showtype
     * @param callback 下载回调
     * @param refresh  已有回调时是否替换
     */
    public void requestDownload(int type, DownloadListener callback, boolean refresh) {
        if (listener != null && !refresh) {
            return;
        }
        this.listener = callback;
        // The local config decides whether a network fetch is needed: a type it already lists
        // skips the fetch.
        if (hasItemOfType(type)) {
            prepareDownload(config, type);
        } else {
            fetchUpdateConfig(type);
        }
    }

    /**
     * Downloads the package to a path derived from config.getVersion(). On success it checks the
     * file MD5 against config.getMd5(), unless the debug flag was set. It then saves the config
     * JSON and switches to it. Errors go to the listener: 10 for an MD5 mismatch, 11 for a failed
     * save, and downloader codes as received.
     */
    public void downloadLua(final GiftHotUpdateConfig config, final int type) {
        String luaUrl = config.getEffecturl();
        final String luaZipFileName = PathUtils.getLuaFilePath(config.getVersion());
        // Copied and reset before the download starts, so the flag covers this call and not later
        // ones.
        final boolean skipCheck = GiftHotUpdateManager.skipMd5Check;
        GiftHotUpdateManager.skipMd5Check = false;
        downloadFile(luaUrl, luaZipFileName, new DownloadListener() {
            @Override
            public void onDownloadCancel() {
                if (listener != null) {
                    listener.onDownloadCancel();
                    listener = null;
                }
            }

            @Override
            public void onDownloadProgress(int progress) {
                KTVLog.commonLog(TAG, "loadLua onDownloadProgress:" + progress);
            }

            @Override
            public void onErrorResponse(int code) {
                if (listener != null) {
                    listener.onErrorResponse(code);
                    listener = null;
                }
                KTVLog.e(TAG, "loadLua onErrorResponse");
            }

            @Override
            public void onSuccessResponse(Object re) {
                KTVLog.i(TAG, "loadLua onSuccessResponse");
                File zipFile = new File(luaZipFileName);
                String md5 = Md5Util.fileMd5(zipFile);
                if (TextUtils.equals(md5, config.getMd5()) || skipCheck) {
                    String toSave = new Gson().toJson(config);
                    boolean saveSuccess = FileUtils.writeStringToFile(toSave, PathUtils.getConfigsJsonPath());
                    if (saveSuccess) {
                        KTVLog.commonLog(TAG, "loadLua onSuccessResponse save succ");
                        // 删除旧Lua文件夹
                        FileUtils.deletePath(PathUtils.getLuaFilePath(GiftHotUpdateManager.config.getVersion()));

                        GiftHotUpdateManager.config = config;

                        // type is whatever the caller passed, including -1 from debugDownloadLua
                        // and refreshConfig.
                        prepareDownload(GiftHotUpdateManager.config, type);
                    } else {
                        if (listener != null) {
                            listener.onErrorResponse(11);
                            listener = null;
                        }
                        KTVLog.e(TAG, "configs save local error");
                    }
                } else {
                    if (listener != null) {
                        listener.onErrorResponse(10);
                        listener = null;
                    }
                    KTVLog.e(TAG, "downloadLua md5 error");
                }
            }
        });
    }

    /**
     * Both paths follow the current config's version, so they change once downloadLua switches
     * configs.
     */
    public String getVersionDir() {
        return PathUtils.getLuaFileName(config.getVersion());
    }

    public String getLuaPath() {
        return PathUtils.getLuaFilePath(config.getVersion());
    }

    /**
     * 通过showtype获取lua资源文件夹的路径
     *
     * @param type showtype
     * @return 资源路径，没有时为空串
     */
    public String getLocalItemPath(int type) {
        if (isExcludedShowType(type)) return "";

        if (ValidateUtils.isEmptyList(config.getItems())) {
            return "";
        }

        List<GiftHotItem> items = config.getItems();
        for (int i = 0; i < items.size(); i++) {
            GiftHotItem item = items.get(i);
            if (item.getShowtype() == type) {
                return PathUtils.getLuaDir() + File.separator + item.getMd5();
            }
        }
        return "";
    }

    /**
     * Fetches the remote config with type -1. Any listener still waiting from requestDownload
     * receives the outcome.
     */
    public void refreshConfig() {
        fetchUpdateConfig(-1);
    }

    public boolean isItemDownloaded(int type) {
        // Excluded types count as downloaded because they need no hot-update resource. For other
        // types, the first matching item's md5 decides.
        if (isExcludedShowType(type)) return true;
        if (ValidateUtils.isEmptyList(config.getItems())) {
            return false;
        }
        List<GiftHotItem> items = config.getItems();
        for (int i = 0; i < items.size(); i++) {
            GiftHotItem item = items.get(i);
            if (item.getShowtype() == type) {
                return GiftHotDownloader.getInstance().isDownloaded(item.getMd5());
            }
        }
        return false;
    }

    /**
     * Types of 2000 and above are never excluded; below 2000, only the listed values are kept. For
     * example, 26 gives false, 27 gives true and 2500 gives false.
     */
    public boolean isExcludedShowType(int type) {
        // 小于2000且不在下列类型中的showtype不走热更新资源
        return type < 2000
                && type != 26 && type != 35
                && type != 37 && type != 33
                && type != 1002 && type != 38
                && type != 12 && type != 1004
                && type != 1000 && type != 34
                && type != 40 && type != 17
                && type != 36 && type != 22
                && type != 16 && type != 30 && type != 29
                && type != 28 && type != 18 && type != 15
                && type != 20;
    }
}
