package com.tnt.technology.application;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;

/**
 * Base application: the subclass sets the fields below before calling super.onCreate().
 */
public class G3Application extends Application {
	public static ImageLoader imageLoader;
	public static SharedPreferences systemSet;
	/**
	 * 图片缓存目录（外部存储可用时在其根下，否则在应用缓存目录下）
	 */
	public String imgCacheFilePath = "imageloader/Cache";
	// Switches for the library's HTTP log, result log and error upload; this app sets them all
	// off and nothing here reads them.
	public boolean ShowHttpLog = false;
	public boolean IS_Show_Result_Log = false;
	public String ERROR_URL = "";
	public boolean IsInterceptErrors = false;

	@Override
	public void onCreate() {
		super.onCreate();
		systemSet = PreferenceManager.getDefaultSharedPreferences(this);
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
		.diskCache(new UnlimitedDiskCache(StorageUtils.getOwnCacheDirectory(this, imgCacheFilePath)))
		.build();
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
	}
}
