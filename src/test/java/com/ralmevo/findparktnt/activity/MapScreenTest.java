/*
 * Robolectric tests for the map screen: each starts MainActivity, lets the main looper run so a
 * location fix and any search finish, then checks the map's markers, the pager of park cards,
 * toasts and the rows stored through the backend client. Markers are told apart by the icon
 * resource they were made from, green_position for my position, blue_position for the highlighted
 * park and blue_position_y for the rest, and by their title, which holds the park uid. A fix at
 * 36.6512, 117.1201 is expected at start, and the system property baidu.location.latitude changes
 * the latitude of the next fix. The query helpers share the found list, so each clears it first.
 */
package com.ralmevo.findparktnt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.ralmevo.findparktnt.R;
import com.ralmevo.findparktnt.adapter.ParkViewAdapter;
import com.ralmevo.findparktnt.application.FindParkApplication;
import com.ralmevo.findparktnt.bean.ParkInfo;
import com.ralmevo.findparktnt.bean.ParkStatistics;
import com.tnt.technology.util.tool.PreventContinuousClick;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The map screen, its park cards and the park details, started as the app starts. */
@RunWith(RobolectricTestRunner.class)
public class MapScreenTest {
	private MainActivity main;
	private BaiduMap map;
	/**
	 * Shared by park and stats, which each clear it before their query; stats returns a copy so a
	 * later query leaves its result alone.
	 */
	private final List<Object> found = new ArrayList<Object>();

	@After
	public void clearSettings() {
		// Without this an overridden latitude would carry into the next test's fix.
		System.clearProperty("baidu.location.latitude");
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void tap(View v) {
		v.performClick();
		idle();
	}

	private void start() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		map = main.mMapView.getMap();
		// The first location fix has been handled once this returns.
		idle();
	}

	private List<Marker> markers(int icon) {
		List<Marker> l = new ArrayList<Marker>();
		for (Marker m : map.getOverlays()) {
			// Icons are compared by the resource id they were created from.
			if (m.getIcon().getResId() == icon) {
				l.add(m);
			}
		}
		return l;
	}

	private Marker marker(String uid) {
		for (Marker m : map.getOverlays()) {
			// A marker's title holds its park uid, the same value as the card's uid argument.
			if (uid.equals(m.getTitle())) {
				return m;
			}
		}
		return null;
	}

	private int cards() {
		// Zero while no search has set an adapter.
		return main.mViewPager.getAdapter() == null ? 0 : main.mViewPager.getAdapter().getCount();
	}

	private Bundle card(int i) {
		// Each card is a fragment whose arguments carry the park's uid, name, address, phone
		// number and coordinates.
		return ((ParkViewAdapter) main.mViewPager.getAdapter()).getItem(i).getArguments();
	}

	private View cardView(int i) {
		return ((ParkViewAdapter) main.mViewPager.getAdapter()).getItem(i).getView();
	}

