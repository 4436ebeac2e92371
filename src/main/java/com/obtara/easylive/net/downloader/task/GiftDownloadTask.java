/*
 * Downloads a gift archive, extracts it next to itself and reports the task's extra object to the
 * listener. Progress is written to the task and forwarded. After a successful extraction the
 * archive is removed and only the extracted folder stays. Failure and cancellation both delete the
 * archive and the folder before notifying the listener, so nothing partial is left behind. The
 * archive path must contain ".zip", since the extraction folder is derived by cutting that suffix.
 */
package com.obtara.easylive.net.downloader.task;

import com.obtara.easylive.utils.IoHelper;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.net.downloader.base.AbstractFileDownloader;
import com.obtara.easylive.net.downloader.base.DownloadListener;
import com.obtara.easylive.utils.FileUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class GiftDownloadTask extends AbstractFileDownloader {
    @Override
    protected void onPrepare() {
        // Retries are turned off for this download.
        task.setRetryCount(0);
    }

    @Override
    protected void onProgress(int progress, long total) {
        task.setProgress(progress);
        DownloadListener listener = task.getListener();
        if (listener != null) {
            listener.onDownloadProgress(progress);
        }
    }

    @Override
    protected void onFileReady(File file, boolean has_cached) {
        final String zipPath = file.getAbsolutePath();
        // For "/gifts/heart.zip" the contents go to "/gifts/heart".
        unzip(zipPath, removeZipExtension(zipPath));
        // A failed extraction deletes the archive and has already reported the error.
        if (!file.exists()) {
            return;
        }
        // The archive is no longer needed once its contents exist on disk.
        FileUtils.deleteRecursively(file);

        DownloadListener listener = task.getListener();
        if (listener != null) {
            // Listeners get the task's extra object, not the downloaded file.
            listener.onSuccessResponse(task.getExtra());
        }
    }

    @Override
    protected void onFail(int errorCode, String message) {
        String filePath = task.getFilePath();
        FileUtils.deletePath(filePath);
        // Removes both the partial archive and any half-extracted folder.
        FileUtils.deletePath(removeZipExtension(filePath));

        DownloadListener listener = task.getListener();
        if (listener != null) {
            listener.onErrorResponse(errorCode);
        }
    }

    @Override
    protected void onComplete() {
        String filePath = task.getFilePath();
        FileUtils.deletePath(filePath);
        // Cancellation cleans up the same two paths as failure before reporting the cancel.
        FileUtils.deletePath(removeZipExtension(filePath));
        DownloadListener listener = task.getListener();
        if (listener != null) {
            listener.onDownloadCancel();
        }
    }

    private String removeZipExtension(String source) {
        // The cut is at the last ".zip", so "a.zip.zip" gives "a.zip"; a path lacking ".zip" makes
        // lastIndexOf return -1 and substring throw.
        return source.substring(0, source.lastIndexOf(".zip"));
    }

    private void unzip(String zipPath, String extractPath) {
        final int BUFFER = 1024;
        int bytesIn;
        byte[] buffer = new byte[BUFFER];
        try {
            File unzipDir = new File(extractPath);
            if (!unzipDir.isDirectory()) {
                // Creates the target folder and any missing parents before entries are written.
                unzipDir.mkdirs();
            }
            ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(zipPath));
            try {
                ZipEntry entry;
                while ((entry = zipInputStream.getNextEntry()) != null) {
                    String path = extractPath + File.separator + entry.getName();
                    // reject entries that would land outside the target folder
                    if (!new File(path).getCanonicalPath().startsWith(unzipDir.getCanonicalPath() + File.separator)) {
                        throw new IOException("Bad zip entry: " + entry.getName());
                    }
                    if (entry.isDirectory()) {
                        File unzipFile = new File(path);
                        if (!unzipFile.isDirectory()) {
                            unzipFile.mkdirs();
                        }
                        continue;
                    }
                    KTVLog.v("GiftDownloadTask", "file unzip : " + path);
                    // Entries can name files in subfolders that have no directory entry of their
                    // own, so the parent folder is created here.
                    if (path.lastIndexOf(File.separator) > 0) {
                        String unzipFileFullPath = path.substring(0, path.lastIndexOf(File.separator));
                        File unzipFile = new File(unzipFileFullPath);
                        if (!unzipFile.isDirectory()) {
                            unzipFile.mkdirs();
                        }
                    }
                    // Passing false truncates any existing file at this path rather than
                    // appending.
                    FileOutputStream outputStream = new FileOutputStream(path, false);
                    BufferedOutputStream outputBuffer = new BufferedOutputStream(outputStream, BUFFER);
                    try {
                        // Copies the current entry in 1024-byte chunks; read returns -1 at the end
                        // of the entry, not the end of the archive.
                        while ((bytesIn = zipInputStream.read(buffer, 0, BUFFER)) != -1) {
                            outputBuffer.write(buffer, 0, bytesIn);
                        }
                        zipInputStream.closeEntry();
                        outputBuffer.flush();
                    } finally {
                        IoHelper.closeQuietly(outputBuffer);
                    }
                }
            } finally {
                IoHelper.closeQuietly(zipInputStream);
            }
        } catch (Exception e) {
            KTVLog.e("GiftDownloadTask", "Unzip exception" + e);
            // Every error, including a rejected entry, ends here: both paths are removed and the
            // listener gets error code 0.
            FileUtils.deletePath(zipPath);
            FileUtils.deletePath(extractPath);
            DownloadListener listener = task.getListener();
            if (listener != null) {
                listener.onErrorResponse(0);
            }
        }
    }
}
