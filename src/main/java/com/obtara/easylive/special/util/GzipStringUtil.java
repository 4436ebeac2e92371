/*
 * Decompresses a gzip byte array and decodes the result as UTF-8 text, returning failures as a
 * string that starts with "Error:" instead of throwing.
 */
package com.obtara.easylive.special.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPInputStream;

/**
 * 说明：Gzip util
 */

public class GzipStringUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Callers can tell failure from content only by inspecting the returned text, since both come
     * back as ordinary strings.
     */
    public static String gunzipToString(byte[] input) {
        ByteArrayInputStream byteArrayInputStream;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 18726, new Class[]{byte[].class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        byteArrayInputStream = new ByteArrayInputStream(input);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        GZIPInputStream gunzipInputStream = null;
        byte[] unCompressData;
        try {
            // The constructor reads the gzip header at once, so empty or non-gzip input fails here
            // and lands in the IOException branch.
            gunzipInputStream = new GZIPInputStream(byteArrayInputStream);
            byte[] buffer = new byte[1024];
            int offset = -1;
            // Each pass copies only the count read returned, which can be fewer than 1024; for
            // 2500 bytes of output the buffer is filled and drained until read returns -1.
            while ((offset = gunzipInputStream.read(buffer, 0, buffer.length)) != -1) {
                byteArrayOutputStream.write(buffer, 0, offset);
            }
            unCompressData = byteArrayOutputStream.toByteArray();
        } catch (IOException e) {
            // The return still runs the finally block first, so every stream is closed on this
            // path too.
            return "Error:IOException:" + e.getMessage();
        } finally {
            if (gunzipInputStream != null) {
                // Exceptions from closing are ignored so that one failed close does not skip the
                // others or replace the result.
                try {
                    gunzipInputStream.close();
                } catch (IOException ex) {
                }
            }
            try {
                byteArrayInputStream.close();
            } catch (IOException ex) {
            }
            try {
                byteArrayOutputStream.close();
            } catch (IOException ex) {
            }
        }
        try {
            // "UTF8" is an accepted alias of the UTF-8 charset name.
            String contentStr = new String(unCompressData, "UTF8");
            return contentStr;
        } catch (UnsupportedEncodingException e) {
            return "Error:UnsupportedEncodingException:" + e.getMessage();
        }
    }
}
