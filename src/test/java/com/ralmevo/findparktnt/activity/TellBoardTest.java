/*
 * Covers the post board end to end. Posts, users and photos are written into the Bmob store with
 * the same SDK calls the app uses; the board is then opened from the map screen's post entry, and
 * its rows, paging, likes, photo viewer, editor and photo picker are checked. Bmob callbacks
 * arrive as main-looper tasks, so every helper that stores or queries idles the looper before
 * returning its result. Photos are real image files written with ImageIO, and a decoded width
 * tells which file a view shows. The Media provider supplies the gallery rows that the picker and
 * the camera result read.
 */
package com.ralmevo.findparktnt.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralmevo.findparktnt.R;
import com.ralmevo.findparktnt.application.FindParkApplication;
import com.ralmevo.findparktnt.bean.TellAbout;
import com.ralmevo.findparktnt.bean.TellPics;
import com.ralmevo.findparktnt.bean.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import cn.bmob.v3.Bmob;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UploadBatchListener;

/** The post board: list, pull to refresh, like, photo viewer, write, pick photos. */
@RunWith(RobolectricTestRunner.class)
public class TellBoardTest {
	/**
	 * Shared listener for setup saves: a failed save fails the test at once instead of leaving a
	 * missing row to break a later assert.
	 */
	private static final SaveListener SAVED = new SaveListener() {
		public void onSuccess() {
		}

		public void onFailure(int code, String msg) {
			fail(msg);
		}
	};

	/**
	 * One test sets the address that the editor shows; clearing it after every test keeps it out
	 * of the next one.
	 */
	@After
	public void clearAddress() {
		System.clearProperty("baidu.location.address");
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A real PNG w px wide in the app's files. */
	private static String png(String name, int w) throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
		ImageIO.write(new BufferedImage(w, 5, BufferedImage.TYPE_INT_RGB), "png", f);
		return f.getPath();
	}

	private static User user(String name) {
		User u = new User();
		u.setUsername(name);
		u.setSex("0");
		// Saving gives the user an objectId that posts can point to; idling delivers the save
		// callback.
		u.save(RuntimeEnvironment.getApplication(), SAVED);
		idle();
		return u;
	}

	/** Stores a post with n photos (uploaded, 10+i px wide) and returns their file host urls. */
	private static List<String> post(User u, String text, int good, final int n) throws Exception {
		final TellAbout ta = new TellAbout();
		ta.setContent(text);
		// The site is built from the text, so each row's address can be matched to its content.
		ta.setSite("泉城路" + text);
		ta.setGood(good);
		ta.setUser(u);
		ta.save(RuntimeEnvironment.getApplication(), SAVED);
		idle();
		String[] paths = new String[n];
		// Photo i is 10+i px wide: with three photos the widths are 10, 11 and 12.
		for (int i = 0; i < n; i++) {
			paths[i] = png(text + i + ".png", 10 + i);
		}
		final List<String> urls = new ArrayList<>();
		// The upload reports after each file with the files done so far; only the call whose list
		// holds all n files saves TellPics rows, so each photo is linked once. With n = 3 the
		// callbacks get 1, 2 and 3 files, and only the third writes. With n = 0 no callback comes
		// and the list stays empty.
		Bmob.uploadBatch(RuntimeEnvironment.getApplication(), paths, new UploadBatchListener() {
			public void onSuccess(List<BmobFile> files, List<String> names) {
				for (int i = 0; files.size() == n && i < n; i++) {
					TellPics tp = new TellPics();
					tp.setTelimg(files.get(i));
					tp.setTabout(ta);
					tp.save(RuntimeEnvironment.getApplication(), SAVED);
					// The expected url is the file host prefix plus the stored name, the form the
					// viewer intent must carry.
					urls.add("http://file.bmob.cn/" + names.get(i));
				}
			}

			public void onProgress(int curIndex, int curPercent, int total, int totalPercent) {
			}

			public void onError(int statuscode, String errormsg) {
				fail(errormsg);
			}
		});
		// Delivers the upload callbacks and then the TellPics save callbacks they queue.
		idle();
		return urls;
	}

