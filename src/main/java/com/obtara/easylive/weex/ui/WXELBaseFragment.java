/*
 * Base fragment that hosts one Weex page inside a container view, rendering a remote bundle or a
 * local fallback page. onCreateView creates a WXPageRenderer and a WXSDKInstance that reports
 * render events back to this fragment. loadRemotePage and loadLocalPage both go through
 * renderBundle, which sends the bundle URL, status bar height and any extra params to the
 * renderer. On a render exception the fragment reports the failure and switches to the fallback
 * once. Lifecycle, activity-result and permission callbacks are forwarded to the instance, which
 * is destroyed along with the view.
 */
package com.obtara.easylive.weex.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.obtara.easylive.base.app.util.DebugConfig;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.rxbus.RxBus;
import com.obtara.easylive.special.global.UserSession;
import com.obtara.easylive.special.weex.fragment.WXELBaseSyncLayerFragment;
import com.obtara.easylive.utils.AnalyticsHelper;
import com.obtara.easylive.utils.AppUtil;
import com.obtara.easylive.utils.AppUtils2;
import com.obtara.easylive.utils.DisplayUtil;
import com.obtara.easylive.weexcache.WXPageRenderer;
import com.tortavio.weex.models.WeexReloadEvent;

import java.util.HashMap;
import java.util.Map;

import org.apache.weex.IWXRenderListener;
import org.apache.weex.WXSDKInstance;

public abstract class WXELBaseFragment extends WXELBaseSyncLayerFragment implements IWXRenderListener {
    /**
     * Gets the rendered root view in onViewCreated; while it is null, renderBundle refuses to
     * render.
     */
    protected ViewGroup container;
    private String fallbackUrl;
    private String bundleUrl;
    protected WXSDKInstance weexInstance;

    /**
     * Created in onCreateView; renderBundle and onException use it, so they depend on that call
     * having run.
     */
    protected WXPageRenderer renderHelper;
    protected long renderStartTime;
    /**
     * Static, so the setting applies to every instance. It enables reporting of view creation in
     * non-debug builds.
     */
    public static boolean shouldReportRender;
    public static boolean shouldPreload;
    protected long renderEndTime;

    /**
     * Filled by addParams and setDynamicRedDot, and sent to the page under "params" only when it
     * is non-empty.
     */
    private Map<String, Object> params = new HashMap<>();
    /**
     * True while the fallback is rendering, which stops onException from retrying the fallback
     * after it fails.
     */
    private boolean renderingFallback;

    // Renders the bundle URL when useRemote is set, otherwise the fallback page.
    private void renderBundle(boolean useRemote) {
        // A remote load only needs a container; a fallback load also needs a non-empty
        // fallbackUrl.
        if (container == null || (!useRemote && TextUtils.isEmpty(fallbackUrl))) {
            KTVLog.e("Can't render page, container is null");
            return;
        }
        if (this.weexInstance == null) {
            // Recreates the instance when destroyWeexInstance has nulled it.
            createInstance();
        }
        renderingFallback = !useRemote;
        Map<String, Object> optionsMap = new HashMap<>();
        optionsMap.put("bundleUrl", bundleUrl);
        optionsMap.put("isKTV", false);
        optionsMap.put("statusBarHeight", DisplayUtil.pxToDp(AppUtil.getStatusBarHeight(AppUtils2.getAppContext().getApplicationContext())));
        if (params != null && params.size() > 0) {
            optionsMap.put("params", params);
        }
        // Exactly one URL argument is filled: a remote load passes (bundleUrl, "") and a fallback
        // passes ("", fallbackUrl). bundleUrl is passed again separately either way.
        this.renderHelper.renderBundle(useRemote ? bundleUrl : "", useRemote ? "" : fallbackUrl, this.weexInstance, bundleUrl, null, optionsMap);
        // Stamped after the render call returns; onRenderSuccess measures elapsed time from here.
        renderStartTime = System.currentTimeMillis();
    }

    @Override
    public WXSDKInstance getInstance() {
        return weexInstance;
    }

