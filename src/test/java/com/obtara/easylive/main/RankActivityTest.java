/*
 * Checks that the contributor-rank link opens RankActivity and ranks the sender by the gifts it
 * sent. The test opens a room, signs in as a second user and sends two gifts into that room
 * through the chat API. It then routes the link with rankuserid 10001 and builds RankActivity from
 * the started intent. shownAdapter reads the shown fragment's adapter by reflection, and the test
 * waits until that adapter's list is non-empty before reading the first row.
 */
package com.obtara.easylive.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.obtara.easylive.api.ApiManager;
import com.obtara.easylive.live.receiver.RoomFixture;
import com.obtara.easylive.model.personal.ContributionUserInfo;
import com.obtara.easylive.special.navigation.SchemeRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

/** L1: the contributor rank an anchor's link opens, computed by the server from the gifts sent. */
@RunWith(com.tortavio.host.HostRunner.class)
public class RankActivityTest {

    @Test
    public void theContributorRankListsTheSenderWithTheTotalSent() throws Exception {
        int session = RoomFixture.openRoom("13800000001");
        RoomFixture.login("13800000002");
        // Gift ids 2 and 3 go once each to user 10001, and the assertions below expect the server
        // to total them as 110 coins for the sender.
        for (int giftId : new int[]{2, 3}) {
            ApiManager.getInstance().getChatApi().giveGiftInRoom(session, 1, giftId, 1, 0, 0, 10001, 0, "", 0, "", 0L, 0,
                    "", 0, 0, "android").blockingFirst();
        }

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        SchemeRouter.route(home, "xiaochangmars://?ac=elmycontributorrank&rankuserid=10001");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RankActivity.class.getName(), intent.getComponent().getClassName());
        RankActivity rank = Robolectric.buildActivity(RankActivity.class, intent).setup().get();

        // A one-slot array lets the lambda keep the adapter it found, since a lambda can only
        // capture effectively final locals.
        ContributionRankAdapter[] adapter = new ContributionRankAdapter[1];
        // The adapter may be null before a fragment resumes, and its list may be null or empty
        // before the reply, so all three are checked, and && stops at the first that fails.
        RoomFixture.await(() -> (adapter[0] = shownAdapter(rank)) != null && adapter[0].getContributeUserList() != null
                && !adapter[0].getContributeUserList().isEmpty());
        List<ContributionUserInfo> list = adapter[0].getContributeUserList();
        assertEquals(10002, list.get(0).getUserId());
        assertEquals(110, list.get(0).getCostcoins());
    }

    /**
     * Returns the rankAdapter field of the first resumed RankFragment, or null when none is
     * resumed yet. A missing field becomes an AssertionError, which fails the test.
     */
    private static ContributionRankAdapter shownAdapter(RankActivity rank) {
        for (Fragment f : rank.getSupportFragmentManager().getFragments()) {
            // Only a resumed fragment counts, so another RankFragment held by the manager is not
            // mistaken for the one shown.
            if (f instanceof RankFragment && f.isResumed()) {
                try {
                    Field field = RankFragment.class.getDeclaredField("rankAdapter");
                    field.setAccessible(true);
                    return (ContributionRankAdapter) field.get(f);
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            }
        }
        return null;
    }
}
