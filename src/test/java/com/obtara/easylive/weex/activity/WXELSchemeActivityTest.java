/*
 * Opens Weex pages through the scheme router and checks how the resulting screen answers back
 * presses and taps, depending on the showmode and cannotback parameters in the link. The open
 * helper routes the link from a plain activity, takes the intent the router started, builds that
 * activity as visible and drains the main looper before the test inspects it.
 */
package com.obtara.easylive.weex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.obtara.easylive.special.common.SchemeRouter;
import com.obtara.easylive.weex.ui.WXELSchemeFragment;
import com.tortavio.R;
import com.tortavio.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A marsweex link opened as its own screen, with its show mode and back handling. */
@RunWith(HostRunner.class)
public class WXELSchemeActivityTest {

    /**
     * Each call consumes the most recent start recorded by the application shadow, so the routed
     * link must start exactly the activity under test.
     */
    private WXELSchemeActivity open(String link) {
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        SchemeRouter.handleUrl(main, link);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        WXELSchemeActivity page = Robolectric.buildActivity(WXELSchemeActivity.class, next).setup().visible().get();
        // Lets work the page posted to the main looper run, so its fragment is in the container
        // when the test looks it up.
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    @Test
    public void bottomPageClosesOnATapAboveItButNotOnBackWhenCannotBack() {
        // A bottom page 200 high with cannotback=1, loading a script from a local address given
        // percent-encoded in the url parameter.
        WXELSchemeActivity page = open("xiaochangmars://?ac=marsweex&showmode=showBottom&height=200&cannotback=1"
                + "&url=http%3A%2F%2F127.0.0.1%2Fweex%2Frank.js");
        // With cannotback=1 a back press leaves the page open.
        page.onBackPressed();
        assertFalse(page.isFinishing());

        // The tap goes to the parent of the fragment's container view, the area outside the page's
        // own content, and that click finishes the activity.
        WXELSchemeFragment fragment = (WXELSchemeFragment) page.getSupportFragmentManager()
                .findFragmentById(R.id.angel_weex_container);
        ((View) fragment.getContainerView().getParent()).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void pushPageClosesOnBack() {
        // A push page without cannotback, so a back press finishes it at once.
        WXELSchemeActivity page = open("xiaochangmars://?ac=marsweex&showmode=push&url=http%3A%2F%2F127.0.0.1%2Fweex%2Frank.js");
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }
}
