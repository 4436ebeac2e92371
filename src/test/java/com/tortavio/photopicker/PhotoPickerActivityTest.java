/*
 * Drives the photo picker through the system chooser without a real gallery. Started for a given
 * photo count, the activity launches an ACTION_CHOOSER for result during setup, and the test feeds
 * that request a result by hand. A picked file must come back as a local path under
 * SELECTED_PHOTOS with RESULT_OK, a cancel must come back as RESULT_CANCELED, and the picker
 * finishes either way.
 */
package com.tortavio.photopicker;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.tortavio.photopicker.utils.PhotoPickerIntent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhotoPickerActivityTest {

    /**
     * setPhotoCount sets how many photos may be picked. setup runs the activity through create,
     * start and resume, and by then the chooser has been started.
     */
    private ActivityController<PhotoPickerActivity> start(int count) {
        PhotoPickerIntent intent = new PhotoPickerIntent(RuntimeEnvironment.getApplication());
        intent.setPhotoCount(count);
        return Robolectric.buildActivity(PhotoPickerActivity.class, intent).setup();
    }

    @Test
    public void pickedImageComesBackAsALocalPath() throws Exception {
        // A real three-byte file, so the returned path can be checked to exist on disk.
        File source = File.createTempFile("picked", ".jpg");
        try (FileOutputStream out = new FileOutputStream(source)) {
            out.write(new byte[]{1, 2, 3});
        }
        ActivityController<PhotoPickerActivity> controller = start(1);
        ShadowActivity shadow = Shadows.shadowOf(controller.get());
        // The picker's first request for a result must be the chooser, not a direct gallery
        // intent.
        Intent chooser = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());

        // The result carries a file: URI. The picker must turn it into a path that exists, then
        // return it and finish.
        shadow.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(source)));

        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // One pick gives a list of exactly one path.
        ArrayList<String> paths = shadow.getResultIntent().getStringArrayListExtra("SELECTED_PHOTOS");
        assertEquals(1, paths.size());
        assertTrue(new File(paths.get(0)).exists());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void cancelledPickReturnsNothing() {
        // A count of 3 still opens the same chooser.
        ActivityController<PhotoPickerActivity> controller = start(3);
        ShadowActivity shadow = Shadows.shadowOf(controller.get());
        Intent chooser = shadow.getNextStartedActivityForResult().intent;

        // A cancel arrives with no data intent at all, and the picker must handle that null and
        // still finish with RESULT_CANCELED.
        shadow.receiveResult(chooser, Activity.RESULT_CANCELED, null);

        assertEquals(Activity.RESULT_CANCELED, shadow.getResultCode());
        assertTrue(controller.get().isFinishing());
    }
}
