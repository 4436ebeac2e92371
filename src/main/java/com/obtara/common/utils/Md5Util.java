/*
 * Computes the MD5 of a file or stream as a 32-character lowercase hex string. md5OfFile opens the
 * file and hands the stream to md5OfStream, which reads it in 8 KB chunks, formats the digest and
 * closes the stream in every case. A missing file or an unavailable algorithm gives null, while a
 * read error is rethrown as an unchecked exception.
 */
package com.obtara.common.utils;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Util {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String md5OfFile(File file) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{file}, null, changeQuickRedirect, true, 5230, new Class[]{File.class}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        try {
            // The stream opened here is closed by md5OfStream in its finally block.
            return md5OfStream(new FileInputStream(file));
        } catch (FileNotFoundException e) {
            Log.e("MD5Util", "Exception while getting FileInputStream", e);
            return null;
        }
    }

    public static String md5OfStream(InputStream inputStream) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{inputStream}, null, changeQuickRedirect, true, 5231, new Class[]{InputStream.class}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            Log.e("MD5Util", "Exception while getting digest", e);
        }
        if (messageDigest == null) {
            return null;
        }
        byte[] buffer = new byte[8192];
        try {
            // read returns -1 at end of stream, which ends the loop.
            for (int read = inputStream.read(buffer); read > 0; read = inputStream.read(buffer)) {
                messageDigest.update(buffer, 0, read);
            }
            // Signum 1 makes BigInteger treat the digest as unsigned; toString(16) drops leading
            // zeros, so %32s pads on the left with spaces that are then turned into zeros, keeping
            // a digest that starts with 0x0a at 32 characters instead of 31.
            return String.format("%32s", new BigInteger(1, messageDigest.digest()).toString(16)).replace(' ', '0');
        } catch (IOException e) {
            throw new RuntimeException("Unable to process file for MD5", e);
        } finally {
            try {
                // Closing in finally means the caller's stream is closed even on success and
                // cannot be read again.
                inputStream.close();
            } catch (IOException e) {
                Log.e("MD5Util", "Exception on closing MD5 input stream", e);
            }
        }
    }
}
