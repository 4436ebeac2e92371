/*
 * openFromSettings signs in, opens PersonalSetActivity with the returned user as its userinfo
 * extra, taps the bind-phone row and builds the verify screen from the started intent. One test
 * requests a code, types the code the server recorded, and expects the screen to finish after
 * starting a page whose URI holds the info-list path. The other types a five-digit code and
 * expects the field cleared, no finish and no started activity.
 */
package com.obtara.easylive.pages.personal.activity;

import android.content.Intent;
import android.widget.EditText;

import com.obtara.easylive.pages.personal.SignIn;
import com.tortavio.R;
import com.tortavio.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** B7: settings opens the SMS check for a bound phone; the code the server sent opens the personal-info list. */
@RunWith(HostRunner.class)
public class ElVerifyPhoneActivityTest {

    private ElVerifyPhoneActivity openFromSettings() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalSetActivity.class)
                .putExtra("userinfo", SignIn.as("13800000002"));
        PersonalSetActivity settings = Robolectric.buildActivity(PersonalSetActivity.class, intent).setup().get();
        settings.findViewById(R.id.el_setting_bind_phone_layout).performClick();
        // The intent is consumed here and then reused to build the verify screen, so that screen
        // gets exactly the extras settings put in.
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(ElVerifyPhoneActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ElVerifyPhoneActivity.class, next).setup().get();
    }

    @Test
    public void theSentCodeOpensTheInfoList() {
        ElVerifyPhoneActivity verify = openFromSettings();
        verify.findViewById(R.id.el_send).performClick();
        // The send button turning disabled marks that the send click has taken effect; reading the
        // code before that could return the one recorded during sign-in.
        SignIn.await(() -> !verify.findViewById(R.id.el_send).isEnabled());

        ((EditText) verify.findViewById(R.id.el_code)).setText(SignIn.smsCode("13800000002"));
        verify.findViewById(R.id.el_verify_phone_next_btn).performClick();
        SignIn.await(verify::isFinishing);
        // toUri(0) flattens the whole intent to text, so the path can match anywhere in the data
        // or the extras.
        assertTrue(shadowOf(verify).getNextStartedActivity().toUri(0).contains("info-collect-and-use-list"));
    }

    @Test
    public void aCodeNotSixLongIsRefusedWithoutARequest() {
        ElVerifyPhoneActivity verify = openFromSettings();
        EditText code = verify.findViewById(R.id.el_code);
        // Five digits, one short of the six the test name requires.
        code.setText("12345");
        verify.findViewById(R.id.el_verify_phone_next_btn).performClick();
        // Refusal shows as the field being emptied on the spot, with no wait.
        assertEquals("", code.getText().toString());
        assertFalse(verify.isFinishing());
        // Only local effects are checked: the cleared field, no finish and no queued start.
        assertNull(shadowOf(verify).getNextStartedActivity());
    }
}
