/*
 * Registers a recorded video file in the system MediaStore so it becomes visible to gallery apps.
 * It inserts a row into the external video table with name, path, size and dates derived from the
 * file, plus duration and dimensions when they are positive. Nothing is inserted when the path
 * check fails.
 */
package com.obtara.easylive.utils;

import android.content.ContentValues;
import android.content.Context;
import android.os.Build;
import android.provider.MediaStore;

import java.io.File;

public class MediaStoreUtils {
    private static boolean isSupportedVideo(String path) {
        return FileUtils.isPathExists(path);
    }

    /**
     * A non-positive timestamp means unknown and is replaced by the current time.
     */
    private static long resolveDateMillis(long dateMillis) {
        if (dateMillis <= 0) {
            dateMillis = System.currentTimeMillis();
        }
        return dateMillis;
    }

    /**
     * Matches suffixes without a dot and defaults to MP4, e.g. "Clip.3GP" lowercases to "clip.3gp"
     * and maps to video/3gpp, while "clip.mov" maps to video/mp4.
     */
    private static String getMimeType(String path) {
        path = path.toLowerCase();
        if (path.endsWith("mp4") || path.endsWith("mpeg4")) {
            return "video/mp4";
        }
        if (path.endsWith("3gp")) {
            return "video/3gpp";
        }
        return "video/mp4";
    }

    private static ContentValues buildVideoValues(String path, long dateMillis) {
        ContentValues values = new ContentValues();
        File file = new File(path);
        dateMillis = resolveDateMillis(dateMillis);

        values.put(MediaStore.Video.Media.TITLE, file.getName());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        // MediaStore stores the modified and added dates in seconds, hence the division;
        // DATE_TAKEN, set later, stays in milliseconds.
        values.put(MediaStore.Video.Media.DATE_MODIFIED, dateMillis / 1000);
        values.put(MediaStore.Video.Media.DATE_ADDED, dateMillis / 1000);
        values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Video.Media.SIZE, file.length());
        return values;
    }

    public static void insertVideo(Context context, String path, long dateMillis,
                                   int width, int height, long duration) {
        if (!isSupportedVideo(path)) {
            return;
        }

        dateMillis = resolveDateMillis(dateMillis);
        ContentValues values = buildVideoValues(path, dateMillis);
        values.put(MediaStore.Video.Media.DATE_TAKEN, dateMillis);

        // Zero or negative duration leaves the column unset rather than writing a bogus length.
        if (duration > 0) {
            values.put(MediaStore.Video.Media.DURATION, duration);
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            if (width > 0) {
                values.put(MediaStore.Video.Media.WIDTH, width);
            }
            if (height > 0) {
                values.put(MediaStore.Video.Media.HEIGHT, height);
            }
        }

        values.put(MediaStore.Video.Media.MIME_TYPE, getMimeType(path));
        context.getContentResolver().insert(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                values);
    }


    /**
     * Passes 0 for width and height, which the positive checks in insertVideo treat as unknown and
     * omit.
     */
    public static void insertVideoWithDuration(Context context, String path, long dateMillis, long duration) {
        insertVideo(context, path, dateMillis, 0, 0, duration);
    }
}
