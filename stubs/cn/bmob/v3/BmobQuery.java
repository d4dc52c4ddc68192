/* Stand-in for the Bmob SDK's BmobQuery (not served by any registry): finds rows of the table of
 * T (taken from the listener's type argument) in the stand-in's store. Conditions compare stored
 * values (a BmobObject by its objectId, a BmobDate by its "yyyy-MM-dd HH:mm:ss" text); include
 * fills a pointer with its whole row. The answer comes on the main thread. */
package cn.bmob.v3;

import android.content.Context;

import org.json.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import cn.bmob.v3.listener.FindListener;

public class BmobQuery<T> {
	private final List<Object[]> where = new ArrayList<>();
	private final List<String> include = new ArrayList<>();
	private String order;
	private int limit = Integer.MAX_VALUE;
	private int skip;

	public BmobQuery<T> addWhereEqualTo(String key, Object value) {
		where.add(new Object[]{key, "=", value});
		return this;
	}

	public BmobQuery<T> addWhereGreaterThanOrEqualTo(String key, Object value) {
		where.add(new Object[]{key, ">=", value});
		return this;
	}

	public BmobQuery<T> addWhereLessThan(String key, Object value) {
		where.add(new Object[]{key, "<", value});
		return this;
	}

	/** "createdAt" oldest first, "-createdAt" newest first. */
	public void order(String key) {
		order = key;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public void setSkip(int skip) {
		this.skip = skip;
	}

	public void include(String keys) {
		for (String k : keys.split(",")) {
			include.add(k.trim());
		}
	}

	private boolean matches(JSONObject row) throws Exception {
		for (Object[] w : where) {
			Object want = BmobStore.encode(w[2]);
			Object have = row.opt((String) w[0]);
			if (w[1].equals("=")) {
				if (!String.valueOf(have).equals(String.valueOf(want))) {
					return false;
				}
			} else {
				if (have == null || want == null) {
					return false;
				}
				int c = have.toString().compareTo(want.toString());
				if (w[1].equals(">=") ? c < 0 : c >= 0) {
					return false;
				}
			}
		}
		return true;
	}

	@SuppressWarnings("unchecked")
	public void findObjects(Context ctx, final FindListener<T> listener) {
		final List<T> found = new ArrayList<>();
		try {
			Class<T> cls = (Class<T>) ((ParameterizedType) listener.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject o : BmobStore.rows(ctx, cls)) {
				if (matches(o)) {
					rows.add(o);
				}
			}
			if (order != null) {
				final String key = order.startsWith("-") ? order.substring(1) : order;
				Collections.sort(rows, new Comparator<JSONObject>() {
					public int compare(JSONObject a, JSONObject b) {
						return a.optString(key).compareTo(b.optString(key));
					}
				});
				if (order.startsWith("-")) {
					Collections.reverse(rows); // rows with the same time: the later stored first
				}
			}
			for (int i = skip; i < rows.size() && found.size() < limit; i++) {
				found.add(BmobStore.decode(ctx, cls, rows.get(i), include));
			}
		} catch (final Exception e) {
			BmobStore.post(new Runnable() {
				public void run() {
					listener.onError(9015, e.toString());
				}
			});
			return;
		}
		BmobStore.post(new Runnable() {
			public void run() {
				listener.onSuccess(found);
			}
		});
	}
}
