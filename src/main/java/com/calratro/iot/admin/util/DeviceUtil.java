/*
 * Answers device questions for the app: whether a network is connected, whether external storage
 * is mounted, which version is installed, and where its working folders live. getFilePath picks
 * the external app files folder when storage is mounted, falls back to internal storage otherwise,
 * and creates the named subfolder. The named-folder helpers only pass a fixed name to getFilePath.
 */
package com.calratro.iot.admin.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import java.io.File;

/**
 * 设备相关工具：网络状态、版本信息、应用文件目录
 */
public class DeviceUtil {

	/**
	 * 是否有可用网络
	 */
	public static boolean checkNetWorkStatus(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			// A missing service and the lack of an active network both count as offline.
			NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
			return info != null && info.isConnected();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 外部存储是否可用
	 */
	public static boolean checkSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static int getAppVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		// Returns 0 when the package lookup failed.
		return info == null ? 0 : info.versionCode;
	}

	public static String getAppVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? "" : info.versionName;
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			// Flag 0 asks only for the basic package fields, such as version code and name.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 应用文件目录下的子目录（外部存储可用时在外部应用目录），不存在时创建
	 * @param dirName	子目录名
	 * @return 目录绝对路径
	 */
	public static String getFilePath(Context context, String dirName) {
		// getExternalFilesDir can return null even when storage is mounted, so both cases fall
		// through to internal storage.
		File root = checkSDCard() ? context.getExternalFilesDir(null) : null;
		if (root == null) {
			root = context.getFilesDir();
		}
		File dir = new File(root, dirName);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
	}

	/**
	 * 百度地图配置文件目录
	 */
	public static String getBaiduNavPathDir(Context context) {
		return getFilePath(context, "baidu");
	}

	/**
	 * 通知附件下载目录
	 */
	public static String getDocFilePath(Context context) {
		return getFilePath(context, "doc");
	}

	/**
	 * 图片缓存目录（视频缩略图）
	 */
	public static String getImgCachePath(Context context) {
		return getFilePath(context, "imgcache");
	}

	/**
	 * 拍照图片目录
	 */
	public static String getPicturePath(Context context) {
		return getFilePath(context, "picture");
	}

	/**
	 * 二维码图片目录
	 */
	public static String getQRCodeFilePath(Context context) {
		return getFilePath(context, "qrcode");
	}
}
