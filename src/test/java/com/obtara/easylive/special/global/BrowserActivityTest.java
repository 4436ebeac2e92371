/*
 * Walks BrowserActivity through one session. start builds the intent, and the WebView loads the
 * URL during create. The JS interface registered as tortavioCaller is then called directly, as the
 * page's script would call it. Its share call makes the title bar's right view visible, and
 * clicking that view opens a dialog. A local AUTH_SUCCESS_BRAODCAST reloads the page once, and a
 * non-http URL is claimed by the WebViewClient and routed to its page.
 */
package com.obtara.easylive.special.global;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.obtara.easylive.pages.personal.activity.PersonalSetActivity;
import com.tortavio.R;
import com.tortavio.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The in-app browser: the page loads, the JS bridge answers, share opens the share sheet, a sign-in reloads, non-http links go to the router. */
@RunWith(HostRunner.class)
public class BrowserActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pageLoadsWithItsBridgeAndSchemeLinksGoToTheRouter() {
        BrowserActivity.start(Robolectric.buildActivity(android.app.Activity.class).setup().get(), "https://h5.example/page");
        Intent open = shadowOf(app).getNextStartedActivity();
        // Only create has run at this point, so the URL check proves the load happens in onCreate,
        // before the later lifecycle steps.
        ActivityController<BrowserActivity> page = Robolectric.buildActivity(BrowserActivity.class, open).create();
        WebView webView = page.get().findViewById(R.id.webpageView);
        assertEquals("https://h5.example/page", shadowOf(webView).getLastLoadedUrl());
        BrowserActivity browser = page.start().postCreate(null).resume().visible().get();

        BrowserActivity.JsBridge bridge = (BrowserActivity.JsBridge) shadowOf(webView).getJavascriptInterface("tortavioCaller");
        // Before any page has started, the bridge's default params are an empty JSON object; after
        // onPageStarted for a site URL they include a version field.
        assertEquals("{}", bridge.getDefaultParams());
        shadowOf(webView).getWebViewClient().onPageStarted(webView, "https://m.livesite.example/a", null);
        assertTrue(bridge.getDefaultParams().contains("\"version\""));

        // The page's script hands its share JSON before any title has come (none comes on this host).
        bridge.issueShareUrlParams("{\"title\":\"t\",\"content\":\"c\",\"targeturl\":\"https://m.livesite.example/a\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, browser.getTitleBar().getRightView().getVisibility());
        browser.getTitleBar().getRightView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        LocalBroadcastManager.getInstance(browser).sendBroadcast(new Intent("AUTH_SUCCESS_BRAODCAST"));
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one reload, so the broadcast must reach the registered receiver exactly once.
        assertEquals(1, shadowOf(webView).getReloadInvocations());

        // A return of true means the WebView does not load the scheme link itself; the router
        // starts the settings page instead.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "xiaochangmars://?ac=elsetting"));
        assertEquals(PersonalSetActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
