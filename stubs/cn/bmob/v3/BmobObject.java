/* Stand-in for the Bmob SDK's BmobObject (not served by any registry): a bean kept as a row of its
 * class's table in the stand-in's store (BmobStore). save gives a new objectId, createdAt and
 * updatedAt; update writes the fields that are set into the stored row. Callbacks come on the main
 * thread after the call has returned. */
package cn.bmob.v3;

import android.content.Context;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.List;

import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

public class BmobObject {
	String objectId;
	String createdAt;
	String updatedAt;

	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public String getCreatedAt() {
		return createdAt;
	}

	void store(Context ctx) throws Exception {
		JSONObject o = BmobStore.encodeFields(this);
		objectId = BmobStore.newId();
		createdAt = updatedAt = BmobStore.now();
		o.put("objectId", objectId).put("createdAt", createdAt).put("updatedAt", updatedAt);
		BmobStore.write(ctx, getClass(), o);
	}

	public void save(Context ctx, final SaveListener listener) {
		try {
			store(ctx);
			saved(listener);
		} catch (final Exception e) {
			saveFailed(listener, 9015, e.toString());
		}
	}

	static void saved(final SaveListener listener) {
		BmobStore.post(new Runnable() {
			public void run() {
				listener.onSuccess();
			}
		});
	}

	static void saveFailed(final SaveListener listener, final int code, final String msg) {
		BmobStore.post(new Runnable() {
			public void run() {
				listener.onFailure(code, msg);
			}
		});
	}

	public void insertBatch(Context ctx, List<BmobObject> list, final SaveListener listener) {
		try {
			for (BmobObject o : list) {
				o.store(ctx);
			}
			saved(listener);
		} catch (Exception e) {
			saveFailed(listener, 9015, e.toString());
		}
	}

	public void update(Context ctx, UpdateListener listener) {
		update(ctx, objectId, listener);
	}

	public void update(Context ctx, String objectId, final UpdateListener listener) {
		String msg;
		try {
			JSONObject row = objectId == null ? null : BmobStore.row(ctx, getClass(), objectId);
			if (row != null) {
				JSONObject set = BmobStore.encodeFields(this);
				for (Iterator<String> k = set.keys(); k.hasNext(); ) {
					String key = k.next();
					row.put(key, set.get(key));
				}
				updatedAt = BmobStore.now();
				row.put("updatedAt", updatedAt);
				BmobStore.write(ctx, getClass(), row);
				BmobStore.post(new Runnable() {
					public void run() {
						listener.onSuccess();
					}
				});
				return;
			}
			msg = "object not found for " + objectId;
		} catch (Exception e) {
			msg = e.toString();
		}
		final String m = msg;
		BmobStore.post(new Runnable() {
			public void run() {
				listener.onFailure(101, m);
			}
		});
	}
}
