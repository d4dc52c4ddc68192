package com.ralmevo.findparktnt.activity;

import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;

/**
 * Base of every screen after the splash.
 */
public class BaseActivity extends FragmentActivity {

	/**
	 * 透明状态栏（Android 4.4 起）
	 */
	protected void initTransparentStrut() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}
}
