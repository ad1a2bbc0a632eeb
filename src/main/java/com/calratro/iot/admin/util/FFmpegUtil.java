/*
 * Extracts a frame from a local or remote video with MediaMetadataRetriever, and returns null on
 * any error, including a null path.
 */
package com.calratro.iot.admin.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.util.HashMap;

/**
 * 视频缩略图工具
 */
public class FFmpegUtil {

	/**
	 * 取视频（本地路径或网络地址）的第一帧，失败时返回null
	 */
	public static Bitmap createVideoThumbnail(String filePath) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			if (filePath.startsWith("http://") || filePath.startsWith("https://")) {
				// Remote sources need the overload that takes request headers; the empty map sends
				// none.
				retriever.setDataSource(filePath, new HashMap<String, String>());
			} else {
				retriever.setDataSource(filePath);
			}
			// With no time argument, the retriever chooses the frame itself.
			return retriever.getFrameAtTime();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				// release runs on every path, and its own errors are only logged.
				retriever.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
