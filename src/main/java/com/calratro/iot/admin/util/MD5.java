/*
 * Hashes a UTF-8 string with MD5 and returns lowercase hex through ShaHashUtil.toHex. It returns
 * null on any error, including a null input.
 */
package com.calratro.iot.admin.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * MD5工具
 */
public class MD5 {

	/**
	 * 字符串(UTF-8)的MD5，32位小写十六进制
	 */
	public static String getMD5(String value) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			return ShaHashUtil.toHex(md.digest(value.getBytes(Charset.forName("UTF-8"))));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
