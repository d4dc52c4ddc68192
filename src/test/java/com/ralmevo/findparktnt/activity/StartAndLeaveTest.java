/*
 * Checks how the app starts and how the map screen is left. The first test resolves the launcher
 * intent through the package manager to confirm SplashActivity is the entry point. It then expects
 * the splash to hold back and, once the main looper runs, to start MainActivity and finish; the
 * started intent is reused to build the map screen. The second test presses back with a real sleep
 * between presses, so wall-clock time passes beyond the two-second window.
 */
package com.ralmevo.findparktnt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartAndLeaveTest {

	/** The launcher's activity, with no splash ad, goes on to the map screen; back is held. */
	@Test
	public void launcherGoesOnToTheMapScreen() {
		// The package filter limits resolution to this app's own launcher entry.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		String launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(launch, 0).activityInfo.name;
		assertEquals(SplashActivity.class.getName(), launcher);

		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// True means the splash consumed back instead of closing; the move to the map screen still
		// follows.
		assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		// The start of the map screen is posted to the main looper, so it only happens after
		// idling.
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		assertNotNull(main.mMapView);
		assertNotNull(main.mViewPager);
	}

	/** Back twice within 2 s closes the map screen; once, or twice 2 s apart, does not. */
	@Test
	public void backTwiceWithinTwoSecondsLeaves() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertFalse(main.isFinishing());
		// 2300 ms is past the 2 s window, so the next press counts as a new first press and must
		// not close the screen; the press right after it falls inside the window and does.
		Thread.sleep(2300);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(main.isFinishing());
	}
}