	/** Great-circle metres from the centre to card i. */
	private double metres(LatLng c, int i) {
		double la1 = Math.toRadians(c.latitude), la2 = Math.toRadians(card(i).getDouble("latitude"));
		// Haversine formula with an earth radius of 6,371,000 m; two points 0.009 degrees of
		// latitude apart on one meridian come out at about 1001 m, just over the limit.
		double h = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2)
				* Math.pow(Math.sin(Math.toRadians(card(i).getDouble("longitude") - c.longitude) / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}

	/** The car parks of cards from.. are within 1000 m of the centre, nearest first. */
	private void assertNearestFirst(LatLng centre, int from) {
		// Starting at from checks one page alone, yet i minus 1 still compares with the last card
		// of the page before, so the ordering must hold across the page boundary.
		for (int i = from; i < cards(); i++) {
			assertTrue(metres(centre, i) <= 1000);
			assertTrue(i == 0 || metres(centre, i) >= metres(centre, i - 1));
			assertTrue(card(i).getString("name").contains("停车场"));
		}
	}

	private ParkInfo park(String uid) {
		BmobQuery<ParkInfo> q = new BmobQuery<ParkInfo>();
		// Exactly one row is required below, so a park stored twice fails here.
		q.addWhereEqualTo("uid", uid);
		found.clear();
		q.findObjects(main, new FindListener<ParkInfo>() {
			public void onSuccess(List<ParkInfo> l) {
				found.addAll(l);
			}

			// Errors are dropped; the size check catches an empty result.
			public void onError(int code, String msg) {
			}
		});
		idle();
		assertEquals(1, found.size());
		return (ParkInfo) found.get(0);
	}

	private List<Object> stats(ParkInfo pi) {
		BmobQuery<ParkStatistics> q = new BmobQuery<ParkStatistics>();
		// Matches rows by their pointer to this park.
		q.addWhereEqualTo("pi", pi);
		found.clear();
		q.findObjects(main, new FindListener<ParkStatistics>() {
			public void onSuccess(List<ParkStatistics> l) {
				found.addAll(l);
			}

			public void onError(int code, String msg) {
			}
		});
		idle();
		return new ArrayList<Object>(found);
	}

	private void assertCounts(ParkInfo pi, int go, int wait) {
		List<Object> rows = stats(pi);
		// Exactly one row per park is expected, so a sign-in or navigation must update today's row
		// rather than add another.
		assertEquals(1, rows.size());
		assertEquals(go, (int) ((ParkStatistics) rows.get(0)).getGonum());
		assertEquals(wait, (int) ((ParkStatistics) rows.get(0)).getWaitnum());
	}

	private void storeRow(ParkInfo pi, int go, int wait) {
		ParkStatistics ps = new ParkStatistics();
		ps.setPi(pi);
		ps.setGonum(go);
		ps.setWaitnum(wait);
		// Save errors are dropped; the later checks read the stored rows instead.
		ps.save(main, new SaveListener() {
			public void onSuccess() {
			}

			public void onFailure(int code, String msg) {
			}
		});
		idle();
	}

	private String crowding(int card) {
		return ((TextView) cardView(card).findViewById(R.id.mark_text)).getText().toString();
	}

	/** A loading dialog, then the fix is marked and kept as the app's position and city; again. */
	@Test
	public void locatesMeAndLocatesAgain() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		map = main.mMapView.getMap();
		idle();
		// The latest dialog is the loading dialog: it was shown, and it has been dismissed by the
		// time the fix is handled.
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(ShadowDialog.getShownDialogs().contains(loading));
		assertFalse(loading.isShowing());
		assertEquals(36.6512, FindParkApplication.fpa.my_latitude, 1e-9);
		assertEquals(117.1201, FindParkApplication.fpa.my_longitude, 1e-9);
		assertEquals("济南市", FindParkApplication.fpa.city_name);
		assertEquals(36.6512, map.getLocationData().latitude, 1e-9);
		assertEquals(36.6512, map.getTarget().latitude, 1e-9);
		assertEquals(36.6512, markers(R.drawable.green_position).get(0).getPosition().latitude, 1e-9);

		// A search first, so there are cards for the new fix to clear.
		tap(main.search);
		// Set before the click so the next fix uses this latitude.
		System.setProperty("baidu.location.latitude", "36.66");
		main.baidu_my_location.performClick();
		// Checked before idling, while the fix is still pending.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		idle();
		assertEquals(0, cards()); // the cards of the old position are gone
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(36.66, FindParkApplication.fpa.my_latitude, 1e-9);
		List<Marker> me = markers(R.drawable.green_position);
		assertEquals(1, me.size());
		assertEquals(36.66, me.get(0).getPosition().latitude, 1e-9);
	}

	/** 50 nearest car parks within 1000 m as cards and markers; next page; then none left. */
	@Test
	public void searchGivesPagesOfNearestParksThenNone() {
		start();
		// No idle yet, so the loading image is still visible while the search runs.
		main.search.performClick();
		assertEquals(View.VISIBLE, main.iv_drawable.getVisibility());
		idle();
		assertEquals(View.GONE, main.iv_drawable.getVisibility());
		assertEquals("为您在附近1000米内，找到50个停车场", ShadowToast.getTextOfLatestToast());
		assertEquals(50, cards());
		// 50 cards but 49 plain markers: the first card's marker carries the highlight icon.
		assertEquals(49, markers(R.drawable.blue_position_y).size());
		assertEquals(card(0).getString("uid"), markers(R.drawable.blue_position).get(0).getTitle());
		LatLng me = new LatLng(36.6512, 117.1201);
		assertNearestFirst(me, 0);

		tap(main.search);
		// A second search adds the next page of cards.
		assertTrue(cards() > 50);
		assertEquals("为您在附近1000米内，找到" + (cards() - 50) + "个停车场", ShadowToast.getTextOfLatestToast());
		assertNearestFirst(me, 50);

		int all = cards();
		tap(main.search);
		// A third search finds nothing, and the cards already shown stay.
		assertEquals("抱歉，没能找到更多的停车场！", ShadowToast.getTextOfLatestToast());
		assertEquals(all, cards());
	}

