/*
 * Downloads a URL into a given file through one shared OkHttp client and reports the result to a
 * DownloadCallback on the Android main thread. getInstance hands out a single instance built
 * lazily by its holder class, and the constructor takes the client from RetrofitFactory. download
 * only enqueues the request. OkHttp then calls back on its own thread, where a network failure, an
 * error status or a failed read or write while saving becomes onFailure, and a fully written body
 * becomes onComplete, both with the file's absolute path. Apart from the constructor, each method
 * first lets Robust's PatchProxy run a loaded patch instead.
 */
package com.obtara.easylive.hotfix.download;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.easylive.api.RetrofitFactory;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class FileDownloader {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once in the private constructor and shared by every download.
     */
    private OkHttpClient client;

    public static FileDownloader getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 7732, new Class[0], FileDownloader.class);
        if (proxyResult.isSupported) {
            return (FileDownloader) proxyResult.result;
        }
        // The holder class is initialized on first access here, and the JVM runs that
        // initialization once.
        return InstanceHolder.instance;
    }

    /**
     * Returns at once, and the file is written later on an OkHttp thread. A null callback only
     * suppresses the report, not the download.
     */
    public void download(String url, File file, final DownloadCallback callback) {
        if (PatchProxy.proxy(new Object[]{url, file, callback}, this, changeQuickRedirect, false, 7733, new Class[]{String.class, File.class, DownloadCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        Request request = new Request.Builder().url(url).build();
        // enqueue runs the call on OkHttp's dispatcher threads, which is why both callbacks below
        // switch to the main thread before reporting.
        client.newCall(request).enqueue(new Callback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFailure(Call call, IOException e) {
                if (PatchProxy.proxy(new Object[]{call, e}, this, changeQuickRedirect, false, 7737, new Class[]{Call.class, IOException.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (callback == null){
                    return;
                }
                // just emits the one exception and observeOn posts it to the main thread, so the
                // callback sees failures there.
                Observable.just(e).observeOn(AndroidSchedulers.mainThread()).subscribe(throwable -> {
                    if (PatchProxy.proxy(new Object[]{callback, file, throwable}, null, changeQuickRedirect, true, 7740, new Class[]{DownloadCallback.class, File.class, IOException.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    callback.onFailure(file.getAbsolutePath(), throwable);
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (PatchProxy.proxy(new Object[]{call, response}, this, changeQuickRedirect, false, 7738, new Class[]{Call.class, Response.class}, Void.TYPE).isSupported) {
                    return;
                }
                // An error status such as 404 is reported as a failure, and its body is not saved.
                if (!response.isSuccessful()) {
                    // Closing releases the connection before the failure is reported.
                    response.close();
                    // Reuses onFailure above so the status takes the same main-thread path; for
                    // example, a 404 reaches the callback as an IOException with message "HTTP
                    // 404".
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                Source source = response.body().source();
                // Okio.sink(file) writes the file from the start, replacing any earlier content.
                BufferedSink sink = Okio.buffer(Okio.sink(file));
                try {
                    sink.writeAll(source);
                    sink.flush();
                } catch (IOException e) {
                    // OkHttp only logs what onResponse throws, so a cut-off body or a failed write
                    // (the flush writes what the buffer still holds) is reported here.
                    onFailure(call, e);
                    return;
                } finally {
                    // Runs on both the failure return and success, so the file handle is released;
                    // after a failure, a partly written file stays on disk.
                    sink.close();
                }
                if (callback == null) return;
                Observable.just(file.getAbsolutePath()).observeOn(AndroidSchedulers.mainThread()).subscribe(absPath -> {
                    if (PatchProxy.proxy(new Object[]{callback, absPath}, null, changeQuickRedirect, true, 7739, new Class[]{DownloadCallback.class, String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    callback.onComplete(absPath);
                });
            }
        });
    }

    private FileDownloader() {
        client = RetrofitFactory.createOkHttpClient();
    }

    private static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final FileDownloader instance = new FileDownloader();

    }
}
