package com.tnt.technology.view.dialog;

import android.app.Activity;

import com.ralmevo.findparktnt.R;
import com.tandong.bottomview.view.BottomView;

/**
 * 底部弹出框
 */
public class BottomDialog {

	/**
	 * Shows the layout at the bottom of the screen and returns it; cancelable lets a touch
	 * outside close it.
	 */
	public static BottomView show(Activity activity, int layout, boolean cancelable) {
		BottomView bottomView = new BottomView(activity, R.style.BottomViewTheme_Defalut, layout);
		bottomView.showBottomView(cancelable);
		return bottomView;
	}
}
