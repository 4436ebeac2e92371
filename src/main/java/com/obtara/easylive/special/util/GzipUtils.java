/*
 * Inflates a gzip byte array and decodes the result as UTF-8 text. It returns an empty string when
 * the data can't be inflated.
 */
package com.obtara.easylive.special.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPInputStream;

public class GzipUtils {

    /**
     * 解压Gzip
     *
     * @param gzip
     * @return 解压后的UTF8字符串，解压失败时为空串
     */
    public static String gunzip(byte[] gzip) {
        // A null array throws NullPointerException here, before the try, so it is not turned into
        // an empty string.
        ByteArrayInputStream input = new ByteArrayInputStream(gzip);
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        GZIPInputStream ginput = null;
        try {
            ginput = new GZIPInputStream(input);
            byte buf[] = new byte[1024];
            int len = 0;
            while ((len = ginput.read(buf, 0, 1024)) != -1) {
                output.write(buf, 0, len);
            }
            // The parameter is reused to hold the inflated bytes for the decoding step below.
            gzip = output.toByteArray();
        } catch (IOException e) {
            // The finally block still closes all three streams before this return, and close
            // errors are ignored.
            return "";
        } finally {
            if (ginput != null) {
                try {
                    ginput.close();
                } catch (IOException e) {
                }
            }
            try {
                input.close();
            } catch (IOException e) {
            }
            try {
                output.close();
            } catch (IOException e) {
            }
        }
        String string = "";
        try {
            string = new String(gzip, "UTF8");
        } catch (UnsupportedEncodingException e) {
        }
        return string;
    }

}
