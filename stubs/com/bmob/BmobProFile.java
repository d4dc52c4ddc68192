/* Stand-in for the Bmob SDK's BmobProFile (not served by any registry): upload copies the file into
 * the stand-in's file store (cn.bmob.v3.BmobStore) and gives a BmobFile with the file's full url
 * on the file host. */
package com.bmob;

import android.content.Context;

import cn.bmob.v3.BmobStore;
import cn.bmob.v3.datatype.BmobFile;

import com.bmob.btp.callback.UploadListener;

public class BmobProFile {
	private final Context context;

	private BmobProFile(Context context) {
		this.context = context.getApplicationContext();
	}

	public static BmobProFile getInstance(Context context) {
		return new BmobProFile(context);
	}

	public void upload(final String path, final UploadListener listener) {
		try {
			final String name = BmobStore.storeFile(context, path);
			final String url = BmobStore.FILE_HOST + name;
			BmobStore.post(new Runnable() {
				public void run() {
					listener.onSuccess(name, url, new BmobFile(name, url));
				}
			});
		} catch (Exception e) {
			BmobStore.post(new Runnable() {
				public void run() {
					listener.onError(9016, "上传失败：" + path);
				}
			});
		}
	}
}
