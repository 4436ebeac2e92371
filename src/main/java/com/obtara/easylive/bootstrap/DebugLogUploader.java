/*
 * Prepares the temporary debug-file store and, when the server config requests it, uploads each
 * stored file and deletes it once the server confirms. If storage is already enabled, its files
 * are reloaded and logging is initialised; otherwise storage is only switched on. Expired-file
 * cleanup starts on a separate thread and runs alongside the upload loop. Each upload is its own
 * request, bound to the given activity's lifecycle.
 */
package com.obtara.easylive.bootstrap;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.easylive.api.ApiClient;
import com.obtara.easylive.api.ApiSubscriber;
import com.obtara.easylive.api.LifecycleTransformers;
import com.obtara.easylive.global.ServerConfigManager;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.special.base.ObtaRaBaseActivity;
import com.obtara.easylive.logfile.TempFileManager;
import com.obtara.easylive.utils.EmptyUtils;
import com.obtara.easylive.utils.FileUtils;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class DebugLogUploader {
    public static ChangeQuickRedirect changeQuickRedirect;

    public DebugLogUploader() {
    }

    public static void uploadDebugFiles(ObtaRaBaseActivity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, (Object)null, changeQuickRedirect, true, 17070, new Class[]{ObtaRaBaseActivity.class}, Void.TYPE).isSupported) {
            return;
        }

        // When storage was disabled, this call only enables it, and the files are not reloaded
        // before the upload loop reads them.
        if (TempFileManager.getEnabled()) {
            TempFileManager.loadFiles();
            KTVLog.init();
        } else {
            TempFileManager.setEnabled(true);
        }
        (new Thread(() -> {
            TempFileManager.deleteExpiredFiles();
        })).start();
        if (ServerConfigManager.getInstance().getServerConfig().isUploadDebugFile()) {
            for (File file : TempFileManager.getFiles()) {
                // Each file goes out in its own multipart request under the form field "file",
                // keeping its local name.
                MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
                // delay holds back each response by three seconds before it reaches the
                // subscriber. All requests are issued together inside this loop.
                ApiClient.getInstance().getMultiLiveApi().uploadDebugLogFile(0, filePart).delay(3L, TimeUnit.SECONDS).compose(LifecycleTransformers.bindActivity(activity)).subscribe(new ApiSubscriber() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(Object response) {
                        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 17072, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        this.handleResponse((String) response);
                    }

                    // A file is deleted only when the JSON field "result" is the string "1". A
                    // blank response is ignored. A missing field or invalid JSON throws, which is
                    // caught and logged, and the file is kept. The loop variable file is captured
                    // per request.
                    public void handleResponse(String response) {
                        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 17071, new Class[]{String.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        if (!EmptyUtils.isBlank(response)) {
                            try {
                                if ("1".equals(new JSONObject(response).getString("result"))) {
                                    KTVLog.commonLog("LogHelper", "debug file del");
                                    FileUtils.deleteRecursively(file);
                                }
                            } catch (Exception e) {
                                KTVLog.e("LogHelper", "getUploadDebugFile error:" + e.getMessage());
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        }

    }
}
