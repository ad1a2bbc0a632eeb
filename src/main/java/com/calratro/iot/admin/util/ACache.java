/*
 * Each key becomes a file name in an ACache folder under the app cache directory. put writes an
 * entry, and getAsString returns it only before expiry, deleting it otherwise. clear and
 * getCacheSize walk the folder. Every method is synchronized on the instance.
 */
package com.calratro.iot.admin.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * 文件缓存：每个键一个文件，内容为"过期时间(毫秒)\n值"
 */
public class ACache {
	private static final Charset UTF8 = Charset.forName("UTF-8");
	private final File cacheDir;

	public ACache(Context context) {
		cacheDir = new File(context.getCacheDir(), "ACache");
	}

	private File keyFile(String key) {
		// Each key maps to one file named by MD5.getMD5 of the key, so putting the same key again
		// overwrites that file.
		return new File(cacheDir, MD5.getMD5(key));
	}

	/**
	 * 保存文本
	 * @param saveSeconds	保存的秒数
	 */
	public synchronized void put(String key, String value, int saveSeconds) {
		if (value == null) {
			return;
		}
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		// The long multiply avoids int overflow; 60 seconds gives now plus 60000.
		long expire = System.currentTimeMillis() + saveSeconds * 1000L;
		try (OutputStream os = new FileOutputStream(keyFile(key))) {
			os.write((expire + "\n" + value).getBytes(UTF8));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 读取文本，不存在或已过期时返回null
	 */
	public synchronized String getAsString(String key) {
		File file = keyFile(key);
		if (!file.exists()) {
			return null;
		}
		try (InputStream is = new FileInputStream(file)) {
			byte[] bytes = new byte[(int) file.length()];
			int off = 0;
			int len;
			// read may return fewer bytes than requested, so the loop repeats until the file's
			// length is filled or the stream ends.
			while (off < bytes.length && (len = is.read(bytes, off, bytes.length - off)) > 0) {
				off += len;
			}
			String text = new String(bytes, 0, off, UTF8);
			// Only the first newline splits the text, so a value that itself contains newlines
			// comes back whole.
			int sep = text.indexOf('\n');
			if (sep > 0 && Long.parseLong(text.substring(0, sep)) > System.currentTimeMillis()) {
				return text.substring(sep + 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached when the entry has expired, has no newline, holds a bad number or hit a read
		// error; in each case the file is removed.
		file.delete();
		return null;
	}

	/**
	 * 清空缓存
	 */
	public synchronized void clear() {
		File[] files = cacheDir.listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}

	/**
	 * 缓存占用的字节数
	 */
	public synchronized long getCacheSize() {
		long size = 0;
		File[] files = cacheDir.listFiles();
		if (files != null) {
			for (File file : files) {
				size += file.length();
			}
		}
		return size;
	}
}
