/*
 * Downloads a URL to a file with a blocking OkHttp call on the caller's thread. It reports
 * progress, success or failure to the listener through the main looper. The HTTP client comes from
 * OkHttpUtil, and the single instance is reached through get.
 */
package com.calratro.iot.admin.util;

import android.os.Handler;
import android.os.Looper;

import com.calratro.iot.admin.util.http.OkHttpUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 文件下载工具：在调用线程下载，在主线程回调
 */
public class DownloadUtil {
	private static final DownloadUtil INSTANCE = new DownloadUtil();

	public static DownloadUtil get() {
		return INSTANCE;
	}

	/**
	 * @param url		下载地址
	 * @param saveDir	保存目录
	 * @param fileName	保存的文件名
	 */
	public void download(String url, String saveDir, String fileName, final OnDownloadListener listener) {
		final File file = new File(saveDir, fileName);
		Handler handler = new Handler(Looper.getMainLooper());
		// execute blocks until the response arrives, so this method must run off the main thread.
		// The try closes the response on every path.
		try (Response response = OkHttpUtil.getClient().newCall(new Request.Builder().url(url.trim()).build()).execute()) {
			ResponseBody body = response.body();
			if (!response.isSuccessful() || body == null) {
				// Throwing here sends HTTP errors into the catch below, so they take the same
				// delete-and-report path as I/O errors.
				throw new IOException("HTTP " + response.code());
			}
			// contentLength is -1 when the length is unknown, and progress then stays at 0.
			long total = body.contentLength();
			long sum = 0;
			int lastProgress = -1;
			byte[] buf = new byte[4096];
			try (InputStream is = body.byteStream(); OutputStream os = new FileOutputStream(file)) {
				int len;
				while ((len = is.read(buf)) != -1) {
					os.write(buf, 0, len);
					sum += len;
					// Example: 4,096 of 10,000 bytes gives 40. Progress is posted only when the
					// percentage changes, so at most 101 progress posts are made.
					final int progress = total > 0 ? (int) (sum * 100 / total) : 0;
					if (progress != lastProgress) {
						lastProgress = progress;
						handler.post(new Runnable() {
							@Override
							public void run() {
								listener.onDownloading(progress);
							}
						});
					}
				}
			}
			// This is posted only after both streams are closed, so the file is complete when the
			// listener sees it.
			handler.post(new Runnable() {
				@Override
				public void run() {
					listener.onDownloadSuccess(file);
				}
			});
		} catch (final Exception e) {
			// Removes any partly written file before reporting the failure.
			file.delete();
			handler.post(new Runnable() {
				@Override
				public void run() {
					listener.onDownloadFailed(e);
				}
			});
		}
	}

	public interface OnDownloadListener {
		void onDownloadSuccess(File file);

		void onDownloading(int progress);

		void onDownloadFailed(Exception e);
	}
}
