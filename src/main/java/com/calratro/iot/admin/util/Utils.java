/*
 * Returns the application context from SystemApplication's instance, for code that has no Context
 * of its own.
 */
package com.calratro.iot.admin.util;

import android.content.Context;

import com.calratro.iot.admin.start.SystemApplication;

/**
 * 全局工具
 */
public class Utils {

	/**
	 * 应用的Context
	 */
	public static Context getContext() {
		return SystemApplication.getInstance();
	}
}
