/*
 * Opens the common H5 page from webview links routed through SchemeRouter and drives its
 * JavaScript bridge by calling handlers from the native side. In the first test the link starts
 * CommonWebViewActivity, whose fragment loads the decoded url and answers bridge calls. The second
 * uses show_mode=showcenter with is_cover_face=1, which shows the page as a dialog fragment over
 * the routing activity, and checks that pageClose removes only that dialog, even after the
 * activity was recreated.
 */
package com.tortavio.webview;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.obtara.easylive.special.navigation.SchemeRouter;
import com.tortavio.host.HostRunner;
import com.tortavio.webview.jsbridge.BridgeWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The common H5 page opened by a webview link with show_mode and businesstype, and its bridge handlers. */
@RunWith(HostRunner.class)
public class CommonWebViewActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pageOpensFromItsLinkAndAnswersItsHandlers() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SchemeRouter.route(from, "xiaochangmars://?ac=webview&url=https%3A%2F%2Fh5.example%2Fp%3Fshow_mode%3D1%26businesstype%3D2");
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), open.getComponent().getClassName());
        // The router adds a key extra with this fixed value to the intent.
        assertEquals("tortavio_easylive", open.getStringExtra("key"));

        CommonWebViewActivity page = Robolectric.buildActivity(CommonWebViewActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The page fragment sits in the platform fragment manager, not the support one, inside the
        // container with this id.
        CommonWebViewFragment fragment = (CommonWebViewFragment) page.getFragmentManager()
                .findFragmentById(R.id.common_dialog_fragment_web_view_container_fl);
        BridgeWebView webView = fragment.getWebView();
        assertEquals("https://h5.example/p?show_mode=1&businesstype=2", shadowOf(webView).getLastLoadedUrl());

        // env with callback id cb_1 must answer by evaluating JavaScript that names cb_1.
        webView.callHandler("env", "", "{}", "cb_1");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("cb_1"));

        // eventBus with empty data and no callback id is handled without closing the page.
        webView.callHandler("eventBus", "", "", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.isFinishing());

        // In this full-screen form, pageClose finishes the hosting activity.
        webView.callHandler("pageClose", "", "{}", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }

    @Test
    public void coverPageClosesItselfAndNotItsScreenAfterTheScreenIsRecreated() {
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        // The cover page opens inside the routing activity as a dialog fragment, tagged with its
        // class's simple name, and no new activity is started.
        SchemeRouter.route(host.get(), "xiaochangmars://?ac=webview&url=https%3A%2F%2Fh5.example%2Fp%3Fshow_mode%3Dshowcenter%26businesstype%3D2%26is_cover_face%3D1");
        shadowOf(Looper.getMainLooper()).idle();
        // recreate destroys and rebuilds the activity, and the restored dialog fragment and its
        // child page must then act on the new activity.
        host.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        Activity page = host.get();
        // The web page fragment is a child of the dialog fragment, so it is found through the
        // dialog's child fragment manager.
        CommonWebViewDialogFragment cover = (CommonWebViewDialogFragment) page.getFragmentManager()
                .findFragmentByTag(CommonWebViewDialogFragment.class.getSimpleName());
        CommonWebViewFragment fragment = (CommonWebViewFragment) cover.getChildFragmentManager()
                .findFragmentById(R.id.common_dialog_fragment_web_view_container_fl);
        // pageClose from the restored cover must remove its dialog fragment and leave the activity
        // running.
        fragment.getWebView().callHandler("pageClose", "", "{}", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.isFinishing());
        assertNull(page.getFragmentManager().findFragmentByTag(CommonWebViewDialogFragment.class.getSimpleName()));
    }
}
