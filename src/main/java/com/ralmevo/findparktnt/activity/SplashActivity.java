package com.ralmevo.findparktnt.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.ralmevo.findparktnt.R;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.tnt.technology.animation.AminActivity;

/**
 * Shows a splash ad in the container. Whether the ad is dismissed or none is available, next()
 * runs, and next() is the only way on to MainActivity.
 */
public class SplashActivity extends Activity implements SplashADListener {
	private SplashAD splashAD;
	private ViewGroup container;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		container = (ViewGroup) this.findViewById(R.id.splash_container);
		splashAD = new SplashAD(this, container, "YOUR_GDT_APP_ID", "YOUR_SPLASH_POSITION_ID", this);
	}

	@Override
	public void onADPresent() {
	}

	@Override
	public void onADDismissed() {
		next();
	}

	private void next() {
		startActivity(new Intent(this,MainActivity.class));
		// Finishing here means back from MainActivity does not return to the splash screen.
		this.finish();
		new AminActivity(this).EnderActivity();
	}

	@Override
	public void onNoAD(int errorCode) {
		next();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes these keys so the splash cannot be left before next() runs.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
