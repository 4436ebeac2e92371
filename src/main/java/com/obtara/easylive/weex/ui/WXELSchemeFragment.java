/*
 * Hosts a Weex page whose script address, fallback script, extra parameters, page name and display
 * mode all come from a route URI passed in through fragment arguments. createContentView inflates
 * the layout, subscribes to bus events and starts loadUrl, either directly from a weexUrl argument
 * or, for a weexKey, once the server config is ensured and the key is looked up. loadUrl parses
 * the route and an optional override URI whose non-empty query values replace the route's, then
 * hands off to local or remote page loading. applyShowMode sizes the container on its first
 * non-zero layout, and in the centred and bottom modes a click on the parent finishes the
 * activity.
 */
package com.obtara.easylive.weex.ui;

import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.tortavio.R;
import com.obtara.easylive.base.app.util.PreferenceHelper;
import com.obtara.easylive.special.global.UserSession;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.common.utils.DensityUtils;
import com.obtara.easylive.api.LifecycleTransformers;
import com.obtara.easylive.base.app.util.CommonFlags;
import com.obtara.easylive.base.app.util.ScreenUtils;
import com.obtara.easylive.rxbus.RxBus;
import com.obtara.easylive.event.SafeObserver;
import com.obtara.easylive.global.ServerConfigManager;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.model.ELMessageEvent;
import com.obtara.easylive.special.weex.fragment.WXELSchemeSyncLayerFragment;
import com.obtara.easylive.tracking.PageNode;
import com.obtara.easylive.utils.EmptyUtils;
import com.obtara.easylive.utils.NumberUtils;
import com.obtara.easylive.weexcache.util.ChatSettingsHelper;

import io.reactivex.annotations.NonNull;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 由scheme参数决定加载地址及展示模式的weex页面
 */
public class WXELSchemeFragment extends WXELSchemeSyncLayerFragment implements View.OnClickListener {

    /**
     * Passed to every PatchProxy.proxy call below; when the returned result is supported, the
     * method returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read only in resolveWeexUrl, and only in a debug build, to replace the bundle URL with a
     * fixed host plus the script's file name.
     */
    public static boolean debugMode;

    /**
     * Inflated in createContentView and handed to setContainer; applyShowMode resizes it.
     */
    private ViewGroup containerView;
    /**
     * Route parsed by loadUrl and returned by getSchemeUri; null until loadUrl runs.
     */
    private Uri pageUri;
    /**
     * Stays null when no override string was given.
     */
    private Uri overrideUri;
    /**
     * Read from the arguments before loadUrl is called, because loadUrl parses it right after the
     * route.
     */
    private String overrideQueryString;
    /**
     * Makes sure the layout params are applied at most once per fragment, even if more than one
     * layout listener gets registered.
     */
    private boolean isFirstLayout = true;

