/*
 * Keeps a license file in the app's resource folder in step with server config and checks it
 * together with a face model file. updateLicense reads a URL and an MD5 from server config: with
 * either one empty it copies the asset license to local.license, otherwise it compares the active
 * license with the MD5 and on a mismatch deletes it and downloads server.license on an RxJava io
 * thread. A failed download falls back to the asset copy. getActiveLicensePath prefers
 * server.license whenever it exists, so checkLicense passes the newest file, together with the
 * model path from ByteDanceResources, to the native calls.
 */
package com.obtara.easylive.special.share.bytedance;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.easylive.global.ServerConfigManager;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.net.downloader.base.DownloadListener;
import com.obtara.easylive.net.downloader.base.DownloadManager;
import com.obtara.easylive.net.downloader.base.DownloadRequest;
import com.obtara.easylive.net.downloader.task.SimpleDownloadTask;
import com.obtara.easylive.utils.AppContextHolder;
import com.obtara.easylive.utils.FileUtils;
import com.obtara.easylive.utils.Md5Util;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Objects;

public class ByteDanceLicenseUtil {
    /**
     * Robust hook passed to every PatchProxy.proxy call in this class; when the proxy result is
     * supported, the method returns early or returns the patch's value.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Serializes copyLocalLicense, which is reached both from updateLicense on the caller's thread
     * and from the download's error callback, so two copies never write local.license at once.
     */
    private final static Object LOCK = new Object();

