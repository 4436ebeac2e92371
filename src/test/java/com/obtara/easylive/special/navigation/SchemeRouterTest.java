package com.obtara.easylive.special.navigation;

import android.app.Application;
import android.content.Intent;

import com.obtara.easylive.pages.main.activitys.MainActivity;
import com.tortavio.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The route /easylive/main, as SchemeRouter.openMain() opens it through ARouter after the app's start. */
@RunWith(HostRunner.class)
public class SchemeRouterTest {

    @Test
    public void openMainStartsMainActivity() {
        Application app = RuntimeEnvironment.getApplication();
        SchemeRouter.openMain();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
