/* Not part of the Bmob SDK: the storage behind this stand-in of it. Rows live in an SQLite database
 * under the app's data, one table per bean class (BmobUser and its subclasses share "_User"), each
 * row an objectId and a JSON text of the fields; a field holding a BmobObject is stored as its
 * objectId. Uploaded files are copied under the app's files dir and served over HTTP from
 * 127.0.0.1, port = system property http.proxyPort (default 18089); the JVM's proxy settings put
 * that server in front of the file host FILE_HOST. */
package cn.bmob.v3;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class BmobStore {
	public static final String FILE_HOST = "http://file.bmob.cn/";
	private static SQLiteDatabase db;
	private static Context dbContext;
	private static ServerSocket server;

	/** Runs r on the main thread after the current call has returned. */
	public static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static String newId() {
		return UUID.randomUUID().toString().replace("-", "").substring(0, 10);
	}

	private static synchronized SQLiteDatabase db(Context ctx) {
		Context app = ctx.getApplicationContext();
		if (db == null || dbContext != app) {
			if (db != null) {
				db.close();
			}
			db = app.openOrCreateDatabase("bmob_standin.db", Context.MODE_PRIVATE, null);
			dbContext = app;
		}
		return db;
	}

	private static String table(Context ctx, Class<?> c) {
		String t = BmobUser.class.isAssignableFrom(c) ? "_User" : c.getSimpleName();
		db(ctx).execSQL("CREATE TABLE IF NOT EXISTS \"" + t + "\" (objectId TEXT PRIMARY KEY, data TEXT)");
		return t;
	}

	/** Every row of c's table, oldest first. */
	static List<JSONObject> rows(Context ctx, Class<?> c) throws Exception {
		List<JSONObject> l = new ArrayList<>();
		Cursor cur = db(ctx).rawQuery("SELECT data FROM \"" + table(ctx, c) + "\" ORDER BY rowid", null);
		while (cur.moveToNext()) {
			l.add(new JSONObject(cur.getString(0)));
		}
		cur.close();
		return l;
	}

	static JSONObject row(Context ctx, Class<?> c, String objectId) throws Exception {
		Cursor cur = db(ctx).rawQuery("SELECT data FROM \"" + table(ctx, c) + "\" WHERE objectId = ?", new String[]{objectId});
		JSONObject o = cur.moveToFirst() ? new JSONObject(cur.getString(0)) : null;
		cur.close();
		return o;
	}

	static void write(Context ctx, Class<?> c, JSONObject o) {
		ContentValues cv = new ContentValues();
		cv.put("objectId", o.optString("objectId"));
		cv.put("data", o.toString());
		String t = table(ctx, c);
		if (db(ctx).update(t, cv, "objectId = ?", new String[]{o.optString("objectId")}) == 0) {
			db(ctx).insert(t, null, cv);
		}
	}

	/** The stored fields of c's class hierarchy: not static, not transient, not BmobObject's own. */
	static List<Field> fields(Class<?> c) {
		List<Field> l = new ArrayList<>();
		for (; c != null && c != BmobObject.class && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				int m = f.getModifiers();
				if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic()) {
					f.setAccessible(true);
					l.add(f);
				}
			}
		}
		return l;
	}

	/** The fields of o that are set, as JSON. */
	static JSONObject encodeFields(Object o) throws Exception {
		JSONObject j = new JSONObject();
		for (Field f : fields(o.getClass())) {
			j.putOpt(f.getName(), encode(f.get(o)));
		}
		return j;
	}

	static Object encode(Object v) throws Exception {
		if (v == null || v instanceof String || v instanceof Number || v instanceof Boolean) {
			return v;
		}
		if (v instanceof BmobObject) {
			return ((BmobObject) v).objectId;
		}
		if (v instanceof cn.bmob.v3.datatype.BmobDate) {
			return v.toString();
		}
		return encodeFields(v);
	}

	/** A c built from a stored JSON row; pointer fields named in include get their whole row. */
	static <T> T decode(Context ctx, Class<T> c, JSONObject o, List<String> include) throws Exception {
		Constructor<T> k = c.getDeclaredConstructor();
		k.setAccessible(true);
		T t = k.newInstance();
		for (Field f : fields(c)) {
			Object v = o.opt(f.getName());
			if (v != null && v != JSONObject.NULL) {
				f.set(t, value(ctx, f.getType(), v, include.contains(f.getName())));
			}
		}
		if (t instanceof BmobObject) {
			BmobObject b = (BmobObject) t;
			b.objectId = o.optString("objectId", null);
			b.createdAt = o.optString("createdAt", null);
			b.updatedAt = o.optString("updatedAt", null);
		}
		return t;
	}

	private static Object value(Context ctx, Class<?> t, Object v, boolean whole) throws Exception {
		if (t == Integer.class || t == int.class) {
			return ((Number) v).intValue();
		}
		if (t == Long.class || t == long.class) {
			return ((Number) v).longValue();
		}
		if (t == Double.class || t == double.class) {
			return ((Number) v).doubleValue();
		}
		if (BmobObject.class.isAssignableFrom(t)) {
			JSONObject r = whole ? row(ctx, t, (String) v) : null;
			return decode(ctx, t, r != null ? r : new JSONObject().put("objectId", v), new ArrayList<String>());
		}
		if (v instanceof JSONObject) {
			return decode(ctx, t, (JSONObject) v, new ArrayList<String>());
		}
		return v;
	}

	/** Copies the file at path into the store and returns its stored name. */
	public static String storeFile(Context ctx, String path) throws IOException {
		File dir = new File(ctx.getApplicationContext().getFilesDir(), "bmob_files");
		dir.mkdirs();
		// A system property, so the server finds the store whichever class loader set it.
		System.setProperty("bmob.standin.files", dir.getAbsolutePath());
		serve();
		String name = newId() + (path.lastIndexOf('.') > path.lastIndexOf('/') ? path.substring(path.lastIndexOf('.')) : "");
		InputStream in = new FileInputStream(path);
		OutputStream out = new FileOutputStream(new File(dir, name));
		copy(in, out);
		in.close();
		out.close();
		return name;
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) > 0; ) {
			out.write(b, 0, n);
		}
	}

	private static synchronized void serve() {
		if (server != null) {
			return;
		}
		try {
			server = new ServerSocket(Integer.getInteger("http.proxyPort", 18089), 50, InetAddress.getByName("127.0.0.1"));
		} catch (IOException e) {
			return; // already served by another class loader of this JVM, or the port is taken
		}
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				while (true) {
					try (Socket s = server.accept()) {
						answer(s);
					} catch (Exception e) {
					}
				}
			}
		}, "bmob-file-host");
		t.setDaemon(true);
		t.start();
	}

	/** Answers "GET http://file.bmob.cn/NAME" (proxy form) or "GET /NAME" with the stored file. */
	private static void answer(Socket s) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "ISO-8859-1"));
		String line = in.readLine();
		for (String h = line; h != null && !h.isEmpty(); h = in.readLine()) {
		}
		String[] part = line == null ? new String[0] : line.split(" ");
		String name = part.length > 1 ? part[1].substring(part[1].lastIndexOf('/') + 1) : "";
		File f = new File(System.getProperty("bmob.standin.files", "."), name);
		OutputStream out = s.getOutputStream();
		if (name.isEmpty() || !f.isFile()) {
			out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes("ISO-8859-1"));
			return;
		}
		String type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
		out.write(("HTTP/1.1 200 OK\r\nContent-Type: " + type + "\r\nContent-Length: " + f.length() + "\r\nConnection: close\r\n\r\n").getBytes("ISO-8859-1"));
		InputStream fin = new FileInputStream(f);
		copy(fin, out);
		fin.close();
		out.flush();
	}
}
