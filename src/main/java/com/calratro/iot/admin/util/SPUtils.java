/*
 * Stores strings in its own private preferences file through the application context, using a
 * single shared instance.
 */
package com.calratro.iot.admin.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 简单的偏好设置工具（页面间传递的临时值）
 */
public class SPUtils {
	private static final String SP_NAME = "sp_utils";
	private static final SPUtils INSTANCE = new SPUtils();

	public static SPUtils getInstance() {
		return INSTANCE;
	}

	/**
	 * The preferences are fetched on each call rather than held, so each call depends on the
	 * application context being available.
	 */
	private SharedPreferences sp() {
		return Utils.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}

	public String getString(String key) {
		return getString(key, "");
	}

	public String getString(String key, String defValue) {
		return sp().getString(key, defValue);
	}

	public void put(String key, String value) {
		// apply writes in the background. A read right after sees the new value in memory, but the
		// disk write may lag.
		sp().edit().putString(key, value).apply();
	}

	public void remove(String key) {
		sp().edit().remove(key).apply();
	}
}
