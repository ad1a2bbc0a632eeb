/*
 * Checks whether a service with the given class name appears among the system's running services.
 */
package com.calratro.iot.admin.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Intent/服务相关工具
 */
public class IntentUtil {

	/**
	 * 服务是否正在运行
	 * @param className	服务的完整类名
	 */
	public static boolean isServiceWorked(Context context, String className) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		// Integer.MAX_VALUE asks for the whole list. From Android 8.0, the list holds only the
		// caller's own services.
		List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
		if (services != null) {
			for (ActivityManager.RunningServiceInfo info : services) {
				// Matches the full class name exactly; a null className throws.
				if (info.service != null && className.equals(info.service.getClassName())) {
					return true;
				}
			}
		}
		return false;
	}
}
