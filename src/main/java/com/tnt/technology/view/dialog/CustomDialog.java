/*
 * Static shortcuts that build an AlertDialog, show it at once and return it. The caller can
 * dismiss it later or keep a handle to it.
 */
package com.tnt.technology.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * 提示对话框
 */
public class CustomDialog {
	/**
	 * 对话框类型，即标题图标
	 */
	public static final int INFORMATION = android.R.drawable.ic_dialog_info;

	/**
	 * 显示一个自定义内容和一个按钮的对话框
	 */
	public static AlertDialog CreateViewDialog(Context context, String title,
			DialogInterface.OnClickListener listener, View view, String button) {
		// The one positive button calls listener and then dismisses the dialog.
		return new AlertDialog.Builder(context).setTitle(title).setView(view)
				.setPositiveButton(button, listener).show();
	}

	/**
	 * 显示一个有确认、取消两个按钮的对话框
	 */
	public static AlertDialog CreateTwoButtonDialog(Context context, String title, String message,
			String ok, String cancel, int type, DialogInterface.OnClickListener okListener,
			DialogInterface.OnClickListener cancelListener) {
		// type is a drawable resource id used as the icon, such as INFORMATION.
		return new AlertDialog.Builder(context).setIcon(type).setTitle(title).setMessage(message)
				.setPositiveButton(ok, okListener).setNegativeButton(cancel, cancelListener).show();
	}
}
