package com.bytedance.hume.readapk;

import android.content.Context;

import java.util.zip.ZipFile;

/** Stand-in for the Hume channel reader (com.bytedance.hume.readapk.HumeSDK): reads the channel the APK carries. */
public class HumeSDK {
    public static String getChannel(Context context) {
        String apk = context.getApplicationInfo().sourceDir;
        if (apk == null) {
            return "";
        }
        try (ZipFile zip = new ZipFile(apk)) {
            String comment = zip.getComment();
            return comment == null ? "" : comment.trim();
        } catch (Exception e) {
            return "";
        }
    }
}
