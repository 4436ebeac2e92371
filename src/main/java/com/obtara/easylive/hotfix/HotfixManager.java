/*
 * Keeps one Robust hotfix patch in step with the server's hotfix config for the installed app
 * version. checkHotfix first re-applies the result cached in preferences, then asks the server. A
 * valid reply is cached and goes to downloadPatch, which reuses or downloads the patch file and
 * checks its MD5 before applyPatch hands it to Robust's PatchExecutor through a
 * HotfixPatchManipulate. Two in-memory maps keyed by patch URL are shared by these steps: one
 * drops duplicate downloads and the other skips patches already applied.
 */
package com.obtara.easylive.hotfix;

import android.text.TextUtils;
import android.util.Log;

import com.obtara.easylive.base.app.util.PreferenceHelper;
import com.google.gson.Gson;
import com.meituan.robust.Patch;
import com.meituan.robust.PatchExecutor;
import com.meituan.robust.RobustCallBack;
import com.obtara.common.utils.FileUtils;
import com.obtara.easylive.api.ApiManager;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.global.LiveApplication;
import com.obtara.easylive.hotfix.download.FileDownloader;
import com.obtara.easylive.hotfix.download.DownloadCallback;
import com.obtara.easylive.model.hotfix.HotfixResult;
import com.obtara.easylive.special.global.CurrentUser;
import com.obtara.easylive.utils.DeviceInfoUtils;
import com.obtara.easylive.utils.EmptyUtils;
import com.obtara.easylive.utils.Md5Util;
import com.obtara.easylive.utils.StorageDirs;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 应用内热更新
 */
public class HotfixManager {
    private static HotfixManager instance;

    /**
     * Lazily creates the single instance; synchronized so concurrent first calls still create only
     * one.
     */
    public static synchronized HotfixManager getInstance(){

        if(instance == null){
            instance = new HotfixManager();
        }
        return instance;
    }

    /**
     * Only key presence is checked, marking a download in flight for that URL; the stored md5
     * value is never read.
     */
    private ConcurrentHashMap<String, Object> pendingDownloads = new ConcurrentHashMap<String, Object>();
    /**
     * Filled only after Robust reports a successful apply; it lives in memory, so after a process
     * restart the cached patch is applied again.
     */
    private ConcurrentHashMap<String, String> appliedMd5s = new ConcurrentHashMap<String, String>();

    /**
     * Creates the hotfix directory on demand; the result of mkdirs is not checked.
     */
    private File getPatchDir(){
        File patchDir = StorageDirs.getHotfixDir();
        if(!patchDir.exists()){
            patchDir.mkdirs();
        }
        return patchDir;
    }
    /** 返回补丁文件 */
    private File getJarFile(String patchUrl){
        // The base name is the MD5 hex of the URL, so one URL always maps to the same file and a
        // new md5 for that URL overwrites it after re-download.
        return new File(getPatchDir(), Md5Util.md5HexString(patchUrl) + ".jar");
    }

    /** 返回补丁路径 */
    private String getPatchPath(String patchUrl){
        // Same base name as the jar, without an extension; this is the local path given to Robust.
        return new File(getPatchDir(), Md5Util.md5HexString(patchUrl)).getAbsolutePath();
    }

    /** 返回缓存文件 */
    private File getCacheFile(String patchUrl){
        // Downloads land here first and are moved to the jar name only when complete.
        return new File(getPatchDir(), Md5Util.md5HexString(patchUrl) + ".cache");
    }

    /** 是否已经应用过这个补丁 */
    private boolean isPatchApplied(String patchUrl, String md5){
        // TextUtils.equals treats two nulls as equal, so a null md5 counts as applied when nothing
        // is recorded for the URL.
        return TextUtils.equals(appliedMd5s.get(patchUrl), md5);
    }

    private void recordPatch(String patchUrl, String md5){
        appliedMd5s.put(patchUrl, md5);
    }

