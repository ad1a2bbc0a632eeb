/*
 * Builds random strings from 62 letters and digits using SecureRandom.
 */
package com.calratro.iot.admin.util;

import java.security.SecureRandom;

/**
 * 随机字符串工具
 */
public class RandomUtils {
	private static final String CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private static final SecureRandom RANDOM = new SecureRandom();

	/**
	 * 指定长度的随机字母数字串
	 */
	public static String generateString(int length) {
		// Length 0 gives the empty string; a negative length throws.
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
		}
		return sb.toString();
	}
}
