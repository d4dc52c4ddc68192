package com.tnt.technology.util.tool;

import android.content.SharedPreferences;

public class SharedPrefer {

	public void setString(SharedPreferences sp, String key, String value) {
		sp.edit().putString(key, value).commit();
	}
}
