/*
 * Hands out one shared MutableLiveData per string key from a process-wide map, so callers using
 * the same key post and observe through one object.
 */
package com.calratro.iot.admin.util.livedatabus;

import android.arch.lifecycle.MutableLiveData;

import java.util.HashMap;
import java.util.Map;

/**
 * 基于LiveData的消息总线：同一名称共用一个LiveData
 */
public class LiveDataBus {
	private static final LiveDataBus INSTANCE = new LiveDataBus();
	private final Map<String, MutableLiveData<Object>> bus = new HashMap<>();

	public static LiveDataBus get() {
		return INSTANCE;
	}

	@SuppressWarnings("unchecked")
	public synchronized <T> MutableLiveData<T> with(String key, Class<T> type) {
		MutableLiveData<Object> data = bus.get(key);
		if (data == null) {
			data = new MutableLiveData<>();
			bus.put(key, data);
		}
		// The class argument only fixes T; asking for the same key under another type returns the
		// same object.
		return (MutableLiveData<T>) (MutableLiveData<?>) data;
	}
}
