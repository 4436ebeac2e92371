/*
 * Gathers small helpers for closing streams, storing one object in a file with Java serialization,
 * and posting work to the main thread. readObject and writeObject pair up: an object written to a
 * file can be read back, and both report failures only by printing them. The main-thread helpers
 * share one lazily created Handler on the main Looper.
 */
package com.obtara.easylive.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

/**
 * 功能描述：线程、IO的工具类.
 *
 */
public class ThreadIoUtils {

    /**
     * Null is ignored and any error from close is swallowed.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns null when the file is null or missing, or when it cannot be read or deserialized.
     */
    public static Object readObject(File file) {
        Object result = null;
        if (file != null && file.exists()) {
            FileInputStream fileInputStream = null;
            ObjectInputStream objectInputStream = null;
            try {
                fileInputStream = new FileInputStream(file);
                objectInputStream = new ObjectInputStream(fileInputStream);
                result = objectInputStream.readObject();
            } catch (StreamCorruptedException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Both streams are closed whether or not reading succeeded, and any error from the
                // second close is swallowed.
                closeQuietly(fileInputStream);
                closeQuietly(objectInputStream);
            }
        }
        return result;
    }

    /**
     * 功能描述：获取主线程Handler.
     *
     */
    public static Handler getMainHandler() {
        // Created on first use and reused afterwards.
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /**
     * 功能描述：判断当前线程是否是主线程.
     *
     */
    public static boolean isMainThread() {
        // Compares the thread ID of the main Looper's thread with that of the caller.
        return Looper.getMainLooper().getThread().getId() == Thread.currentThread().getId();
    }

    /**
     * 功能描述：将Runnable提交到主线程执行.
     *
     */
    public static void runOnMainThread(Runnable runnable) {
        // Always queues the runnable, even when already on the main thread, so it runs after the
        // current message finishes.
        getMainHandler().post(runnable);
    }

    /**
     * 功能描述：将Runnable提交到主线程指定时间后执行.
     *
     */
    @Deprecated
    public static void runOnMainThreadDelayed(Runnable runnable, long delayMillis) {
        getMainHandler().postDelayed(runnable, delayMillis);
    }

    public static void writeObject(Object object, File file) {
        if (file == null || object == null) {
            return;
        }
        FileOutputStream fileOutputStream = null;
        ObjectOutputStream objectOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            objectOutputStream = new ObjectOutputStream(fileOutputStream);
            objectOutputStream.writeObject(object);
        } catch (Exception e) {
            e.printStackTrace();
            // A failed write deletes the file so readObject finds no partial data.
            file.delete();
        } finally {
            closeQuietly(objectOutputStream);
            closeQuietly(fileOutputStream);
        }
    }

    private static Handler mainHandler;

}
