/*
 * Exercises the profile-completion screen with a user signed in on the stub server. open() builds
 * RegisterActivity with a RegisterCode carrying that user's token under "isphoneregister", grants
 * read-storage permission and ticks the agreement checkbox, so each test starts from a screen
 * ready to submit. The first test feeds an avatar file through onActivityResult, fills in nickname
 * and gender, submits, and reads the stored profile back from the server. The second test submits
 * without a nickname and expects the name prompt toast with the screen still open.
 */
package com.obtara.easylive.pages.register.activitys;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.obtara.easylive.R;
import com.obtara.easylive.api.ApiManager;
import com.obtara.easylive.model.SimpleUserInfo;
import com.obtara.easylive.pages.personal.SignIn;
import com.obtara.easylive.special.model.RegisterCode;
import com.tortavio.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** B3: a first phone sign-in completes its profile (avatar, nickname, gender) on the server. */
@RunWith(HostRunner.class)
public class RegisterActivityTest {

    /**
     * Copies the given user's token so the submission runs as that user; the code and phone values
     * are fixed. Permission is granted before setup so the activity sees it from creation.
     */
    private RegisterActivity open(SimpleUserInfo user) {
        RegisterCode code = new RegisterCode();
        code.setCode("0");
        code.setPhone("13800000077");
        code.setToken(user.getToken());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class).putExtra("isphoneregister", code);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        ((CheckBox) activity.findViewById(R.id.register_step_userinfo_checkbtn)).setChecked(true);
        return activity;
    }

    @Test
    public void theCompletedProfileIsStoredAndTheScreenCloses() throws Exception {
        SimpleUserInfo user = SignIn.as("13800000077");
        RegisterActivity activity = open(user);
        // Writes a small file to the app cache so that the avatar path handed back below exists on
        // disk.
        File avatar = new File(RuntimeEnvironment.getApplication().getCacheDir(), "crop.jpg");
        try (FileOutputStream out = new FileOutputStream(avatar)) {
            out.write(new byte[]{1, 2, 3});
        }
        // Calls the result callback directly, with the file URI under result_output_path, instead
        // of going through a cropping activity.
        activity.onActivityResult(1303, Activity.RESULT_OK, new Intent().putExtra("result_output_path", Uri.fromFile(avatar)));
        ((EditText) activity.findViewById(R.id.register_step_userinfo_name_et)).setText("Newcomer");
        activity.findViewById(R.id.register_step_userinfo_man).performClick();
        activity.findViewById(R.id.register_step_userinfo_submit_tv).performClick();

        SignIn.await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Reads the profile back through the API with blockingFirst, so the checks see what the
        // server stored rather than local state. Gender 1 is expected after the man button was
        // clicked above.
        SimpleUserInfo stored = ApiManager.getInstance().getMicApi().getUserInfo(user.getUserId()).blockingFirst().data;
        assertEquals("Newcomer", stored.getNickName());
        assertEquals(1, stored.getGender());
    }

    @Test
    public void anEmptyNicknameIsRefused() {
        RegisterActivity activity = open(SignIn.as("13800000077"));
        activity.findViewById(R.id.register_step_userinfo_man).performClick();
        activity.findViewById(R.id.register_step_userinfo_submit_tv).performClick();
        // The prompt toast is read only after the main looper has run the submit handling.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.el_register_step_userinfo_tv_name), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