	/** With picking on, a map tap moves my position there and searches around it alone. */
	@Test
	public void mapTapPicksMyOwnPosition() {
		start();
		tap(main.search);
		LatLng there = new LatLng(36.6580, 117.1150);
		// With picking off, a map tap changes nothing and the 50 cards stay.
		map.performMapClick(there);
		idle();
		assertEquals(50, cards());

		// markimg turns picking on, and its icon changes from mark_my_n to mark_my_p to show it.
		tap(main.markimg);
		assertEquals(R.drawable.mark_my_p, shadowOf(main.markimg.getDrawable()).getCreatedFromResId());
		map.performMapClick(there);
		idle();
		List<Marker> me = markers(R.drawable.green_position);
		assertEquals(1, me.size());
		// The tapped point becomes my position, the map centre and the centre of the new search.
		assertEquals(there.latitude, me.get(0).getPosition().latitude, 1e-9);
		assertEquals(there.longitude, map.getTarget().longitude, 1e-9);
		assertEquals("为您在附近1000米内，找到" + cards() + "个停车场", ShadowToast.getTextOfLatestToast());
		assertNearestFirst(there, 0);
		assertEquals(card(0).getString("name"), ((TextView) cardView(0).findViewById(R.id.address)).getText().toString());
		// Of the new cards, only the first card's marker is highlighted.
		assertEquals(1, markers(R.drawable.blue_position).size());
		assertEquals(card(0).getString("uid"), markers(R.drawable.blue_position).get(0).getTitle());
		// A second tap turns picking off and restores the mark_my_n icon.
		tap(main.markimg);
		assertEquals(R.drawable.mark_my_n, shadowOf(main.markimg.getDrawable()).getCreatedFromResId());
	}

	/** A marker tap turns the pager to its card; turning the pager highlights and centres its marker. */
	@Test
	public void markerTapTurnsPagerAndPagerHighlightsMarker() {
		start();
		tap(main.search);
		// The marker is found by card 5's uid.
		Marker m5 = marker(card(5).getString("uid"));
		map.performMarkerClick(m5);
		idle();
		assertEquals(5, main.mViewPager.getCurrentItem());
		assertEquals(R.drawable.blue_position, m5.getIcon().getResId());
		assertEquals(1, markers(R.drawable.blue_position).size());
		// The map is also centred on the tapped marker.
		assertEquals(m5.getPosition().latitude, map.getTarget().latitude, 1e-9);

		main.mViewPager.setCurrentItem(2);
		idle();
		Marker m2 = marker(card(2).getString("uid"));
		assertEquals(R.drawable.blue_position, m2.getIcon().getResId());
		// The highlight moves: the old marker goes back to the plain icon.
		assertEquals(R.drawable.blue_position_y, m5.getIcon().getResId());
		assertEquals(card(2).getDouble("latitude"), map.getTarget().latitude, 1e-9);
		assertEquals(card(2).getDouble("longitude"), map.getTarget().longitude, 1e-9);
	}

	/** A new park is stored once; today's row shows its crowding when the card shows again. */
	@Test
	public void parkCardStoresNewParkAndShowsTodaysCrowding() {
		start();
		tap(main.search);
		String uid = card(0).getString("uid");
		// Showing card 0 during the search already stored its park, and park checks there is only
		// one.
		ParkInfo pi = park(uid);
		assertEquals(card(0).getString("name"), pi.getParkname());
		assertEquals(View.VISIBLE, cardView(0).findViewById(R.id.mark_text).getVisibility());

		// With 10 going and 5 waiting, leaving card 0 and coming back reloads today's row and
		// shows R.string.shao.
		storeRow(pi, 10, 5);
		main.mViewPager.setCurrentItem(1);
		idle();
		main.mViewPager.setCurrentItem(0);
		idle();
		assertEquals(main.getString(R.string.shao), crowding(0));
		// Still one row after the card showed again, so it was not stored a second time.
		park(uid);
		// 10 going and 7 waiting on card 1 show R.string.full.
		storeRow(park(card(1).getString("uid")), 10, 7);
		main.mViewPager.setCurrentItem(1);
		idle();
		assertEquals(main.getString(R.string.full), crowding(1));
	}