	private static List<TellAbout> storedPosts() {
		final List<TellAbout> found = new ArrayList<>();
		// An unfiltered query returns every stored post; the list is only filled once idling
		// delivers the callback.
		new BmobQuery<TellAbout>().findObjects(RuntimeEnvironment.getApplication(), new FindListener<TellAbout>() {
			public void onSuccess(List<TellAbout> list) {
				found.addAll(list);
			}

			public void onError(int code, String msg) {
				fail(msg);
			}
		});
		idle();
		return found;
	}

	/** The board as the map screen's post entry opens it. */
	private static TellActivity board() {
		// Opening the board through the map screen's entry uses the intent the app itself builds,
		// not a bare TellActivity.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		main.findViewById(R.id.tell_text).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		TellActivity board = Robolectric.buildActivity(TellActivity.class, open).setup().get();
		// Lets the board's first page query and its per-post photo queries answer.
		idle();
		return board;
	}

	private static ListView list(TellActivity board) {
		return board.mPullRefreshListView.getRefreshableView();
	}

	private static View row(TellActivity board, int i) {
		// Builds a fresh view from the adapter instead of reading a laid-out child, so rows beyond
		// the visible area can be inspected too.
		return list(board).getAdapter().getView(i, null, list(board));
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Drags the board's list by dy px (down if positive) and lets go. */
	private static void pull(TellActivity board, int dy) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // lays the list out
		long t = SystemClock.uptimeMillis();
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		for (int i = 0; i < actions.length; i++) {
			// All events share one timestamp; y runs 200, 200+dy/2, 200+dy, 200+dy for down, two
			// moves and up. With dy = -200 that is 200, 100, 0, 0: an upward drag of 200 px.
			board.mPullRefreshListView.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], 100, 200 + dy * Math.min(i, 2) / 2, 0));
		}
		idle();
	}

	/** Turns the answers waiting on the main thread around, so the last sent comes back first. */
	private static void lastFirst() {
		// The queue's linked list of messages is reached through reflection. Due messages are
		// relinked in reverse: three due answers A, B, C become C, B, A. The old head, now the
		// last of them, is pointed at the first message due later, and the queue's head becomes
		// the old last due one.
		MessageQueue q = Looper.getMainLooper().getQueue();
		Message m = ReflectionHelpers.getField(q, "mMessages"), first = m, done = null;
		// Only messages already due are reversed; delayed ones keep their place after them.
		while (m != null && m.getWhen() <= SystemClock.uptimeMillis()) {
			Message next = ReflectionHelpers.getField(m, "next");
			ReflectionHelpers.setField(m, "next", done);
			done = m;
			m = next;
		}
		// With nothing due, the queue is left untouched.
		if (done != null) {
			ReflectionHelpers.setField(first, "next", m);
			ReflectionHelpers.setField(q, "mMessages", done);
		}
	}

	/** Width of the bitmap that v shows once it differs from the 48 px placeholder. */
	private static int shownWidth(ImageView v) throws InterruptedException {
		int w = 48;
		// Polls up to 200 times 25 ms apart, about 5 s, idling each time because the image arrives
		// later; if the placeholder never changes it returns 48 and the caller's assert fails.
		for (int i = 0; i < 200 && w == 48; i++) {
			Thread.sleep(25);
			idle();
			w = ((BitmapDrawable) v.getDrawable()).getBitmap().getWidth();
		}
		return w;
	}

	@Test
	public void boardListsPostsNewestFirstWithTheirPhotos() throws Exception {
		User u = user("zhangsan");
		// Posts are stored oldest first, so newest first reads five, three, one.
		post(u, "一张", 2, 1);
		post(u, "三张", 0, 3);
		post(u, "五张", 5, 5);
		TellActivity board = board();

		assertEquals(3, list(board).getAdapter().getCount());
		View five = row(board, 0), three = row(board, 1), one = row(board, 2);
		assertEquals(Arrays.asList("五张", "三张", "一张"), Arrays.asList(text(five, R.id.context), text(three, R.id.context), text(one, R.id.context)));
		assertEquals("zhangsan", text(one, R.id.neck_name));
		assertEquals("泉城路一张", text(one, R.id.send_address));
		assertEquals("2", text(one, R.id.zan_num));

		LinearLayout pics = (LinearLayout) one.findViewById(R.id.pics);
		// One photo gives one child view; a width of 10 px means the host's file replaced the 48
		// px placeholder.
		assertEquals(1, pics.getChildCount());
		assertEquals(10, shownWidth((ImageView) pics.findViewById(R.id.pic))); // from the file host
		pics = (LinearLayout) three.findViewById(R.id.pics);
		assertEquals(View.VISIBLE, pics.findViewById(R.id.pic3).getVisibility());
		assertEquals(View.GONE, pics.findViewById(R.id.pic4).getVisibility());
		pics = (LinearLayout) five.findViewById(R.id.pics);
		// Five photos take two rows; the unused slot in the second row is INVISIBLE, not GONE, so
		// the row keeps its layout.
		assertEquals(2, pics.getChildCount());
		assertEquals(View.VISIBLE, pics.getChildAt(1).findViewById(R.id.pic_other).getVisibility());
		assertEquals(View.INVISIBLE, pics.getChildAt(1).findViewById(R.id.pic_other2).getVisibility());
	}

	@Test
	public void anEmptyBoardClosesItsLoadingDialog() {
		TellActivity board = board();
		assertEquals(0, list(board).getCount());
		// Even with no rows the loading dialog must be dismissed.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void pullDownReloadsAndPullUpAddsTheNextPage() throws Exception {
		User u = user("zhangsan");
		// 22 posts: the first page holds 20, the next page the remaining 2.
		for (int i = 0; i < 22; i++) {
			post(u, "第" + i + "条", 0, 0);
		}
		TellActivity board = board();
		assertEquals(20, list(board).getAdapter().getCount());

		// Selecting the last row puts the list at its end, so the upward drag counts as a pull-up.
		list(board).setSelection(19);
		pull(board, -200);
		assertEquals(22, list(board).getAdapter().getCount());
		// The oldest post, 第0条, ends the second page at index 21.
		assertEquals("第0条", text(row(board, 21), R.id.context));
		list(board).setSelection(21);
		pull(board, -200);
		// A third page is empty and gives the no-more toast instead of rows.
		assertEquals("没有更多吐槽了！", ShadowToast.getTextOfLatestToast());

		post(u, "最新", 0, 0);
		list(board).setSelection(0);
		// A pull-down reloads only the first page, so the count drops back to 20 with the newest
		// post on top.
		pull(board, 200);
		assertEquals(20, list(board).getAdapter().getCount());
		assertEquals("最新", text(row(board, 0), R.id.context));

		// A page whose photo answers come back last first keeps its order.
		board.onPullUpToRefresh(board.mPullRefreshListView);
		shadowOf(Looper.getMainLooper()).runOneTask(); // the page, which asks for each post's photos
		lastFirst();
		idle();
		// With 23 posts the second page holds the oldest three; rows 20 to 22 must keep query
		// order although their photo answers came back reversed.
		assertEquals(Arrays.asList("第2条", "第1条", "第0条"), Arrays.asList(text(row(board, 20), R.id.context), text(row(board, 21), R.id.context), text(row(board, 22), R.id.context)));
		// After a post is written the board reloads, and older posts still load.
		board.sendBroadcast(new Intent("com.ralmevo.findpark.send.tell.action"));
		idle();
		list(board).setSelection(19);
		pull(board, -200);
		assertEquals(23, list(board).getAdapter().getCount());
	}

	@Test
	public void likeCountsOneMoreOnTheStoredPost() throws Exception {
		post(user("zhangsan"), "点赞", 4, 0);
		TellActivity board = board();
		// The stored count goes from 4 to 5 and the row shows 5 as well.
		row(board, 0).findViewById(R.id.zan_lay).performClick();
		idle();
		assertEquals(5, (int) storedPosts().get(0).getGood());
		assertEquals("5", text(row(board, 0), R.id.zan_num));
	}

	@Test
	public void photoTapOpensTheViewerAtThatPhoto() throws Exception {
		List<String> urls = post(user("zhangsan"), "三张", 0, 3);
		TellActivity board = board();
		// pic2 is the second photo, so the viewer opens at index 1 with all three urls in upload
		// order.
		row(board, 0).findViewById(R.id.pic2).performClick();
		Intent open = shadowOf(board).getNextStartedActivity();
		assertEquals(urls.get(1), open.getStringExtra("url"));
		assertEquals(urls, open.getStringArrayListExtra("urllist"));

		ImageVisibilityDialog viewer = Robolectric.buildActivity(ImageVisibilityDialog.class, open).setup().get();
		idle();
		ViewPager pager = (ViewPager) viewer.findViewById(R.id.pager);
		assertEquals(1, pager.getCurrentItem());
		assertEquals(3, pager.getAdapter().getCount());
		// Tapping the shown page closes the viewer.
		pager.getChildAt(0).performClick();
		assertTrue(viewer.isFinishing());
	}

	@Test
	public void writingAPostSavesItWithThePlaceAndPhotos() throws Exception {
		// The editor's address is read from this property here; the After method clears it.
		System.setProperty("baidu.location.address", "济南市历下区测试路1号");
		User u = user("lisi");
		TellActivity board = board();
		// Not logged in: the post button leads to login, not the editor.
		board.tell.performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(board).getNextStartedActivity().getComponent().getClassName());
		FindParkApplication.fpa.user = u;
		FindParkApplication.fpa.isLogin = true;
		board.tell.performClick();
		TellAddActivity add = Robolectric.buildActivity(TellAddActivity.class, shadowOf(board).getNextStartedActivity()).setup().get();
		idle();
		assertEquals("济南市历下区测试路1号", add.address.getText().toString());

		// Sending with no text only toasts and stores nothing.
		add.top_right.performClick();
		idle();
		assertEquals("亲，内容还没有！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, storedPosts().size());

		ArrayList<String> photos = new ArrayList<>(Arrays.asList(png("a.png", 10), png("b.png", 11)));
		// Picked photos reach the editor through this broadcast; the two files are 10 and 11 px
		// wide.
		add.sendBroadcast(new Intent("com.ralmevo.findpark.select.photos.action").putStringArrayListExtra("photosselect", photos));
		idle();
		add.sendcon.setText("新的吐槽");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		add.top_right.performClick();
		idle();
		assertTrue(add.isFinishing());

		// Only one post exists, so index 0 is the one just sent.
		TellAbout saved = storedPosts().get(0);
		assertEquals("新的吐槽", saved.getContent());
		assertEquals("济南市历下区测试路1号", saved.getSite());
		assertEquals(u.getObjectId(), saved.getUser().getObjectId());
		View top = row(board, 0);
		assertEquals("新的吐槽", text(top, R.id.context));
		// pic2 showing the 11 px file means the second picked photo reached the board; with two
		// photos the third slot stays gone.
		assertEquals(11, shownWidth((ImageView) top.findViewById(R.id.pic2)));
		assertEquals(View.GONE, top.findViewById(R.id.pic3).getVisibility());
	}

	@Test
	public void addingPhotosCopesWithNoCardAndLeavesATurnedPhotoWhole() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED); // no SD card
		TellAddActivity add = Robolectric.buildActivity(TellAddActivity.class).setup().get();
		add.photoimg.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.photograph).performClick();
		Intent camera = shadowOf(add).getNextStartedActivityForResult().intent;
		// The bitmap result cannot be stored without a card, so the editor toasts instead of
		// adding it.
		shadowOf(add).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888)));
		assertEquals("无法获取照片的存储路径,请检查是否插好SDCard", ShadowToast.getTextOfLatestToast());

		File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "turned.jpg");
		ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "jpg", f);
		ExifInterface exif = new ExifInterface(f.getPath());
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6"); // taken with the phone turned
		exif.saveAttributes();
		// The original bytes, kept to check that later steps never rewrite the file.
		byte[] photo = Files.readAllBytes(f.toPath());
		// The camera's answer names its photo in the gallery: the post gets a copy.
		Media.PATHS = new String[]{f.getPath()};
		// The registered provider answers the editor's gallery query with this file's path.
		Robolectric.setupContentProvider(Media.class, "media");
		// This result also carries a gallery uri; the file behind it must stay byte for byte the
		// same.
		shadowOf(add).receiveResult(camera, Activity.RESULT_OK, new Intent().setData(Media.PHOTO).putExtra("data", Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888)));
		assertArrayEquals(photo, Files.readAllBytes(f.toPath()));
		add.sendBroadcast(new Intent("com.ralmevo.findpark.select.photos.action").putStringArrayListExtra("photosselect", new ArrayList<>(Arrays.asList(f.getPath()))));
		idle();
		// Building a grid cell loads the picked image, and that must not rotate or rewrite the
		// file either.
		add.imggrid.getAdapter().getView(1, null, add.imggrid);
		assertArrayEquals(photo, Files.readAllBytes(f.toPath()));
	}

	@Test
	public void aFailedSendClosesItsDialogAndLetsTheUserSendAgain() throws Exception {
		TellAddActivity add = Robolectric.buildActivity(TellAddActivity.class).setup().get();
		String gone = png("gone.png", 11);
		// gone.png is picked, then deleted below, so its upload throws and the batch reports an
		// error.
		add.sendBroadcast(new Intent("com.ralmevo.findpark.select.photos.action").putStringArrayListExtra("photosselect", new ArrayList<>(Arrays.asList(png("a.png", 10), gone))));
		idle();
		new File(gone).delete(); // deleted after it was picked, so its upload fails
		add.sendcon.setText("新的吐槽");
		sendFails(add, "图片上传失败");
		// Then the store refuses posts, as when the network is down.
		SQLiteDatabase db = add.openOrCreateDatabase("bmob_standin.db", 0, null);
		db.execSQL("DROP TABLE TellAbout");
		db.execSQL("CREATE VIEW TellAbout AS SELECT 1");
		db.close();
		sendFails(add, "发布失败，请重试");
	}

	/** Taps send and checks that it failed with this toast and left the editor open to send again. */
	private static void sendFails(TellAddActivity add, String toast) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		add.top_right.performClick();
		idle();
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		// A failed send must close the progress dialog and make send tappable again, without
		// finishing the editor.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(add.top_right.isClickable());
		assertFalse(add.isFinishing());
	}

	/** Opens the picker from the editor's album button, taps the given photos and finishes. */
	private static PhotoMultipleChoiceActivity pick(TellAddActivity add, View addButton, int... taps) {
		addButton.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.album).performClick();
		Intent open = shadowOf(add).getNextStartedActivity();
		PhotoMultipleChoiceActivity picker = Robolectric.buildActivity(PhotoMultipleChoiceActivity.class, open).setup().get();
		GridView grid = (GridView) picker.findViewById(R.id.photogridview);
		// Each position is tapped in order; a repeated position is tapped twice.
		for (int i : taps) {
			grid.performItemClick(null, i, i);
		}
		picker.findViewById(R.id.top_right).performClick();
		idle();
		return picker;
	}

	@Test
	public void pickedPhotosComeBackWithinTheLimit() throws Exception {
		// Ten gallery photos, each 10 px wide.
		Media.PATHS = new String[10];
		for (int i = 0; i < 10; i++) {
			Media.PATHS[i] = png("p" + i + ".png", 10);
		}
		Robolectric.setupContentProvider(Media.class, "media");
		TellAddActivity add = Robolectric.buildActivity(TellAddActivity.class).setup().get();

		// Taps 0 to 6, then 9, then 8 twice: the second tap on 8 takes it back, leaving eight
		// photos.
		assertTrue(pick(add, add.photoimg, 0, 1, 2, 3, 4, 5, 6, 9, 8, 8).isFinishing());
		// The picker asks the gallery for its newest photos first.
		assertEquals("date_added DESC", Media.order);
		assertEquals(9, add.imggrid.getAdapter().getCount()); // 8 photos and the add cell

		View addCell = add.imggrid.getAdapter().getView(8, null, add.imggrid);
		// With eight chosen only one more is allowed: 7 is taken and 0 is refused with the toast.
		pick(add, addCell.findViewById(R.id.add), 7, 0);
		assertEquals("最多只能选择1张图片", ShadowToast.getTextOfLatestToast());
		GridView grid = add.imggrid;
		assertEquals(10, grid.getAdapter().getCount());
		// Nine photos plus the last cell make ten; the added photo 7 sits at index 8.
		assertEquals(Media.PATHS[7], text(grid.getAdapter().getView(8, null, grid), R.id.url));
		// At nine photos the add button in the last cell is hidden.
		assertEquals(View.GONE, grid.getAdapter().getView(9, null, grid).findViewById(R.id.add).getVisibility());

		// A picker opened on its own closes on back with the slide-out exit animation.
		PhotoMultipleChoiceActivity picker = Robolectric.buildActivity(PhotoMultipleChoiceActivity.class).setup().get();
		picker.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(picker.isFinishing());
		assertEquals(R.anim.slide_out_right, shadowOf(picker).getPendingTransitionExitAnimationResourceId());
	}
}
