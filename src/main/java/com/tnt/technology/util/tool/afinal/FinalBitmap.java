/*
 * Displays url in imageView with loadingBitmap as the placeholder. Memory and disk caching are
 * turned on for each request.
 */
package com.tnt.technology.util.tool.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 网络图片显示：先显示加载图，再显示 url 的图片。加载与缓存交给 Universal Image Loader
 * （由 Application 配置）。
 */
public class FinalBitmap {

	private final Context context;

	private FinalBitmap(Context context) {
		// Only the application context is kept, so a passed activity is not held by this object.
		this.context = context.getApplicationContext();
	}

	/** version：缓存版本号，缓存由 Image Loader 的配置管理，这里不再区分 */
	public static FinalBitmap create(Context context, int version) {
		return new FinalBitmap(context);
	}

	public void display(ImageView imageView, String url, Bitmap loadingBitmap) {
		BitmapDrawable loading = new BitmapDrawable(context.getResources(), loadingBitmap);
		// Built on each call because the placeholder differs per call; the same image is shown
		// while loading and on failure.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(loading)
				.showImageOnFail(loading)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
		// Set before the load starts so the placeholder appears at once, even before the loader's
		// own loading image.
		imageView.setImageBitmap(loadingBitmap);
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}
}
