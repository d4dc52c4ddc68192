/*
 * Full-screen pager over the "urllist" URLs, each page an ImageView loaded through Universal Image
 * Loader. The pager opens on the position of "url" in that list. Tapping any page finishes the
 * activity.
 */
package com.ralmevo.findparktnt.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralmevo.findparktnt.R;
import com.ralmevo.findparktnt.util.Constant;

import java.util.ArrayList;

/**
 * 全屏查看图片：左右滑动浏览 urllist，从 url 那张开始，点击关闭
 */
public class ImageVisibilityDialog extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_visibility_dialog);
		final ArrayList<String> urls = getIntent().getStringArrayListExtra("urllist");
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				// One page per URL; an empty list gives no pages.
				return urls.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page's key object is its ImageView itself, so a view matches only the
				// object it was returned as.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView img = new ImageView(ImageVisibilityDialog.this);
				ImageLoader.getInstance().displayImage(urls.get(position), img, Constant.photo_options);
				img.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				// Each page is added at full size and returned as its own key, which destroyItem
				// then removes when the pager drops it.
				container.addView(img, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				return img;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// If "url" is not in the list, indexOf gives -1, which ViewPager clamps to the first page.
		pager.setCurrentItem(urls.indexOf(getIntent().getStringExtra("url")));
	}
}
