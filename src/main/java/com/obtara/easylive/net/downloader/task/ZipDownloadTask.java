/*
 * Downloads a zip archive and, once the file is ready, extracts it into a directory named after
 * the archive path without its .zip suffix. It then deletes the archive and reports success with
 * the task's tag. Extraction failures, download failures and completion all remove both the
 * archive and the extraction directory before the listener is told.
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
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipDownloadTask extends AbstractFileDownloader {


    /**
     * Requires the path to contain ".zip" and cuts at its last occurrence, so "/data/gift.zip"
     * gives "/data/gift"; with no match, lastIndexOf returns -1 and substring throws.
     */
    private String getUnzipDir(String zipPath){
         return zipPath.substring(0, zipPath.lastIndexOf(".zip"));
    }

    @Override
    protected void onPrepare() {
        task.setProgress(0);
    }

    @Override
    protected void onFileReady(File file, boolean isSuccess) {


        final String ABS_PATH = file.getAbsolutePath();
        final String UNZIP_PATH = getUnzipDir(ABS_PATH);

        // Unzip errors are handled inside unzip, which deletes the archive and reports the error
        // itself.
        unzip(ABS_PATH, UNZIP_PATH);
        // unzip deletes the archive when extraction fails, so a missing file here means the error
        // was already reported and success must not follow.
        if (!file.exists()) {
            return;
        }

        // The archive is no longer needed once its contents are extracted; success is reported
        // with the task tag rather than a file.
        FileUtils.deleteRecursively(file);

        DownloadListener listener = task.getListener();
        if (listener != null) {
            listener.onSuccessResponse(task.getTag());
        }
    }

    private void unzip(String zipFile, String unzipDir) {
        byte[] buffer = new byte[1024];
        try {
            File file = new File(unzipDir);
            if (!file.isDirectory()) {
                file.mkdirs();
            }
            // The trailing separator makes the prefix check below reject sibling paths such as
            // "/data/gift2" that share the text "/data/gift".
            final String unzipRoot = file.getCanonicalPath() + File.separator;
            final ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(zipFile));
            try {
                ZipEntry zipEntry;
                String entryName;
                while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                    // Entry names are joined to the raw directory, then made canonical below so
                    // ".." segments are resolved before the containment check.
                    entryName = unzipDir + File.separator + zipEntry.getName();
                    // skip entries that would be written outside the target directory
                    if (!new File(entryName).getCanonicalPath().startsWith(unzipRoot)) {
                        continue;
                    }
                    if (zipEntry.isDirectory()) {
                        file = new File(entryName);
                        if (!file.isDirectory()) {
                            file.mkdirs();
                        }
                    } else {
                        KTVLog.v("GiftDownloadTask", "file unzip : " + entryName);
                        // An archive may list a file before its directory entry, so the parent
                        // directories are created here as well.
                        if (entryName.lastIndexOf(File.separator) > 0) {
                            File subFile = new File(entryName.substring(0, entryName.lastIndexOf(File.separator)));
                            if (!subFile.isDirectory()) {
                                subFile.mkdirs();
                            }
                        }
                        FileOutputStream fileOutputStream = new FileOutputStream(entryName, false);
                        BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream, 1024);
                        try {
                            int len;
                            // The stream returns -1 at the end of the current entry, not at the
                            // end of the archive.
                            while ((len = zipInputStream.read(buffer, 0, 1024)) != -1) {
                                bufferedOutputStream.write(buffer, 0, len);
                            }
                            zipInputStream.closeEntry();
                            bufferedOutputStream.flush();
                        } finally {
                            IoHelper.closeQuietly(bufferedOutputStream);
                        }
                    }
                }
            } finally {
                IoHelper.closeQuietly(zipInputStream);
            }
        } catch (Exception e) {
            // Any exception lands here; partial output and the archive are removed, and the
            // listener gets error code 0 rather than a download error code.
            KTVLog.e("GiftDownloadTask", "Unzip exception" + e);
            //删除zip包
            FileUtils.deletePath(zipFile);
            FileUtils.deletePath(unzipDir);
            DownloadListener listener = task.getListener();
            if (listener != null) {
                listener.onErrorResponse(0);
            }
        }
    }

    /**
     * 删除zip包
     * @param errorCode error code
     * @param msg msg
     */

    @Override
    protected void onFail(int errorCode, String msg) {
        String zipPath = task.getFilePath();
        FileUtils.deletePath(zipPath);
        FileUtils.deletePath(getUnzipDir(zipPath));

        DownloadListener listener = task.getListener();
        if (listener != null) {
            listener.onErrorResponse(errorCode);
        }
    }

    @Override
    protected void onComplete() {
        // Completion is handled as a cancellation: the files are removed and the listener is told
        // the download was cancelled.
        String zipPath = task.getFilePath();
        FileUtils.deletePath(zipPath);
        FileUtils.deletePath(getUnzipDir(zipPath));

        DownloadListener listener = task.getListener();
        if (listener != null) {
            listener.onDownloadCancel();
        }
    }

    @Override
    protected void onProgress(int progress, long downloadedBytes) {
        task.setProgress(progress);
        DownloadListener listener = task.getListener();
        if (listener != null) {
            listener.onDownloadProgress(progress);
        }
    }
}
