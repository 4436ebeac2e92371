/*
 * Shows a WebView that loads the URL given in the launching Intent and sends every link the page
 * follows through openUrl. openUrl hands app schemes and .apk links to SchemeRouter, and loads
 * http(s) links in place, adding common query parameters for the two app domains. WebView
 * callbacks post messages to a WeakHandler, which shows or hides the loading and error overlays on
 * the main looper. Page script reaches native code through JsBridge, registered as tortavioCaller:
 * it returns default parameters to app hosts only and receives share data that turns on the title
 * bar's share button. A local auth broadcast reloads the page, and finishing opens an optional
 * follow-up link.
 */
package com.obtara.easylive.special.global;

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
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tortavio.R;
import com.tortavio.models.ElExtraData;
import com.tortavio.util.AQUtility;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.obtara.easylive.api.ApiParams;
import com.obtara.easylive.utils.DeviceUtils;
import com.obtara.easylive.base.app.util.ScreenUtils;
import com.obtara.easylive.live.util.DialogHelper;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.model.ActionItem;
import com.obtara.easylive.model.HXShareType;
import com.obtara.easylive.sdk.SdkCallback;
import com.obtara.easylive.special.base.ObtaRaBaseActivity;
import com.obtara.easylive.special.common.SchemeRouter;
import com.obtara.easylive.special.app.ShareManager;
import com.obtara.easylive.special.model.ElShareContent;
import com.obtara.easylive.ui.widget.MyTitleBar;
import com.obtara.easylive.utils.AppUtil;
import com.obtara.easylive.utils.Base64Util;
import com.obtara.easylive.utils.PathUtils;
import com.obtara.easylive.utils.StringUtils;
import com.obtara.easylive.utils.ToastUtils;
import com.obtara.easylive.utils.ValidateUtils;

import java.lang.ref.WeakReference;
import java.util.Map;

public class BrowserActivity extends ObtaRaBaseActivity {
    private static final String TAG = BrowserActivity.class.getSimpleName();
    /**
     * Set by onReceivedError and cleared before each new load, back step or reload; the
     * MSG_PAGE_FINISH handler reads it to choose between showing and hiding the error overlay.
     */
    private boolean loadError = false;
    private WebView webView;
    private View loadMoreView = null;
    private View emptyLayout = null;
    private Dialog dialog;

    private ElShareContent shareContent;

    private String pageTitle;
    /**
     * Written in onPageStarted on the main thread and read by JsBridge.getDefaultParams, which
     * WebView runs on its own background thread, so the field is volatile.
     */
    private volatile String currentPageUrl;
    /**
     * Holds the activity only weakly, so queued or delayed messages do not keep a destroyed
     * activity reachable.
     */
    private Handler handler = new WeakHandler(this);
    /**
     * openUrl replaces this with each http link it loads, so shareWebPage falls back to the latest
     * loaded page rather than the first one.
     */
    String intentUrl; // 打开的url
    String adData;// 关闭页面后打开的广告链接

    /**
     * Message codes switched on by WeakHandler; each must differ from the others for the switch to
     * route correctly.
     */
    private static final int MSG_PAGE_START = 630;
    private static final int MSG_PAGE_FINISH = 631;
    private static final int MSG_PAGE_RELOAD = 634;

    private static final int SHOW_ALERT = 633;
    /**
     * Not changed anywhere in this class; while true, openUrl appends ac=android and the common
     * query to app-host links.
     */
    boolean addAppParams = true;

