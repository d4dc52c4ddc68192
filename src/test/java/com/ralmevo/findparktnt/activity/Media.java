package com.ralmevo.findparktnt.activity;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;

/**
 * The device's photo store for the tests: a query lists PATHS (keeping the order it was asked
 * for); a scanned file (the camera's output) gets the uri PHOTO.
 */
public class Media extends ContentProvider {
	static String[] PATHS = {};
	static String order;
	static final Uri PHOTO = Uri.parse("content://media/external/images/media/1");

	public boolean onCreate() {
		return true;
	}

	public Bundle call(String method, String arg, Bundle extras) {
		Bundle b = new Bundle();
		b.putParcelable(Intent.EXTRA_STREAM, PHOTO);
		return b;
	}

	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		order = sortOrder;
		MatrixCursor c = new MatrixCursor(projection);
		for (String p : PATHS) {
			c.addRow(new Object[]{p});
		}
		return c;
	}

	public String getType(Uri uri) {
		return null;
	}

	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
