package com.meituan.robust;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/** Stand-in for Robust's RobustApkHashUtils (com.meituan.robust): reads the apk hash the build put in assets. */
public class RobustApkHashUtils {
    private static String cachedHash;

    public static String readRobustApkHash(Context context) {
        if (cachedHash != null) {
            return cachedHash;
        }
        try (InputStream in = context.getAssets().open("robust.apkhash")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[256];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            cachedHash = out.toString("UTF-8").trim();
        } catch (Throwable t) {
            cachedHash = "";
        }
        return cachedHash;
    }
}
