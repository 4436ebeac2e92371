/*
 * Builds Weex modules the way the bridge does: it looks up the class registered under a module
 * name in WXSDKEngine's private modules map, instantiates it and attaches a WXSDKInstance for the
 * current page. It then calls module methods directly and checks the callbacks or the activities
 * they start. One test runs five modules in turn, against a signed-in user and a page opened from
 * a marsweex link, and Answer records whatever each module hands back.
 */
package com.obtara.easylive.weex.module;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.obtara.easylive.pages.personal.SignIn;
import com.obtara.easylive.pages.personal.activity.PersonalSetActivity;
import com.obtara.easylive.special.common.SchemeRouter;
import com.obtara.easylive.special.weex.module.WXELUserModule;
import com.obtara.easylive.weex.activity.WXELInputActivity;
import com.obtara.easylive.weex.activity.WXELSchemeActivity;
import com.tortavio.host.HostRunner;

import org.apache.weex.WXSDKEngine;
import org.apache.weex.WXSDKInstance;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.common.WXModule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The modules LiveApplication registers, made and called as the Weex bridge does from a Weex page. */
@RunWith(HostRunner.class)
public class WeexModulesTest {

    /**
     * Keeps the last value passed to either callback method. The field is volatile because the
     * request module answers later and the test polls it from its own thread.
     */
    static class Answer implements JSCallback {
        volatile Object data;

        public void invoke(Object d) {
            data = d;
        }

        public void invokeAndKeepAlive(Object d) {
            data = d;
        }
    }

    /**
     * Reads the static modules field by reflection and creates the registered class through its
     * no-argument constructor. A name that was never registered gives null from the map and so a
     * NullPointerException. The unchecked cast lets each call site pick the module type with an
     * explicit type argument.
     */
    @SuppressWarnings("unchecked")
    private static <T extends WXModule> T module(String name, Activity page) throws Exception {
        Field f = WXSDKEngine.class.getDeclaredField("modules");
        f.setAccessible(true);
        T m = (T) ((Map<String, Class<?>>) f.get(null)).get(name).getDeclaredConstructor().newInstance();
        // The bridge normally sets the instance; without it, modules that start activities or
        // answer by instance id have no page to work from.
        m.mWXSDKInstance = new WXSDKInstance(page);
        return m;
    }

    /**
     * Pops the latest recorded activity start; each call consumes one, so it must follow the call
     * whose start it checks.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void modulesDoTheirWorkWhenTheBridgeCallsThem() throws Exception {
        // The eluser check below expects this sign-in to yield userid 10002.
        SignIn.as("13800000002");
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        SchemeRouter.handleUrl(main, "xiaochangmars://?ac=marsweex&showmode=push&url=http%3A%2F%2F127.0.0.1%2Fweex%2Fim.js");
        WXELSchemeActivity page = Robolectric.buildActivity(WXELSchemeActivity.class, next()).setup().get();

        Answer user = new Answer();
        WeexModulesTest.<WXELUserModule>module("eluser", page).getUser(user);
        assertEquals(10002, ((JSONObject) user.data).getIntValue("userid"));

        Answer fetched = new Answer();
        // The host is read from the easylive.server system property, the address the runner points
        // the app at. The request completes asynchronously, so the test waits for the callback
        // before reading it.
        WeexModulesTest.<WXELRequestModule>module("elrequest", page).fetchRequest("{\"host\":\"" + System.getProperty("easylive.server")
                + "\",\"api\":\"getprivacyagreementversion\"}", fetched);
        SignIn.await(() -> fetched.data != null);
        assertEquals(1, ((JSONObject) fetched.data).getJSONObject("data").getIntValue("privacyAgreementVersion"));

        // openURL routes the link through the app, and the resulting start only shows up after the
        // main looper runs.
        WeexModulesTest.<WXELEventModule>module("event", page).openURL("xiaochangmars://?ac=elsetting");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PersonalSetActivity.class.getName(), next().getComponent().getClassName());

        // The input module must start WXELInputActivity, passing the placeholder from its JSON
        // options and its own instance id as extras.
        WXELInputActivityModule input = module("elInputDialog", page);
        input.show("{\"placeholder\":\"say\"}", new Answer());
        Intent shown = next();
        assertEquals(WXELInputActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals("say", shown.getStringExtra("placeholder"));
        assertEquals(input.mWXSDKInstance.getInstanceId(), shown.getStringExtra("instanceId"));

        Answer refused = new Answer();
        // With an empty options object the IM module answers with an IMMoreDialogCallback whose
        // error code is 1000.
        WeexModulesTest.<WXIMModule>module("elim", page).showMoreDialog("{}", refused);
        assertEquals("1000", ((WXIMModule.IMMoreDialogCallback) refused.data).getErrorcode());
    }
}
