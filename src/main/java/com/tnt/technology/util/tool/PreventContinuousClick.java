package com.tnt.technology.util.tool;

import android.os.SystemClock;

/**
 * 防止连续点击
 */
public class PreventContinuousClick {
	private static final long SPACE = 800;
	private static long lastClickTime;

	/**
	 * True when this call comes less than 800 ms after the one before. A call at the same
	 * moment or earlier than the one before (the clock started again) counts as a new click.
	 */
	public static boolean isFastDoubleClick() {
		long time = SystemClock.uptimeMillis();
		long d = time - lastClickTime;
		boolean fast = lastClickTime > 0 && d > 0 && d < SPACE;
		lastClickTime = time;
		return fast;
	}
}
