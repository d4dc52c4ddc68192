/*
 * Static helpers for storage, images and input. saveBitmap draws a view into a bitmap and writes
 * it as PNG into the app's SD card folder, made by isFileExist. readPictureDegree reads a photo's
 * EXIF rotation in the form rotaingImageView takes. The rest check SD card state and free space,
 * and match an e-mail format.
 */
package com.ralmevo.findparktnt.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;
import android.os.StatFs;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.regex.Pattern;

public class UtilTool {

	/**
	 * 把 View 截图保存为 SD 卡 findpark_tnt 目录下的 name.png，返回其路径，失败返回 null
	 */
	public static String saveBitmap(View view, String name) {
		// The view must already be laid out; a zero width or height makes createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		String dir = Constant.SDCARD_ROOT_PATH + Constant.ABC_Path;
		// Its result is not checked; if the folder cannot be made, opening the file throws and the
		// method returns null.
		isFileExist(dir);
		String path = dir + name + ".png";
		try {
			FileOutputStream out = new FileOutputStream(path);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			return path;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 是否有 SD 卡
	 */
	public static boolean isHasSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * SD 卡剩余空间（MB）
	 */
	public static long getSDFreeSize() {
		StatFs sf = new StatFs(Constant.SDCARD_ROOT_PATH);
		// The block count is cast to long before the multiply to stop int overflow: 1,000,000
		// blocks of 4096 bytes are 4,096,000,000 bytes, which divided twice by 1024 gives 3906 MB,
		// rounded down.
		return (long) sf.getAvailableBlocks() * sf.getBlockSize() / 1024 / 1024;
	}

	/**
	 * 目录不存在时创建，返回目录是否存在
	 */
	public static boolean isFileExist(String dir) {
		File file = new File(dir);
		return file.exists() || file.mkdirs();
	}

	/**
	 * 读取图片 EXIF 中的旋转角度：0、90、180 或 270
	 */
	public static int readPictureDegree(String path) {
		try {
			ExifInterface exif = new ExifInterface(path);
			// Only the three pure rotation tags map to a degree; normal, flipped or missing
			// orientation falls through to 0, as does a read error.
			switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * 按角度顺时针旋转图片
	 */
	public static Bitmap rotaingImageView(int degree, Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		// Returns a new bitmap and leaves the input unchanged; at 90 or 270 degrees the sides
		// swap, so 400×300 becomes 300×400.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	public static boolean isEmail(String email) {
		return Pattern.matches("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*", email);
	}
}
