package com.tnt.technology.view.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * 进度对话框
 */
public class LoadDialog {

	public static Dialog createProgressDialog(Context context, int resId) {
		return createProgressDialog(context, context.getString(resId));
	}

	/**
	 * Shows a spinner with the message until dissmis() is called; a touch outside does not
	 * close it.
	 */
	public static Dialog createProgressDialog(Context context, String msg) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(msg);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		return dialog;
	}

	public static void dissmis(Dialog dialog) {
		dialog.dismiss();
	}
}
