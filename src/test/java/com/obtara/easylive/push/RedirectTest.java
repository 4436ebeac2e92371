/*
 * Unit-tests Redirect.build, which parses a push payload string. It runs under the plain
 * RobolectricTestRunner with a bare Application, so none of the app's own startup runs. The cases
 * cover field mapping, the callback flag, rejection of payloads with no id or that are not JSON,
 * and which link actions count as messages.
 */
package com.obtara.easylive.push;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RedirectTest {

    @Test
    public void vendorPayloadCarriesItsLinkAndCallbackFlag() {
        String json = "{\"id\":42,\"title\":\"t\",\"content\":\"anchor is live\","
                + "\"url\":\"xiaochangmars://?ac=live&uid=7&sid=9\",\"iscb\":\"1\"}";
        Redirect redirect = Redirect.build(json);

        assertEquals(42, redirect.getMessageId());
        assertEquals("anchor is live", redirect.getContent());
        assertEquals("xiaochangmars://?ac=live&uid=7&sid=9", redirect.getRedirectUrl());
        assertTrue(redirect.isCallBack());
        // The raw input string is kept unchanged.
        assertEquals(json, redirect.getJsonString());
    }

    @Test
    public void onlyTheExactFlagOneAsksForTheClickReport() {
        // The flag is true only for the string "1": both "true" and an absent iscb give false.
        assertFalse(Redirect.build("{\"id\":1,\"iscb\":\"true\"}").isCallBack());
        assertFalse(Redirect.build("{\"id\":1}").isCallBack());
    }

    @Test
    public void payloadWithoutIdOrNotJsonIsDropped() {
        // Both a url without an id and a non-JSON string yield null rather than an exception.
        assertNull(Redirect.build("{\"url\":\"xiaochangmars://?ac=payment\"}"));
        assertNull(Redirect.build("not json"));
    }

    @Test
    public void chatLinksAreMessages() {
        // Whether a link is a message depends on its ac value: userchat counts, live does not.
        assertTrue(Redirect.build("{\"id\":1,\"url\":\"xiaochangmars://?ac=userchat&uid=3\"}").isMessage());
        assertFalse(Redirect.build("{\"id\":1,\"url\":\"xiaochangmars://?ac=live\"}").isMessage());
    }
}
