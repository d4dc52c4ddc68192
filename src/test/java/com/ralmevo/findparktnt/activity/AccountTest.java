/*
 * Robolectric tests that drive the account screens through their views: they type into fields,
 * click buttons and follow the activities each screen starts, then check toasts, finishing state,
 * the app-wide login fields and the stored user. Every click first moves the fake clock one second
 * so the quick-click guard lets it through, and the main looper is drained after it so posted work
 * has run before the next check. Users are signed up through the backend client inside the test,
 * and photos are written to disk with an EXIF orientation to check how the head picture is scaled
 * and turned.
 */
package com.ralmevo.findparktnt.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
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
import com.ralmevo.findparktnt.util.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The account screens: register, log in, auto-login, profile, feedback. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * Runs the tasks queued on the paused main looper, so callbacks and posted work have run
	 * before the assertions that follow.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks a view after the quick-click guard's window has passed. */
	static void click(Activity a, int id) {
		// One second lies outside the guard's window; quickSecondTapOnRegisterIsRefused shows that
		// 300 ms lies inside it.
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
		// Each call takes the next intent off from's queue of started activities, so one start can
		// be followed only once.
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		// Building with the same intent hands its extras to the new screen, as a real start would.
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/** A stored user, signed in at the backend (as after a sign-up on an earlier run). */
	static User storedUser(String name, String pwd) {
		User u = new User();
		u.setUsername(name);
		u.setPassword(pwd);
		u.setSex("1");
		// The return line reads the backend client's current user, so the test relies on sign-up
		// leaving this user signed in; a failed sign-up fails the test.
		u.signUp(RuntimeEnvironment.getApplication(), new SaveListener() {
			public void onSuccess() {
			}
			public void onFailure(int code, String msg) {
				fail(msg);
			}
		});
		// The sign-up callback must have run before the current user is read.
		idle();
		return BmobUser.getCurrentUser(RuntimeEnvironment.getApplication(), User.class);
	}

	@Test
	public void registerThenMapScreenLogsIn() {
		// The map screen is only started and left running, so it can react when registration
		// finishes; no reference to it is kept.
		Robolectric.buildActivity(MainActivity.class).setup();
		SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
		click(set, R.id.user_name);
		LoginActivity login = follow(set, LoginActivity.class);
		click(login, R.id.reg);
		// The login screen finishes as soon as it opens registration, and follow below still reads
		// the start from that finishing screen.
		assertTrue(login.isFinishing());
		RegisterActivity reg = follow(login, RegisterActivity.class);
		// Two characters is below the 3 to 10 range the toast asks for, so registration stops at
		// validation.
		type(reg, R.id.user_name, "ab");
		click(reg, R.id.reg_button);
		assertEquals("请输入3-10位之间的用户名", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.user_name, "lily");
		type(reg, R.id.pwd, "1234");
		type(reg, R.id.pwd_r, "1234");
		type(reg, R.id.phone, "13800000000");
		// This sex choice is the one stored as "0", checked below.
		click(reg, R.id.sex_nv);
		click(reg, R.id.reg_button);
		idle();
		assertTrue(reg.isFinishing());
		// The map screen got the broadcast and logged the new user in.
		assertTrue(FindParkApplication.fpa.isLogin);
		assertEquals("lily", FindParkApplication.fpa.user.getUsername());
		assertEquals("0", FindParkApplication.fpa.user.getSex());
		assertEquals("13800000000", FindParkApplication.fpa.user.getMobilePhoneNumber());
		// Logging in leaves no password in the app's settings under u_pwd.
		assertNull(FindParkApplication.systemSet.getString("u_pwd", null));
		// The settings screen, still alive from the start of the test, now shows the new name.
		assertEquals("lily", text(set, R.id.user_name));

		// A second registration under the same name is refused by the backend: the name field is
		// cleared and the screen stays open.
		RegisterActivity again = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(again, R.id.user_name, "lily");
		type(again, R.id.pwd, "5678");
		type(again, R.id.pwd_r, "5678");
		click(again, R.id.reg_button);
		assertEquals("用户名已存在", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(again, R.id.user_name));
		assertFalse(again.isFinishing());
	}

	@Test
	public void quickSecondTapOnRegisterIsRefused() {
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		click(reg, R.id.reg_button);
		assertEquals("请输入3-10位之间的用户名", ShadowToast.getTextOfLatestToast());
		// Only 300 ms after the last accepted click, inside the guard's window, so this click gets
		// the too-fast toast and no validation.
		ShadowSystemClock.advanceBy(Duration.ofMillis(300));
		// Clicked directly rather than through click, which would move the clock a whole second.
		reg.findViewById(R.id.reg_button).performClick();
		assertEquals("您点得太快了，请稍后再试", ShadowToast.getTextOfLatestToast());
		// After a full second the guard lets the click through and validation runs again.
		click(reg, R.id.reg_button);
		assertEquals("请输入3-10位之间的用户名", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void logInFromSettings() {
		// The user already exists at the backend before the settings screen opens.
		storedUser("tom", "pass1");
		SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
		click(set, R.id.user_name);
		LoginActivity login = follow(set, LoginActivity.class);
		type(login, R.id.user_name, "tom");
		// A wrong password gives the failure toast, leaves the app logged out and keeps the login
		// screen open.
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
		assertNull(FindParkApplication.systemSet.getString("u_pwd", null));
		assertEquals("tom", text(set, R.id.user_name));
	}

	@Test
	public void autoLoginWhenMapScreenStartsAgain() {
		// storedUser leaves amy as the current user, so merely starting the map screen logs her
		// in, with no screen clicked.
		storedUser("amy", "secret");
		Robolectric.buildActivity(MainActivity.class).setup();
		idle();
		assertTrue(FindParkApplication.fpa.isLogin);
		assertEquals("amy", FindParkApplication.fpa.user.getUsername());
	}

	@Test
	public void registerBroadcastFromAnotherAppIsRefused() throws Exception {
		Robolectric.buildActivity(MainActivity.class).setup();
		storedUser("eve", "pass1");
		// Installing another package lets a context of it be created, so the broadcast below comes
		// from a different sender.
		PackageInfo other = new PackageInfo();
		other.packageName = "com.example.other";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(other);
		// The name and password match a real stored user, so staying logged out afterwards is the
		// refusal of a foreign sender being checked.
		Intent i = new Intent("com.ralmevo.findpark.reg.action");
		i.putExtra("name", "eve");
		i.putExtra("pwd", "pass1");
		RuntimeEnvironment.getApplication().createPackageContext("com.example.other", 0).sendBroadcast(i);
		idle();
		assertFalse(FindParkApplication.fpa.isLogin);
	}

	@Test
	public void profileSaveRefusesBadEmail() {
		// Setting the login state by hand makes the settings screen's name field open the profile
		// screen instead of login.
		FindParkApplication.fpa.user = storedUser("bob", "1234");
		FindParkApplication.fpa.isLogin = true;
		SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
		click(set, R.id.user_name);
		UserActivity user = follow(set, UserActivity.class);
		assertEquals("bob", text(user, R.id.user_name));
		click(user, R.id.sex_nv);
		type(user, R.id.phone, "13900000000");
		// bob@ has nothing after the at sign, so the save is refused, the field is cleared and the
		// screen stays open.
		type(user, R.id.emil, "bob@");
		click(user, R.id.top_right);
		assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(user, R.id.emil));
		assertFalse(user.isFinishing());

		type(user, R.id.emil, "bob@example.com");
		click(user, R.id.top_right);
		assertTrue(user.isFinishing());
		// Read back from the backend client's current user and then matched against the app-wide
		// copy, so both must have been updated.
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
		// Empty content is refused before anything is sent.
		click(fb, R.id.send);
		assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
		assertFalse(fb.isFinishing());

		type(fb, R.id.con, "希望多些停车场");
		type(fb, R.id.emil, "me@example.com");
		click(fb, R.id.send);
		assertTrue(fb.isFinishing());
		final List<FeedBack> found = new ArrayList<>();
		// Queries every FeedBack row, so exactly one means this send stored one and nothing else
		// was stored.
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

	/** A JPEG photo, red above and blue below, with the EXIF orientation the camera wrote. */
	static void photo(String path, int w, int h, int orientation) throws Exception {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.BLUE);
		Paint red = new Paint();
		red.setColor(Color.RED);
		// Top half red, bottom half blue, so after a turn the side where the red lands shows which
		// way the picture was rotated.
		new Canvas(b).drawRect(0, 0, w, h / 2, red);
		FileOutputStream out = new FileOutputStream(path);
		// The pixels are saved unrotated; only the orientation tag added afterwards says how the
		// picture should be turned.
		b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		ExifInterface exif = new ExifInterface(path);
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
		exif.saveAttributes();
	}

	static boolean red(Bitmap b, int x, int y) {
		// Loose thresholds, because JPEG compression shifts colours a little.
		return Color.red(b.getPixel(x, y)) > 200 && Color.blue(b.getPixel(x, y)) < 60;
	}

	/** The saved user's head picture, as the file host keeps it. */
	static Bitmap uploaded(Activity a) {
		String url = BmobUser.getCurrentUser(a, User.class).getHeadphoto().getUrl();
		// Only the part of the URL after the last slash is used, as the file name under bmob_files
		// in the app's files directory.
		return BitmapFactory.decodeFile(a.getFilesDir() + "/bmob_files/" + url.substring(url.lastIndexOf('/') + 1));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void headPictureIsScaledTurnedUploadedAndShown() throws Exception {
		FindParkApplication.fpa.user = storedUser("pic", "1234");
		FindParkApplication.fpa.isLogin = true;
		// Mounted storage with space registered at the app's SD root lets the camera path write
		// its output file there.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Constant.SDCARD_ROOT_PATH, 100000, 100000, 100000);
		// Registers the Media test provider under the authority media for the album pick further
		// down.
		Robolectric.setupContentProvider(Media.class, "media");
		UserActivity user = Robolectric.buildActivity(UserActivity.class).setup().get();

		// Camera: 1600x1200 taken sideways (turn 90 degrees): 400x300 after scaling, then upright.
		click(user, R.id.head_img);
		// The head picture click opens a dialog whose photograph choice starts the camera.
		ShadowDialog.getLatestDialog().findViewById(R.id.photograph).performClick();
		String cam = Constant.SDCARD_ROOT_PATH + "/findpark_tnt/photo.png";
		// The photo is written to the camera's output path before the result is delivered,
		// standing in for what the camera would save.
		photo(cam, 1600, 1200, ExifInterface.ORIENTATION_ROTATE_90);
		shadowOf(user).receiveResult(shadowOf(user).getNextStartedActivity(), Activity.RESULT_OK, null);
		idle();
		Bitmap b = uploaded(user);
		// 1600x1200 scaled to 400x300 and turned a quarter gives 300 wide and 400 high.
		assertEquals(300, b.getWidth());
		assertEquals(400, b.getHeight());
		// A 90-degree clockwise turn moves the red top half to the right, so at mid-height x 290
		// is red and x 10 is not.
		assertTrue(red(b, 290, 200) && !red(b, 10, 200));
		assertEquals("更新头像成功！", ShadowToast.getTextOfLatestToast());

		// Album: 900x450 to be turned 270 degrees: 450x225 after scaling, then upright.
		Media.PATHS = new String[]{Constant.SDCARD_ROOT_PATH + "/album.jpg"};
		photo(Media.PATHS[0], 900, 450, ExifInterface.ORIENTATION_ROTATE_270);
		// The album file's bytes are kept so they can be compared after the pick.
		byte[] album = Files.readAllBytes(Paths.get(Media.PATHS[0]));
		click(user, R.id.head_img);
		ShadowDialog.getLatestDialog().findViewById(R.id.album).performClick();
		// The album result carries Media.PHOTO as its data.
		shadowOf(user).receiveResult(shadowOf(user).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Media.PHOTO));
		idle();
		// The user's own photo is left as it was; the scaled copy is what gets uploaded.
		assertArrayEquals(album, Files.readAllBytes(Paths.get(Media.PATHS[0])));
		b = uploaded(user);
		// 900x450 scaled to 450x225 and turned a quarter gives 225 wide and 450 high.
		assertEquals(225, b.getWidth());
		assertEquals(450, b.getHeight());
		// A 270-degree turn moves the red top half to the left, so at mid-height x 10 is red and x
		// 215 is not.
		assertTrue(red(b, 10, 225) && !red(b, 215, 225));

		// The saved user's head picture comes from the file host on the profile screen.
		String url = BmobUser.getCurrentUser(user, User.class).getHeadphoto().getUrl();
		assertEquals(url, FindParkApplication.fpa.user.getHeadphoto().getUrl());
		// A fresh profile screen shows the head picture from the URL; the loop waits for it by
		// sleeping 50 ms and idling, up to 200 times, about 10 s in all.
		ImageView head = (ImageView) Robolectric.buildActivity(UserActivity.class).setup().get().findViewById(R.id.head_img);
		Bitmap shown = null;
		for (int i = 0; i < 200 && shown == null; i++) {
			Thread.sleep(50);
			idle();
			Drawable d = head.getDrawable();
			Bitmap s = d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
			// A drawable that is not a bitmap, or a bitmap whose left quarter at mid-height is not
			// red, leaves shown null and the loop goes on.
			shown = s != null && red(s, s.getWidth() / 4, s.getHeight() / 2) ? s : null;
		}
		assertNotNull("head picture not shown from " + url, shown);

		// Camera with no SD card: no output file was asked for, so only a thumbnail comes back.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		click(user, R.id.head_img);
		ShadowDialog.getLatestDialog().findViewById(R.id.photograph).performClick();
		Bitmap thumb = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
		// Only a thumbnail in the data extra comes back and storage is removed, so the toast is
		// checked at once, with no idle after the result.
		shadowOf(user).receiveResult(shadowOf(user).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("data", thumb));
		assertEquals("无法获取照片的存储路径,请检查是否插好SDCard", ShadowToast.getTextOfLatestToast());
	}
}
