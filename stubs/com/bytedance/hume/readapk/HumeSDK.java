package com.bytedance.hume.readapk;

import android.content.Context;

import com.bytedance.hume.readapk.comment.ApkCommentReader;

import java.io.File;

/** Stand-in for the Hume channel reader (com.bytedance.hume.readapk.HumeSDK): reads the channel from the APK. */
public class HumeSDK {
    public static String getChannel(Context context) {
        String apk = context.getApplicationInfo().sourceDir;
        if (apk == null) {
            return "";
        }
        String comment = ApkCommentReader.readComment(new File(apk));
        return comment == null ? "" : comment;
    }
}
