/*
 * Checks that the feedback screen's title-bar submit does nothing until both fields are filled.
 * With only the suggestion, the activity stays open. Once a contact is added, a second click
 * finishes it and leaves the submit-success toast. The wait covers the submission completing after
 * the click.
 */
package com.obtara.easylive.pages.personal.activity;

import android.widget.EditText;

import com.obtara.easylive.pages.personal.SignIn;
import com.tortavio.R;
import com.tortavio.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** C8: feedback is sent only with both content and contact. */
@RunWith(HostRunner.class)
public class PersonalSuggestActivityTest {

    @Test
    public void feedbackNeedsAContactAndThenIsSent() {
        SignIn.as("13800000002");
        PersonalSuggestActivity activity = Robolectric.buildActivity(PersonalSuggestActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_suggestion)).setText("The list does not refresh");
        activity.getTitleBar().getRightView().performClick();
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.et_contact)).setText("13800000002");
        activity.getTitleBar().getRightView().performClick();
        // Polls because finishing follows the submission rather than the click itself.
        SignIn.await(activity::isFinishing);
        assertEquals(activity.getString(R.string.feedback_submit_success), ShadowToast.getTextOfLatestToast());
    }
}
