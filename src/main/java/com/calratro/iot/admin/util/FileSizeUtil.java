/*
 * Measures files and folders, formats byte counts, extracts file names, looks up MIME types by
 * extension and resolves gallery URIs to file paths. Each of these uses a simple fallback instead
 * of throwing.
 */
package com.calratro.iot.admin.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Locale;

/**
 * 文件大小、文件名、MIME类型工具
 */
public class FileSizeUtil {
	private static final int SIZETYPE_KB = 2;
	private static final int SIZETYPE_MB = 3;
	private static final int SIZETYPE_GB = 4;

	/**
	 * 文件或目录的大小
	 * @param sizeType	1:B 2:KB 3:MB 4:GB
	 */
	public static double getFileOrFilesSize(String filePath, int sizeType) {
		long size = getSize(new File(filePath));
		switch (sizeType) {
			case SIZETYPE_KB:
				return size / 1024d;
			case SIZETYPE_MB:
				return size / 1048576d;
			case SIZETYPE_GB:
				return size / 1073741824d;
			default:
				// Type 1 and any unknown type return plain bytes.
				return size;
		}
	}

	/**
	 * Sums a folder recursively. A missing path counts as 0, and an unreadable folder, whose
	 * listFiles returns null, adds nothing.
	 */
	private static long getSize(File file) {
		if (!file.exists()) {
			return 0;
		}
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				size += getSize(f);
			}
		}
		return size;
	}

	/**
	 * 字节数转为 B/KB/MB/GB 文本
	 */
	public static String FormetFileSize(long size) {
		DecimalFormat df = new DecimalFormat("0.00");
		// Example: 1,536 bytes gives "1.50KB". Each unit starts at the next power of 1024.
		if (size < 1024) {
			return size + "B";
		} else if (size < 1048576) {
			return df.format(size / 1024d) + "KB";
		} else if (size < 1073741824) {
			return df.format(size / 1048576d) + "MB";
		}
		return df.format(size / 1073741824d) + "GB";
	}

	/**
	 * 路径中的文件名
	 */
	public static String getFileNameByPath(String path) {
		if (path == null) {
			return null;
		}
		// A path with no slash is returned whole, and a path ending in a slash returns the empty
		// string.
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/**
	 * 按扩展名取MIME类型，未知类型时为通配类型
	 */
	public static String getMIMEType(File file) {
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		String type = null;
		if (dot >= 0) {
			// Lowercasing lets "photo.JPG" match the "jpg" entry. A name without a dot, or with an
			// unknown extension, falls back to the wildcard.
			type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ROOT));
		}
		return type == null ? "*/*" : type;
	}

	/**
	 * 相册Uri对应的文件路径
	 */
	public static String getRealPathFromURI(Context context, Uri uri) {
		if ("file".equals(uri.getScheme())) {
			// A file URI already carries the path, so no query is needed.
			return uri.getPath();
		}
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// Reached when the query fails or finds no row; the URI's own path is returned.
		return uri.getPath();
	}
}
