/*
 * Enters a room as a viewer, taps the headline banner, and waits until the contest dialog is
 * attached with a view. It then waits until the dialog's private headlineList field is set, which
 * the test takes to mean the server's ranking has arrived. Reflection is needed because the list
 * is not exposed, and a missing field fails the test as an assertion error.
 */
package com.obtara.easylive.live.contendheadline;

import com.obtara.easylive.live.receiver.RoomFixture;
import com.obtara.easylive.live.receiver.fragment.LiveViewerBaseFragment;
import com.tortavio.R;
import com.tortavio.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

/** D13: the room's headline banner opens the headline contest with the server's ranking of live anchors. */
@RunWith(HostRunner.class)
public class ContendHeadlineDialogFragmentTest {

    @Test
    public void headlineBannerOpensTheContest() throws Exception {
        LiveViewerBaseFragment f = RoomFixture.enterRoom("13800000003", "13800000002").viewerFragment;
        Thread.sleep(1000); // a person taps slower than the app's repeat-tap guard
        f.getView().findViewById(R.id.el_live_room_contend_headline_chv).performClick();
        ContendHeadlineDialogFragment[] d = new ContendHeadlineDialogFragment[1];
        // Assigning inside the condition keeps the found dialog for the next wait, which needs
        // both the dialog and its view before it reads the field.
        RoomFixture.await(() -> (d[0] = (ContendHeadlineDialogFragment) f.getChildFragmentManager()
                .findFragmentByTag("ContendHeadlineDialogFragment")) != null && d[0].getView() != null);
        RoomFixture.await(() -> {
            try {
                java.lang.reflect.Field list = ContendHeadlineDialogFragment.class.getDeclaredField("headlineList");
                list.setAccessible(true);
                return list.get(d[0]) != null;
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
    }
}
