/*
 * Draws the wrapped bitmap, then keeps only the parts where the mask bitmap is opaque. It does
 * this by compositing the mask with DST_IN inside a layer the size of the bounds. setMask stores
 * the mask that every later draw call reads.
 */
package com.obtara.easylive.live.pk;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 给{@link BitmapDrawable}添加蒙版。
 */
public class MaskedBitmapDrawable extends BitmapDrawable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Paint maskPaint;
    private Bitmap mask;

    public MaskedBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        // DST_IN keeps the pixels already drawn and scales them by the mask's alpha, so areas
        // where the mask is transparent become clear.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    public void setMask(Bitmap mask) {
        this.mask = mask;
    }

    @Override
    public void draw(Canvas canvas) {
        // If the patch proxy reports a replacement, the rest of this drawing is skipped.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 10986, new Class[]{Canvas.class}, Void.TYPE);
        if (result.isSupported) {
            return;
        }
        // The offscreen layer limits DST_IN to this bitmap, so content already on the canvas is
        // not cut by the mask.
        int saveCount = canvas.saveLayer(getBounds().left, getBounds().top, getBounds().right, getBounds().bottom, null, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        // With a null source rect, the whole mask is stretched to the bounds.
        canvas.drawBitmap(mask, null, getBounds(), maskPaint);
        canvas.restoreToCount(saveCount);
    }
}
