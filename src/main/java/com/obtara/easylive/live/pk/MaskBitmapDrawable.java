/*
 * Draws a bitmap clipped to the shape of a mask bitmap: the source is drawn first, then the mask
 * is drawn over it with DST_IN, which keeps source pixels only where the mask is opaque.
 */
package com.obtara.easylive.live.pk;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;

/**
 * 带遮罩的绘制区域
 */
public class MaskBitmapDrawable extends BitmapDrawable {
    private Bitmap maskBitmap;
    private final Paint paint;

    public MaskBitmapDrawable(Resources res, Bitmap sourceBitmap) {
        super(res, sourceBitmap);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    public void setMaskBitmap(Bitmap maskBitmap) {
        this.maskBitmap = maskBitmap;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // A null source rect stretches the whole mask over the drawable bounds; draw expects
        // setMaskBitmap to have been called first.
        canvas.drawBitmap(maskBitmap, null, getBounds(), paint);
    }
}
