/*
 * Returns defaultValue for a null or empty text, and the text's toString otherwise.
 */
package com.calratro.iot.admin.util;

import android.text.TextUtils;

/**
 * 转换工具
 */
public class ConvertUtil {

	/**
	 * 为空时返回默认值
	 */
	public static String notNull(CharSequence value, String defaultValue) {
		return TextUtils.isEmpty(value) ? defaultValue : value.toString();
	}
}
