/*
 * Converts a dp value to whole pixels using the screen density.
 */
package com.calratro.iot.admin.util;

import android.content.Context;

/**
 * 尺寸转换工具
 */
public class DensityUtil {

	/**
	 * dp转px
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds positive values: 10 dp at density 2.75 is 27.5, which
		// becomes 28.
		return (int) (dpValue * scale + 0.5f);
	}
}
