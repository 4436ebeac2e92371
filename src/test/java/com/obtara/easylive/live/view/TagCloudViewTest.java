/*
 * Builds a single-line tag cloud with two tags and measures it three times at an exact width of 50
 * px with an unspecified height. Four children must remain afterwards, the two tags plus the end
 * text and image the test name refers to.
 */
package com.obtara.easylive.live.view;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.tortavio.base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TagCloudViewTest {

    @Test
    public void aSingleLineKeepsOneEndTextAndImageOverMeasurePasses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TagCloudView view = new TagCloudView(activity, Robolectric.buildAttributeSet().addAttribute(R.attr.tcvSingleLine, "true").build());
        view.setTags(Arrays.asList("one", "two"));
        // Repeating the measure is the point: a view that added its end children on every pass
        // would grow past four.
        for (int i = 0; i < 3; i++) {
            view.measure(View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        }
        assertEquals(4, view.getChildCount());
    }
}
