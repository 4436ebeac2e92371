/*
 * Downloads a request's URL into the request's file path and lets subclasses react through
 * abstract hooks. performRequest stores the task and URL, then download runs the sequence.
 * Existing files and local tag files are accepted without any network call. Otherwise the body is
 * streamed into a sibling ".cache" file, resuming from its current length with an HTTP Range
 * header, and the cache file is moved into place once it is complete. The lastProgress field is
 * shared by both copy loops so that a progress callback fires only when the whole percent changes.
 */
package com.obtara.easylive.net.downloader.base;

import android.text.TextUtils;

import com.obtara.easylive.api.RetrofitFactory;
import com.obtara.easylive.base.app.util.DirUtils;
import com.obtara.easylive.utils.FileUtils;
import com.obtara.easylive.utils.StringUtils;
import com.obtara.easylive.utils.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class AbstractFileDownloader<T extends DownloadRequest> implements RequestPerformer<DownloadRequest> {

    protected T      task;
    protected String url;
    /**
     * Starts at -1 so the first computed percent, 0 or more, always differs and triggers a
     * callback. Nothing here resets it between downloads on the same instance.
     */
    private   int    lastProgress = -1;

    /**
     * Accepts only 200 and 206 and returns false for a null response. A 200 means the whole body
     * is coming, so a non-empty cache is deleted and recreated. The append that follows then
     * starts at offset 0 rather than after stale bytes.
     */
    private boolean isResponseValid(Response response, File f) throws IOException {
        if (response != null && (response.code() == HttpURLConnection.HTTP_OK
                || response.code() == HttpURLConnection.HTTP_PARTIAL)) {
            // 服务器返回完整内容时，清空已有缓存
            if (response.code() == HttpURLConnection.HTTP_OK && f.length() != 0) {
                f.delete();
                f.createNewFile();
            }
            return true;
        }
        return false;
    }


    protected void download(DownloadRequest task) throws DownloadError {

        String urlString = task.getFilePath();
        // Here url is the request key from performRequest, while urlString is the destination file
        // path. A missing value in either one fails with code 1 before any file work.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(urlString)){
            onFail(1,"null_url");
            return;
        }
        File destFile = new File(urlString);
        boolean isFileExisted = false;
        InputStream stream = null;
        RandomAccessFile randomFile = null;
        try {
            // A non-empty destination is treated as already downloaded, and onFileReady runs
            // before onPrepare. An empty destination is recreated and then downloaded again.
            if (destFile.exists()) {
                if (destFile.length()>0) {
                    isFileExisted = true;
                    onFileReady(destFile, isFileExisted);
                    return;
                }
                destFile.delete();
                destFile.createNewFile();
            }

            onPrepare();

            // 从本地文件加载，而不是下载
            if (!StringUtils.isBlank(task.getTag())) {
                File accompanyFile = new File(task.getTag());
                if (FileUtils.isFileNonNullExists(accompanyFile)) {
                    DirUtils.moveFile(accompanyFile, destFile);
                    isFileExisted = true;
                    onFileReady(destFile, isFileExisted);
                    return;
                }
            }

            File cacheFile = new File(urlString + ".cache");
            long downloadOffset = 0;
            if (cacheFile.exists()) {
                downloadOffset = cacheFile.length();
            } else {
                cacheFile.createNewFile();
            }

            isFileExisted = false;
            // buildCall reads the cache length itself to decide whether to send a Range header, so
            // it must run after the cache file exists.
            Call call = buildCall(url, cacheFile);
            Response response = call.execute();

            if (!isResponseValid(response, cacheFile)) {
                closeQuietly(stream, randomFile);
                response.close();
                // 416 means the requested range can't be served, usually because the cache already
                // reaches or passes the server's length. The cache is deleted so the next attempt
                // starts from zero.
                if (response.code() == 416) {
                    FileUtils.deleteRecursively(cacheFile);
                }
                onFail(2, "null_response_" + (response != null ? response.code() : "null"));
                return;
            }
            ResponseBody body = response.body();
            if (body == null) {
                closeQuietly(stream, randomFile);
                onFail(3, response.code() + "");
                return;
            }
            // The cache length is read after isResponseValid because a 200 may have just emptied
            // it. For example, with a 1000-byte cache and a 206 whose contentLength is 500,
            // totalSize becomes 1500 and writing seeks to offset 1000.
            long savedBytes = cacheFile.length();
            long targetSize = body.contentLength();
            long totalSize = savedBytes;
            stream = body.byteStream();
            randomFile = new RandomAccessFile(cacheFile, "rw");
            randomFile.seek(savedBytes);

            long downloadByte = 0;
            // contentLength is -1 when the server sends no length. totalSize then stays at
            // savedBytes, so any returned count is at least as large and the download counts as
            // complete once the stream ends.
            if (targetSize > 0) {
                // 总共需要下载的文件大小
                totalSize = targetSize + savedBytes;
                downloadByte = copyStreamWithLength(stream, randomFile, task, savedBytes, totalSize);
            } else {
                // 已经下载了多少
                downloadByte = copyStreamUnknownLength(stream, randomFile, task, savedBytes);
            }

            // A cancelled task still keeps a file that reached full size and then reports
            // onComplete instead of onFileReady. A short cancelled download stays in the cache for
            // a later resume.
            if (task.isCanceled()) {
                if (downloadByte >= totalSize) {
                    FileUtils.moveFile(cacheFile, destFile);
                }
                call.cancel();
                onComplete();
            } else if (totalSize > downloadByte) {
                closeQuietly(stream, randomFile);
                onFail(4, response.code() + "");
            } else {
                FileUtils.moveFile(cacheFile, destFile);
                onFileReady(destFile, isFileExisted);

            }

        } catch (Exception e) {
            e.printStackTrace();
            String errorMessage = e.getMessage();
            // When the disk is full, this branch shows a toast and then reports the failure.
            if (errorMessage != null && errorMessage.toLowerCase().contains("no space")) {
                ToastUtils.showLong("你的存储空间不足，请先清理你的SD卡内容");
                onFail(5, errorMessage + "  url  " + url);
            } else {
                closeQuietly(stream, randomFile);
                onFail(5, errorMessage + "  url  " + url);
            }
        } finally {
            // Runs on every path, including the early returns. The streams may already have been
            // closed above, and closeQuietly tolerates that.
            closeQuietly(stream, randomFile);
        }
    }

    /**
     * Closes the input stream first and then the file. One exception is caught for both, so a
     * failure closing the stream skips closing the file.
     */
    private void closeQuietly(InputStream stream, RandomAccessFile randomAccessFile) {
        try {
            if (stream != null) {
                stream.close();
            }
            if (randomAccessFile != null) {
                randomAccessFile.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a fresh client per call from RetrofitFactory. A non-empty cache of N bytes adds
     * "Range: bytes=N-", and the URL is also set as the request tag.
     */
    private Call buildCall(String url, File cacheFile) throws IOException {
        OkHttpClient okHttpClient = RetrofitFactory.createOkHttpClient();
        Request.Builder newBuilder = new Request.Builder();
        if (cacheFile.length() > 0) {
            newBuilder.addHeader("Range", "bytes=" + cacheFile.length() + "-");
        }
        newBuilder.tag(url);
        newBuilder.url(url);
        Call call = okHttpClient.newCall(newBuilder.build());
        return call;
    }

    /**
     * Without a known length, progress is estimated against the bytes so far plus 5 MiB. For
     * example, 5242880 saved bytes give 50%, and the estimate climbs toward 100 as more arrives.
     * The reported total moves with each chunk.
     */
    private long copyStreamUnknownLength(InputStream stream, RandomAccessFile randomAccessFile, DownloadRequest task, long savePos) throws IOException {
        int count = 0;
        byte[] buffer = new byte[1024 * 4];
        long savedBytes = savePos;
        while (!task.isCanceled() && -1 != (count = stream.read(buffer))) {
            savedBytes += count;
            randomAccessFile.write(buffer, 0, count);
            // 总长度未知时，按已下载量加 5MB 估算进度
            int donePercent = (int) (savedBytes * 100.0 / (5242880L + savedBytes));
            if (lastProgress != donePercent || donePercent == 100) {
                onProgress(donePercent, 5242880L + savedBytes);
            }
            lastProgress = donePercent;
        }

        return savedBytes;
    }

    /**
     * Percent counts bytes already in the cache, so a resumed download starts above zero. For
     * example, 1200 of 1500 bytes gives 80. A callback fires on each change of the whole percent,
     * and on every chunk once it sits at 100.
     */
    private long copyStreamWithLength(InputStream stream, RandomAccessFile randomAccessFile, DownloadRequest task, long savePos, long length) throws IOException {
        int count = 0;
        byte[] buffer = new byte[1024 * 4];
        long savedBytes = savePos;
        while (!task.isCanceled() && -1 != (count = stream.read(buffer))) {
            savedBytes += count;
            randomAccessFile.write(buffer, 0, count);

            int donePercent = (int) (savedBytes * 100.0 / length);
            if (lastProgress != donePercent || donePercent == 100) {
                onProgress(donePercent, length);
            }
            lastProgress = donePercent;
        }
        return savedBytes;
    }

    /**
     * Hooks in call order. onPrepare comes before any network or tag move, and onProgress comes
     * during copying. Each run then ends with one of onFileReady, onFail or onComplete, except an
     * existing destination, which gets onFileReady alone.
     */
    protected abstract void onProgress(int donePercent, long totalSize);

    protected abstract void onFileReady(File file, boolean isFileExisted);

    /**
     * The codes used by download are: 1 for a missing URL or path, 2 for a rejected status, 3 for
     * an empty body, 4 for a short download and 5 for an exception.
     */
    protected abstract void onFail(int downloadFail_errorResponse, String errorMessage);

    protected abstract void onComplete();

    protected abstract void onPrepare();

    @Override
    public void performRequest(DownloadRequest request) throws DownloadError {
        task=(T)request;
        this.url=request.getKey();
        download(request);
    }



    /**
     * Detaches the listener before dropping the task, so any callbacks afterwards reach nobody.
     * After this, task is null until the next performRequest.
     */
    protected void release() {
        task.setListener(null);
        task = null;
    }
}