    /**
     * Registered in onCreate for the AUTH_SUCCESS_BRAODCAST action and unregistered in onDestroy.
     * It posts MSG_PAGE_RELOAD instead of reloading directly, so the reload passes the handler's
     * finishing check.
     */
    private BroadcastReceiver authReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            if (BrowserActivity.this.handler != null) {
                BrowserActivity.this.handler.sendEmptyMessage(MSG_PAGE_RELOAD);
            }
        }
    };


    /**
     * Clears loadError first, so the reloaded page's MSG_PAGE_FINISH hides the error overlay
     * unless a new error arrives.
     */
    private void reloadPage() {
        if (webView != null) {
            loadError = false;
            webView.reload();
        }
    }


    /**
     * 通知页面hide生命周期回调
     */
    private void notifyPageHide() {
        // Calls a global function the page is expected to define; onPause calls this, and onResume
        // calls notifyPageShow.
        webView.loadUrl("javascript:window.EasylivePageHideCallback()");
        SensorsDataAutoTrackHelper.loadUrl2(webView, "javascript:window.EasylivePageHideCallback()");
    }

    /**
     * 通知页面show生命周期回调
     */
    private void notifyPageShow() {
        webView.loadUrl("javascript:window.EasylivePageShowCallback()");
        SensorsDataAutoTrackHelper.loadUrl2(webView, "javascript:window.EasylivePageShowCallback()");
    }

    /**
     * Clears loadError before stepping back, so the earlier page is not shown under the error
     * overlay.
     */
    private void goBackWebPage() {
        if (webView.canGoBack()) {
            loadError = false;
            webView.goBack();
        }
    }

    /**
     * Used for the hardware back key: it steps back through WebView history first and finishes
     * only when no history is left.
     */
    private void handleBack() {
        if (webView.canGoBack()) {
            goBackWebPage();
        } else {
            finish();
        }
    }

    /**
     * Posted to the main thread because its caller, issueShareUrlParams, runs on the WebView's
     * JavaScript thread, where views must not be touched.
     */
    private void hideShareButton() {
        AQUtility.post(new Runnable() {
            @Override
            public void run() {
                getTitleBar().getRightView().setVisibility(View.GONE);
            }
        });
    }

    /**
     * Must run before initWebView, which configures webView, and before any handler message that
     * touches loadMoreView or emptyLayout.
     */
    private void initViews() {
        webView = (WebView) findViewById(R.id.webpageView);
        loadMoreView = findViewById(R.id.loadmore);
        emptyLayout = findViewById(R.id.empty_layout);
        emptyLayout.setBackgroundColor(getResources().getColor(R.color.el_base_txt_white3));
    }

    /**
     * Exposed to page script as tortavioCaller by initWebView; WebView calls its methods on a
     * background thread, not the main thread.
     */
    class JsBridge {
        @JavascriptInterface
        public String getDefaultParams() {
            Gson gson = new Gson();
            // The check uses the URL last seen in onPageStarted, so pages outside the app domains
            // get an empty JSON object and never receive the common parameters or the Android ID.
            if (!isAppHost(currentPageUrl)) {
                return "{}";
            }
            // The common parameters map gets an AndroidID entry and is serialized to a flat JSON
            // object by Gson.
            Map<String, String> params = ApiParams.getCommonParams();
            params.put("AndroidID", DeviceUtils.getAndroidId());
            return gson.toJson(params);
        }

        /**
         * 页面下发分享参数
         */
        @JavascriptInterface
        public void issueShareUrlParams(String value) {
            // Non-empty JSON replaces shareContent and shows the share button. An empty or null
            // value only hides the button and leaves the previous shareContent in place.
            if (!TextUtils.isEmpty(value)) {
                KTVLog.d(TAG, "new分享------value : " + value);
                Gson gson = new Gson();
                shareContent = gson.fromJson(value, ElShareContent.class);
                showShareButton();
            } else {
                hideShareButton();
            }
        }
    }

    ;


    /**
     * Accepts only http or https URLs whose lowercased host equals one of the two app domains or
     * ends with a dot plus that domain. A host of "m." plus the domain passes. A host made of the
     * domain followed by ".other.com" fails, and so does a host that only ends with the domain's
     * letters without the dot.
     */
    private static boolean isAppHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (host == null || !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
            return false;
        }
        host = host.toLowerCase();
        return host.equals("livesite.example") || host.endsWith(".livesite.example")
                || host.equals("mainsite.example") || host.endsWith(".mainsite.example");
    }

    private void initWebView() {
        WebSettings websettings = webView.getSettings();
        // Pages loaded from file URLs may not read other files or content from other origins.
        websettings.setAllowFileAccessFromFileURLs(false);
        websettings.setAllowUniversalAccessFromFileURLs(false);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        websettings.setJavaScriptEnabled(true);
        websettings.setJavaScriptCanOpenWindowsAutomatically(true);

        websettings.setBuiltInZoomControls(false);
        websettings.setSupportMultipleWindows(false);
        websettings.setSupportZoom(false);

        // Appends a space, "EasyLive/" and the app's version name to the stock user agent string.
        String ua = websettings.getUserAgentString();
        String newUa = ua + " EasyLive/" + AppUtil.getVersionName();
        websettings.setUserAgentString(newUa);


        websettings.setDomStorageEnabled(true);

        // Compatibility mode lets https pages load some http subresources instead of blocking all
        // of them.
        websettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        websettings.setUseWideViewPort(true);
        websettings.setLoadWithOverviewMode(true);
        websettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);

        webView.requestFocus(View.FOCUS_DOWN);
        webView.clearView();

        // Selects LOAD_DEFAULT; it must come after webView is assigned, because setCacheEnabled
        // reads that field.
        setCacheEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Only a host lookup error shows the network toast. The message is queued before
                // loadError is set, but both run on the main looper, so loadError is already true
                // when MSG_PAGE_FINISH is handled.
                if (errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
                    ToastUtils.showShortResId(R.string.el_web_net_error);
                }
                handler.sendMessage(handler.obtainMessage(MSG_PAGE_FINISH, description));
                loadError = true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // ssl证书校验失败时不继续加载
                handler.cancel();
            }

            @Override
            public void onLoadResource(WebView view, String url) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation the page starts is cancelled in WebView and sent to openUrl
                // instead. http links are then loaded again with the app parameters, and other
                // schemes go to SchemeRouter.
                openUrl(url);
                return true;
            }

            /**
             * 网页加载完毕，传递shareUrl参数
             */
            @Override
            public void onPageFinished(WebView view, String url) {
                // Takes the title from the finished page; updateTitle drops it when it is empty or
                // unchanged.
                updateTitle(webView.getTitle(), false);
                //调用js方法获取分享参数
                view.loadUrl("javascript:window.jsobj.getContent(setShareUrlParams())");
                SensorsDataAutoTrackHelper.loadUrl2(view, "javascript:window.jsobj.getContent(setShareUrlParams())");
                // The URL travels as the message's obj, but the handler reads only what, so
                // loadError alone decides which overlay appears.
                handler.sendMessage(handler.obtainMessage(MSG_PAGE_FINISH, url));
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Recorded before the block check, so getDefaultParams judges the page that is now
                // loading.
                currentPageUrl = url;
                // A URL containing this host stops loading and shows the warning dialog instead of
                // the loading view.
                if (url != null && url.contains("apk.7816480.com")) {
                    view.stopLoading();
                    handler.sendEmptyMessage(SHOW_ALERT);
                    return;
                }
                handler.sendEmptyMessage(MSG_PAGE_START);
            }
        });


        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // Shows a non-cancelable native dialog with a single button. result.confirm is
                // called only from that button, so the page's alert() stays blocked until the user
                // taps it. The dialog is kept in a field so onDestroy can dismiss it.
                dialog = DialogHelper.showAlertDialogWithButton(BrowserActivity.this, message, "", getString(R.string.el_understand),
                        new DialogInterface.OnClickListener() {
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                result.confirm();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        });
                dialog.setCancelable(false);
                return true; // I handled the alert..stop it now!
            }

            @Override
            public void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
                // 加倍web_cache缓存空间
                quotaUpdater.updateQuota(spaceNeeded * 2);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Forwards the title without forcing, so an empty or repeated title does not
                // rebuild the title bar.
                updateTitle(title, false);
            }
        });

        // Added after both clients are set; page script reaches JsBridge under this name.
        webView.addJavascriptInterface(new JsBridge(), "tortavioCaller");
    }

    private void registerAuthReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("AUTH_SUCCESS_BRAODCAST");
        // Uses LocalBroadcastManager, so only broadcasts sent inside this process reach
        // authReceiver.
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(authReceiver, filter);
    }

    /**
     * 分享
     */
    private void shareWebPage() {
        // Returns until a page has sent share data through issueShareUrlParams.
        if (ValidateUtils.isNull(shareContent)) {
            return;
        }
        // Missing fields are filled in on shareContent itself, so later shares of the same content
        // reuse these defaults. targeturl falls back to the latest loaded http URL.
        if (TextUtils.isEmpty(shareContent.imageurl)) {
            shareContent.imageurl = "https://static.example/-/a8f7a263419202c9/logo_300x300.png";
        }
        if (TextUtils.isEmpty(shareContent.targeturl)) {
            shareContent.targeturl = intentUrl;
        }
        if (TextUtils.isEmpty(shareContent.weibocontent)) {
            shareContent.weibocontent = "https://static.example/-/a8f7a263419202c9/logo_300x300.png";
        }


        Bundle bundle = new Bundle();
        bundle.putString("title", shareContent.title);
        bundle.putString("imageUrl", shareContent.imageurl);
        bundle.putString("targetUrl", shareContent.targeturl);
        bundle.putString("summary", shareContent.content);
        // Builds an app deep link whose customurl is the Base64 form of the target URL's bytes,
        // encoded with the platform default charset.
        bundle.putString("tortavio_target_url", "mainapp://?ac=webview&customurl=" + Base64Util.encode(shareContent.targeturl.getBytes()));
        bundle.putString("tortavio_content", shareContent.content);
        bundle.putString("weiboimgurl", shareContent.imageurl);
        //handle extra info
        ElExtraData extraData = new ElExtraData("");
        bundle.putString("easyliveextradata", extraData.toJson());
        bundle.putString("umeng_event", "网页分享");


        // Both callbacks are empty, so the outcome of sharing changes nothing on this screen.
        ShareManager.getInstance().forwardShareEvent(this, bundle, new SdkCallback<HXShareType>() {
            @Override
            public void onSuccess(HXShareType shareType) {

            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }

    private static void launch(Context context, Bundle bundle) {
        // A null context makes the launch a silent no-op.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, BrowserActivity.class);

        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    /**
     * 打开网页
     *
     * @param context
     * @param url
     */
    public static void start(Context context, String url) {
        // A blank URL shows an invalid-link toast and the activity is not started.
        if (StringUtils.isBlank(url)) {
            ToastUtils.showShortResId(R.string.el_invalidate_link);
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("intenturl", url);

        launch(context, bundle);
    }

    /**
     * 打开网页，关闭后打开广告链接
     *
     * @param context
     * @param url
     * @param adUrl
     */
    public static void startWithAd(Context context, String url, String adUrl) {
        // No blank check here: openUrl ignores a blank url, and finish passes adUrl to
        // SchemeRouter when it is non-empty.
        Bundle bundle = new Bundle();
        bundle.putString("intenturl", url);
        bundle.putString("bundle_extra_ad", adUrl);
        launch(context, bundle);
    }


    /**
     * Posted to the main thread for the same reason as hideShareButton.
     */
    private void showShareButton() {
        AQUtility.post(new Runnable() {
            @Override
            public void run() {
                getTitleBar().getRightView().setVisibility(View.VISIBLE);
            }
        });
    }

    private void unregisterAuthReceiver() {
        if (authReceiver != null) {
            LocalBroadcastManager.getInstance(this)
                    .unregisterReceiver(authReceiver);
        }
    }


    /**
     * Checks run in order. liveapp links go first. Next, any URL ending in .apk is wrapped in a
     * liveapp otherapp link carrying the Base64 URL-encoded target. Then any other scheme not
     * starting with "http" goes to SchemeRouter. Only http and https, both matched by the "http"
     * prefix, load in the WebView.
     */
    private void openUrl(String url) {
        if (StringUtils.isBlank(url)) {
            return;
        }
        // Cleared for every non-blank URL, including the ones handed to SchemeRouter.
        loadError = false;
        if (url.startsWith("liveapp")) {
            SchemeRouter.handleUrl(this, url);
        } else if (url.endsWith(".apk")) {
            String base64 = PathUtils.encodeBase64Url(url);
            String schemUrl = "liveapp://?ac=otherapp&otherapp=" + base64;
            SchemeRouter.handleUrl(this, schemUrl);
        } else if (!url.startsWith("http")) {//非http的schem
            SchemeRouter.handleUrl(this, url);
        } else { //http schem
            intentUrl = url;
            // The cheap contains test is narrowed by isAppHost, so a URL that only mentions an app
            // domain in its path or query gets no parameters.
            if (addAppParams && (url.contains("livesite.example") || url.contains("mainsite.example"))) {
                Uri uri = Uri.parse(url);
                String host = "";
                if (uri != null) {
                    host = uri.getHost();
                }
                if (host != null && isAppHost(url)) {
                    // Skipped when ac=android is already present, which stops the parameters being
                    // added twice when a page links to an already tagged URL.
                    if (!url.contains("ac=android")) {
                        StringBuilder urlBuilder = new StringBuilder(url);
                        // Uses "&" when the URL already contains "?" or "&", otherwise "?". A URL
                        // ending in "/p" becomes "/p?ac=android", and "/p?id=1" becomes
                        // "/p?id=1&ac=android"; the common query follows either way.
                        urlBuilder.append(urlBuilder.indexOf("?") != -1 || urlBuilder.indexOf("&") != -1 ? "&" : "?")
                                .append("ac=android");
                        // 增加通用参数
                        urlBuilder.append(ApiParams.getCommonQuery());
                        url = urlBuilder.toString();
                    }
                }
            }
            webView.loadUrl(url);
            SensorsDataAutoTrackHelper.loadUrl2(webView, url);
        }
    }

    /**
     * Without isForce, empty or repeated titles are dropped. With isForce, as in onCreate, the bar
     * is rebuilt even while pageTitle is still null. An empty title never overwrites pageTitle.
     */
    private void updateTitle(String title, boolean isForce) {
        if (!isForce) {
            if (TextUtils.isEmpty(title) || title.equals(pageTitle)) {
                return;
            }
        }
        if (!TextUtils.isEmpty(title)) {
            pageTitle = title;
        }

        // Each rebuild hides the share button again, so a title change undoes an earlier
        // issueShareUrlParams call until the page sends share data again.
        handler.post(new Runnable() {
            @Override
            public void run() {
                MyTitleBar titleBar = getTitleBar();
                titleBar.getTitle().setSingleLine();
                // Caps the title at 80% of the screen width, for example 864 px on a 1080 px wide
                // screen, with an ellipsis at the end.
                titleBar.getTitle().setMaxWidth(ScreenUtils.getScreenWidth() * 8 / 10);
                titleBar.getTitle().setEllipsize(TextUtils.TruncateAt.END);
                titleBar.setSimpleMode(pageTitle, new ActionItem(R.drawable.el_backbtn_black, new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        finish();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                }), new ActionItem(R.drawable.el_share_black, new View.OnClickListener() {

                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        shareWebPage();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                }));
                titleBar.getRightView().setVisibility(View.GONE);
                // The left view finishes the activity instead of stepping back; WebView history
                // can only be walked with the hardware back key.
                getTitleBar().getLeftView().setOnClickListener(new View.OnClickListener() {
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        finish();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                titleBar.setLeftIcon(R.drawable.el_ic_topbar_close_black);
            }
        });
    }

    /*
     * webView 缓存设置
     */
    public void setCacheEnabled(boolean enable) {
        // Disabling also clears the cache and removes every cookie from the process-wide
        // CookieManager. Any exception is printed and swallowed.
        try {
            if (enable) {
                webView.getSettings().setCacheMode(
                        android.webkit.WebSettings.LOAD_DEFAULT);
            } else {
                webView.getSettings().setCacheMode(
                        android.webkit.WebSettings.LOAD_NO_CACHE);
                webView.clearCache(true);
                CookieManager.getInstance().removeAllCookies(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish and uses this activity as the context, so the link opens on the
        // back key, on the close button and on every other finish call.
        if (!TextUtils.isEmpty(adData)) { // 有广告重定向启动页面
            SchemeRouter.handleUrl(this, adData);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.el_activity_browser, true);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Without extras, no views, WebView or receiver are set up.
        if (ValidateUtils.isNull(getIntent().getExtras())) {
            return;
        }

        intentUrl = getIntent().getStringExtra("intenturl");
        adData = getIntent().getStringExtra("bundle_extra_ad");
        initViews();
        // Forced so the title bar is built with its close and share actions before any page title
        // arrives.
        updateTitle(pageTitle, true);
        initWebView();
        // Runs after initWebView, so the clients and JsBridge are in place before the first load.
        openUrl(intentUrl);
        registerAuthReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterAuthReceiver();
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }

        // 释放webView
        if (webView != null) {
            // Teardown order: stop loading, blank the page, detach both clients so no callback
            // reaches this activity, remove the view from its parent, then destroy it.
            webView.stopLoading();
            webView.loadData("", "text/html", "utf-8");
            SensorsDataAutoTrackHelper.loadData2(webView, "", "text/html", "utf-8");
            webView.reload();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            ViewGroup viewParent = (ViewGroup) webView.getParent();
            if (viewParent != null) {
                viewParent.removeView(webView);
            }
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed. Other keys return false without calling super, so the
        // activity's default key handling is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        notifyPageHide();
    }

    @Override
    protected void onResume() {
        super.onResume();
        notifyPageShow();
    }

    /**
     * Created during the activity's construction on the main thread with that thread's looper, so
     * every message and posted runnable runs there.
     */
    static class WeakHandler extends Handler {
        WeakReference<BrowserActivity> activityRef;

        WeakHandler(BrowserActivity activity) {
            activityRef = new WeakReference<>(activity);

        }

        boolean isActivityGone() {
            // A finishing activity counts as gone, so messages that arrive after finish() are
            // dropped.
            return activityRef == null || activityRef.get() == null || activityRef.get().isFinishing();
        }

        public void handleMessage(Message msg) {
            final BrowserActivity activity = activityRef.get();

            if (isActivityGone()) {
                return;
            }
            switch (msg.what) {
                case MSG_PAGE_RELOAD:
                    activity.reloadPage();
                    break;
                case MSG_PAGE_START:
                    activity.loadMoreView.setVisibility(View.VISIBLE);
                    activity.loadMoreView.bringToFront();
                    break;
                case MSG_PAGE_FINISH:
                    activity.loadMoreView.setVisibility(View.GONE);
                    // On error, the network tip overlay is raised above the WebView; otherwise the
                    // overlay is hidden.
                    if (activity.loadError) {
                        activity.emptyLayout.setBackgroundColor(activity.getResources().getColor(R.color.el_base_txt_white3));
                        activity.emptyLayout.setVisibility(View.VISIBLE);
                        TextView emptyTips = (TextView) activity.emptyLayout
                                .findViewById(R.id.empty_tips);
                        emptyTips.setText(activity
                                .getString(R.string.error_network_simple));
                        emptyTips.setVisibility(View.VISIBLE);
                        activity.emptyLayout.bringToFront();
                    } else if (activity.emptyLayout != null) {
                        activity.emptyLayout.setVisibility(View.GONE);
                    }

                    // 滚动回页面顶部
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            activity.webView.scrollTo(0, 0);
                        }
                    }, 30);
                    break;
                case SHOW_ALERT:
                    // Sent by onPageStarted for the blocked host; the dialog's only button just
                    // dismisses it.
                    DialogHelper.showAlertDialogWithListener(activity,
                            "火星检测到你的请求已被恶意网址劫持，网址是http://apk.7816480.com。建议你切换到其他网络试试。\n如经常出现类似情况，请向工信部投诉举报。\n投诉电话：010-12300\n投诉地址：http://www.chinatcc.gov.cn/", "加载网页失败", new DialogInterface.OnClickListener() {
                                @SensorsDataInstrumented
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                }
                            });
                    break;
            }
        }
    }

}
