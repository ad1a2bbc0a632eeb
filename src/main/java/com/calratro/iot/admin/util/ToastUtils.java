/*
 * Shows a short toast with the application context from any thread. On the main thread it shows
 * the toast directly; otherwise it posts it there.
 */
package com.calratro.iot.admin.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toast工具（任意线程可调用，在主线程显示）
 */
public class ToastUtils {

	public static void showShortToast(final String msg) {
		final Context context = Utils.getContext();
		// Nothing is shown when the context or the message is null.
		if (context == null || msg == null) {
			return;
		}
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
}
