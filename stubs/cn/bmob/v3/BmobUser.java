/* Stand-in for the Bmob SDK's BmobUser (not served by any registry): users are rows of the "_User"
 * table of the stand-in's store (shared with subclasses). signUp refuses a taken name, saves and
 * signs in; login checks name and password; the signed-in user's objectId is kept in the
 * stand-in's SharedPreferences, so it survives a restart. */
package cn.bmob.v3;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.util.ArrayList;

import cn.bmob.v3.listener.SaveListener;

public class BmobUser extends BmobObject {
	private String username;
	private String password;
	private String email;
	private String mobilePhoneNumber;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMobilePhoneNumber() {
		return mobilePhoneNumber;
	}

	public void setMobilePhoneNumber(String mobilePhoneNumber) {
		this.mobilePhoneNumber = mobilePhoneNumber;
	}

	private static SharedPreferences prefs(Context ctx) {
		return ctx.getApplicationContext().getSharedPreferences("bmob_standin", Context.MODE_PRIVATE);
	}

	/** The stored row of the user with this name (and password, if given), or null. */
	private static JSONObject find(Context ctx, String name, String pwd) throws Exception {
		for (JSONObject o : BmobStore.rows(ctx, BmobUser.class)) {
			if (o.optString("username").equals(name) && (pwd == null || o.optString("password").equals(pwd))) {
				return o;
			}
		}
		return null;
	}

	public void signUp(Context ctx, final SaveListener listener) {
		try {
			if (username == null || find(ctx, username, null) != null) {
				saveFailed(listener, 202, "用户名" + username + "已存在");
				return;
			}
			store(ctx);
			prefs(ctx).edit().putString("current", objectId).commit();
			saved(listener);
		} catch (Exception e) {
			saveFailed(listener, 9015, e.toString());
		}
	}

	public void login(Context ctx, final SaveListener listener) {
		try {
			JSONObject o = find(ctx, username, password == null ? "" : password);
			if (o == null) {
				saveFailed(listener, 101, "用户名或密码不正确");
				return;
			}
			objectId = o.getString("objectId");
			prefs(ctx).edit().putString("current", objectId).commit();
			saved(listener);
		} catch (Exception e) {
			saveFailed(listener, 9015, e.toString());
		}
	}

	/** The signed-in user's row as it is stored now, as cls; null when nobody is signed in. */
	public static <T> T getCurrentUser(Context ctx, Class<T> cls) {
		try {
			String id = prefs(ctx).getString("current", null);
			JSONObject o = id == null ? null : BmobStore.row(ctx, BmobUser.class, id);
			return o == null ? null : BmobStore.decode(ctx, cls, o, new ArrayList<String>());
		} catch (Exception e) {
			return null;
		}
	}
}
