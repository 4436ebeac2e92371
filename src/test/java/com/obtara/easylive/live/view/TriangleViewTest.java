package com.obtara.easylive.live.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.obtara.easylive.utils.DisplayUtil;
import com.tortavio.R;
import com.tortavio.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** The triangle view turned by its rotation attribute: 180 points its apex down. */
@RunWith(HostRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TriangleViewTest {

    @Test
    public void aRotationOf180PointsTheApexDown() {
        TriangleView view = new TriangleView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.el_rotation, "180").build());
        Bitmap bitmap = drawn(view);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // the base runs along the top and the apex sits at the bottom middle
        assertNotEquals(0, bitmap.getPixel(w / 2, 1));
        assertEquals(0, bitmap.getPixel(1, h - 1));
        assertNotEquals(0, bitmap.getPixel(w / 2, h - 2));
    }

    @Test
    public void aColourSetAfterConstructionIsDrawn() {
        TriangleView view = new TriangleView(RuntimeEnvironment.getApplication());
        view.setmBgColor(Color.RED);
        Bitmap bitmap = drawn(view);
        assertEquals(Color.RED, bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() - 2));
    }

    /** Lays the view out at its 12 x 6 dp size and draws it into a bitmap. */
    private static Bitmap drawn(TriangleView view) {
        int w = DisplayUtil.dpToPx(12.0F);
        int h = DisplayUtil.dpToPx(6.0F);
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
