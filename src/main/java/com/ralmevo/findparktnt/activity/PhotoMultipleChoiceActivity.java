/*
 * Reads all device image paths from MediaStore, newest first, into photos and shows them in a
 * grid. Taps toggle a path in selected, up to overnum paths. The top-right button broadcasts the
 * selection under Select_Photos_Action with extra "photosselect" and closes. The back arrow and
 * the back key close without sending anything. PhotoAdapter marks each cell from the selected
 * list.
 */
package com.ralmevo.findparktnt.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralmevo.findparktnt.R;
import com.ralmevo.findparktnt.util.Constant;
import com.tnt.technology.animation.AminActivity;
import com.tnt.technology.view.toast.ToastStandard;

import java.util.ArrayList;

/**
 * 相册多选：最多选 overnum 张，完成后以广播把路径交回
 */
public class PhotoMultipleChoiceActivity extends Activity {

	/**
	 * Filled once in onCreate from MediaStore; grid positions index into it.
	 */
	private final ArrayList<String> photos = new ArrayList<String>();
	/**
	 * Selected paths in tap order; removing and re-adding a path moves it to the end.
	 */
	private final ArrayList<String> selected = new ArrayList<String>();
	private int overnum;
	private BaseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_multiple_choice);
		// Defaults to 9 when the caller passes no limit.
		overnum = getIntent().getIntExtra("overnum", 9);
		loadPhotos();
		GridView grid = (GridView) findViewById(R.id.photogridview);
		adapter = new PhotoAdapter();
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = photos.get(position);
				// Example with overnum 3 and three chosen: tapping a chosen photo removes it,
				// leaving two. Tapping a new one only shows the limit toast and adds nothing.
				if (selected.contains(path)) {
					selected.remove(path);
				} else if (selected.size() >= overnum) {
					ToastStandard.toast(PhotoMultipleChoiceActivity.this, "最多只能选择" + overnum + "张图片");
				} else {
					selected.add(path);
				}
				// Every tap redraws the grid so the selection marks follow the list.
				adapter.notifyDataSetChanged();
			}
		});
		findViewById(R.id.top_right).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Constant.Select_Photos_Action);
				// The list is sent as it stands; an empty selection is sent as an empty list.
				intent.putStringArrayListExtra("photosselect", selected);
				sendBroadcast(intent);
				closeThis();
			}
		});
		findViewById(R.id.left_lay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeThis();
			}
		});
	}

	/** 设备上的图片路径，新的在前 */
	private void loadPhotos() {
		Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		// query can return null, in which case the grid stays empty.
		if (c == null) {
			return;
		}
		while (c.moveToNext()) {
			// Column 0 is the DATA column asked for above, the file path of the image.
			photos.add(c.getString(0));
		}
		c.close();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes with the exit slide and sends no selection; every other key returns
		// false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeThis();
		}
		return false;
	}

	private void closeThis() {
		finish();
		new AminActivity(this).ExitActivity();
	}

	private class PhotoAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return photos.size();
		}

		@Override
		public Object getItem(int position) {
			return photos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				view = getLayoutInflater().inflate(R.layout.photo_multiple_choice_item, parent, false);
			}
			String path = photos.get(position);
			ImageView img = (ImageView) view.findViewById(R.id.img);
			// The tag holds the path last loaded into this recycled ImageView, so the image is
			// reloaded only when the cell now shows a different photo, and selection changes only
			// swap the mark.
			if (!path.equals(img.getTag())) {
				img.setTag(path);
				ImageLoader.getInstance().displayImage("file://" + path, img, Constant.photo_options);
			}
			((ImageView) view.findViewById(R.id.markimg)).setImageResource(
					selected.contains(path) ? R.drawable.sel_r : R.drawable.sel_w);
			return view;
		}
	}
}
