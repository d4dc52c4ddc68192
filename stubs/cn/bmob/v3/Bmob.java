/* Stand-in for the Bmob SDK's Bmob class (not served by any registry): uploadBatch copies each file
 * into the stand-in's file store (BmobStore) and, after each one, gives the files and urls done so
 * far; a url is the stored name, relative to the file host. */
package cn.bmob.v3;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.listener.UploadBatchListener;

public class Bmob {
	public static void uploadBatch(Context ctx, String[] paths, final UploadBatchListener listener) {
		List<BmobFile> files = new ArrayList<>();
		List<String> urls = new ArrayList<>();
		for (final String path : paths) {
			try {
				String name = BmobStore.storeFile(ctx, path);
				files.add(new BmobFile(name, name));
				urls.add(name);
			} catch (final Exception e) {
				BmobStore.post(new Runnable() {
					public void run() {
						listener.onError(9016, "上传失败：" + path);
					}
				});
				return;
			}
			final List<BmobFile> f = new ArrayList<>(files);
			final List<String> u = new ArrayList<>(urls);
			BmobStore.post(new Runnable() {
				public void run() {
					listener.onSuccess(f, u);
				}
			});
		}
	}
}
