/*
 * Shows a web page in a WebView panel and links it with native code both ways. loadPanelUrl adds
 * client parameters to URLs on the listed domains, and every in-page navigation is sent back
 * through it. The page client recomputes a bridge flag at each page start, and the
 * ElEventPanelCaller bridge checks that flag before returning parameters or opening links. Page
 * start, finish and error callbacks post messages to a weakly held handler, which toggles the
 * loading and error views and informs the PanelListener. onViewCreated must run before any load or
 * script call because it sets up the WebView; onDestroy tears it down.
 */
package com.obtara.easylive.special;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tortavio.R;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.obtara.easylive.api.ApiParams;
import com.obtara.easylive.rxbus.RxBus;
import com.obtara.easylive.live.websocket.model.ElEventPanelMsg;
import com.obtara.easylive.model.ElEventPanelGiftEvent;
import com.obtara.easylive.special.base.ELBaseFragment;
import com.obtara.easylive.special.common.SchemeRouter;
import com.obtara.easylive.utils.AppUtil;
import com.obtara.easylive.utils.StringUtils;
import com.obtara.easylive.utils.ToastUtils;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * class desc: H5页面片段
 */
public class ElEventPanelFragment extends ELBaseFragment {

    /**
     * Anchor id and queue-room flag from the last loadPanelUrl call; shouldOverrideUrlLoading
     * reuses them for navigations and getDefaultParams reports them.
     */
    private int anchorId;
    private boolean liveQueueRoom;

    /**
     * Cached in initData and handed to SchemeRouter when the page asks to open a link.
     */
    private Activity activity;

    /**
     * The latest JS alert dialog, kept so onDestroy can dismiss it if it is still showing.
     */
    private Dialog dialog;

    private WebView webView;
    private View loadMoreView = null;
    private View emptyLayout = null;

    /**
     * Set by onReceivedError and read when the end-of-load message is handled, to choose the error
     * layout; every new load or reload clears it.
     */
    private boolean loadError = false;

    /**
     * Recomputed on every page start. It is volatile because JavascriptInterface methods run on a
     * WebView background thread, not on the UI thread that writes it.
     */
    private volatile boolean trustedPage = false;
    // Host of the first page the panel is opened with; its pages keep the bridge.
    private String panelHost;

    /**
     * When false, loadPanelUrl loads URLs exactly as given.
     */
    public boolean urlParamsEnabled = true;
    public PanelListener listener;

    @Override
    public void initData(Bundle savedInstanceState) {
        activity = getActivity();
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.el_fragment_event_panel, container, false);
        webView = view.findViewById(R.id.el_event_panel_web_view);
        loadMoreView = view.findViewById(R.id.el_event_panel_load_more);
        emptyLayout = view.findViewById(R.id.el_event_panel_empty_layout);
        emptyLayout.setBackgroundColor(getResources().getColor(R.color.el_base_txt_white3));
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver must be removed while webView is still set, because unregisterAuthReceiver
        // takes its context from webView, which is nulled further down.
        unregisterAuthReceiver();
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
        // Clients are detached and the view is removed from its parent before destroy(), so the
        // destroyed view no longer references this fragment's clients or sits in the hierarchy.
        if (webView != null) {
            webView.stopLoading();
            webView.loadData("", "text/html", "utf-8");
            SensorsDataAutoTrackHelper.loadData2(webView, "", "text/html", "utf-8");
            webView.reload();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs the page's hide hook; the page is expected to define
        // window.EasylivePageHideCallback, and onResume calls the matching show hook.
        notifyPageHidden();
    }

    @Override
    public void onResume() {
        super.onResume();
        notifyPageShown();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initWebView has to come first, since registerAuthReceiver reads the context from
        // webView.
        initWebView();
        registerAuthReceiver();
    }

    public void sendEventPanelMsg(ElEventPanelMsg eventMsg) {
        // 以 JSON 字符串字面量传入，避免数据中的引号破坏脚本
        String javascript = "javascript:window.onReceiveEventPanelMsg("
                + JSONObject.quote(String.valueOf(eventMsg.getEventPanelJsonData())) + ")";
        webView.loadUrl(javascript);
        SensorsDataAutoTrackHelper.loadUrl2(webView, javascript);
    }