	/** A sign-in counts one waiting car for today, never above going; quick repeats are refused. */
	@Test
	public void signInCountsWaitingCarsUpToGoing() {
		start();
		tap(main.search);
		ParkInfo pi = park(card(0).getString("uid"));
		View mark = cardView(0).findViewById(R.id.mark);
		// Calls the guard once, then moves the clock a second, so the tap below falls outside the
		// guard's window.
		PreventContinuousClick.isFastDoubleClick();
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		tap(mark);
		// From no row, one sign-in leaves 1 going and 1 waiting, and the card then shows
		// R.string.full.
		assertCounts(pi, 1, 1);
		assertEquals("代表其他车主感谢您的反馈，谢谢！", ShadowToast.getTextOfLatestToast());
		assertEquals(main.getString(R.string.full), crowding(0));

		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		// Toasts are reset so the thanks toast seen next must come from this tap.
		ShadowToast.reset();
		tap(mark);
		// Waiting may not pass going, so the counts stay at 1 and 1 while the same thanks toast
		// shows.
		assertCounts(pi, 1, 1);
		assertEquals("代表其他车主感谢您的反馈，谢谢！", ShadowToast.getTextOfLatestToast());

		// Only 100 ms after the last tap: refused with the quick-click toast and no change to the
		// counts.
		ShadowSystemClock.advanceBy(Duration.ofMillis(100));
		tap(mark);
		assertEquals(main.getString(R.string.quickClick), ShadowToast.getTextOfLatestToast());
		assertCounts(pi, 1, 1);
	}

	/** Navigation counts one going car, and without the map app a dialog offers to get it. */
	@Test
	public void navigationCountsGoingAndOffersTheMapApp() {
		start();
		tap(main.search);
		ParkInfo pi = park(card(0).getString("uid"));
		tap(cardView(0).findViewById(R.id.daohang));
		// Navigation adds one going car and no waiting one, and the card label becomes
		// R.string.empty.
		assertCounts(pi, 1, 0);
		assertEquals(main.getString(R.string.empty), crowding(0));
		// No map app is installed here, so a dialog offers it; its positive button opens a VIEW
		// intent at map.baidu.com.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Intent get = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, get.getAction());
		assertEquals("map.baidu.com", get.getData().getHost());

		// The clock is not moved, yet the second tap still counts, taking going to 2.
		tap(cardView(0).findViewById(R.id.daohang));
		assertCounts(pi, 2, 0);
	}

	/** The card opens the park's details, which list its rows newest first; back and the back key close. */
	@Test
	public void parkDetailsListsTheParksRows() {
		start();
		tap(main.search);
		ParkInfo pi = park(card(0).getString("uid"));
		// Two rows for today, 5 and 2 then 8 and 3; row 0 in the details is the newer, 8 going and
		// 3 waiting.
		storeRow(pi, 5, 2);
		storeRow(pi, 8, 3);
		tap(cardView(0).findViewById(R.id.park_lay));
		// The card's park_lay area starts ParkDetailsActivity, and building it from that intent
		// passes its extras through.
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(ParkDetailsActivity.class.getName(), open.getComponent().getClassName());
		ParkDetailsActivity details = Robolectric.buildActivity(ParkDetailsActivity.class, open).setup().get();
		idle();
		assertEquals(card(0).getString("name"), ((TextView) details.findViewById(R.id.title)).getText().toString());
		assertEquals(card(0).getString("address"), ((TextView) details.findViewById(R.id.address)).getText().toString());
		assertEquals(card(0).getString("phonenum"), ((TextView) details.findViewById(R.id.phone)).getText().toString());
		ListView list = (ListView) details.findViewById(R.id.list);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		// Rows show their date as yyyy-MM-dd, and both rows are today's.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), ((TextView) row.findViewById(R.id.date)).getText().toString());
		assertEquals("等待 3", ((TextView) row.findViewById(R.id.num)).getText().toString());
		assertEquals("前往 8", ((TextView) row.findViewById(R.id.renshu)).getText().toString());
		tap(details.findViewById(R.id.left_lay));
		assertTrue(details.isFinishing());

		// Without the ParkObjId extra the details screen lists no rows.
		open.removeExtra("ParkObjId");
		details = Robolectric.buildActivity(ParkDetailsActivity.class, open).setup().get();
		idle();
		assertEquals(0, ((ListView) details.findViewById(R.id.list)).getAdapter().getCount());
		details.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(details.isFinishing());
		// The back key finishes with the slide_out_right exit animation.
		assertEquals(R.anim.slide_out_right, shadowOf(details).getPendingTransitionExitAnimationResourceId());
	}
}
