/* Stand-in for tandong's BottomView library (not served by any registry): a dialog at the
 * bottom of the screen, full width, that holds an inflated layout. */
package com.tandong.bottomview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public class BottomView {
	private Dialog dialog;
	private View view;

	public BottomView(Context context, int theme, int layout) {
		dialog = new Dialog(context, theme);
		view = LayoutInflater.from(context).inflate(layout, null);
		dialog.setContentView(view);
	}

	/** Shows the view; cancelable lets a touch outside (or back) close it. */
	public void showBottomView(boolean cancelable) {
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(cancelable);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.show();
	}

	public View getView() {
		return view;
	}

	public void dismissBottomView() {
		dialog.dismiss();
	}
}
