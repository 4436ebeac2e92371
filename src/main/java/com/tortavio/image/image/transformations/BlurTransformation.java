/*
 * Glide bitmap transformation that shrinks the input by the sampling factor, then repeats a
 * horizontal and a vertical box blur three times. equals, hashCode and the disk cache key all
 * depend on radius and sampling, so different settings are cached separately.
 */
package com.tortavio.image.image.transformations;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Scales the bitmap down by {@code sampling} and box-blurs it with {@code radius} (three passes).
 */
public class BlurTransformation extends BitmapTransformation {

    private static final String ID = "com.tortavio.image.image.transformations.BlurTransformation.1";

    private final int radius;
    private final int sampling;

    public BlurTransformation(int radius, int sampling) {
        this.radius = radius;
        // A sampling value below 1 becomes 1, which also keeps the divisions in transform from
        // dividing by zero.
        this.sampling = Math.max(1, sampling);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Integer division with a floor of one pixel; outWidth and outHeight are not used. A
        // 1080x720 input with sampling 4 gives 270x180, and a 3-pixel edge with sampling 4 still
        // gives 1.
        int width = Math.max(1, toTransform.getWidth() / sampling);
        int height = Math.max(1, toTransform.getHeight() / sampling);
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Scaling the canvas makes the full source fit the smaller bitmap, and the filter flag
        // smooths the downscale.
        canvas.scale(1f / sampling, 1f / sampling);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(toTransform, 0, 0, paint);
        // A radius of 0 or less skips blurring and returns only the downscaled copy.
        if (radius > 0) {
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            int[] buffer = new int[pixels.length];
            // Each pass blurs rows into buffer and then columns back into pixels, so pixels holds
            // the result after every pass.
            for (int pass = 0; pass < 3; pass++) {
                boxBlur(pixels, buffer, width, height, radius, true);
                boxBlur(buffer, pixels, width, height, radius, false);
            }
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        }
        return bitmap;
    }

    private static void boxBlur(int[] in, int[] out, int width, int height, int r, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, red = 0, green = 0, blue = 0, count = 0;
                // The window is clipped at the edges, and count divides by the pixels actually
                // summed. With r = 2 at i = 0, it averages indices 0 to 2, which is three pixels.
                for (int k = Math.max(0, i - r); k <= Math.min(length - 1, i + r); k++) {
                    int p = in[horizontal ? line * width + k : k * width + line];
                    // The unsigned shift keeps alpha in 0 to 255. Each sum adds at most 2r + 1
                    // values of 255.
                    a += p >>> 24;
                    red += (p >> 16) & 0xff;
                    green += (p >> 8) & 0xff;
                    blue += p & 0xff;
                    count++;
                }
                // Each channel average is truncated by integer division before being packed back
                // into ARGB.
                out[horizontal ? line * width + i : i * width + line] =
                        (a / count) << 24 | (red / count) << 16 | (green / count) << 8 | (blue / count);
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTransformation && ((BlurTransformation) o).radius == radius
                && ((BlurTransformation) o).sampling == sampling;
    }

    @Override
    public int hashCode() {
        // Consistent with equals, since equal radius and sampling always give the same hash.
        return ID.hashCode() + radius * 1000 + sampling * 10;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key is the ID followed by the decimal radius and then the sampling; for example,
        // radius 25 with sampling 3 appends "253".
        messageDigest.update((ID + radius + sampling).getBytes(Charset.forName("UTF-8")));
    }
}
