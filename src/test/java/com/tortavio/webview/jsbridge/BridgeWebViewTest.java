/*
 * Exercises BridgeWebView's handler dispatch without loading any page. callHandler delivers a call
 * as JavaScript would, the handler runs once the main looper is idled, and any answer goes back by
 * evaluating JavaScript, which the shadow records for lastAnswer to parse.
 */
package com.tortavio.webview.jsbridge;

import android.app.Application;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BridgeWebViewTest {

    /**
     * A new web view for each test, so registered handlers and recorded scripts never carry over
     * between tests.
     */
    private final BridgeWebView webView = new BridgeWebView(RuntimeEnvironment.getApplication());

    /**
     * Parses the last evaluated script, which must exist and contain parentheses.
     */
    private JSONObject lastAnswer() throws Exception {
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        // The text between the first '(' and the last ')' is the single argument passed to the
        // page's JavaScript.
        String quoted = js.substring(js.indexOf('(') + 1, js.lastIndexOf(')'));
        // If the argument is a quoted string, JSONTokener unquotes it to the JSON text. If it is
        // an object literal, toString gives the same JSON, so parsing works either way.
        return new JSONObject(new org.json.JSONTokener(quoted).nextValue().toString());
    }

    @Test
    public void namedHandlerGetsUrlAndDataAndAnswersTheCallback() throws Exception {
        // A two-slot array, so the lambda can hand the url and data back to the test.
        final String[] seen = new String[2];
        webView.registerHandler("env", (url, data, function) -> {
            seen[0] = url;
            seen[1] = data;
            function.onCallBack("{\"userId\":\"7\"}");
        });
        // The arguments are handler name, page url, data and callback id.
        webView.callHandler("env", "https://h5.example/page", "{\"a\":1}", "cb_1");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("https://h5.example/page", seen[0]);
        assertEquals("{\"a\":1}", seen[1]);
        JSONObject answer = lastAnswer();
        // The answer echoes the callback id as responseId and carries the handler's string
        // unchanged as responseData.
        assertEquals("cb_1", answer.getString("responseId"));
        assertEquals("{\"userId\":\"7\"}", answer.getString("responseData"));
    }

    @Test
    public void unknownNameFallsToTheDefaultHandler() throws Exception {
        // With no handler registered under a name, the call goes to the default handler, whose
        // reply here contains 404.
        webView.setDefaultHandler(new CommonWebViewDefaultHandler());
        webView.callHandler("nosuch", "", "{}", "cb_2");
        shadowOf(Looper.getMainLooper()).idle();

        JSONObject answer = lastAnswer();
        assertEquals("cb_2", answer.getString("responseId"));
        assertTrue(answer.getString("responseData").contains("404"));
    }

    @Test
    public void callWithoutCallbackIdGetsNoAnswer() {
        webView.registerHandler("toast", (url, data, function) -> function.onCallBack("ok"));
        // With an empty callback id no JavaScript is evaluated at all, even though the handler
        // calls back.
        webView.callHandler("toast", "", "{}", "");
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(shadowOf(webView).getLastEvaluatedJavascript());
    }
}
