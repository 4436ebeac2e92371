/*
 * Contract for painting one GuideStep onto a Canvas, with a separate Paint named clearPaint passed
 * alongside it.
 */
package com.obtara.easylive.ui.guide.drawer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.obtara.easylive.ui.guide.GuideStep;

public interface GuideDrawer {
    void draw(Canvas canvas, Paint clearPaint, GuideStep step);
}
