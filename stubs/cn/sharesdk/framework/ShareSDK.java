/* Stand-in for ShareSDK's ShareSDK entry class (social sharing/sign-in, not served by any registry):
 * initSDK makes the four platforms the app names, getPlatform hands them out by name. No network. */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

public class ShareSDK {
	private static final HashMap<String, Platform> platforms = new HashMap<String, Platform>();
	static int connTimeout, readTimeout;

	public static void initSDK(Context context) {
		platforms.clear();
		for (Platform p : new Platform[]{new SinaWeibo(), new QZone(), new Wechat(), new WechatMoments()}) {
			platforms.put(p.name, p);
		}
	}

	public static void setConnTimeout(int ms) {
		connTimeout = ms;
	}

	public static void setReadTimeout(int ms) {
		readTimeout = ms;
	}

	public static Platform getPlatform(String name) {
		return platforms.get(name);
	}
}
