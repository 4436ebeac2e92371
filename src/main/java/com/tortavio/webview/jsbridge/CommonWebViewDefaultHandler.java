/*
 * Answers a bridge call that has no named handler with {"code":404,"msg":"no handler"}, or does
 * nothing when the caller gave no callback.
 */
package com.tortavio.webview.jsbridge;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers a bridge call whose name has no handler: code 404.
 */
public class CommonWebViewDefaultHandler implements BridgeHandler {

    @Override
    public void handler(String dispatchUrl, String data, CallBackFunction function) {
        // A null callback leaves no way to answer, so the call ends here.
        if (function == null) {
            return;
        }
        JSONObject response = new JSONObject();
        try {
            response.put("code", 404);
            response.put("msg", "no handler");
        } catch (JSONException ignored) {
        }
        function.onCallBack(response.toString());
    }
}
