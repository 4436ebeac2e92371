/*
 * Keeps one application Context in a static field and reads drawables, colors, dimensions, strings
 * and formatted strings through it. setContext must run before any getter, because each getter
 * dereferences the stored context with no fallback.
 */
package com.obtara.easylive.live.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

public final class AppResources {
	private static Context appContext;
	
	public static final Drawable getDrawable(@DrawableRes int resId) {
		return AppResources.appContext.getResources().getDrawable(resId);
	}
	
	public static final int getColor(@ColorRes int resId) {
		return AppResources.appContext.getResources().getColor(resId);
	}
	
	public static final float getDimension(@DimenRes int resId) {
		return AppResources.appContext.getResources().getDimension(resId);
	}
	
	/**
	 * Replaces the stored context, so every later getter call resolves against the new one.
	 */
	public static void setContext(Context context) {
		appContext = context;
				
	}

	public static final Resources getResources() {
		return AppResources.appContext.getResources();
	}

	public static final String getString(@StringRes int resId) {
		return AppResources.appContext.getString(resId);
	}

	public static final String getFormattedString(@StringRes int resId, Object... formatArgs) {
		return AppResources.appContext.getString(resId, formatArgs);
	}
}
