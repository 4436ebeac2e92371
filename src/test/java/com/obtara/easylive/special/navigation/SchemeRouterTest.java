/*
 * Covers two calls on this package's SchemeRouter. openMain needs no activity, and its start is
 * read from the application's queue. route with a webview link that lacks a url must start
 * nothing.
 */
package com.obtara.easylive.special.navigation;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.obtara.easylive.pages.main.activitys.MainActivity;
import com.tortavio.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The route /easylive/main, as SchemeRouter.openMain() opens it through ARouter after the app's start. */
@RunWith(HostRunner.class)
public class SchemeRouterTest {

    @Test
    public void openMainStartsMainActivity() {
        Application app = RuntimeEnvironment.getApplication();
        // No activity is passed, so the start is recorded on the application shadow.
        SchemeRouter.openMain();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void webviewLinkWithoutUrlOpensNothing() {
        Application app = RuntimeEnvironment.getApplication();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Drains the starts left by earlier setup, so the null check sees only this call's result.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        SchemeRouter.route(from, "xiaochangmars://?ac=webview");
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
