/*
 * Supplies a plain ListView to the pull-to-refresh base class and reports when that list sits at
 * its top or bottom edge, so a pull may start there. Both checks report ready when there is no
 * adapter or it is empty, so an empty list can be pulled either way.
 */
package com.tnt.technology.view.listview.ylist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 可下拉刷新、上拉加载的 ListView
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		return new ListView(context);
	}

	@Override
	protected boolean isReadyForPullStart() {
		ListView lv = getRefreshableView();
		ListAdapter adapter = lv.getAdapter();
		if (adapter == null || adapter.isEmpty()) {
			return true;
		}
		View first = lv.getChildAt(0);
		// Ready only when item 0 is on screen and its top has not scrolled above the top padding;
		// with padding 10, a first child at top 10 passes and one at top 4 does not.
		return lv.getFirstVisiblePosition() == 0 && first != null && first.getTop() >= lv.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ListView lv = getRefreshableView();
		ListAdapter adapter = lv.getAdapter();
		if (adapter == null || adapter.isEmpty()) {
			return true;
		}
		int last = adapter.getCount() - 1;
		// Child indexes count from the first visible position; with 20 items and item 15 first on
		// screen, the last item is child 4.
		View lastView = lv.getChildAt(last - lv.getFirstVisiblePosition());
		return lv.getLastVisiblePosition() == last && lastView != null
				&& lastView.getBottom() <= lv.getHeight() - lv.getPaddingBottom();
	}
}
