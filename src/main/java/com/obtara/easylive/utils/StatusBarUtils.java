/*
 * Colors the status bar of an activity or window, blending an opacity factor into the color first.
 * The static statusBarColor and statusBarAlpha hold a default that setStatusBar applies. Both
 * start at 0 until assigned, which the blend turns into a fully transparent bar.
 */
package com.obtara.easylive.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.FloatRange;

/**
 * 状态栏工具类：用于改变界面状态栏颜色
 * 适配：沉浸式状态栏
 */
public class StatusBarUtils {
	//状态栏颜色
	public static int statusBarColor;
	//状态栏透明度
	public static float statusBarAlpha;

	public static void setStatusBar(Activity activity) {
		setStatusBarColor(activity, statusBarColor, statusBarAlpha);
	}


	/**
	 * 设置状态栏颜色
	 *
	 * @param activity 需要设置的activity
	 * @param color    状态栏颜色值
	 * @param alpha    透明值, 0为全透明, 1为不透明
	 */
	public static void setStatusBarColor(Activity activity, int color, @FloatRange(from = 0f, to = 1f) float alpha) {
		applyWindowStatusBar(activity.getWindow(), color, alpha);
	}

	public static void applyWindowStatusBar(Window window, int color, @FloatRange(from = 0f, to = 1f) float alpha) {
		// Translucent status must be cleared and system-bar backgrounds enabled, or
		// setStatusBarColor has no visible effect.
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(blendColorAlpha(color, alpha));
		// From M on, content lays out under the status bar and the icons are drawn dark for light
		// backgrounds. Earlier versions lack the light-status-bar flag and use LAYOUT_STABLE with
		// fullscreen layout instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		} else {
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		}

	}

	public static int blendColorAlpha(int color, @FloatRange(from = 0f, to = 1f) float alpha) {
		// A color with zero alpha bits is taken as opaque (0xFF) before scaling. For example,
		// 0x336699 at 0.5 gives 255 * 0.5 = 127.5, truncated to 0x7F, so the result is 0x7F336699;
		// 0x80336699 at 0.5 gives 0x40336699.
		int realAlpha = (0xFF000000 & color) == 0 ? 0xFF : color >>> 24;
		realAlpha *= alpha;
		return (realAlpha << 24) | (0x00FFFFFF & color);
	}

}
