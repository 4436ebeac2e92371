/*
 * Tints a drawable with one color through DrawableCompat; callers must use the returned wrapped
 * drawable, because the tint is set on the wrapper.
 */
package com.obtara.easylive.live.util;

import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

public class DrawableTintUtils {
    public static Drawable tintDrawable(Drawable drawable, int color) {
        Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(wrappedDrawable, color);
        return wrappedDrawable;
    }
}
