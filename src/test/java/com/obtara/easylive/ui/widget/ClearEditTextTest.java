/*
 * Checks that setShakeAnimation on a laid-out, drawn ClearEditText makes the view ask its parent
 * for a redraw. Real view animations are switched on for the test and switched back off in
 * finally, because the setting is static and would otherwise carry into later tests. A FrameLayout
 * subclass sets a flag when an invalidation reaches it through either parent hook.
 */
package com.obtara.easylive.ui.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.tortavio.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowView;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shake on a field that is already drawn and idle asks for the frame that plays it. */
@RunWith(HostRunner.class)
public class ClearEditTextTest {

    @Test
    public void theShakeAsksForARedrawOnAnIdleDrawnField() {
        ShadowView.setUseRealViewAnimations(true);
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            boolean[] redrawAsked = {false};
            FrameLayout parent = new FrameLayout(activity) {
                // Older invalidation passes call invalidateChildInParent and newer ones call
                // onDescendantInvalidated, so both hooks set the flag.
                @Override
                public ViewParent invalidateChildInParent(int[] location, Rect dirty) {
                    redrawAsked[0] = true;
                    return super.invalidateChildInParent(location, dirty);
                }

                @Override
                public void onDescendantInvalidated(View child, View target) {
                    redrawAsked[0] = true;
                    super.onDescendantInvalidated(child, target);
                }
            };
            ClearEditText field = new ClearEditText(activity);
            parent.addView(field);
            activity.setContentView(parent);
            shadowOf(Looper.getMainLooper()).idle();
            // Drawing once clears the view's invalidated state, so a later invalidate propagates
            // to the parent again. The flag is then reset so that only the shake's request counts.
            parent.draw(new Canvas(Bitmap.createBitmap(parent.getWidth(), parent.getHeight(), Bitmap.Config.ARGB_8888)));
            redrawAsked[0] = false;
            field.setShakeAnimation();
            assertTrue(redrawAsked[0]);
        } finally {
            ShadowView.setUseRealViewAnimations(false);
        }
    }
}
