/*
 * Drives the settings screen and the map screen through Robolectric and checks where each tap
 * leads. Taps on the user label, feedback, the ad wall and each share sheet entry are followed by
 * a look at the next started activity or the resulting toast. Once a login broadcast arrives, the
 * user label switches from opening the login screen to opening the user screen. Share results are
 * read back from each ShareSDK platform's lastShared params, so every share check compares against
 * the one fixed text below. Helpers build a fully set-up activity, run the main looper until idle
 * and read the class name of the next started activity.
 */
package com.ralmevo.findparktnt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ralmevo.findparktnt.R;
import com.ralmevo.findparktnt.application.FindParkApplication;
import com.ralmevo.findparktnt.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/** Settings (label, login/user, feedback), sharing and the ad wall. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAndShareTest {
	/**
	 * The text every platform must receive, from the settings share button and from the map's
	 * top-right button alike.
	 */
	private static final String TEXT = "不知道去哪停车，找不到车位，用去哪停，也许你会不再烦恼！";

	/**
	 * Runs every task queued on the main looper, so broadcasts, dialog clicks and callbacks posted
	 * by the tapped code have all run before the asserts.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static SetActivity settings() {
		return Robolectric.buildActivity(SetActivity.class).setup().get();
	}

	/**
	 * Takes the next intent off the shadow's queue of started activities, so two calls in a row
	 * see two different starts; with nothing started, getComponent is called on null and the test
	 * errors.
	 */
	private static String started(Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	/** Opens the share sheet with the given button and taps one of its entries. */
	private static void share(Activity a, int button, int entry) {
		// The latest dialog after the button tap is taken as the sheet; the looper is idled only
		// after the entry tap, so the platform's share has run before this returns.
		a.findViewById(button).performClick();
		ShadowDialog.getLatestDialog().findViewById(entry).performClick();
		idle();
	}

	/**
	 * Sets the login state directly on the application singleton; an existing settings screen only
	 * shows it after the login broadcast reaches it, as the test below does.
	 */
	private static void logIn(String name) {
		User user = new User();
		user.setUsername(name);
		FindParkApplication.fpa.user = user;
		FindParkApplication.fpa.isLogin = true;
	}

	@Test
	public void userLabelOpensLoginOrUserAndFollowsTheLogin() {
		SetActivity set = settings();
		assertEquals("登录/注册", set.user_name.getText().toString());
		set.user_name.performClick();
		assertEquals(LoginActivity.class.getName(), started(set));

		logIn("zhangsan");
		set.sendBroadcast(new Intent("com.ralmevo.findpark.login.action"));
		idle();
		assertEquals("zhangsan", set.user_name.getText().toString());
		set.user_name.performClick();
		assertEquals(UserActivity.class.getName(), started(set));

		// A freshly built settings screen reads the login state when it is created, so it shows
		// the name without any broadcast.
		assertEquals("zhangsan", settings().user_name.getText().toString());
	}

	@Test
	public void feedbackOpensFeedback() {
		SetActivity set = settings();
		set.findViewById(R.id.feedback).performClick();
		assertEquals(FeedbackActivity.class.getName(), started(set));
	}

	@Test
	public void shareFromSettingsReachesEachPlatform() {
		SetActivity set = settings();
		// Entries and platform names are paired by index: the QQ entry goes to QZone, the two
		// WeChat entries to Wechat and WechatMoments.
		int[] entries = {R.id.shareqq, R.id.sharewx, R.id.sharewxring};
		String[] names = {QZone.NAME, Wechat.NAME, WechatMoments.NAME};
		for (int i = 0; i < entries.length; i++) {
			share(set, R.id.share_text, entries[i]);
			// The platform name is the assert message, so a failure names the entry that sent the
			// wrong text.
			assertEquals(names[i], TEXT, ShareSDK.getPlatform(names[i]).lastShared.text);
		}

		// Sina goes through an extra dialog that shows the text first; only its positive button
		// sends, and a success toast follows.
		share(set, R.id.share_text, R.id.sharesina);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(TEXT, ((TextView) dialog.findViewById(R.id.sharetext)).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(TEXT, ShareSDK.getPlatform(SinaWeibo.NAME).lastShared.text);
		assertEquals("分享成功!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cancelClosesTheShareSheet() {
		SetActivity set = settings();
		share(set, R.id.share_text, R.id.cal_button);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void shareFromTheMapHandsAPictureOfTheMap() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		share(main, R.id.top_right, R.id.shareqq);
		Platform.ShareParams sp = ShareSDK.getPlatform(QZone.NAME).lastShared;
		assertEquals(TEXT, sp.text);
		// The message is the path; the map screen must have written a non-empty picture file
		// before the share.
		assertTrue(sp.imagePath, new File(sp.imagePath).length() > 0);
	}

	@Test
	public void adWallOpensWithoutLeavingTheScreen() {
		SetActivity set = settings();
		// The ad wall opens in place: the settings screen neither finishes nor starts another
		// activity.
		set.findViewById(R.id.ad_wol).performClick();
		idle();
		assertFalse(set.isFinishing());
		assertNull(shadowOf(set).getNextStartedActivity());
	}
}
