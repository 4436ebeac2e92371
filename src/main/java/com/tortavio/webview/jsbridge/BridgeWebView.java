/*
 * Lets page JavaScript call named native handlers and receive their answers. init turns on
 * JavaScript, exposes this object to the page as ElNativeBridge and installs a client that injects
 * BRIDGE_JS after each page load. The page's window.WebViewJavascriptBridge.callHandler passes
 * name, url, data and a callback id to callHandler here. That call is posted to the main thread,
 * where dispatch picks a handler. A handler's CallBackFunction sends {responseId, responseData}
 * back through evaluateJavascript, and the page script runs and deletes the stored callback.
 */
package com.tortavio.webview.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * WebView whose page calls named native handlers through window.WebViewJavascriptBridge.callHandler
 * (name, data, callback); each answer goes back to the page's callback.
 */
public class BridgeWebView extends WebView {

    /**
     * Name under which this object is exposed to the page; BRIDGE_JS calls window.ElNativeBridge,
     * so the two must match.
     */
    static final String NATIVE_NAME = "ElNativeBridge";

    /**
     * Returns early if the bridge already exists. Each callback gets an id of the form 'cb_' plus
     * a rising counter, such as cb_1 then cb_2, and a call without a callback sends ''. Data that
     * is not a string is JSON-stringified, with missing data sent as {}, and the url defaults to
     * location.href. _handleMessageFromNative deletes a callback before running it, so each one
     * fires at most once.
     */
    static final String BRIDGE_JS = "javascript:(function(){if(window.WebViewJavascriptBridge)return;"
            + "var cbs={},seq=0;window.WebViewJavascriptBridge={"
            + "callHandler:function(n,d,cb,u){var id='';if(cb){id='cb_'+(++seq);cbs[id]=cb;}"
            + "window." + NATIVE_NAME + ".callHandler(n,u||location.href,typeof d==='string'?d:JSON.stringify(d||{}),id);},"
            + "_handleMessageFromNative:function(m){var o=JSON.parse(m),cb=cbs[o.responseId];"
            + "if(cb){delete cbs[o.responseId];cb(o.responseData);}}};"
            + "document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));})()";

    /**
     * Only read by dispatch, which runs on the main thread; a second registration under the same
     * name replaces the first.
     */
    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private BridgeHandler defaultHandler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // JavaScript must be on for BRIDGE_JS to run, and addJavascriptInterface exposes only this
        // class's @JavascriptInterface methods to the page.
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(this, NATIVE_NAME);
        setWebViewClient(new BridgeWebViewClient());
    }

    public void registerHandler(String name, BridgeHandler handler) {
        // A null handler is ignored, so an existing one under that name stays.
        if (handler != null) {
            handlers.put(name, handler);
        }
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    /**
     * WebView calls JavaScript interface methods on a background thread, so the work is posted to
     * the main looper, where dispatch and evaluateJavascript run.
     */
    @JavascriptInterface
    public void callHandler(final String name, final String url, final String data, final String callbackId) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                dispatch(name, url, data, callbackId);
            }
        });
    }

    /**
     * Runs the handler registered under the name (or the default one) with a callback that answers
     * the page; a call without a callback id gets no answer.
     */
    void dispatch(String name, String url, String data, final String callbackId) {
        BridgeHandler handler = handlers.get(name);
        // An unknown name falls back to the default handler; with neither, the call is dropped and
        // the page's callback never fires.
        if (handler == null) {
            handler = defaultHandler;
        }
        if (handler == null) {
            return;
        }
        handler.handler(url, data, new CallBackFunction() {
            @Override
            public void onCallBack(String responseData) {
                // BRIDGE_JS sends an empty id when the page passed no callback, so nothing goes
                // back to the page.
                if (callbackId == null || callbackId.isEmpty()) {
                    return;
                }
                // For id cb_3 and answer "ok" this builds
                // {"responseId":"cb_3","responseData":"ok"}.
                JSONObject message = new JSONObject();
                try {
                    message.put("responseId", callbackId);
                    message.put("responseData", responseData);
                } catch (JSONException e) {
                    return;
                }
                // quote turns the JSON text into a JavaScript string literal, which the page
                // script JSON.parses back into an object.
                evaluateJavascript("javascript:window.WebViewJavascriptBridge._handleMessageFromNative("
                        + JSONObject.quote(message.toString()) + ")", null);
            }
        });
    }

    /**
     * Installs the page side of the bridge once each page has loaded.
     */
    public static class BridgeWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Each newly loaded page starts without the bridge object, so the script is injected
            // after every load; its guard makes a repeat injection harmless.
            view.loadUrl(BRIDGE_JS);
        }
    }
}