    private void loadUrl(String arg) {
        if (PatchProxy.proxy(new Object[]{arg}, this, changeQuickRedirect, false, 20380, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        // A parse failure logs the route and returns before any bundle URL, params or show mode is
        // set.
        try {
            pageUri = Uri.parse(arg);
            if (!TextUtils.isEmpty(overrideQueryString)) {
                overrideUri = Uri.parse(overrideQueryString);
            }
        } catch (Exception e) {
            KTVLog.e("该路由存在问题:" + arg);
            return;
        }
        // Route values are applied first; the override block below then replaces only those it
        // carries. resolveWeexUrl must come before resolveSubUrl, which can derive its value from
        // the bundle URL.
        resolveWeexUrl(pageUri);
        resolveSubUrl(pageUri);
        resolveParams(pageUri);
        // The route's show mode is skipped when the override has one, so only one layout listener
        // sizes the container. Example: a route with showmode=showBottom and an override with
        // showmode=showCenter gives a centred panel.
        if (overrideUri == null || TextUtils.isEmpty(overrideUri.getQueryParameter("showmode"))) {
            applyShowMode(pageUri, getContainer());
        }

        String pageName = pageUri.getQueryParameter("pname");
        if (overrideUri != null) {
            if (!TextUtils.isEmpty(overrideUri.getQueryParameter("url"))) {
                resolveWeexUrl(overrideUri);
            }
            if (!TextUtils.isEmpty(overrideUri.getQueryParameter("suburl"))) {
                resolveSubUrl(overrideUri);
            }
            if (!TextUtils.isEmpty(overrideUri.getQueryParameter("params"))) {
                resolveParams(overrideUri);
            }
            if (!TextUtils.isEmpty(overrideUri.getQueryParameter("showmode"))) {
                applyShowMode(overrideUri, getContainer());
            }
            if (!TextUtils.isEmpty(overrideUri.getQueryParameter("pname"))) {
                pageName = overrideUri.getQueryParameter("pname");
            }
        }

        // Without a page name from either URI, the page node is left as it was.
        if (!TextUtils.isEmpty(pageName)) {
            setPageNode(new PageNode(pageName));
        }
        // Runs last, so the bundle URL, fallback script and params are all set before the page
        // loads.
        initShowModeLayout();
    }

    /**
     * 解析单个的js文件路径
     *
     * @param pageUri
     */
    private void resolveSubUrl(Uri pageUri) {
        if (PatchProxy.proxy(new Object[]{pageUri}, this, changeQuickRedirect, false, 20384, new Class[]{Uri.class}, Void.TYPE).isSupported) {
            return;
        }

        // When the route has no suburl, the fallback is derived from the bundle URL. Example:
        // ".../dist/pk_rank.weex.js" is cut after the last slash to "pk_rank.weex.js", then before
        // the first dot to "pk_rank", giving "pk_rank.js".
        String subUrl = pageUri.getQueryParameter("suburl");
        if (EmptyUtils.isBlank(subUrl)) {
            try {
                String suburlStr = getBundleUrl();
                suburlStr = suburlStr.substring(suburlStr.lastIndexOf("/") + 1);
                subUrl = suburlStr.substring(0, suburlStr.indexOf(".")) + ".js";
                setFallbackUrl(subUrl);
            } catch (Exception e) {
                // A null bundle URL or a file name without a dot throws in the substring steps;
                // the error is logged and no fallback is set.
                KTVLog.e("没有找到该url对应的页面，并且本地也没有对应的地址");
            }
        } else {
            setFallbackUrl(subUrl);
        }
    }

    /**
     * 解析全量js网络资源
     *
     * @param pageUri
     */
    private void resolveWeexUrl(Uri pageUri) {
        if (PatchProxy.proxy(new Object[]{pageUri}, this, changeQuickRedirect, false, 20385, new Class[]{Uri.class}, Void.TYPE).isSupported) {
            return;
        }

        String weexUrl = pageUri.getQueryParameter("url");
        pageUri.getQueryParameter("dynamicreddot");
        KTVLog.e(CommonFlags.isDebug() + "weexUrl1 " + weexUrl);
        // The debug swap needs a debug build, debugMode set and a url present; pk_rank scripts get
        // a fixed address, and any other script keeps its base name with a ".js" ending.
        if (CommonFlags.isDebug() && debugMode && weexUrl != null) {
            weexUrl = weexUrl.substring(weexUrl.lastIndexOf("/") + 1);
            if (weexUrl.contains("pk_rank")) {
                weexUrl = "http://192.168.63.33:8081/dist/src/pk/pk_rank.weex.js";
            } else {
                weexUrl = "http://192.168.63.212:8000/" + weexUrl.substring(0, weexUrl.indexOf(".")) + ".js";
            }
        }
        KTVLog.e("weexUrl2 " + weexUrl);
        // The red-dot flag is a preference keyed by the current user's id, so each user keeps
        // their own value.
        if (PreferenceHelper.getInstance().getBoolean("config_live_moment_is_show_dot" + UserSession
                .getCurrentUser().getUserId(), false)) {
            setDynamicRedDot("1");
        } else {
            setDynamicRedDot("0");
        }
        // Set even when null, which happens when the route has no url parameter.
        setBundleUrl(weexUrl);
    }

    /**
     * url链接中包含的json格式的参数，依次为key,value对
     *
     * @param pageUri
     */
    private void resolveParams(Uri pageUri) {
        if (PatchProxy.proxy(new Object[]{pageUri}, this, changeQuickRedirect, false, 20383, new Class[]{Uri.class}, Void.TYPE).isSupported) {
            return;
        }

        // The value is decoded once more after getQueryParameter, so it is expected to be
        // URL-encoded JSON holding a single object of key-value pairs.
        String params = pageUri.getQueryParameter("params");
        if (EmptyUtils.isNotNull(params)) {
            try {
                params = URLDecoder.decode(params, "UTF-8");
                Map<String, Object> strMap = ChatSettingsHelper.getGson().fromJson(params, new TypeToken<HashMap<String, Object>>() {
                }.getType());
                addParams(strMap);
            } catch (Exception e) {
                // Bad JSON or a bad encoding is logged, and nothing is added.
                KTVLog.e("params解析失败:" + params + " " + e);
            }
        }
    }

    /**
     * 加载模版的url
     */
    private Void loadResourceUrl(final String weexKey, String endStr) throws Exception {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{weexKey, endStr}, this, changeQuickRedirect, false, 20389, new Class[]{String.class, String.class}, Void.class);
        if (proxyResult.isSupported) {
            return (Void) proxyResult.result;
        }

        // Looks the key up in the server's Weex resource map and appends the caller's suffix
        // before loading.
        String weexUrl = ServerConfigManager.getInstance().getServerConfig().getWeexResourceMap().get(weexKey);
        loadUrl(weexUrl + endStr);
        // The Void return type lets this method serve as the lambda body passed to
        // ensureServerConfig in createContentView.
        return null;
    }

    /**
     * showmode 展示模式，有 push present showCenter showBottom
     * width 宽
     * height 高
     */
    private void applyShowMode(final Uri pageUri, final ViewGroup container) {
        if (PatchProxy.proxy(new Object[]{pageUri, container}, this, changeQuickRedirect, false, 20382, new Class[]{Uri.class, ViewGroup.class}, Void.TYPE).isSupported) {
            return;
        }

        String showMode = pageUri.getQueryParameter("showmode");
        showMode = showMode == null ? "" : showMode;
        String heightStr = pageUri.getQueryParameter("height");
        // Width and height are in dp; a zero value falls back to the screen size in the listener
        // below.
        final int width = NumberUtils.parseInt(pageUri.getQueryParameter("width"));
        final int height = NumberUtils.parseInt(heightStr);
        final String finalShowMode = showMode;

        // Sizing waits for layout because rootView's size, used as the upper bound, is only known
        // after the views are measured.
        container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20392, new Class[0], Void.TYPE).isSupported) {
                    return;
                }

