/*
 * Follows a live link across two hops. handleUrl starts SessionRedirectActivity, and the test
 * builds that activity from the captured intent. Its setup then starts LiveViewerActivity,
 * carrying a SessionInfo under intent_verifyroom_model.
 */
package com.obtara.easylive.special.session;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.obtara.easylive.live.receiver.activity.LiveViewerActivity;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.special.common.SchemeRouter;
import com.tortavio.host.HostRunner;
import com.obtara.easylive.live.receiver.RoomFixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** D1: an xiaochangmars://?ac=live link opens the anchor's live room as a viewer. */
@RunWith(HostRunner.class)
public class SessionRedirectActivityTest {

    @Test
    public void liveLinkOpensTheViewerRoom() throws Exception {
        // The real session id of the opened room goes into the link, so the viewer intent can be
        // matched against it.
        int sid = RoomFixture.openRoom("13800000003");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SchemeRouter.handleUrl(from, "xiaochangmars://?ac=live&uid=10003&sid=" + sid);
        Intent redirect = RoomFixture.nextStarted(from, SessionRedirectActivity.class);
        SessionRedirectActivity trampoline = Robolectric.buildActivity(SessionRedirectActivity.class, redirect).setup().get();
        Intent room = RoomFixture.nextStarted(trampoline, LiveViewerActivity.class);
        SessionInfo info = (SessionInfo) room.getSerializableExtra("intent_verifyroom_model");
        assertEquals(sid, info.getSessionid());
        // The anchor id must equal the uid given in the link.
        assertEquals(10003, info.getAnchorid());
    }
}
