/*
 * Checks that starting a Weibo share through ShareManager and then bringing up WBAuthActivity,
 * with no Weibo app on the host, ends in the callback's cancel path and a finishing activity. The
 * callback records the cancelled type in a one-slot array, because the anonymous class can only
 * write through an effectively final reference.
 */
package com.obtara.easylive.social.share.activitys;

import android.app.Activity;
import android.os.Bundle;

import com.obtara.easylive.model.HXShareType;
import com.obtara.easylive.social.share.ShareManager;
import com.tortavio.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** B4: the Weibo trampoline answers a pending Weibo share; without the Weibo app the authorisation fails and the share is cancelled. */
@RunWith(HostRunner.class)
public class WBAuthActivityTest {

    @Test
    public void aFailedWeiboAuthorisationCancelsThePendingShare() {
        // Stays null if onShareCancel never fires, so the assertion fails instead of passing on a
        // default.
        final HXShareType[] cancelled = new HXShareType[1];
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ShareManager.start(HXShareType.SINAWEIBO, host, new Bundle(), new Bundle(), new ShareManager.ShareCallback() {
            @Override
            public void onShareCancel(HXShareType type) {
                cancelled[0] = type;
            }

            @Override
            public void onShareComplete(HXShareType type) {
            }
        });
        // The activity is built only after ShareManager.start has registered the pending share, so
        // its setup has a share to answer.
        WBAuthActivity auth = Robolectric.buildActivity(WBAuthActivity.class).setup().get();
        assertEquals(HXShareType.SINAWEIBO, cancelled[0]);
        assertTrue(auth.isFinishing());
    }
}
