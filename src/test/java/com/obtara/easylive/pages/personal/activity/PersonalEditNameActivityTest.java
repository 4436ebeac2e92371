/*
 * open builds the editor with edittype 0 and the signed-in user as userinfo. nicknameOnServer
 * reads the nickname back with a blocking getUserInfo call. One test saves a padded name through
 * the title bar's right view, then expects RESULT_OK and the trimmed name on the server. The other
 * types only spaces, and then expects the right view disabled, no finish and an unchanged server
 * nickname.
 */
package com.obtara.easylive.pages.personal.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.obtara.easylive.api.ApiManager;
import com.obtara.easylive.model.SimpleUserInfo;
import com.obtara.easylive.pages.personal.SignIn;
import com.tortavio.R;
import com.tortavio.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** C3: the nickname editor saves to the server; a blank nickname is not sent. */
@RunWith(HostRunner.class)
public class PersonalEditNameActivityTest {

    private PersonalEditNameActivity open(SimpleUserInfo me) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalEditNameActivity.class)
                .putExtra("edittype", 0).putExtra("userinfo", me);
        return Robolectric.buildActivity(PersonalEditNameActivity.class, intent).setup().get();
    }

    private String nicknameOnServer(int userId) {
        // blockingFirst waits on the test thread, so the value read is the server's current one.
        return ApiManager.getInstance().getMicApi().getUserInfo(userId).blockingFirst().data.getNickName();
    }

    @Test
    public void aNewNicknameIsSavedAndReturned() {
        SimpleUserInfo me = SignIn.as("13800000002");
        PersonalEditNameActivity activity = open(me);
        ((EditText) activity.findViewById(R.id.edit_name)).setText(" Viewer Renamed ");
        activity.getTitleBar().getRightView().performClick();
        // The save answer arrives from the io thread, so the test waits for finishing before it
        // reads the result code.
        SignIn.await(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Viewer Renamed", nicknameOnServer(me.getUserId()));
    }

    @Test
    public void aBlankNicknameIsNotSent() {
        SimpleUserInfo me = SignIn.as("13800000002");
        // The nickname is read before the editor opens, so any change the editor made would show
        // up in the comparison.
        String before = nicknameOnServer(me.getUserId());
        PersonalEditNameActivity activity = open(me);
        ((EditText) activity.findViewById(R.id.edit_name)).setText("   ");
        assertFalse(activity.getTitleBar().getRightView().isEnabled());
        // performClick invokes the click listener even on a disabled view, so this also checks
        // that the handler itself refuses blank text.
        activity.getTitleBar().getRightView().performClick();

        assertFalse(activity.isFinishing());
        assertEquals(before, nicknameOnServer(me.getUserId()));
    }
}
