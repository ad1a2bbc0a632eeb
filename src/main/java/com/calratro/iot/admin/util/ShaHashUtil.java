/*
 * Hashes UTF-8 text with SHA-256 or SHA-1 and renders the digest as lowercase hex. It returns null
 * for a null input or any failure. toHex is also used by MD5.
 */
package com.calratro.iot.admin.util;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * SHA散列工具（登录密码、修改密码、开门密码）
 */
public class ShaHashUtil {
	private static final Charset UTF8 = Charset.forName("UTF-8");

	/**
	 * SHA-256，结果为64位小写十六进制；失败时返回null
	 */
	public static String sha256Encrypt(String value) {
		return hashHex("SHA-256", value);
	}

	/**
	 * SHA-1的40位小写十六进制文本，再做Base64（NO_WRAP）；失败时返回null
	 */
	public static String sha1EncryptHexBase64(String value) {
		String hex = hashHex("SHA-1", value);
		// Base64 encodes the 40-character hex text rather than the raw digest, giving 56
		// characters.
		return hex == null ? null : Base64.encodeToString(hex.getBytes(UTF8), Base64.NO_WRAP);
	}

	private static String hashHex(String algorithm, String value) {
		if (value == null) {
			return null;
		}
		try {
			return toHex(MessageDigest.getInstance(algorithm).digest(value.getBytes(UTF8)));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// Masking after the shift drops the sign extension: byte 0xAB gives a high nibble of
			// 0xA and a low nibble of 0xB, written as "ab".
			sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
		}
		return sb.toString();
	}
}
