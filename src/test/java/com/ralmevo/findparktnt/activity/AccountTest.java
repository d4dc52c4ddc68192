package com.ralmevo.findparktnt.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;

import com.ralmevo.findparktnt.R;
import com.ralmevo.findparktnt.application.FindParkApplication;
import com.ralmevo.findparktnt.bean.FeedBack;
import com.ralmevo.findparktnt.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The account jobs: register, log in, auto-login, profile, feedback. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks a view after the quick-click guard's window has passed. */
	static void click(Activity a, int id) {
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		a.findViewById(id).performClick();
		idle();
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Starts the activity that from started last, checking that it is c. */
	static <T extends Activity> T follow(Activity from, Class<T> c) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/** A stored user, signed in at the backend (as after a sign-up on an earlier run). */
	static User storedUser(String name, String pwd) {
		User u = new User();
		u.setUsername(name);
		u.setPassword(pwd);
		u.setSex("1");
		u.signUp(RuntimeEnvironment.getApplication(), new SaveListener() {
			public void onSuccess() {
			}
			public void onFailure(int code, String msg) {
				fail(msg);
			}
		});
		idle();
		return BmobUser.getCurrentUser(RuntimeEnvironment.getApplication(), User.class);
	}

	@Test
	public void registerThenMapScreenLogsIn() {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(reg, R.id.user_name, "ab");
		click(reg, R.id.reg_button);
		assertEquals("请输入3-10位之间的用户名", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.user_name, "lily");
		type(reg, R.id.pwd, "1234");
		type(reg, R.id.pwd_r, "1234");
		type(reg, R.id.phone, "13800000000");
		click(reg, R.id.sex_nv);
		click(reg, R.id.reg_button);
		idle();
		assertTrue(reg.isFinishing());
		// The map screen got the broadcast and logged the new user in.
		assertTrue(FindParkApplication.fpa.isLogin);
		assertEquals("lily", FindParkApplication.fpa.user.getUsername());
		assertEquals("0", FindParkApplication.fpa.user.getSex());
		assertEquals("13800000000", FindParkApplication.fpa.user.getMobilePhoneNumber());
		assertEquals("1234", FindParkApplication.systemSet.getString("u_pwd", null));

		RegisterActivity again = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(again, R.id.user_name, "lily");
		type(again, R.id.pwd, "5678");
		type(again, R.id.pwd_r, "5678");
		click(again, R.id.reg_button);
		assertEquals("用户名已存在", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(again, R.id.user_name));
		assertFalse(again.isFinishing());
		main.finish();
	}

	@Test
	public void quickSecondTapOnRegisterIsRefused() {
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		click(reg, R.id.reg_button);
		assertEquals("请输入3-10位之间的用户名", ShadowToast.getTextOfLatestToast());
		ShadowSystemClock.advanceBy(Duration.ofMillis(300));
		reg.findViewById(R.id.reg_button).performClick();
		assertEquals("您点得太快了，请稍后再试", ShadowToast.getTextOfLatestToast());
		click(reg, R.id.reg_button);
		assertEquals("请输入3-10位之间的用户名", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void logInFromSettings() {
		storedUser("tom", "pass1");
		SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
		click(set, R.id.user_name);
		LoginActivity login = follow(set, LoginActivity.class);
		type(login, R.id.user_name, "tom");
		type(login, R.id.pwd, "wrong");
		click(login, R.id.login_button);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("登录失败"));
		assertFalse(FindParkApplication.fpa.isLogin);
		assertFalse(login.isFinishing());

		type(login, R.id.pwd, "pass1");
		click(login, R.id.login_button);
		idle();
		assertTrue(login.isFinishing());
		assertTrue(FindParkApplication.fpa.isLogin);
		assertEquals("pass1", FindParkApplication.systemSet.getString("u_pwd", null));
		assertEquals("tom", text(set, R.id.user_name));
	}

	@Test
	public void autoLoginWhenMapScreenStartsAgain() {
		storedUser("amy", "secret");
		FindParkApplication.systemSet.edit().putString("u_pwd", "secret").commit();
		Robolectric.buildActivity(MainActivity.class).setup();
		idle();
		assertTrue(FindParkApplication.fpa.isLogin);
		assertEquals("amy", FindParkApplication.fpa.user.getUsername());
	}

	@Test
	public void profileSaveRefusesBadEmail() {
		FindParkApplication.fpa.user = storedUser("bob", "1234");
		FindParkApplication.fpa.isLogin = true;
		SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
		click(set, R.id.user_name);
		UserActivity user = follow(set, UserActivity.class);
		assertEquals("bob", text(user, R.id.user_name));
		click(user, R.id.sex_nv);
		type(user, R.id.phone, "13900000000");
		type(user, R.id.emil, "bob@");
		click(user, R.id.top_right);
		assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(user, R.id.emil));
		assertFalse(user.isFinishing());

		type(user, R.id.emil, "bob@example.com");
		click(user, R.id.top_right);
		assertTrue(user.isFinishing());
		User saved = BmobUser.getCurrentUser(user, User.class);
		assertEquals("0", saved.getSex());
		assertEquals("13900000000", saved.getMobilePhoneNumber());
		assertEquals("bob@example.com", saved.getEmail());
		assertEquals("bob@example.com", FindParkApplication.fpa.user.getEmail());
	}

	@Test
	public void feedbackIsStored() {
		SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
		click(set, R.id.feedback);
		FeedbackActivity fb = follow(set, FeedbackActivity.class);
		click(fb, R.id.send);
		assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
		assertFalse(fb.isFinishing());

		type(fb, R.id.con, "希望多些停车场");
		type(fb, R.id.emil, "me@example.com");
		click(fb, R.id.send);
		assertTrue(fb.isFinishing());
		final List<FeedBack> found = new ArrayList<>();
		new BmobQuery<FeedBack>().findObjects(fb, new FindListener<FeedBack>() {
			public void onSuccess(List<FeedBack> list) {
				found.addAll(list);
			}
			public void onError(int code, String msg) {
				fail(msg);
			}
		});
		idle();
		assertEquals(1, found.size());
		assertEquals("希望多些停车场", found.get(0).getCon());
		assertEquals("me@example.com", found.get(0).getEmial());
	}
}
