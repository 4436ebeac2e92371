/*
 * Checks phone binding end to end. The test signs in by requesting a login code, reading it back
 * through lastSmsCode and logging in with it. It then starts ElBindPhoneActivity, enters a new
 * number and asks for a code. It polls until a code exists for that number, types it in and
 * verifies, then polls until the screen finishes and checks the success toast.
 */
package com.obtara.easylive.pages.main.activitys;

import com.obtara.easylive.live.receiver.RoomFixture;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.obtara.easylive.R;
import com.obtara.easylive.api.ApiClient;
import com.obtara.easylive.special.app.ShareManager;
import com.tortavio.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** B6: a signed-in user binds a phone with the code the server sent. */
@RunWith(HostRunner.class)
public class ElBindPhoneActivityTest {

    /**
     * Returns the last code recorded for the phone. The polling loop below treats null as none
     * sent yet.
     */
    private static String lastSmsCode(String phone) throws Exception {
        return (String) RoomFixture.call("lastSmsCode", phone);
    }

    @Test
    public void theServersCodeBindsThePhoneAndClosesTheScreen() throws Exception {
        String me = "13800000002";
        ApiClient.getInstance().getReportApi().getLoginCode(me).blockingFirst();
        // onLogin gets the user data from the login reply, so the bind screen runs for a signed-in
        // user.
        ShareManager.getInstance().onLogin(ApiClient.getInstance().getReportApi()
                .login("phone", lastSmsCode(me), me).blockingFirst().data.getUserdata());

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ElBindPhoneActivity.start(caller, false);
        ElBindPhoneActivity activity = Robolectric.buildActivity(ElBindPhoneActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        String phone = "13700001111";
        ((EditText) activity.findViewById(R.id.el_bind_phone_number_edt)).setText(phone);
        activity.findViewById(R.id.el_bind_phone_send_code_btn_tv).performClick();
        // Up to 250 passes of 20 ms, about 5 seconds. Each pass idles the main looper so callbacks
        // from the send request can run.
        for (int i = 0; i < 250 && lastSmsCode(phone) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        ((EditText) activity.findViewById(R.id.el_bind_phone_code_edt)).setText(lastSmsCode(phone));
        activity.findViewById(R.id.el_bind_phone_verify_btn_tv).performClick();
        // The same 5-second wait, ending once the verify reply has finished the screen.
        for (int i = 0; i < 250 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.el_bind_phone_verify_success), ShadowToast.getTextOfLatestToast());
    }
}
