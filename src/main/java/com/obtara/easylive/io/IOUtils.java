/*
 * Static helpers for closing streams and reading text. closeQuietly delegates to close with
 * throwException false. close skips a null argument and either rethrows or logs a close failure.
 * readAll joins every line of a BufferedReader with newlines. Each method first offers its call to
 * PatchProxy and skips its body when the result reports isSupported.
 */
package com.obtara.easylive.io;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.easylive.live.util.KTVLog;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;

public class IOUtils {
    private static final String TAG = "a";
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void closeQuietly(Closeable closeable) {
        if (PatchProxy.proxy(new Object[]{closeable}, null, changeQuickRedirect, true, 7297, new Class[]{Closeable.class}, Void.TYPE).isSupported) return;
        try {
            close(closeable, false);
        } catch (IOException e) {
            KTVLog.e(TAG, "IOException thrown while closing Closeable:" + e.getMessage());
        }
    }

    public static void close(Closeable closeable, boolean throwException) throws IOException {
        // The boolean is passed to the proxy as a Byte of 1 or 0, while the type array still
        // declares Boolean.TYPE.
        if (PatchProxy.proxy(new Object[]{closeable, new Byte(throwException ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 7296, new Class[]{Closeable.class, Boolean.TYPE}, Void.TYPE).isSupported)
            return;
        // A null closeable is a no-op, so callers can pass a stream that was never opened.
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            // With throwException true the same IOException propagates; otherwise it is logged and
            // the method returns normally.
            if (throwException) {
                throw e;
            }
            KTVLog.e(TAG, "IOException thrown while closing Closeable:" + e.getMessage());
        }
    }

    public static String readAll(BufferedReader bufferedReader) throws IOException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bufferedReader}, null, changeQuickRedirect, true, 7289, new Class[]{BufferedReader.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        StringBuilder stringBuilder = new StringBuilder();
        while (true) {
            String line = bufferedReader.readLine();
            if (line == null) {
                break;
            }
            // readLine strips the line terminator, so each line gets exactly one '\n' appended,
            // and "\r\n" endings come back as '\n'.
            stringBuilder.append(line);
            stringBuilder.append('\n');
        }
        // Drops the '\n' added after the last line; e.g. "a\nb\n" and "a\nb" both yield "a\nb", so
        // a final newline in the source is not kept, and empty input gives "".
        if (stringBuilder.length() > 0) {
            stringBuilder.setLength(stringBuilder.length() - 1);
        }
        return stringBuilder.toString();
    }
}
