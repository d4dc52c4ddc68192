/*
 * Fills the title, address and phone from the intent extras "name", "ads" and "phonenum". When
 * "ParkObjId" is present, it queries Bmob for that park's ParkStatistics rows, newest first. On
 * success the result replaces list, and StatAdapter, which reads the field on every call, is told
 * to redraw. Without an id the list stays empty.
 */
package com.ralmevo.findparktnt.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;

import com.ralmevo.findparktnt.R;
import com.ralmevo.findparktnt.bean.ParkInfo;
import com.ralmevo.findparktnt.bean.ParkStatistics;
import com.tnt.technology.animation.AminActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 停车场详情：名称、地址、电话，以及每天的等待/前往人数
 */
public class ParkDetailsActivity extends BaseActivity {
	/**
	 * Replaced wholesale by the query result, not appended to; the adapter always reads this
	 * field, so the swap is visible after notifyDataSetChanged.
	 */
	private List<ParkStatistics> list = new ArrayList<ParkStatistics>();
	private StatAdapter adapter = new StatAdapter();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.park_details_activity);
		((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("name"));
		((TextView) findViewById(R.id.address)).setText(getIntent().getStringExtra("ads"));
		((TextView) findViewById(R.id.phone)).setText(getIntent().getStringExtra("phonenum"));
		((ListView) findViewById(R.id.list)).setAdapter(adapter);
		findViewById(R.id.left_lay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeThis();
			}
		});
		String parkObjId = getIntent().getStringExtra("ParkObjId");
		if (parkObjId != null) {
			BmobQuery<ParkStatistics> query = new BmobQuery<ParkStatistics>();
			// A ParkInfo holding only the object id is enough to match the "pi" pointer column.
			ParkInfo pi = new ParkInfo();
			pi.setObjectId(parkObjId);
			query.addWhereEqualTo("pi", pi);
			// The leading minus sorts by createdAt descending, so the first row is the latest day.
			query.order("-createdAt");
			query.findObjects(this, new FindListener<ParkStatistics>() {
				@Override
				public void onSuccess(List<ParkStatistics> rows) {
					// The callback runs on the UI thread in the Bmob SDK, so the list and adapter
					// can be touched directly.
					list = rows;
					adapter.notifyDataSetChanged();
				}

				@Override
				public void onError(int code, String msg) {
				}
			});
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes with the exit slide; every other key returns false and is left
		// unhandled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeThis();
		}
		return false;
	}

	private void closeThis() {
		finish();
		new AminActivity(this).ExitActivity();
	}

	private class StatAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Recycled rows are reused and only their three texts are reset, so each row's fields must
		 * all be set here.
		 */
		@Override
		public View getView(int position, View v, ViewGroup parent) {
			if (v == null) {
				v = getLayoutInflater().inflate(R.layout.park_details_list_item, parent, false);
			}
			// The date shown is the first ten characters of the createdAt string, and the two
			// counts are prefixed with their labels.
			ParkStatistics ps = list.get(position);
			((TextView) v.findViewById(R.id.date)).setText(ps.getCreatedAt().substring(0, 10));
			((TextView) v.findViewById(R.id.num)).setText("等待 " + ps.getWaitnum());
			((TextView) v.findViewById(R.id.renshu)).setText("前往 " + ps.getGonum());
			return v;
		}
	}
}
