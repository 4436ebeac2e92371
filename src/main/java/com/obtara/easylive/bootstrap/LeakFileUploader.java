/*
 * Uploads up to three files from the JNI leaks directory in one multipart form request when leak
 * upload is enabled. The selected files are deleted once the server replies with errorcode "ok".
 * The request is subscribed on the IO scheduler and its result is handled on the main thread.
 * Failures are only logged, so the files stay for a later call.
 */
package com.obtara.easylive.bootstrap;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.easylive.api.ApiClient;
import com.obtara.easylive.api.ApiSubscriber;
import com.obtara.easylive.base.app.util.CommonFlags;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.special.rx.IoScheduler;
import com.obtara.easylive.special.rx.MainThreadScheduler;
import com.obtara.easylive.utils.StorageDirs;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class LeakFileUploader {
    public static ChangeQuickRedirect changeQuickRedirect;

    public LeakFileUploader() {
    }

    public static void uploadLeakFiles() {
        if (PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect, true, 17066, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!CommonFlags.isLeakUploadEnabled()) {
            return;
        }

        // listFiles returns null when the directory is missing, is not a directory, or cannot be
        // read; in that case nothing is sent.
        File[] files = StorageDirs.getJniLeaksDir().listFiles();
        if (files != null) {
            ArrayList<File> selectedFiles = new ArrayList<>();

            // at most three files per upload
            for (int i = 0; i < files.length && selectedFiles.size() < 3; ++i) {
                File file = files[i];
                if (file != null) {
                    selectedFiles.add(file);
                }
            }

            if (selectedFiles.size() > 0) {
                MultipartBody.Builder builder = (new MultipartBody.Builder()).setType(MultipartBody.FORM);

                for (File file : selectedFiles) {
                    RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
                    // Every part shares the field name "leakfiles[]". The sent filename has '#'
                    // removed, so "a#1.log" becomes "a1.log"; the file on disk keeps its name.
                    builder.addFormDataPart("leakfiles[]", file.getName().replace("#", ""), fileBody);
                }

                ApiClient.getInstance().getLeakReportApi().uploadLeakFiles(builder.build()).subscribeOn(IoScheduler.getIoScheduler()).observeOn(MainThreadScheduler.getMainThreadScheduler()).subscribe(new ApiSubscriber() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(Object response) {
                        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 17069, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        this.handleResponse((String) response);
                    }

                    // Only the files captured in selectedFiles are deleted, so files added to the
                    // directory in the meantime survive. A missing errorcode or invalid JSON
                    // throws and is caught, which leaves every file in place. A failed delete is
                    // silent.
                    public void handleResponse(String response) {
                        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 17067, new Class[]{String.class}, Void.TYPE).isSupported) {
                            return;
                        }

                        try {
                            Log.d("kal", response);
                            JSONObject object = new JSONObject(response);
                            if ("ok".equals(object.getString("errorcode"))) {
                                for (File file : selectedFiles) {
                                    if (file != null && file.exists() && file.delete()) {
                                        Log.d("WelcomActivity", file.getName() + " is deleted.");
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onErrorReceived(Throwable e) {
                        if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 17068, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        String msg = "error:";
                        if (e != null) {
                            msg = msg + e.getMessage();
                        }
                        KTVLog.commonLog("kal", msg);
                    }
                });
            }

        }
    }
}
