/*
 * Wires a BridgeWebView's JavaScript bridge to the host app by registering named handlers. The
 * page calls each handler with a JSON string in data, and some handlers reply through the
 * CallBackFunction. The user's token, id and gender are copied into one ElWebViewEnvResponse when
 * register runs, and the env handler serializes that same snapshot on every call, so the page sees
 * no later change to the current user until register runs again. The other handlers turn page
 * requests into toasts, closing the fragment, scheme routing, show/click reports, a two-button
 * dialog, RxBus events and string preference reads and writes. All handlers share one Gson
 * instance and the fragment and activity captured here.
 */
package com.obtara.easylive.live.commonwebview;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.tortavio.webview.CommonWebViewFragment;
import com.tortavio.webview.jsbridge.BridgeHandler;
import com.tortavio.webview.jsbridge.BridgeWebView;
import com.tortavio.webview.jsbridge.CallBackFunction;
import com.tortavio.webview.jsbridge.CommonWebViewDefaultHandler;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.api.ApiCommonParams;
import com.obtara.easylive.base.app.util.CommonFlags;
import com.obtara.easylive.base.app.util.PreferenceManager2;
import com.obtara.easylive.live.util.LiveDialogs;
import com.obtara.easylive.model.ElWebViewEventBus;
import com.obtara.easylive.model.ElWebViewUserDefaults;
import com.obtara.easylive.rxbus.RxBus;
import com.obtara.easylive.special.global.CurrentUser;
import com.obtara.easylive.special.navigation.SchemeRouter;
import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.obtara.easylive.utils.ParseUtils;
import com.obtara.easylive.utils.ToastUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ElWebViewBridgeRegistrar {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 注册各种handler
     */
    public static void register(BridgeWebView webView, final Activity activity, final CommonWebViewFragment fragment) {
        // When PatchProxy.proxy reports the call as supported, register returns at once and none
        // of the handlers below are installed. Every handler and listener in this file opens with
        // the same check and early return.
        if (PatchProxy.proxy(new Object[]{webView, activity, fragment}, null, changeQuickRedirect, true, 8630, new Class[]{BridgeWebView.class, Activity.class, CommonWebViewFragment.class}, Void.TYPE).isSupported) {
            return;
        }
        // Built once at registration; the handlers close over this object, so token, user id and
        // gender keep the values read here. sessionId and macAddress are never set, and os and
        // bless keep their field defaults.
        final ElWebViewEnvResponse env = new ElWebViewEnvResponse();
        env.setToken(CurrentUser.getUserInfo().getToken());
        env.setUserId(String.valueOf(CurrentUser.getUserInfo().getUserId()));
        env.setGender(CurrentUser.getUserInfo().getGender());
        final Gson gson = new Gson();

        // 将环境设置下去
        webView.registerHandler("env", new BridgeHandler() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handler(String response, String data, CallBackFunction function) {
                if (PatchProxy.proxy(new Object[]{response, data, function}, this, changeQuickRedirect, false, 8631, new Class[]{String.class, String.class, CallBackFunction.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Round-tripping through JSON turns the bean into a flat string map: Gson leaves
                // out the null sessionid and macaddress entries and reads the int gender and bless
                // back as strings, so gender 1 becomes "1".
                String envJson = gson.toJson(env);
                Map<String, String> envMap = gson.fromJson(envJson, new TypeToken<Map<String, String>>() {
                }.getType());
                // putAll runs after the env fields are in the map, so a common parameter with the
                // same key replaces the env value; the merged map goes back to the page as one
                // JSON object.
                envMap.putAll(ApiCommonParams.getCommonParams());
                function.onCallBack(gson.toJson(envMap));
            }
        });

        // web toast通知接口
        webView.registerHandler("toast", new BridgeHandler() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handler(String response, String data, CallBackFunction function) {
                if (PatchProxy.proxy(new Object[]{response, data, function}, this, changeQuickRedirect, false, 8632, new Class[]{String.class, String.class, CallBackFunction.class}, Void.TYPE).isSupported) {
                    return;
                }
                ElWebViewToastRequest toastRequest = gson.fromJson(data, ElWebViewToastRequest.class);
                // Success and fail messages are both shown as short toasts. A debug message is
                // shown, prefixed with "debug: ", only when CommonFlags.isDebug() is true, any
                // other type shows nothing, and no callback is sent in any case.
                if ("success".equals(toastRequest.getType())) {
                    ToastUtils.showShort(toastRequest.getMsg());
                } else if ("fail".equals(toastRequest.getType())) {
                    ToastUtils.showShort(toastRequest.getMsg());
                } else if ("debug".equals(toastRequest.getType()) && CommonFlags.isDebug()) {
                    ToastUtils.showShort("debug: " + toastRequest.getMsg());
                }
            }
        });

        // 关闭这个webviewfragment
        webView.registerHandler("pageClose", new BridgeHandler() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handler(String response, String data, CallBackFunction function) {
                if (PatchProxy.proxy(new Object[]{response, data, function}, this, changeQuickRedirect, false, 8633, new Class[]{String.class, String.class, CallBackFunction.class}, Void.TYPE).isSupported) {
                    return;
                }
                // data is ignored and the page gets no callback.
                fragment.closeFragment();
            }
        });

        // 外边跳转, 内部WebViewFragment 是否关闭
        webView.registerHandler("pageOpen", new BridgeHandler() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handler(String response, String data, CallBackFunction function) {
                if (PatchProxy.proxy(new Object[]{response, data, function}, this, changeQuickRedirect, false, 8634, new Class[]{String.class, String.class, CallBackFunction.class}, Void.TYPE).isSupported) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // optString yields an empty string when url is missing, and that empty string
                    // is still handed to SchemeRouter.
                    String url = jsonObject.optString("url");
                    SchemeRouter.route(activity, url);
                    // Closing comes after routing, so the target is opened before this page goes
                    // away; closePage counts as false when absent. Invalid JSON is only logged,
                    // and then nothing is routed or closed.
                    if (jsonObject.optBoolean("closePage")) {
                        fragment.closeFragment();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        // 上报行为节点
        webView.registerHandler("actionNode", new BridgeHandler() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handler(String response, String data, CallBackFunction function) {
                if (PatchProxy.proxy(new Object[]{response, data, function}, this, changeQuickRedirect, false, 8635, new Class[]{String.class, String.class, CallBackFunction.class}, Void.TYPE).isSupported) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    JSONObject attributes = jsonObject.optJSONObject("attributes");
                    // A missing or non-object attributes entry becomes "{}", which gives the
                    // reports an empty map rather than null.
                    Map<String, Object> map = gson.fromJson(attributes == null ? "{}" : attributes.toString(), new TypeToken<Map<String, Object>>() {
                    }.getType());
                    // Trace: {"action":"2","pName":"p","bName":"b"} gives flag 2 and
                    // reportClick("p", "b", {}); action 1 reports a show, and any other value
                    // reports nothing.
                    int flag = ParseUtils.parseInt(jsonObject.optString("action"));
                    if (flag == 1) {
                        ELActionNodeReport.reportShow(jsonObject.optString("pName"), jsonObject.optString("bName"), map);
                    } else if (flag == 2) {
                        ELActionNodeReport.reportClick(jsonObject.optString("pName"), jsonObject.optString("bName"), map);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // alert
        webView.registerHandler("alert", new BridgeHandler() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handler(String response, String data, CallBackFunction function) {
                if (PatchProxy.proxy(new Object[]{response, data, function}, this, changeQuickRedirect, false, 8636, new Class[]{String.class, String.class, CallBackFunction.class}, Void.TYPE).isSupported) {
                    return;
                }
                final ElWebViewAlertRequest request = gson.fromJson(data, ElWebViewAlertRequest.class);
                // Uses the fragment's activity while it is attached and falls back to the activity
                // passed to register otherwise.
                LiveDialogs.showTwoButtonDialog(fragment.getActivity() == null ? activity : fragment.getActivity(),
                        request.getTitle(), request.getMessage(),
                        request.getConfirmButtonTitle(),
                        request.getCancelButtonTitle(),
                        new DialogInterface.OnClickListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 8637, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                    // The click is tracked on both paths, including when
                                    // PatchProxy takes over, so the analytics event is recorded
                                    // either way.
                                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                    return;
                                }
                                // The page tells the buttons apart by the text it receives:
                                // confirm answers with the confirm title, cancel with the cancel
                                // title.
                                function.onCallBack(request.getConfirmButtonTitle());
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        }, new DialogInterface.OnClickListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 8638, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                    return;
                                }
                                function.onCallBack(request.getCancelButtonTitle());
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        });
            }
        });

        // eventBus
        webView.registerHandler("eventBus", new BridgeHandler() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handler(String response, String data, CallBackFunction function) {
                if (PatchProxy.proxy(new Object[]{response, data, function}, this, changeQuickRedirect, false, 8639, new Class[]{String.class, String.class, CallBackFunction.class}, Void.TYPE).isSupported) {
                    return;
                }
                ElWebViewEventBus eventBusRequest = gson.fromJson(data, ElWebViewEventBus.class);
                // Gson returns null for empty or null data, so nothing is posted then; otherwise
                // the parsed ElWebViewEventBus goes to RxBus subscribers unchanged.
                if (eventBusRequest != null) {
                    RxBus.getDefault().post(eventBusRequest);
                }
            }
        });

        // 本地数据
        webView.registerHandler("userDefaults", new BridgeHandler() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handler(String response, String data, CallBackFunction function) {
                if (PatchProxy.proxy(new Object[]{response, data, function}, this, changeQuickRedirect, false, 8640, new Class[]{String.class, String.class, CallBackFunction.class}, Void.TYPE).isSupported) {
                    return;
                }
                ElWebViewUserDefaults userDefaults = gson.fromJson(data, ElWebViewUserDefaults.class);
                // A request missing key or type is logged together with its raw data and gets no
                // callback.
                if (TextUtils.isEmpty(userDefaults.getKey()) || TextUtils.isEmpty(userDefaults.getType())) {
                    Throwable throwable = new Throwable("userDefaults " + data + " error!");
                    throwable.printStackTrace();
                    return;
                }
                // type is matched ignoring case. get answers with the stored string, or "" when
                // none is stored; set stores value and sends no callback; any other type is
                // ignored.
                if ("get".equalsIgnoreCase(userDefaults.getType())) {
                    function.onCallBack(PreferenceManager2.getInstance().getString(userDefaults.getKey(), ""));
                } else if ("set".equalsIgnoreCase(userDefaults.getType())) {
                    PreferenceManager2.getInstance().putString(userDefaults.getKey(), userDefaults.getValue());
                }
            }
        });

        webView.setDefaultHandler(new CommonWebViewDefaultHandler());
    }
}
