package com.obtara.easylive.image.bitmap.transform;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class ImageTransformer {

    /**
     * Rotates the bitmap by {@code degrees} and scales it by {@code scale}; null stays null and a
     * rotation of 0 with a scale of 1 returns the bitmap itself.
     */
    public static Bitmap processBitmap(Bitmap bitmap, float degrees, float scale) {
        if (bitmap == null || (degrees == 0f && scale == 1.0f)) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
