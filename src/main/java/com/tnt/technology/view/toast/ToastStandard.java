/*
 * Shows a short toast with a plain TextView in place of the default look: white text on a
 * background picked by type, as the class comment says, and type TOP also moves it near the top of
 * the screen. The plain-text and resource-id overloads both end in the three-argument method.
 */
package com.tnt.technology.view.toast;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 提示：type 决定样式（Error 红底，Success 绿底，其他灰底），TOP 显示在屏幕上方
 */
public class ToastStandard {
	public static final int Error = 1;
	public static final int Success = 2;
	public static final int TOP = 3;

	public static void toast(Context context, String text) {
		// Type 0 matches no constant, so the grey background and the default position are used.
		toast(context, text, 0);
	}

	public static void toast(Context context, int resId, int type) {
		toast(context, context.getString(resId), type);
	}

	public static void toast(Context context, String text, int type) {
		Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		TextView view = new TextView(context);
		view.setText(text);
		view.setTextColor(Color.WHITE);
		view.setPadding(30, 20, 30, 20);
		view.setBackgroundColor(type == Error ? 0xE0D32F2F : type == Success ? 0xE02E7D32 : 0xE0333333);
		toast.setView(view);
		// TOP is neither Error nor Success, so a top toast always gets the grey background.
		if (type == TOP) {
			toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 150);
		}
		toast.show();
	}
}