    /** 检查热更新 */
    public void checkHotfix(){
        // 如果本地有，先安装热更新
        String localResultStr = PreferenceHelper.getInstance("hotfix_sp_file").getString("hotfix_result_key", null);
        // Applying the cached result before the network call makes a known patch take effect even
        // when the server cannot be reached.
        if(!TextUtils.isEmpty(localResultStr)) {
            try {
                HotfixResult localHotfixResult = new Gson().fromJson(localResultStr, HotfixResult.class);
                // A cached result is used only if it was saved for the same version name, so a
                // patch for an older build is skipped after an app update.
                if (localHotfixResult != null && TextUtils.equals(localHotfixResult.version, DeviceInfoUtils.getVersionName())) {
                    applyPatch(localHotfixResult);
                }
            } catch (Exception e){
                // Bad cached JSON is only logged; the server check below still runs.
                e.printStackTrace();

            }
        }

        // 去服务器获取最新热更新
        ApiManager.getInstance().getMicApi()
                .getHotfixConfig("", String.valueOf(CurrentUser.getUserInfo().userId),String.valueOf(DeviceInfoUtils.getVersionName()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<HotfixResult>() {
                    // The request runs on the io scheduler and this callback on the main thread;
                    // the first request argument is an empty string.
                    @Override
                    public void onSuccess(HotfixResult result) {
                        handleResult(result);
                    }

                    public void handleResult(HotfixResult result){
                        // Any missing field clears the cache, so the next startup does not
                        // re-apply a patch the server no longer offers.
                        if(result == null || !EmptyUtils.isNotNull(result.patchUrl)
                                || !EmptyUtils.isNotNull(result.patchVersion)
                                || !EmptyUtils.isNotNull(result.version)){
                            // 删除之前的本地结果
                            PreferenceHelper.getInstance("hotfix_sp_file").put("hotfix_result_key", "");
                            return;
                        }
                        // A result for another app version also clears the cache, for the same
                        // reason.
                        if(!TextUtils.equals(result.version, DeviceInfoUtils.getVersionName())){
                            // 删除之前的本地结果
                            PreferenceHelper.getInstance("hotfix_sp_file").put("hotfix_result_key", "");
                            return;
                        }
                        // The result is cached as soon as the download starts, not when it
                        // finishes; a later startup relies on Robust's existence and MD5 checks.
                        downloadPatch(result);
                        // 存储本次的
                        PreferenceHelper.getInstance("hotfix_sp_file").put("hotfix_result_key", new Gson().toJson(result));

                    }
                });
    }

    /** 单独方法，检查并且下载的部分 */
    private void downloadPatch(HotfixResult result){
        if(result == null){
            return;
        }
        // Returns early if this md5 is already applied for the URL, or if a download for the URL
        // is still running.
        final String patchUrl = result.patchUrl;
        final String md5 = result.md5;
        // 检查当前内存的md5
        if(isPatchApplied(patchUrl, md5)){
            return;
        }
        // 检查当前是否正在下载
        if(pendingDownloads.containsKey(patchUrl)){
            // 正在下载，直接舍弃
            return;
        }
        // 检查是否有已经下载的，如果有。并且md5相同，更新
        final File jarFile = getJarFile(patchUrl);

        // A jar already on disk with the expected MD5 is applied at once with no download.
        if(jarFile.exists() && md5.equals(Md5Util.fileMd5(jarFile))){
            // applypatch
            applyPatch(result);
        } else {
            // 一定删除重新下载
            FileUtils.deleteFile(jarFile);

            // Both the jar and any partial cache file are deleted first, so a new download always
            // starts from an empty file.
            final File cacheFile = getCacheFile(patchUrl);

            FileUtils.deleteFile(cacheFile);

            // Marked before the download starts so another result for this URL arriving meanwhile
            // is dropped.
            pendingDownloads.put(patchUrl, md5);

            FileDownloader.getInstance().download(patchUrl, cacheFile, new DownloadCallback() {
                @Override
                public void onComplete(String filePath) {
                    try {
                        // A failed move is only logged; the pending mark below is cleared either
                        // way so a later check can retry.
                        FileUtils.moveFile(cacheFile, jarFile);

                        // The moved file is checked again; on mismatch it stays on disk unapplied
                        // and the next check deletes it and downloads again.
                        if(jarFile.exists() && md5.equals(Md5Util.fileMd5(jarFile))){
                            applyPatch(result);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    pendingDownloads.remove(patchUrl);
                }

                @Override
                public void onFailure(String url, IOException e) {
                    // Failure only clears the pending mark; nothing is retried until the next
                    // checkHotfix.
                    pendingDownloads.remove(patchUrl);
                }
            });
        }
    }

    private void applyPatch(final HotfixResult result){
        if(result == null){
            return;
        }
        final String patchUrl = result.patchUrl;
        final String md5 = result.md5;
        // 检查当前内存的md5
        if(isPatchApplied(patchUrl, md5)){
            // Skips a patch already recorded for this URL and md5, so the cached and downloaded
            // paths do not apply it twice.
            return;
        }

        // A fresh manipulate per call holds just this one patch.
        HotfixPatchManipulate manipulate=new HotfixPatchManipulate();

        manipulate.buildPatch(result, getPatchPath(patchUrl));

        // The callbacks only log, except onPatchApplied, which records the md5 on success; a
        // failed apply stays unrecorded so a later call tries again.
        PatchExecutor patchExecutor = new PatchExecutor(LiveApplication.getInstance().getApplicationContext(), manipulate, new RobustCallBack() {
            @Override
            public void onPatchListFetched(boolean result, boolean isNet, List<Patch> patches) {
                Log.d("Robust", "onPatchListFetched result: " + result);
                Log.d("Robust", "onPatchListFetched isNet: " + isNet);
                for (Patch p : patches) {
                    Log.d("Robust", "onPatchListFetched patch: " + p.getName());
                }

            }

            @Override
            public void onPatchFetched(boolean result, boolean isNet, Patch patch) {
                Log.d("Robust", "onPatchFetched result: " + result);
                Log.d("Robust", "onPatchFetched isNet: " + isNet);
                Log.d("Robust", "onPatchFetched patch: " + patch.getName());
            }

            @Override
            public void onPatchApplied(boolean result, Patch patch) {
                Log.d("Robust", "onPatchApplied result: " + result);
                Log.d("Robust", "onPatchApplied patch: " + patch.getName());
                if(result) {
                    recordPatch(patchUrl, md5);
                }
            }

            @Override
            public void logNotify(String log, String where) {
                Log.d("Robust", "logNotify log: " + log);
                Log.d("Robust", "logNotify where: " + where);
            }

            @Override
            public void exceptionNotify(Throwable throwable, String where) {
                Log.e("Robust", "exceptionNotify where: " + where, throwable);
            }
        });
        // 执行patchExecutor
        patchExecutor.start();
    }
}
