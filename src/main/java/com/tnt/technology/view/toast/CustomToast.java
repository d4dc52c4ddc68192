package com.tnt.technology.view.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 自定义显示时长的提示
 */
public class CustomToast {

	/**
	 * Shows the message and hides it after the given milliseconds (a toast shows at most
	 * about 3.5 s).
	 */
	public static void showMessage(Context context, String msg, int ms) {
		final Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
		toast.show();
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				toast.cancel();
			}
		}, ms);
	}
}
