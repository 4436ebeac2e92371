package org.apache.weex;

import android.app.Application;

import org.apache.weex.common.WXException;
import org.apache.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Weex's WXSDKEngine (org.apache.weex): keeps the options, adapters, modules and components the app
 * registers. There is no JS engine here, so nothing is ever run.
 */
public class WXSDKEngine {
    private static final Map<String, String> customOptions = new HashMap<>();
    private static final Map<String, Class<? extends WXModule>> modules = new HashMap<>();
    private static final Map<String, Class<?>> components = new HashMap<>();
    private static InitConfig initConfig;
    private static Application application;

    public static void addCustomOptions(String key, String value) {
        customOptions.put(key, value);
    }

    public static void initialize(Application app, InitConfig config) {
        application = app;
        initConfig = config;
    }

    /**
     * True as soon as initialize got a non-null Application, whereas Weex also waits for its JS
     * framework to finish loading.
     */
    public static boolean isInitialized() {
        return application != null;
    }

    public static boolean registerModule(String moduleName, Class<? extends WXModule> moduleClass) throws WXException {
        if (moduleName == null || moduleClass == null) {
            throw new WXException("module name and class are required");
        }
        modules.put(moduleName, moduleClass);
        return true;
    }

    public static boolean registerComponent(String type, Class<?> clazz) throws WXException {
        if (type == null || clazz == null) {
            throw new WXException("component type and class are required");
        }
        components.put(type, clazz);
        return true;
    }
}
