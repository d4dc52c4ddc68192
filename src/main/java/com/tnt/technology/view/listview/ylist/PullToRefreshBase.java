/*
 * The constructor stacks a hidden header label, the subclass's refreshable view filling the rest,
 * and a hidden footer label. Touches track startY. checkDrag starts a drag when the finger passes
 * touchSlop in an allowed direction and the subclass reports the edge reached. The drag is then
 * intercepted and the matching label shows pull or release text. Letting go past threshold calls
 * startRefresh, which sets refreshing and notifies the listener. No drag can start until
 * onRefreshComplete clears the flag and hides both labels.
 */
package com.tnt.technology.view.listview.ylist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmevo.findparktnt.R;

/**
 * 下拉刷新/上拉加载：上下各一行提示文字，中间是可刷新的 view。
 * 列表在顶部时下拉超过阈值松开调用 onPullDownToRefresh，在底部时上拉调用 onPullUpToRefresh；
 * 刷新中（直到 onRefreshComplete）不再响应新的拉动。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		/**
		 * BOTH allows both pulls; PULL_FROM_START only pull-down at the top; PULL_FROM_END only
		 * pull-up at the bottom.
		 */
		BOTH, PULL_FROM_START, PULL_FROM_END
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private T refreshableView;
	private TextView header, footer;
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener2<T> listener;
	/**
	 * refreshing blocks new drags until onRefreshComplete. dragging marks a drag that this layout
	 * has taken over. fromStart says whether that drag is at the header or the footer.
	 */
	private boolean refreshing, dragging, fromStart;
	private float startY;
	private final int touchSlop, threshold;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// threshold must be set before makeLabel runs, since the label padding is a quarter of it.
		// At density 2 this gives 120 px and 30 px of padding.
		threshold = (int) (60 * getResources().getDisplayMetrics().density);
		header = makeLabel(context);
		footer = makeLabel(context);
		// Called during this constructor, so the subclass's own field initialisers have not run
		// yet when it executes.
		refreshableView = createRefreshableView(context, attrs);
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// Height 0 with weight 1 lets the refreshable view take all space the two labels leave.
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	private TextView makeLabel(Context context) {
		TextView tv = new TextView(context);
		int pad = threshold / 4;
		tv.setPadding(pad, pad, pad, pad);
		tv.setGravity(Gravity.CENTER);
		tv.setVisibility(View.GONE);
		return tv;
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 可刷新 view 是否已在顶部 */
	protected abstract boolean isReadyForPullStart();

	/** 可刷新 view 是否已在底部 */
	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return refreshableView;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		this.listener = listener;
	}

	/** 像下拉一样开始刷新 */
	public void setRefreshing(boolean doScroll) {
		// doScroll is not used; the refresh always shows the header and calls onPullDownToRefresh.
		// A call while already refreshing does nothing.
		if (!refreshing) {
			startRefresh(true);
		}
	}

	public void onRefreshComplete() {
		refreshing = false;
		header.setVisibility(View.GONE);
		footer.setVisibility(View.GONE);
	}

	private void startRefresh(boolean start) {
		refreshing = true;
		showLabel(start, start ? R.string.pull_to_refresh_refreshing_label : R.string.pull_to_refresh_from_bottom_refreshing_label);
		if (listener != null) {
			if (start) {
				listener.onPullDownToRefresh(this);
			} else {
				listener.onPullUpToRefresh(this);
			}
		}
	}

	private void showLabel(boolean start, int text) {
		TextView tv = start ? header : footer;
		tv.setText(text);
		tv.setVisibility(View.VISIBLE);
	}

	/** 移动超过 touchSlop 且方向允许时开始拖动 */
	private void checkDrag(MotionEvent ev) {
		float dy = ev.getY() - startY;
		if (refreshing || dragging) {
			return;
		}
		// dy keeps its sign: positive is a pull down. With touchSlop 16, a 20 px pull at the top
		// starts a header drag unless mode is PULL_FROM_END.
		if (dy > touchSlop && mode != Mode.PULL_FROM_END && isReadyForPullStart()) {
			dragging = true;
			fromStart = true;
		} else if (dy < -touchSlop && mode != Mode.PULL_FROM_START && isReadyForPullEnd()) {
			dragging = true;
			fromStart = false;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			startY = ev.getY();
			dragging = false;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
			checkDrag(ev);
		}
		// Once a drag starts, returning true takes the gesture from the child, and later moves
		// arrive at onTouchEvent.
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Distance only, without direction; the direction was fixed in fromStart when the drag
		// began.
		float dy = Math.abs(ev.getY() - startY);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startY = ev.getY();
			dragging = false;
			// Returning true on down keeps this view receiving the rest of the gesture.
			return true;
		case MotionEvent.ACTION_MOVE:
			checkDrag(ev);
			if (dragging) {
				if (fromStart) {
					// With threshold 120 px, a 150 px pull shows the release text and a 100 px
					// pull keeps the pull text.
					showLabel(true, dy > threshold ? R.string.pull_to_refresh_release_label : R.string.pull_to_refresh_pull_label);
				} else {
					showLabel(false, dy > threshold ? R.string.pull_to_refresh_from_bottom_release_label : R.string.pull_to_refresh_from_bottom_pull_label);
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				dragging = false;
				// Only a finger lifted past threshold refreshes; a short pull or a cancel just
				// hides the labels through onRefreshComplete.
				if (ev.getActionMasked() == MotionEvent.ACTION_UP && dy > threshold) {
					startRefresh(fromStart);
				} else {
					onRefreshComplete();
				}
			}
			return true;
		}
		return dragging;
	}
}
