/*
 * Gives the app a random UUID that is created on first use, stored in private preferences, and
 * read back on every later construction.
 */
package com.calratro.iot.admin.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 设备唯一标识：首次生成后保存在偏好设置中，之后保持不变
 */
public class DeviceUuidFactory {
	private static final String PREFS_FILE = "device_id.xml";
	private static final String PREFS_DEVICE_ID = "device_id";
	private final UUID uuid;

	public DeviceUuidFactory(Context context) {
		// Locking on the class stops two constructors from each generating and saving a different
		// id.
		synchronized (DeviceUuidFactory.class) {
			SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
			String id = prefs.getString(PREFS_DEVICE_ID, null);
			if (id == null) {
				id = UUID.randomUUID().toString();
				// commit writes synchronously, so the id is stored before the lock is released.
				prefs.edit().putString(PREFS_DEVICE_ID, id).commit();
			}
			// A stored value that is not valid UUID text makes fromString throw.
			uuid = UUID.fromString(id);
		}
	}

	public UUID getDeviceUuid() {
		return uuid;
	}
}
