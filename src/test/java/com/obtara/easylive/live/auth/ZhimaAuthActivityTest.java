/*
 * Walks through the real-name check. open signs in, waits for the server config, routes the
 * authidentity link, fills name, phone and ID, submits, and idles the main looper before returning
 * the page. The liveness test grants camera and storage permissions first, confirms the protocol
 * dialog, and expects a refusal toast while the page stays open. The short-phone test expects the
 * phone toast and no dialog. The manual-form test builds ZhimaAuthManActivity straight from
 * extras, supplies a picked photo through onActivityResult, ticks the protocol box, submits, and
 * reads the stored certification status back through the API.
 */
package com.obtara.easylive.live.auth;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.obtara.easylive.R;
import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.pages.personal.SignIn;
import com.obtara.easylive.special.navigation.SchemeRouter;
import com.tortavio.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** B8: the real-name link opens the check, which offers the manual entry (the server's selfcert); its protocol dialog leads to face liveness, which the unlicensed SDK stand-in refuses; the manual form with an ID photo goes to the server for review. */
@RunWith(HostRunner.class)
public class ZhimaAuthActivityTest {

    private ZhimaAuthActivity open(String phone) {
        SignIn.as("13800000002");
        // The manual entry is offered by the server's config, which comes after sign-in; a user opens the check later.
        SignIn.await(() -> com.obtara.easylive.global.ServerConfigManager.getInstance().getServerConfig().getCountrysafe() != null);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SchemeRouter.route(host, "xiaochangmars://?ac=authidentity");
        // The started intent is read from the host activity's shadow and replayed into a real
        // ZhimaAuthActivity carrying the router's extras.
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(ZhimaAuthActivity.class.getName(), next.getComponent().getClassName());
        ZhimaAuthActivity auth = Robolectric.buildActivity(ZhimaAuthActivity.class, next).setup().get();
        // The failed-auto hint must be visible, which shows the manual entry is on offer before
        // the form is filled.
        assertEquals(View.VISIBLE, auth.findViewById(R.id.el_activity_auth_hint_auto_failed_tv).getVisibility());
        ((EditText) auth.findViewById(R.id.el_activity_auth_name_edt)).setText("Li Lei");
        ((EditText) auth.findViewById(R.id.el_activity_auth_phone_edt)).setText(phone);
        ((EditText) auth.findViewById(R.id.el_activity_auth_id_edt)).setText("110101199001011234");
        auth.findViewById(R.id.el_activity_auth_button_btn).performClick();
        // Idling runs the work the click posted, so callers can see the toast or dialog it
        // produced.
        shadowOf(Looper.getMainLooper()).idle();
        return auth;
    }

    @Test
    public void afterTheProtocolTheLivenessCheckRunsAndItsRefusalIsShown() {
        // Permissions are granted before open because confirming the protocol leads on to the
        // camera-based liveness step.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ZhimaAuthActivity auth = open("13800000002");
        DialogFragment protocol = (DialogFragment) auth.getSupportFragmentManager().findFragmentByTag("ELFaceAuthProtocolDialog");
        // Confirming the protocol dialog starts the liveness check.
        protocol.requireView().findViewById(R.id.el_face_recognition_confirm_btn).performClick();

        // The refusal reaches the toast asynchronously, so its text is polled.
        SignIn.await(() -> "onPreFinish:AUTHENTICATION_FAIL".equals(ShadowToast.getTextOfLatestToast()));
        // A refusal keeps the check page open instead of finishing it.
        assertFalse(auth.isFinishing());
    }

    @Test
    public void aPhoneNotElevenDigitsLongIsRefusedBeforeTheProtocol() {
        // Seven digits fail the eleven-digit phone rule during submission, so no protocol dialog
        // is ever added.
        ZhimaAuthActivity auth = open("1380000");
        assertEquals(auth.getString(R.string.el_auth_please_input_phone), ShadowToast.getTextOfLatestToast());
        assertNull(auth.getSupportFragmentManager().findFragmentByTag("ELFaceAuthProtocolDialog"));
    }

    @Test
    public void theManualFormWithAnIdPhotoIsSubmittedForReview() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SignIn.as("13800000002");
        // The manual form is built directly from extras, skipping the check page, so only the
        // form's own submission is under test.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZhimaAuthManActivity.class)
                .putExtra("name", "Li Lei").putExtra("phone", "13800000002").putExtra("card", "110101199001011234").putExtra("status", 0);
        ZhimaAuthManActivity manual = Robolectric.buildActivity(ZhimaAuthManActivity.class, intent).setup().get();
        manual.findViewById(R.id.id_card_line).performClick();
        // Tapping the ID line must launch a picker; the test then delivers the picker's result by
        // hand.
        assertNotNull("the photo picker opens", shadowOf(manual).getNextStartedActivity());
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "id.jpg");
        // Three bytes make a real file at the path; nothing checks that the content is an image.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getAbsolutePath());
        // The request code and the SELECTED_PHOTOS key must match what the form reads back, and
        // the list carries the path of the one photo.
        manual.onActivityResult(1002, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", picked));

        ((CheckBox) manual.findViewById(R.id.auth_protocol_tip_checkbox)).setChecked(true);
        manual.findViewById(R.id.btn_auth).performClick();
        // The form finishing is the sign that submission is done; its result code is checked next.
        SignIn.await(manual::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(manual).getResultCode());
        // Reads the certification info back through the app's API service and expects status 1
        // after the submission.
        assertEquals(1, ApiFactory.getInstance().getPKService().fetchCertInfo().blockingFirst().result.getStatus());
    }
}