    @Override
    public void createInstance() {
        // Each call builds a new instance bound to the current activity; the previous one is not
        // destroyed here.
        weexInstance = new WXSDKInstance(getActivity());
        weexInstance.registerRenderListener(this);
    }

    @Override
    public void loadRemotePage() {
        renderBundle(true);
    }

    @Override
    public void loadLocalPage() {
        renderBundle(false);
    }

    protected void destroyWeexInstance() {
        if (weexInstance != null){
            // The listener is detached before destroy, and the field is nulled so the null checks
            // in the lifecycle forwarders skip the instance afterwards.
            weexInstance.onActivityDestroy();
            weexInstance.registerRenderListener(null);
            weexInstance.destroy();
            weexInstance = null;
        }
    }


    public ViewGroup getContainer() {
        return container;
    }

    public String getBundleUrl() {
        return bundleUrl;
    }

    protected final void setContainer(ViewGroup container) {
        this.container = container;
    }

    public void setFallbackUrl(String fallbackUrl) {
        this.fallbackUrl = fallbackUrl;
    }

    public void setBundleUrl(String bundleUrl) {
        this.bundleUrl = bundleUrl;
    }

    public void addParams(Map<String, Object> paramsMap) {
        // Later keys overwrite earlier ones, and a null map throws NullPointerException.
        params.putAll(paramsMap);
    }

    public void setDynamicRedDot(String dynamicRedDot) {
        params.put("dynamicreddot", dynamicRedDot);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (weexInstance != null) {
            weexInstance.onActivityResult(requestCode, resultCode, intent);
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @SuppressLint("CheckResult")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        renderHelper = new WXPageRenderer();
        // A new renderer and instance are made each time the view is created, and onDestroyView
        // destroys the instance, so the two stay paired.
        createInstance();
        weexInstance.onActivityCreate();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        destroyWeexInstance();
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        KTVLog.e("renderException: " + errCode + " msg:" + msg);
        // Codes containing -1001 or -1002 go to analytics as their own events; any other code is
        // logged with the current user id.
        if (!TextUtils.isEmpty(errCode) && (errCode.contains("-1002") || errCode.contains("-1001"))) {
            AnalyticsHelper.onEvent(instance.getUIContext(), "weex_exception_" + errCode, msg);
        } else {
            AnalyticsHelper.generateCustomLog("userid:" + UserSession.getUserInfo().getUserId() + " -- renderException: errCode： " + errCode + " msg:" + msg, "WeexFragmentException");
        }
        // After any render exception, a reload event is posted, the failure is reported and the
        // local fallback is rendered unless the failed render was the fallback itself. With no
        // fallbackUrl, renderBundle only logs and returns.
        RxBus.getDefault().post(new WeexReloadEvent("reload_angel_event", ""));
        this.renderHelper.reportException(bundleUrl);
        if (!renderingFallback) {
            loadLocalPage();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // isAdded skips forwarding once the fragment is no longer attached.
        if (weexInstance != null && isAdded()) {
            weexInstance.onActivityPause();
        }
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
        KTVLog.i("onRefreshSuccess..." + this);
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        KTVLog.i("onRenderSuccess..." + this);
        renderEndTime = System.currentTimeMillis();
        // Elapsed milliseconds since renderStartTime, e.g. 1500 then 1820 logs 320.
        Log.i("小蓝鲸", "render time = " + (renderEndTime - renderStartTime));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (weexInstance != null) {
            weexInstance.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (weexInstance != null && isAdded()) {
            weexInstance.onActivityResume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (weexInstance != null && isAdded()) {
            weexInstance.onActivityStop();
        }
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        KTVLog.i("render onViewCreated..." + this);
        if (container != null) {
            // The container's old content is replaced, so a fallback render swaps out the failed
            // page's view.
            container.removeAllViews();
            container.addView(view);
            // The report is sent only in non-debug builds with shouldReportRender set.
            if (!DebugConfig.isDebug() && shouldReportRender) {
                this.renderHelper.reportViewCreated(bundleUrl);
            }
        }
    }
}
