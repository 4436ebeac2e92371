/*
 * Renders Weex bundles into a WXSDKInstance from one of three sources, deletes bundle files stored
 * under the Weex storage directory, and reports render events to analytics with the bundle URL as
 * the value. renderBundle tries a cached file named by the MD5 hex of the bundle URL, then a
 * packaged asset, then the URL itself. It records the chosen source under the bundleUrl option
 * before rendering asynchronously.
 */
package com.obtara.easylive.weexcache;

import android.net.Uri;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.utils.AnalyticsHelper;
import com.obtara.easylive.utils.AppContextHolder;
import com.obtara.easylive.utils.EmptyUtils;
import com.obtara.easylive.utils.Md5Util;
import com.obtara.easylive.utils.StorageDirs;
import com.obtara.easylive.utils.StringUtils;
import com.obtara.easylive.weex.ui.WXELBaseFragment;
import com.obtara.easylive.weexcache.util.ChatSettingsHelper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.common.WXRenderStrategy;

public class WXPageRenderer {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void onBundleReady(String bundleUrl) {
    }

    public void reportException(String bundleUrl) {
        AnalyticsHelper.onEvent(AppContextHolder.getAppContext(), "weex_render_exception", bundleUrl);
    }

    public void reportViewCreated(String bundleUrl) {
        AnalyticsHelper.onEvent(AppContextHolder.getAppContext(), "weex_render_view_created", bundleUrl);
    }

    public void deleteCachedBundle(String bundleUrl) {
        if (PatchProxy.proxy(new Object[]{bundleUrl}, this, changeQuickRedirect, false, 20265, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!StringUtils.isBlank(bundleUrl) && bundleUrl.startsWith("file:///")) {
            if (bundleUrl.contains("weex/")) {
                File file = new File(StorageDirs.getWeexDir(), bundleUrl.split("weex/")[1]);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }

    public void renderBundle(String bundleUrl, String bundleAssetName, WXSDKInstance wxInstance, String reloadPageAction, String data, Map<String, Object> localOptions) {
        if (PatchProxy.proxy(new Object[]{bundleUrl, bundleAssetName, wxInstance, reloadPageAction, data, localOptions}, this, changeQuickRedirect, false, 20266, new Class[]{String.class, String.class, WXSDKInstance.class, String.class, String.class, Map.class}, Void.TYPE).isSupported) {
            return;
        }
        if (wxInstance == null) {
            return;
        }
        File cacheBundleFile = null;
        if (!StringUtils.isBlank(bundleUrl)) {
            // The cache name hashes the full URL, so two URLs that differ only in a query string
            // map to different cache files.
            String bundleCacheName = Md5Util.md5HexString(bundleUrl);
            cacheBundleFile = new File(StorageDirs.getWeexDir(), bundleCacheName);
        }

        // A supplied options map is written into rather than copied, so the caller sees the
        // entries added below.
        Map<String, Object> wxOptions = EmptyUtils.isNull(localOptions) ? new HashMap<String, Object>() : localOptions;
        // The cache is used only when the file exists, is non-empty and the shared shouldPreload
        // flag is set; otherwise a non-blank asset name wins over the network URL.
        if (cacheBundleFile != null && cacheBundleFile.exists() && cacheBundleFile.length() != 0 && WXELBaseFragment.shouldPreload) {
            Uri fileUri = Uri.fromFile(cacheBundleFile);
            wxOptions.put("bundleUrl", fileUri.toString());
            wxOptions.put("codeCachePath", fileUri.toString());
            wxInstance.renderByUrl(reloadPageAction, fileUri.toString(), wxOptions, data, WXRenderStrategy.APPEND_ASYNC);
            KTVLog.i("加载weex缓存js");
        } else if (!StringUtils.isBlank(bundleAssetName)) {
            wxOptions.put("bundleUrl", bundleAssetName);
            wxOptions.put("codeCachePath", bundleAssetName);
            wxInstance.render(reloadPageAction, ChatSettingsHelper.readAsset(bundleAssetName, AppContextHolder.getAppContext()), wxOptions, data, WXRenderStrategy.APPEND_ASYNC);
            KTVLog.i("加载weex本地js");
        } else {
            // This branch also runs when both the URL and the asset name are blank, and unlike the
            // others it sets no codeCachePath.
            wxOptions.put("bundleUrl", bundleUrl);
            wxInstance.renderByUrl(reloadPageAction, bundleUrl, wxOptions, data, WXRenderStrategy.APPEND_ASYNC);
            KTVLog.i("加载weex网络js");
        }
    }
}
