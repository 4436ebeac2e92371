/*
 * Base activity that owns one `WXSDKInstance` and a `WXPageRenderer`, both created in `onCreate`.
 * A subclass sets the container, the bundle and fallback URLs and the params, then calls
 * `renderBundle` or `renderFallbackBundle`; both paths go through `renderPage` to
 * `renderHelper.renderBundle`. The instance reports back through the `IWXRenderListener`
 * callbacks. `onViewCreated` swaps the rendered view into the container. A failed primary render
 * posts a reload event, deletes the cached bundle and switches to the fallback once. Activity
 * lifecycle calls are forwarded to the instance while it exists.
 */
package com.obtara.easylive.special.weex.activity;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.obtara.easylive.weexcache.WXPageRenderer;
import com.tortavio.weex.models.WeexReloadEvent;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.rxbus.RxBus;
import com.obtara.easylive.special.base.ObtaRaBaseActivity;
import com.obtara.easylive.utils.AppUtil;
import com.obtara.easylive.utils.DisplayUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.weex.IWXRenderListener;
import org.apache.weex.WXSDKInstance;

/**
 * Weex 页面基类
 */
public class WXELBaseActivity extends ObtaRaBaseActivity implements IWXRenderListener {
    WXSDKInstance mWXSDKInstance;
    WXPageRenderer renderHelper;
    protected ViewGroup mContainer;
    private String bundleUrl;
    private String fallbackBundleUrl;
    /**
     * Set by `renderPage` to true when the fallback is being drawn. `onException` checks it so
     * that a failing fallback does not trigger yet another fallback render.
     */
    private boolean renderingFallback;
    /**
     * Holds the last view added to the container, so that a re-render can detach it before
     * attaching the new one.
     */
    private View renderedView;
    /**
     * Accumulated by `addParams` and never cleared. Repeated calls merge, and a later value
     * replaces an earlier one under the same key.
     */
    private Map<String, Object> params = new HashMap<>();

    /**
     * Registering this activity as the render listener is what routes `onViewCreated`,
     * `onException` and the success callbacks here.
     */
    private void createWeexInstance() {
        mWXSDKInstance = new WXSDKInstance(this);
        mWXSDKInstance.registerRenderListener(this);
    }

    /**
     * The listener is cleared before `destroy()`, and the field is nulled so that `renderPage`
     * creates a fresh instance if it runs again.
     */
    protected void destroyWeexInstance() {
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityDestroy();
            mWXSDKInstance.registerRenderListener(null);
            mWXSDKInstance.destroy();
            mWXSDKInstance = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        mWXSDKInstance.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        renderHelper = new WXPageRenderer();
        createWeexInstance();
        mWXSDKInstance.onActivityCreate();

        getWindow().setFormat(PixelFormat.TRANSLUCENT);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyWeexInstance();
    }

    @Override
    public void onException(WXSDKInstance wxsdkInstance, String errCode, String msg) {
        KTVLog.e("renderException: " + errCode + " msg:" + msg);
        if (renderingFallback) {
            return;
        }
        // Every render exception posts reload_angel_event with empty data. A WXELAngelActivity
        // acts only on an event that names a cached bundle, so it leaves this one alone.
        RxBus.getDefault().post(new WeexReloadEvent("reload_angel_event", ""));
        // The primary cached bundle is dropped so that it is not rendered again. After that, the
        // fallback render sets `renderingFallback`, which stops any repeat.
        renderHelper.deleteCachedBundle(bundleUrl);
        renderFallbackBundle();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause, resume and stop are not forwarded once the activity is finishing, or after the
        // instance has been destroyed.
        if (mWXSDKInstance != null && !isFinishing()) {
            mWXSDKInstance.onActivityPause();
        }
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance wxsdkInstance, int width, int height) {
        KTVLog.i("onRefreshSuccess..." + this);
    }

    @Override
    public void onRenderSuccess(WXSDKInstance wxsdkInstance, int width, int height) {
        KTVLog.i("onRenderSuccess..." + this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onRequestPermissionsResult(requestCode, permissions,
                    grantResults);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (mWXSDKInstance != null && !isFinishing()) {
            mWXSDKInstance.onActivityResume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mWXSDKInstance != null && !isFinishing()) {
            mWXSDKInstance.onActivityStop();
        }
    }

    @Override
    public void onViewCreated(WXSDKInstance wxsdkInstance, View view) {
        KTVLog.i("render onViewCreated..." + this);
        // Without a container, the rendered view is never attached.
        if (null != mContainer) {
            // Detaches the previous render from whatever parent holds it, so re-rendering leaves
            // exactly one Weex view in the container.
            if (renderedView != null && renderedView.getParent() instanceof ViewGroup) {
                ((ViewGroup) renderedView.getParent()).removeView(renderedView);
            }
            renderedView = view;
            mContainer.addView(view);
        }
    }

    public void renderBundle() {
        renderPage(true);
    }

    public void renderFallbackBundle() {
        renderPage(false);
    }


    /**
     * Requires a container. A fallback render also needs a non-empty `fallbackBundleUrl`, while a
     * primary render does no URL check at all. For example, a fallback with "angel.js" calls
     * `renderBundle("", "angel.js", instance, bundleUrl, null, options)`. The options always carry
     * the primary `bundleUrl`, the status bar height converted to dp, and the params when there
     * are any.
     */
    protected void renderPage(boolean isBundle) {
        if (mContainer != null && (isBundle ? true : !TextUtils.isEmpty(fallbackBundleUrl))) {
            if (mWXSDKInstance == null) {
                createWeexInstance();
            }
            renderingFallback = !isBundle;
            Map<String, Object> options = new HashMap<>();
            options.put("bundleUrl", bundleUrl);
            options.put("statusBarHeight", DisplayUtil.pxToDp(AppUtil.getStatusBarHeight(this)));
            if (params != null && params.size() > 0) {
                options.put("params", params);
            }

            renderHelper.renderBundle(isBundle ? bundleUrl : "",
                    isBundle ? "" : fallbackBundleUrl, mWXSDKInstance, bundleUrl, null,
                    options);
        } else {
            KTVLog.e("Can't render page, container is null");
        }
    }

    protected final void setContainer(ViewGroup viewGroup) {
        mContainer = viewGroup;
    }

    public void setFallbackBundleUrl(String bundlerUrl) {
        fallbackBundleUrl = bundlerUrl;
    }

    public void setBundleUrl(String bundlerUrl) {
        bundleUrl = bundlerUrl;
    }

    public void addParams(Map<String, Object> pams) {
        this.params.putAll(pams);
    }
}
