/* Stand-in for ShareSDK's Platform (a social network to sign in to and share on; not served by any
 * registry): authorize and share log what would happen and report onComplete on the main thread.
 * The last ShareParams shared is kept in lastShared. */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;

public class Platform {
	private static final int ACTION_AUTHORIZING = 1;
	private static final int ACTION_SHARE = 9;

	final String name;
	private PlatformActionListener listener;
	public ShareParams lastShared;

	protected Platform(String name) {
		this.name = name;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void authorize() {
		Log.i("ShareSDK", name + " authorize");
		complete(ACTION_AUTHORIZING);
	}

	public void share(ShareParams sp) {
		Log.i("ShareSDK", name + " share: text=" + sp.text + " url=" + sp.url + " image=" + sp.imagePath);
		lastShared = sp;
		complete(ACTION_SHARE);
	}

	private void complete(final int action) {
		final PlatformActionListener l = listener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				l.onComplete(Platform.this, action, new HashMap<String, Object>());
			}
		});
	}

	public static class ShareParams {
		public int shareType;
		public String title, text, url, site;
		public String imagePath;

		public void setShareType(int shareType) {
			this.shareType = shareType;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setSite(String site) {
			this.site = site;
		}
	}
}
