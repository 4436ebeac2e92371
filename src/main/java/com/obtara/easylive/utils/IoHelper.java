/*
 * Main-thread helpers and quiet Java serialization to files. One lazily created main-thread
 * Handler is shared by the posting methods, and closeQuietly does the stream cleanup for
 * writeObject and readObject. Both serialization methods swallow failures: writing logs the error
 * and removes the file, while reading logs it and returns null.
 */
package com.obtara.easylive.utils;

import android.os.Handler;
import android.os.Looper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

public class IoHelper {
    /**
     * Created on first use by getMainHandler and bound to the main Looper, so posted work runs on
     * the UI thread whichever thread posts it.
     */
    private static Handler mainHandler = null;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Handler getMainHandler() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 19801, new Class[0], Handler.class);
        if (result.isSupported) {
            return (Handler) result.result;
        }
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public static boolean isMainThread() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 19800, new Class[0], Boolean.TYPE);
        // Compares the thread id of the main Looper's thread with that of the calling thread. It
        // is true only when they are the same thread.
        return result.isSupported ? ((Boolean) result.result).booleanValue() : Looper.getMainLooper().getThread().getId() == Thread.currentThread().getId();
    }

    public static void runOnMainThread(Runnable runnable) {
        if (PatchProxy.proxy(new Object[]{runnable}, null, changeQuickRedirect, true, 19802, new Class[]{Runnable.class}, Void.TYPE).isSupported) {
            return;
        }
        // Posting always defers the runnable, even when called from the main thread, so it runs
        // after the current message finishes.
        getMainHandler().post(runnable);
    }

    @Deprecated
    public static void runOnMainThreadDelayed(Runnable runnable, long j) {
        // The delay is in milliseconds, and the runnable goes to the same shared main handler.
        getMainHandler().postDelayed(runnable, j);
    }

    public static void closeQuietly(Closeable closeable) {
        // A null argument is ignored and any exception from close is discarded, so this can be
        // called in finally blocks without extra checks.
        if (!PatchProxy.proxy(new Object[]{closeable}, null, changeQuickRedirect, true, 19808, new Class[]{Closeable.class}, Void.TYPE).isSupported && closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
            }
        }
    }

    public static void writeObject(Object obj, File file) {
        // A null object or file makes this a no-op. The object must be Serializable; otherwise
        // writeObject throws and the catch below runs.
        if (PatchProxy.proxy(new Object[]{obj, file}, null, changeQuickRedirect, true, 19806, new Class[]{Object.class, File.class}, Void.TYPE).isSupported || file == null || obj == null) {
            return;
        }
        FileOutputStream fileOutputStream = null;
        ObjectOutputStream objectOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            objectOutputStream = new ObjectOutputStream(fileOutputStream);
            objectOutputStream.writeObject(obj);
        } catch (Exception e) {
            e.printStackTrace();
            // a partly written file is not kept
            file.delete();
        } finally {
            // The object stream closes first and also closes the file stream it wraps, so the
            // second call only repeats a finished close.
            closeQuietly(objectOutputStream);
            closeQuietly(fileOutputStream);
        }
    }

    public static Object readObject(File file) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{file}, null, changeQuickRedirect, true, 19807, new Class[]{File.class}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        Object obj = null;
        // A null or missing file returns null without opening anything. Any read or class-loading
        // failure also yields null, so callers cannot tell a failure from a stored null.
        if (file != null && file.exists()) {
            FileInputStream fileInputStream = null;
            ObjectInputStream objectInputStream = null;
            try {
                fileInputStream = new FileInputStream(file);
                objectInputStream = new ObjectInputStream(fileInputStream);
                obj = objectInputStream.readObject();
            } catch (StreamCorruptedException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeQuietly(fileInputStream);
                closeQuietly(objectInputStream);
            }
        }
        return obj;
    }
}