    public static void updateLicense() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 18877, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        String bytedanceLicenseUrl = ServerConfigManager.getInstance().getServerConfig().getByteDanceLicense();
        String bytedanceLicenseMd5 = ServerConfigManager.getInstance().getServerConfig().getByteDanceLicenseMd5();
        // Both values are required; if either is empty the server path is skipped and only the
        // asset is copied.
        if (TextUtils.isEmpty(bytedanceLicenseUrl) || TextUtils.isEmpty(bytedanceLicenseMd5)) {
            File localLicense = new File(getLocalLicensePath());
            copyLocalLicense(localLicense);
        } else {
            // Example: with server.license on disk, a mismatch deletes it; with none, the active
            // path is local.license, so that file is deleted and only the download's outcome, a
            // new server.license or the fallback copy, restores a license.
            if (!FileUtils.checkFileMd5(getActiveLicensePath(), bytedanceLicenseMd5)) {
                FileUtils.deletePath(getActiveLicensePath());
                downloadLicense(bytedanceLicenseUrl);
            }
        }
    }

    private static void copyLocalLicense(File outFile) {
        if (PatchProxy.proxy(new Object[]{outFile}, null, changeQuickRedirect, true, 18879, new Class[]{File.class}, Void.TYPE).isSupported) {
            return;
        }
        synchronized (LOCK) {
            try {
                // The asset is hashed on each call so that it can be compared with the file on
                // disk.
                String localMd5 = Md5Util.streamMd5(AppContextHolder.getAppContext().getAssets().open("bytedance/local.license"));
                // A file whose hash already matches the asset is left untouched, so repeated calls
                // do no rewriting.
                if (!outFile.exists() || !Objects.equals(localMd5, Md5Util.fileMd5(outFile))) {
                    FileUtils.deleteRecursively(outFile);
                    FileUtils.copyAssetFile(AppContextHolder.getAppContext(), outFile.getAbsolutePath(), "bytedance/local.license");
                }
            } catch (Exception e) {
                // Any failure, such as a missing asset or an I/O error, is only printed and does
                // not reach the caller.
                e.printStackTrace();
            }
        }
    }

    public static void checkLicense() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 18880, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            String licensePath = getActiveLicensePath();
            String modelPath = ByteDanceResources.getFaceModelPath(AppContextHolder.getAppContext());
            File licenseFile = new File(licensePath);
            File modelFile = new File(modelPath);
            // Both files must be present and non-empty per FileUtils; the two checks below only
            // decide which paths to log.
            if (!FileUtils.isFileNonNullExists(licenseFile) || !FileUtils.isFileNonNullExists(modelFile)) {
                if (!FileUtils.isFileNonNullExists(licenseFile)) {
                    KTVLog.e("ByteDance", "license path:" + licensePath);
                }
                if (!FileUtils.isFileNonNullExists(modelFile)) {
                    KTVLog.e("ByteDance", "modelPath path:" + modelPath);
                }
                // Without both files the native calls are skipped entirely.
                return;
            }
            // The result is only logged; nothing here acts on a false result.
            boolean check = com.sensetime.stmobile.a.b(AppContextHolder.getAppContext(), licensePath, modelPath);
            com.sensetime.stmobile.a.a(getResourceLiveDir().toString());
            KTVLog.d("ByteDance", "checkLicense:" + check);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private static void downloadLicense(final String bytedanceLicenseUrl) {
        if (PatchProxy.proxy(new Object[]{bytedanceLicenseUrl}, null, changeQuickRedirect, true, 18878, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The body runs on an io thread because of subscribeOn; it only enqueues the request, and
        // events arrive later through the listener.
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(final ObservableEmitter<Integer> emitter) throws Exception {
                if (PatchProxy.proxy(new Object[]{emitter}, this, changeQuickRedirect, false, 18891, new Class[]{ObservableEmitter.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Downloads straight to server.license; once that file exists,
                // getActiveLicensePath picks it over the local copy.
                DownloadRequest request = new DownloadRequest(SimpleDownloadTask.class, bytedanceLicenseUrl,
                        getServerLicensePath(), new DownloadListener() {
                    @Override
                    public void onErrorResponse(int errorCode) {
                        if (PatchProxy.proxy(new Object[]{errorCode}, this, changeQuickRedirect, false, 18893, new Class[]{int.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // The error code is dropped; the error carries only the URL as its
                        // message, and it triggers the fallback in onError below.
                        emitter.onError(new RuntimeException(bytedanceLicenseUrl));
                    }

                    @Override
                    public void onSuccessResponse(Object response) {
                        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 18892, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // A finished download is reported as 100 before completion, whatever
                        // progress was last sent.
                        emitter.onNext(100);
                        emitter.onComplete();
                    }

                    // A cancel emits nothing, so the stream neither fails nor completes and no
                    // fallback copy is made.
                    @Override
                    public void onDownloadCancel() {

                    }

                    @Override
                    public void onDownloadProgress(int progress) {
                        if (PatchProxy.proxy(new Object[]{progress}, this, changeQuickRedirect, false, 18894, new Class[]{int.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        emitter.onNext(progress);
                    }
                });
                // Each call enqueues a new request; no check here stops a second download of the
                // same URL.
                DownloadManager.getInstance().enqueue(request);
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Observer<Integer>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Integer progress) {
                if (PatchProxy.proxy(new Object[]{progress}, this, changeQuickRedirect, false, 18890, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Progress is handed to onProgress, whose body is empty, so values are consumed
                // without effect.
                onProgress(progress);
            }

            @Override
            public void onError(Throwable e) {
                if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 18888, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                    return;
                }
                KTVLog.e("ByteDanceLicenseUtil", "onError");
                // Fall back to the license bundled in the assets
                File localLicense = new File(getLocalLicensePath());
                // Restores local.license from the asset under LOCK, as updateLicense does when
                // config is empty.
                copyLocalLicense(localLicense);
            }

            @Override
            public void onComplete() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18889, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Completion only logs; the new file's MD5 is checked against config only on the
                // next updateLicense call.
                KTVLog.i("ByteDanceLicenseUtil", "onComplete");
            }

            public void onProgress(Integer percent) {
            }
        });
    }

    // Prefers the downloaded server license over the bundled local one
    private static String getActiveLicensePath() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 18881, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Only existence is checked here, not the MD5.
        File serverLicense = new File(getServerLicensePath());
        return serverLicense.exists() ? serverLicense.getAbsolutePath() : getLocalLicensePath();
    }

    private static String getServerLicensePath() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 18883, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // getByteDanceDir creates the folder if needed, so this path always has a parent
        // directory.
        return ByteDanceResources.getByteDanceDir(AppContextHolder.getAppContext()) + File.separator + "server.license";
    }

    private static String getLocalLicensePath() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 18882, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return ByteDanceResources.getByteDanceDir(AppContextHolder.getAppContext()) + File.separator + "local.license";
    }

    /**
     * Returns a new builder on each call; checkLicense turns it into the resource_live path under
     * the same folder that holds the face model.
     */
    public static StringBuilder getResourceLiveDir() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 18884, new Class[0], StringBuilder.class);
        if (result.isSupported) {
            return (StringBuilder) result.result;
        }
        return new StringBuilder()
                .append(ByteDanceResources.getByteDanceDir(AppContextHolder.getAppContext()))
                .append(File.separator)
                .append("resource_live");
    }
}
