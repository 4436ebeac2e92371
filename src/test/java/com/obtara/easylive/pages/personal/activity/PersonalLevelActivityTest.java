/*
 * Signs in, routes the elmylevel scheme URL through SchemeRouter from a bare Activity, and checks
 * that PersonalLevelActivity is what starts. It builds that screen from the started intent and
 * compares its two right-hand experience labels with the user fields that the sign-in returned.
 */
package com.obtara.easylive.pages.personal.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.obtara.easylive.model.SimpleUserInfo;
import com.obtara.easylive.pages.personal.SignIn;
import com.obtara.easylive.special.common.SchemeRouter;
import com.tortavio.R;
import com.tortavio.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** C5: the own-level link opens the level page with the signed-in user's experience. */
@RunWith(HostRunner.class)
public class PersonalLevelActivityTest {

    @Test
    public void theLevelLinkShowsTheUsersExperience() {
        SimpleUserInfo me = SignIn.as("13800000002");
        // A real Activity gives SchemeRouter a context to start from, so the shadow can capture
        // the resulting intent.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SchemeRouter.handleUrl(from, "xiaochangmars://?ac=elmylevel");
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(PersonalLevelActivity.class.getName(), next.getComponent().getClassName());

        PersonalLevelActivity activity = Robolectric.buildActivity(PersonalLevelActivity.class, next).setup().get();
        // String.valueOf means the label must show the raw number: a next-level value of 1200 must
        // read "1200", not "1,200".
        assertEquals(String.valueOf(me.getUserNextLevelExp()), ((TextView) activity.findViewById(R.id.userlevel_exp_rightnum)).getText().toString());
        assertEquals(String.valueOf(me.getAnchorNextLevelExp()), ((TextView) activity.findViewById(R.id.anchorlevel_exp_rightnum)).getText().toString());
    }
}
