/*
 * Scales val by percent clamped to 0..100 and rounds; for example, 150 and 40 give 40.
 */
package com.tortavio.karao;

public final class PercentMath {
	
	public static int scaleByPercent(final IKaraokeHelper iKaraokeHelper, int percent, int val) {
		percent = Math.max(Math.min(percent, 100), 0);

		return Math.round(percent / 100.0F * val);
	}
}