    /**
     * Exceptions from the settings calls are printed and swallowed.
     */
    public void setCacheEnabled(boolean enabled) {
        try {
            if (enabled) {
                webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            } else {
                // Disabling also wipes the disk cache and every cookie in the app-wide
                // CookieManager, not only this panel's. initWebView calls this with false, so each
                // panel starts without stored cookies.
                webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                webView.clearCache(true);
                CookieManager.getInstance().removeAllCookies(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setPanelListener(PanelListener listener) {
        this.listener = listener;
    }

    public void loadPanelUrl(String url, int anchorId, boolean liveQueueRoom) {
        // Null or blank URLs are ignored. panelHost comes from the first non-blank URL only and is
        // never reset, so later loads on other hosts do not change which host keeps the bridge.
        if (StringUtils.isNotBlank(url)) {
            if (panelHost == null) {
                panelHost = Uri.parse(url).getHost();
            }
            loadError = false;
            this.anchorId = anchorId;
            this.liveQueueRoom = liveQueueRoom;

            // url.contains is only a quick filter. The parsed host must still pass isTrustedHost,
            // so a URL that merely mentions a listed domain in its path or query is loaded
            // unchanged.
            boolean needAppendParams = urlParamsEnabled
                    && (url.contains("livestream.example") || url.contains("singapp.example"));
            if (needAppendParams) {
                Uri uri = Uri.parse(url);
                String domain = uri != null ? uri.getHost() : "";
                if (isTrustedHost(domain)) {
                    // In-page navigations come back here through shouldOverrideUrlLoading;
                    // skipping URLs that already contain ac=android stops the parameters from
                    // being appended twice.
                    if (!url.contains("ac=android")) {
                        StringBuilder sb = new StringBuilder(url);
                        sb.append(sb.indexOf("?") != -1 || sb.indexOf("&") != -1 ? "&" : "?");
                        sb.append("ac=android")
                                .append("&anchorid=")
                                .append(anchorId)
                                .append("&islivequeueroom=")
                                .append(liveQueueRoom ? 1 : 0)
                                .append(ApiParams.getQueryString());
                        url = sb.toString();
                    }
                }
            }
            webView.loadUrl(url);
            SensorsDataAutoTrackHelper.loadUrl2(webView, url);
        }
    }

    private void reloadWebView() {
        if (webView != null) {
            // Clears the error flag so the end message after a successful reload hides the error
            // layout.
            loadError = false;
            webView.reload();
        }
    }

    private static boolean isTrustedHost(String host) {
        // Matches each listed domain exactly or as a dot-separated subdomain: "a.singapp.example"
        // passes, while "xsingapp.example" and null do not.
        return host != null && (host.equals("livestream.example") || host.endsWith(".livestream.example")
                || host.equals("singapp.example") || host.endsWith(".singapp.example"));
    }

    private void notifyPageHidden() {
        webView.loadUrl("javascript:window.EasylivePageHideCallback()");
        SensorsDataAutoTrackHelper.loadUrl2(webView, "javascript:window.EasylivePageHideCallback()");
    }

    private void notifyPageShown() {
        webView.loadUrl("javascript:window.EasylivePageShowCallback()");
        SensorsDataAutoTrackHelper.loadUrl2(webView, "javascript:window.EasylivePageShowCallback()");
    }

    private void initWebView() {
        // 0 is fully transparent, so the fragment's background shows through until the page
        // paints.
        webView.setBackgroundColor(0);
        WebSettings webSetting = webView.getSettings();
        // 禁止 file URL 访问 File 协议资源， 提高安全性
        webSetting.setAllowFileAccessFromFileURLs(false);
        // 禁止 file URL 通过 Javascript 跨域请求数据
        webSetting.setAllowUniversalAccessFromFileURLs(false);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webSetting.setJavaScriptEnabled(true);
        // 支持通过JS打开新的窗口
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setBuiltInZoomControls(false);
        webSetting.setSupportMultipleWindows(false);
        webSetting.setSupportZoom(false);
        // 设置自定义的UserAgent
        String defaultAgent = webSetting.getUserAgentString();
        // The default agent gets " EasyLive/" plus the app version name appended, which lets pages
        // detect the app.
        webSetting.setUserAgentString(defaultAgent + " EasyLive/" + AppUtil.getVersionName());
        // 开启 DOM storage API 功能
        webSetting.setDomStorageEnabled(true);
        // 支持http及https加载
        webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        // 以下两个方法支持 HTML 的 Viewport meta 标签
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);

        webView.requestFocus(View.FOCUS_DOWN);
        webView.clearView();
        setCacheEnabled(false);
        webView.setWebViewClient(pageClient);
        webView.setWebChromeClient(chromeClient);
        // Registered after the clients; pages reach it as window.ElEventPanelCaller.
        webView.addJavascriptInterface(new ElEventPanelJsBridge(), "ElEventPanelCaller");
    }

    WebViewClient pageClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            // Acts only at full progress. The script passes the result of the page's
            // setShareUrlParams() to window.jsobj.getContent, then the end message is posted.
            if (view != null && view.getProgress() == 100) {
                view.loadUrl("javascript:window.jsobj.getContent(setShareUrlParams())");
                SensorsDataAutoTrackHelper.loadUrl2(view, "javascript:window.jsobj.getContent(setShareUrlParams())");

                handler.sendMessage(handler.obtainMessage(MsgID.ID_PANEL_LOAD_PAGE_END, url));
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            String host = url != null ? Uri.parse(url).getHost() : null;
            // The flag follows the page now starting. A host accepted by isTrustedHost, or equal
            // to panelHost, enables the bridge; any other host disables it until the next page
            // start.
            trustedPage = isTrustedHost(host) || (host != null && host.equals(panelHost));
            // A start on this blocked host is stopped at once and answered with the warning dialog
            // instead of the loading view.
            if (url != null && url.contains("apk.7816480.com")) {
                view.stopLoading();
                handler.sendEmptyMessage(MsgID.ID_PANEL_LOAD_PAGE_MALICE_URL);
            } else {
                handler.sendEmptyMessage(MsgID.ID_PANEL_LOAD_PAGE_START);
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Only host-lookup failures show the network toast; every error still posts an end
            // message.
            if (errorCode == ERROR_HOST_LOOKUP) {
                ToastUtils.showShortResId(R.string.el_web_net_error);
            }
            handler.sendMessage(handler.obtainMessage(MsgID.ID_PANEL_LOAD_PAGE_END, description));
            // The flag is set after the message is posted. The handler reads it only when it later
            // processes the message, and both run on the main thread, so it sees true.
            loadError = true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Every certificate error cancels the request instead of proceeding.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Each navigation the page starts is reloaded through loadPanelUrl with the stored
            // anchor values, so it gets the same parameters. Returning true keeps the WebView from
            // loading the original URL itself.
            loadPanelUrl(url, anchorId, liveQueueRoom);
            return true;
        }
    };

    WebChromeClient chromeClient = new WebChromeClient() {

        @Override
        public void onReachedMaxAppCacheSize(long spaceNeeded, long quota, WebStorage.QuotaUpdater estimatedDatabaseQuotaUpdater) {
            // Grants twice the space asked for: 5 MB needed gives a 10 MB quota.
            estimatedDatabaseQuotaUpdater.updateQuota(spaceNeeded * 2);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // The dialog has one button and cannot be cancelled, so result.confirm() is reached
            // through that button and unblocks the page's alert call. Returning true keeps the
            // WebView from showing its own dialog.
            dialog = com.obtara.easylive.live.util.DialogHelper.showAlertDialogWithButton(webView.getContext(),
                    message, "", getString(R.string.el_understand),
                    new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialogInterface, int pos) {
                            dialogInterface.dismiss();
                            result.confirm();
                            SensorsDataAutoTrackHelper.trackDialog(dialogInterface, pos);
                        }
                    });
            dialog.setCancelable(false);
            return true;
        }

    };

    class ElEventPanelJsBridge {

        // 对应H5界面的window.ElEventPanelCaller.getDefaultParams()方法
        @JavascriptInterface
        public String getDefaultParams() {
            // Returns null to pages whose host failed the check in onPageStarted.
            if (!trustedPage) {
                return null;
            }
            Gson gson = new Gson();
            Map<String, String> commonParams = ApiParams.getCommonParams();
            // Adds anchorid and islivequeueroom to the common params. Here the flag is "true" or
            // "false", while loadPanelUrl writes 1 or 0 in the URL.
            commonParams.put("anchorid", String.valueOf(anchorId));
            commonParams.put("islivequeueroom", String.valueOf(liveQueueRoom));
            return gson.toJson(commonParams);
        }

        // 对应H5界面的window.ElEventPanelCaller.showFullScreenBrowser(url)方法
        @JavascriptInterface
        public void showFullScreenBrowser(String url) {
            if (!trustedPage) {
                return;
            }
            SchemeRouter.handleUrl(activity, url);
        }

        // H5界面的window.ElEventPanelCaller.showGiftDialog方法
        @JavascriptInterface
        public void showGiftDialog(String eventData) {
            Gson gson = new Gson();
            // Parses the page's JSON into a gift event and posts it on RxBus for whatever
            // subscribes to that type.
            ElEventPanelGiftEvent event = gson.fromJson(eventData, ElEventPanelGiftEvent.class);
            RxBus.getDefault().post(event);
        }

        // 对应H5界面的window.ElEventPanelCaller.showLiveTask()方法
        @JavascriptInterface
        public void showLiveTask(String url) {
            if (!trustedPage) {
                return;
            }
            SchemeRouter.handleUrl(activity, url);
        }

    }

    /**
     * Holds the fragment weakly, so queued messages do not keep a destroyed fragment reachable
     * through this handler.
     */
    private static class FragmentMessageHandler extends Handler {
        WeakReference<ElEventPanelFragment> fragmentRef;

        FragmentMessageHandler(ElEventPanelFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        boolean isFragmentUnavailable() {
            // Messages are dropped when the fragment is collected or not added, or when its
            // activity is finishing.
            return fragmentRef == null || fragmentRef.get() == null || !fragmentRef.get().isAdded()
                    || fragmentRef.get().getActivity().isFinishing();
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            final ElEventPanelFragment fragment = fragmentRef.get();
            if (isFragmentUnavailable()) {
                return;
            }
            switch (msg.what) {
                case MsgID.ID_PANEL_LOAD_PAGE_START:
                    // The loading view is brought in front of the WebView, and the listener hears
                    // that the load has not finished.
                    fragment.loadMoreView.setVisibility(View.VISIBLE);
                    fragment.loadMoreView.bringToFront();
                    fragment.notifyListener(false);
                    break;
                case MsgID.ID_PANEL_LOAD_PAGE_END:
                    fragment.loadMoreView.setVisibility(View.GONE);
                    // On error, the empty layout shows the network error text over the page and
                    // the listener receives false, just as at load start.
                    if (fragment.loadError) {
                        fragment.emptyLayout.setBackgroundColor(fragment.getResources().getColor(R.color.el_base_txt_white3));
                        fragment.emptyLayout.setVisibility(View.VISIBLE);
                        TextView emptyTv = fragment.emptyLayout.findViewById(R.id.empty_tips);
                        emptyTv.setText(fragment.getString(R.string.error_network_simple));
                        emptyTv.setVisibility(View.VISIBLE);
                        fragment.emptyLayout.bringToFront();
                        fragment.notifyListener(false);
                    } else {
                        if (fragment.emptyLayout != null) {
                            fragment.emptyLayout.setVisibility(View.GONE);
                        }
                        fragment.notifyListener(true);
                    }
                    // On success and on error alike, the WebView is scrolled back to the top after
                    // 30 ms.
                    postDelayed(() -> {
                        fragment.webView.scrollTo(0, 0);
                    }, 30);
                    break;
                case MsgID.ID_PANEL_LOAD_PAGE_MALICE_URL:
                    // 恶意网址提示
                    com.obtara.easylive.live.util.DialogHelper.showAlertDialogWithListener(fragment.webView.getContext(),
                            "火星检测到你的请求已被恶意网址劫持，网址是http://apk.7816480.com。"
                                    + "建议你切换到其他网络试试。\n如经常出现类似情况，请向工信部投诉举报。\n投诉电话："
                                    + "010-12300\n投诉地址：http://www.chinatcc.gov.cn/",
                            "加载网页失败", (dialog, pos) -> {
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, pos);
                            });
                    break;
                case MsgID.ID_LOGIN_SUCCESS_RELOAD:
                    // Posted by authReceiver after a login broadcast; reloads the current page.
                    fragment.reloadWebView();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * resetHeight reaches the listener as isLoadFinished: true only for an end message without an
     * error.
     */
    private void notifyListener(boolean resetHeight) {
        if (listener != null) {
            listener.onStateChanged(resetHeight);
        }
    }

    /**
     * Created in a field initializer, so the no-argument Handler binds to the looper of the thread
     * that constructs the fragment.
     */
    private final Handler handler = new FragmentMessageHandler(this);

    private void registerAuthReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // Listens only for this local action, whose string must match the sender's exactly.
        intentFilter.addAction("AUTH_SUCCESS_BRAODCAST");
        LocalBroadcastManager.getInstance(webView.getContext()).registerReceiver(authReceiver, intentFilter);
    }

    private void unregisterAuthReceiver() {
        if (authReceiver != null) {
            LocalBroadcastManager.getInstance(webView.getContext()).unregisterReceiver(authReceiver);
        }
    }

    /**
     * Local broadcasts arrive on the main thread. The reload is still routed through the handler,
     * so it is dropped once the fragment is no longer added.
     */
    private final BroadcastReceiver authReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            if (handler != null) {
                handler.sendEmptyMessage(MsgID.ID_LOGIN_SUCCESS_RELOAD);
            }
        }
    };


    /**
     * Called with false at load start or on error, and with true after a successful load.
     */
    public interface PanelListener {
        void onStateChanged(boolean isLoadFinished);
    }


    /**
     * What codes for FragmentMessageHandler; they matter only as distinct keys within this
     * handler.
     */
    static class MsgID {
        static final int ID_PANEL_LOAD_PAGE_START = 630;
        static final int ID_PANEL_LOAD_PAGE_END = 631;
        static final int ID_PANEL_LOAD_PAGE_MALICE_URL = 633;
        static final int ID_LOGIN_SUCCESS_RELOAD = 634;
    }

}
