/*
 * Starts RegisterActivity in its third-party form: a token, an account type and a prefilled
 * BaseUserInfo under "ssouserinfo" whose head photo is a remote address. Before setup, external
 * storage is reported as mounted and read permission is granted. After the agreement is ticked and
 * submit is pressed, the latest toast must be the set-headphoto prompt, because the prefilled
 * picture is not on disk.
 */
package com.obtara.easylive.pages.register.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.CheckBox;

import com.obtara.easylive.model.BaseUserInfo;
import com.obtara.easylive.pages.register.activitys.RegisterActivity;
import com.tortavio.R;
import com.tortavio.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Submitting prefilled user info asks for an avatar while the prefilled one is not on disk. */
@RunWith(HostRunner.class)
public class StepUserinfoFragmentTest {

    @Test
    public void aPrefilledAvatarNotOnDiskIsAskedForAgain() {
        BaseUserInfo info = new BaseUserInfo();
        info.setNickName("Lin");
        info.setGender(1);
        info.setAccountid("acc1");
        info.setHeadPhoto("http://127.0.0.1:1/avatar-not-fetched.jpg");
        // Both the mounted state and the permission are set before the activity is built, so the
        // screen sees them from creation.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity activity = Robolectric.buildActivity(RegisterActivity.class, new Intent()
                .putExtra("token", "t1").putExtra("accountType", "qq").putExtra("ssouserinfo", info)).setup().get();
        ((CheckBox) activity.findViewById(R.id.register_step_userinfo_checkbtn)).setChecked(true);
        activity.findViewById(R.id.register_step_userinfo_submit_tv).performClick();
        // Runs queued main-looper work so the toast raised by submit is recorded before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.el_register_step_userinfo_set_headphoto), ShadowToast.getTextOfLatestToast());
    }
}
