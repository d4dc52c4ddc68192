/*
 * Holds the app's shared constants: ad slot identifiers, broadcast action strings, storage path
 * pieces, the sharing text, activity request codes for taking or picking images, and two Universal
 * Image Loader display configurations. Everything except SDCARD_ROOT_PATH and the two option
 * objects is a compile-time constant. Those three are computed once, when the class is first
 * loaded. Callers read them as static fields and never create an instance.
 */
package com.ralmevo.findparktnt.util;

import android.graphics.Bitmap;
import android.os.Environment;

import com.ralmevo.findparktnt.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

public class Constant {

	public static final String SplashPosID="YOUR_SPLASH_POS_ID";//闪屏广点通ID
	public static final String BannerPosID="YOUR_BANNER_POS_ID";//第一个banner广点通ID
	public static final String BannerPosID1="YOUR_BANNER_POS_ID_1";//第二个banner广点通ID
	public static final String APPWallPosID="YOUR_APP_WALL_POS_ID";//广点通推荐
	public static final String APPID="YOUR_APP_ID";//广点通APPID
	public static final String ABC_Path = "/findpark_tnt/";
	public static final String ImageHttp = "http://file.bmob.cn/";
	public static final String API_KEY="YOUR_API_KEY";
	public static final String API_ID="YOUR_API_ID";
	public static final String LoginAction="com.ralmevo.findpark.login.action";
	public static final String RegAction="com.ralmevo.findpark.reg.action";
	public static final String PWD="u_pwd";
	public static final String Send_Tell_Action="com.ralmevo.findpark.send.tell.action";
	public static final String Zan_Action="com.ralmevo.findpark.zan.action";
	public static final String Share_Http="http://android.myapp.com/";//分享连接
	public static final String Share_Con="不知道去哪停车，找不到车位，用去哪停，也许你会不再烦恼！";//分享内容
	public static final String Share_Title="去哪停-分享";//分享标题
	public static final String Map_Type="bd09ll";
	public static final String Tell_Img_Name="tellimg.png";
	/**
	 * The three request codes 10, 11 and 12 are distinct, so a result handler can tell camera
	 * capture, crop selection and gallery picking apart by the code alone.
	 */
	public static final int REQUEST_CODE_TAKE_PICTURE = 10;//拍照
	public static final int REQUEST_CODE_TAKE_PHOTO = 11;//选择照片裁剪
	public static final int REQUEST_CODE_GETIMAGE_BYSDCARD = 12;//选择图片
	public static final String Select_Photos_Action="com.ralmevo.findpark.select.photos.action";
	public static final String IMAGE_CAPTURE_NAME="photo.png";
	//SD卡的路径
	public static String SDCARD_ROOT_PATH =Environment.getExternalStorageDirectory().getAbsolutePath();
	public static final String Load_Error="出错了，我们会尽快解决的~！";
	
	/**
	 * Avatar options show the same drawable while loading, for an empty URI and on failure. They
	 * cache in memory and on disk, honour EXIF orientation and decode as RGB_565, which uses 2
	 * bytes per pixel instead of 4. EXACTLY scales to the target view size.
	 */
	public static DisplayImageOptions head_options = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.mrtoux)
	.showImageForEmptyUri(R.drawable.mrtoux)
	.showImageOnFail(R.drawable.mrtoux)
	.cacheInMemory(true)
	.cacheOnDisk(true)
	.considerExifParams(true)
	.bitmapConfig(Bitmap.Config.RGB_565)
	.displayer(new SimpleBitmapDisplayer())
	.imageScaleType(ImageScaleType.EXACTLY)
	.build();
	
	/**
	 * Photo options differ from the avatar ones in two ways. A failed or empty load shows a
	 * separate drawable from the loading one. IN_SAMPLE_POWER_OF_2 subsamples by powers of two, so
	 * decoded images can be larger than the view.
	 */
	public static DisplayImageOptions photo_options = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.xiangc_def)
	.showImageForEmptyUri(R.drawable.xiangc_fail)
	.showImageOnFail(R.drawable.xiangc_fail)
	.cacheInMemory(true)
	.cacheOnDisk(true)
	.considerExifParams(true)
	.bitmapConfig(Bitmap.Config.RGB_565)
	.displayer(new SimpleBitmapDisplayer())
	.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
	.build();
}
