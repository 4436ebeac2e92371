package com.obtara.easylive.lib.config;

import android.app.Application;

import com.obtara.easylive.weexcache.util.ChatSettingsHelper;

import java.lang.reflect.Type;

/**
 * The Weex page settings, kept by ChatSettingsHelper: local pages, page animations, JSON parsing.
 */
public class AppConfig {

    /**
     * Set to load Weex bundles from the app's assets instead of the network.
     */
    public static boolean forceLocalBundle = false;

    public static void init(Application app) {
        ChatSettingsHelper.init(app);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return ChatSettingsHelper.fromJson3(json, clazz);
    }

    public static <T> T fromJson(String json, Type type) {
        return ChatSettingsHelper.fromJsonType(json, type);
    }

    public static int[] getShowModeAnims(String showMode) {
        return ChatSettingsHelper.getAnimations(showMode);
    }

    public static int[] getFinishAnimations(String showMode) {
        return ChatSettingsHelper.getAnimations(showMode);
    }

    /**
     * Weex pages that render black are shown from the local pages from now on.
     */
    public static void fixBlackScreen() {
        if (!ChatSettingsHelper.useLocalPage) {
            ChatSettingsHelper.toggleLocalPage();
        }
    }
}
