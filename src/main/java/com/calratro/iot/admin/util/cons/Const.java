package com.calratro.iot.admin.util.cons;

/**
 * 常量
 */
public class Const {
	/**
	 * 曲线图的线条颜色，依次为今天、昨天……
	 */
	public static final int[] chart_color = {0xFF41A4F9, 0xFFFF9800, 0xFF4CAF50, 0xFFE53935,
			0xFF9C27B0, 0xFF00BCD4, 0xFF795548, 0xFF607D8B};
}
