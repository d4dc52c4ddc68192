/*
 * Wraps an activity and sets the slide transition for its next start or finish through
 * overridePendingTransition. Each method only picks the animation pair.
 */
package com.tnt.technology.animation;

import android.app.Activity;

import com.ralmevo.findparktnt.R;

/**
 * 界面切换动画，在 startActivity() 或 finish() 之后调用
 */
public class AminActivity {
	private Activity activity;

	public AminActivity(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 进入：新界面从右侧滑入
	 */
	public void EnderActivity() {
		activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	/**
	 * 退出：当前界面向右滑出
	 */
	public void ExitActivity() {
		activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	/**
	 * 进入，旧界面不动
	 */
	public void EnderOutNullActivity() {
		// An exit animation of 0 means no animation for the screen being left.
		activity.overridePendingTransition(R.anim.slide_in_right, 0);
	}
}