                // A zero height means the container is not laid out yet, so the listener stays
                // registered for the next pass.
                if (container.getHeight() == 0) {
                    return;
                }
                container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (isFirstLayout) {
                    isFirstLayout = false;
                    // The cast assumes the container sits inside a RelativeLayout.
                    RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) container.getLayoutParams();
                    int finalWidth = width == 0 ? ScreenUtils.getScreenWidth() : DensityUtils.dpToPx(width);
                    int finalHeight = height == 0 ? ScreenUtils.getScreenHeight() : DensityUtils.dpToPx(height);

                    // 宽高不超过根布局
                    finalWidth = finalWidth > rootView.getWidth() ? rootView.getWidth() : finalWidth;
                    // Example: width=400 becomes dpToPx(400) and is then capped to the root width
                    // if that is smaller.
                    finalHeight = finalHeight > rootView.getHeight() ? rootView.getHeight() : finalHeight;
                    // Only showBottom and showCenter resize and place the container; every other
                    // mode keeps its layout params and gets a black background.
                    if (finalShowMode.equals("showBottom")) {
                        rlp.width = finalWidth;
                        rlp.height = finalHeight;
                        rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                        ((View) container.getParent()).setOnClickListener(WXELSchemeFragment.this);
                        // Making the container clickable keeps clicks inside the panel from
                        // reaching the parent's close listener.
                        container.setClickable(true);
                    } else if (finalShowMode.equals("showCenter")) {
                        rlp.width = finalWidth;
                        rlp.height = finalHeight;
                        rlp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                        ((View) container.getParent()).setOnClickListener(WXELSchemeFragment.this);
                        container.setClickable(true);
                    } else {
                        container.setBackgroundColor(getResources().getColor(R.color.el_black));
                    }
                    container.setLayoutParams(rlp);
                }
            }
        });

        // Every mode except push and present (case-insensitive), an empty mode included, gets a
        // transparent window format.
        if (!(showMode.equalsIgnoreCase("push") || "present".equalsIgnoreCase(showMode))) {
            getActivity().getWindow().setFormat(PixelFormat.TRANSPARENT);
        }
    }

    /**
     * Null until loadUrl has run.
     */
    @Override
    public Uri getSchemeUri() {
        return pageUri;
    }

    @Override
    public ViewGroup getContainerView() {
        return containerView;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 20379, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }

        // rootView is the inherited field that applyShowMode later uses as the size limit.
        rootView = inflater.inflate(R.layout.el_activity_weex_layout, container, false);
        containerView = (ViewGroup) rootView.findViewById(R.id.angel_weex_container);
        setContainer(containerView);
        // The subscription is bound to this fragment's lifecycle; each ELMessageEvent is passed on
        // to onEvent.
        RxBus.getInstance().observeEvents(ELMessageEvent.class)
                .compose(LifecycleTransformers.bindFragment(WXELSchemeFragment.this))
                .subscribe(new SafeObserver() {
                    @Override
                    public void onRxBusEvent(@NonNull Object o) {
                        if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 20391, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }

                        // The generic callback casts and passes the object on to the typed
                        // overload below.
                        onRxBusEvent((ELMessageEvent) o);
                    }

                    public void onRxBusEvent(@NonNull ELMessageEvent event) {
                        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 20390, new Class[]{ELMessageEvent.class}, Void.TYPE).isSupported) {
                            return;
                        }

                        WXELSchemeFragment.this.onEvent(event);
                    }
                });

        // Without arguments or an activity, only the empty layout is returned and no page is
        // loaded.
        if (getArguments() == null || getActivity() == null) {
            return rootView;
        }
        overrideQueryString = getArguments().getString("overrideQueryString");
        String endStr = getArguments().getString("endStr", "");
        // A weexUrl argument takes priority over weexKey, and in that case the window is made
        // transparent whatever the show mode.
        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("weexUrl"))) {
            loadUrl(getArguments().getString("weexUrl") + endStr);
            getActivity().getWindow().setFormat(PixelFormat.TRANSPARENT);
        } else if (getArguments() != null && getArguments().getString("weexKey") != null) {
            final String weexKey = getArguments().getString("weexKey");
            // Loading is deferred until the server config, which holds the key-to-URL map, is
            // available.
            ServerConfigManager.getInstance().ensureServerConfig(() -> loadResourceUrl(weexKey, endStr));
        }
        return rootView;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    /**
     * A static flag picks local or remote loading; both rely on the state loadUrl set up before
     * calling this.
     */
    public void initShowModeLayout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20381, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if (ChatSettingsHelper.useLocalPage) {
            loadLocalPage();
        } else {
            loadRemotePage();
        }
    }

    /**
     * Registered only on the container's parent in the showBottom and showCenter modes, so a click
     * outside the panel closes the activity. The click is tracked on both return paths.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 20388, new Class[]{View.class}, Void.TYPE).isSupported) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        if (getActivity() != null) {
            getActivity().finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Only events whose payload is a Map are passed on, as a global Weex event named by
     * getEvent(); nothing is sent when there is no Weex instance.
     */
    public void onEvent(ELMessageEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 20387, new Class[]{ELMessageEvent.class}, Void.TYPE).isSupported) {
            return;
        }

        if (event == null) {
            return;
        }
        if (event.getObj() instanceof Map) {
            if (weexInstance != null) {
                weexInstance.fireGlobalEventCallback(event.getEvent(), (Map) event.getObj());
            }
        }
    }

    /**
     * After the superclass resumes, the page receives an "onResume" global event with an empty
     * map.
     */
    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20386, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        super.onResume();
        weexInstance.fireGlobalEventCallback("onResume", new HashMap());
    }
}
