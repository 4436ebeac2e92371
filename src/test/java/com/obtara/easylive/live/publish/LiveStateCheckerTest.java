/*
 * Checks LiveStateChecker's static flags: a running publish makes isLiving and isPublishReady true
 * and check false, while a viewer link or a joined RTC channel blocks the RTMP push.
 */
package com.obtara.easylive.live.publish;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LiveStateCheckerTest {

    /**
     * The flags are static, so resetting them after each test keeps one scenario's state out of
     * the next.
     */
    @After
    public void tearDown() {
        LiveStateChecker.reset();
    }

    @Test
    public void aSecondLiveIsRefusedWhileTheStreamIsUp() {
        assertFalse(LiveStateChecker.isLiving());
        LiveStateChecker.onPublishStarted();
        assertTrue(LiveStateChecker.isLiving());
        assertTrue(LiveStateChecker.isPublishReady());
        // the RTC engine is not used alongside the RTMP push
        assertFalse(LiveStateChecker.check());
        LiveStateChecker.onPublishStopped();
        assertFalse(LiveStateChecker.isLiving());
    }

    @Test
    public void theRtmpPushWaitsWhileAViewerLinkRuns() {
        LiveStateChecker.onLinkStarted();
        assertTrue(LiveStateChecker.isPublishBlocked());
        LiveStateChecker.onLinkStopped();
        assertFalse(LiveStateChecker.isPublishBlocked());
        LiveStateChecker.markAgoraJoined();
        // Joining the channel alone blocks the push, yet the state still reports valid.
        assertTrue(LiveStateChecker.isPublishBlocked());
        assertTrue(LiveStateChecker.isLiveStateValid());
    }
}
