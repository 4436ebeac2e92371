/*
 * Static helpers for Weex pages: a persisted local-page flag, enter and exit animation pairs by
 * transition type, Gson parsing that returns null instead of throwing, and reading text assets.
 * init must run before toggleLocalPage, because it assigns the SharedPreferences named "weex" that
 * the toggle writes through, and loads the saved flag into useLocalPage. readAsset opens the asset
 * and hands the stream to readStream, which does the chunked read.
 */
package com.obtara.easylive.weexcache.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tortavio.weex.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.easylive.utils.FileUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;

import org.apache.weex.utils.WXLogUtils;

/**
 * 设置选项
 */
public class ChatSettingsHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static SharedPreferences prefs;
    /**
     * Stays false until init loads the value stored under keyUserLocalPage.
     */
    public static Boolean useLocalPage = false;
    private static Gson gson;


    public static void toggleLocalPage() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 20401, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        useLocalPage = !useLocalPage;
        // apply writes to disk in the background, while the static field already holds the flipped
        // value for any reader.
        prefs.edit().putBoolean("keyUserLocalPage", useLocalPage).apply();
    }

    public static int[] getAnimations(String type) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{type}, null, changeQuickRedirect, true, 20399, new Class[]{String.class}, int[].class);
        if (result.isSupported) {
            return (int[]) result.result;
        }
        // These defaults cover "present", "showBottom" and any unmatched type; a null type throws
        // in the switch, the empty catch swallows it, and the push-up pair is returned.
        int inAnimation = R.anim.el_push_up_in;
        int outAnimation = R.anim.el_push_up_out;
        try {
            switch (type) {
                case "push":
                    inAnimation = R.anim.el_push_right_in;
                    outAnimation = R.anim.el_push_right_out;
                    break;
                case "present":
                    break;
                case "showBottom":
                    break;
                case "showCenter":
                    inAnimation = R.anim.el_pop_in;
                    outAnimation = R.anim.el_pop_out;
                    break;
            }
        } catch (Exception e) {
        }

        // Index 0 is the enter animation and index 1 the exit animation.
        int[] animations = new int[]{inAnimation, outAnimation};
        return animations;
    }

    public static Gson getGson() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 20393, new Class[0], Gson.class);
        if (result.isSupported) {
            return (Gson) result.result;
        }
        // The field is returned when set; otherwise a new default Gson is built on every call.
        return gson == null ? new GsonBuilder().create() : gson;
    }

    public static void init(Application app) {
        if (PatchProxy.proxy(new Object[]{app}, null, changeQuickRedirect, true, 20400, new Class[]{Application.class}, Void.TYPE).isSupported) {
            return;
        }
        prefs = app.getSharedPreferences("weex", Context.MODE_PRIVATE);
        useLocalPage = prefs.getBoolean("keyUserLocalPage", false);
    }

    public static String readAsset(String fileName, Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{fileName, context}, null, changeQuickRedirect, true, 20398, new Class[]{String.class, Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Returns null for a null context or empty name, "" if the asset cannot be opened, and the
        // text otherwise; read errors are caught inside readStream, which also answers "".
        if (context != null && !TextUtils.isEmpty(fileName)) {
            InputStream inputStream = null;

            String content;
            try {
                inputStream = context.getAssets().open(fileName);
                content = readStream(inputStream);
            } catch (IOException e) {
                e.printStackTrace();
                return "";
            } finally {
                FileUtils.closeQuietly(inputStream);
            }

            return content;
        } else {
            return null;
        }
    }

    public static <T> T fromJson3(String json, Class<T> classOfT) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{json, classOfT}, null, changeQuickRedirect, true, 20394, new Class[]{String.class, Class.class}, Object.class);
        if (result.isSupported) {
            return (T) result.result;
        }
        // Both an empty string and a parse failure give null, so callers cannot tell the two apart
        // from the result.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return getGson().fromJson(json, classOfT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static <T> T fromJsonType(String json, Type type) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{json, type}, null, changeQuickRedirect, true, 20395, new Class[]{String.class, Type.class}, Object.class);
        if (result.isSupported) {
            return (T) result.result;
        }
        // Same rule as fromJson3; the Type form serves generic targets such as lists, whose
        // element type a Class cannot carry.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return getGson().fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String readStream(InputStream is) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{is}, null, changeQuickRedirect, true, 20397, new Class[]{InputStream.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        BufferedReader reader = null;

        readFailed:
        {
            String content;
            try {
                // available() only sizes the builder as an estimate; the loop keeps reading until
                // the reader reports end of stream.
                StringBuilder builder = new StringBuilder(is.available() + 10);
                // InputStreamReader here decodes with the platform default charset.
                reader = new BufferedReader(new InputStreamReader(is));
                char[] buffer = new char[4096];

                while (true) {
                    int read = reader.read(buffer);
                    // read returns -1 at end of stream; 0 cannot occur with this 4096-char buffer,
                    // so the loop ends only at the end.
                    if (read <= 0) {
                        content = builder.toString();
                        break;
                    }

                    builder.append(buffer, 0, read);
                }
            } catch (IOException e) {
                e.printStackTrace();
                WXLogUtils.e("", e);
                // Leaves the labelled block and skips the return of content, so any IOException,
                // including one from available(), makes the method return "".
                break readFailed;
            } finally {
                // The reader and the raw stream are both closed whether reading succeeded or
                // failed; close errors are only logged.
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        WXLogUtils.e("WXFileUtils loadAsset: ", e);
                    }
                }

                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        WXLogUtils.e("WXFileUtils loadAsset: ", e);
                    }
                }

            }

            return content;
        }

        return "";
    }

    public ChatSettingsHelper() {
    }
}
