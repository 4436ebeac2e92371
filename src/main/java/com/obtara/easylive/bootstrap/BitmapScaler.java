/*
 * Fits a bitmap to the screen width by building a scale-and-translate Matrix and drawing a scaled
 * copy with it. scaleBitmap asks createFitMatrix for the matrix. createFitMatrix gets a target
 * view height from computeTargetHeight, then either fits the height and centres horizontally, or
 * fits the width and shifts vertically by a fraction from computeVerticalOffset. Float.MAX_VALUE
 * acts as a marker in both helpers: as the height ratio it means "use the bitmap's own aspect",
 * and as the bias it selects an aspect-dependent offset. Each method except computeTargetHeight
 * first lets a redirect registered in changeQuickRedirect supply the result.
 */
package com.obtara.easylive.bootstrap;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.easylive.base.app.util.ScreenUtils;

/**
 * 图片缩放的类，把图片缩放到跟屏幕等宽的比例
 */

public class BitmapScaler {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns an identity matrix for a null bitmap, and null when any dimension is not positive.
     * Example: a 1000x500 bitmap, screen width 1080 and ratio MAX_VALUE give viewHeight
     * (int)(0.5*1080)=540. The check 1000*540 >= 1080*500 holds, so zoom = 540/500 = 1.08 and left
     * = (1080-1080)*0.5 = 0.
     */
    public static Matrix createFitMatrix(Bitmap bitmap, float allowMaxHeightRatio, float alignmentBias) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bitmap, new Float(allowMaxHeightRatio), new Float(alignmentBias)}, null, changeQuickRedirect, true, 17064, new Class[]{Bitmap.class, Float.TYPE, Float.TYPE}, Matrix.class);
        if (proxyResult.isSupported) {
            return (Matrix) proxyResult.result;
        } else {
            Matrix matrix = new Matrix();
            if (bitmap != null) {
                int bitmapWidth = bitmap.getWidth();
                int bitmapHeight = bitmap.getHeight();
                int viewWidth = ScreenUtils.getScreenWidth();
                // a ratio of 0 means the full screen height relative to its width
                allowMaxHeightRatio = allowMaxHeightRatio == 0.0F ? (float) ScreenUtils.getScreenHeight() / (float) viewWidth : allowMaxHeightRatio;
                int viewHeight = computeTargetHeight(allowMaxHeightRatio, bitmapWidth, bitmapHeight, viewWidth);
                if (bitmapWidth > 0 && bitmapHeight > 0 && viewWidth > 0 && viewHeight > 0) {
                    float zoom;
                    float left = 0.0F;
                    float top = 0.0F;
                    // Compares the aspect ratios by cross-multiplying rather than dividing. A
                    // relatively wider bitmap is scaled to the view height, and any overflow is
                    // cropped equally from both sides, so left can be negative. A taller one is
                    // scaled to the width and overflows vertically by a share set by the offset.
                    if (bitmapWidth * viewHeight >= viewWidth * bitmapHeight) {
                        zoom = (float) viewHeight / (float) bitmapHeight;
                        left = ((float) viewWidth - (float) bitmapWidth * zoom) * 0.5F;
                    } else {
                        zoom = (float) viewWidth / (float) bitmapWidth;
                        float verticalOffset = computeVerticalOffset(alignmentBias, bitmapWidth, bitmapHeight);
                        top = ((float) viewHeight - (float) bitmapHeight * zoom) * verticalOffset;
                    }

                    matrix.setScale(zoom, zoom);
                    matrix.postTranslate(left, top);
                } else {
                    return null;
                }
            }

            return matrix;
        }
    }

    public static int computeTargetHeight(float allowMaxHeightRatio, int bitmapWidth, int bitmapHeight, int viewWidth) {
        // With MAX_VALUE the target height equals the bitmap height scaled to the view width, so
        // no cropping happens; any other ratio is multiplied by the width. The int cast truncates.
        float targetRatio = allowMaxHeightRatio == Float.MAX_VALUE ? 1.0F * (float) bitmapHeight / (float) bitmapWidth : allowMaxHeightRatio;
        return (int) (targetRatio * (float) viewWidth);
    }

    /**
     * Any bias other than MAX_VALUE maps linearly: -1 gives 1 (bottom-aligned), 0 gives 0.5
     * (centred), 1 gives 0 (top-aligned).
     */
    public static float computeVerticalOffset(float alignmentBias, int bitmapWidth, int bitmapHeight) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Float(alignmentBias), new Integer(bitmapWidth), new Integer(bitmapHeight)}, null, changeQuickRedirect, true, 17065, new Class[]{Float.TYPE, Integer.TYPE, Integer.TYPE}, Float.TYPE);
        if (proxyResult.isSupported) {
            return (Float) proxyResult.result;
        } else if (alignmentBias != Float.MAX_VALUE) {
            return (1.0F - alignmentBias) / 2.0F;
        } else {
            float maxOffset = 0.25F;
            // The bitmap aspect is clamped to [1, 1.5], so the offset runs from 0.5 for square
            // images down to 0.25 for images 1.5 times taller than wide or more. Example: aspect
            // 1.2 gives 0.25 + 0.15 = 0.4.
            float height = Math.max(1.0F, Math.min(1.5F, 1.0F * (float) bitmapHeight / (float) bitmapWidth));
            float offset = (1.5F - height) / 2.0F;
            return maxOffset + offset;
        }
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, float allowMaxHeightRatio, float alignmentBias) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bitmap, new Float(allowMaxHeightRatio), new Float(alignmentBias)}, null, changeQuickRedirect, true, 17063, new Class[]{Bitmap.class, Float.TYPE, Float.TYPE}, Bitmap.class);
        if (proxyResult.isSupported) {
            return (Bitmap) proxyResult.result;
        } else {
            try {
                Matrix mMatrix = createFitMatrix(bitmap, allowMaxHeightRatio, alignmentBias);
                // A null bitmap throws here; the catch below then returns that null unchanged.
                Bitmap outputBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mMatrix, true);
                bitmap = outputBitmap;
            } catch (Exception | OutOfMemoryError e) {
                e.printStackTrace();
            }

            return bitmap;
        }
    }
}
