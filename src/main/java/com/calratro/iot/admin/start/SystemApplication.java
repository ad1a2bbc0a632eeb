/*
 * An Application subclass that exposes itself through a static getter and initialises the object
 * factory at startup. It also keeps, under its own lock, a list of activities that have been
 * created but not yet destroyed. clearActivitiesFromStack and shutdownActivities use that list to
 * finish every open page.
 */
package com.calratro.iot.admin.start;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.android.third.bcache.BFactoryHelper;
import com.videogo.openapi.EZOpenSDK;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：初始化对象工厂，记录打开的页面
 */
public class SystemApplication extends Application {
	private static SystemApplication instance;

	private final List<Activity> activities = new ArrayList<>();

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance returns null until this line has run.
		instance = this;
		// 对象工厂使用应用的Context创建对象（偏好设置、数据库DAO、缓存）
		BFactoryHelper.init(this);
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				synchronized (activities) {
					// Added on creation and removed on destruction, so the list holds only
					// activities not yet destroyed.
					activities.add(activity);
				}
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
				synchronized (activities) {
					activities.remove(activity);
				}
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}
		});
	}

	public static SystemApplication getInstance() {
		return instance;
	}

	/**
	 * 萤石云SDK
	 */
	public static EZOpenSDK getOpenSDK() {
		return EZOpenSDK.getInstance();
	}

	/**
	 * 关闭所有打开的页面（强制更新被拒绝等情况退出应用）
	 */
	public void clearActivitiesFromStack() {
		List<Activity> list;
		synchronized (activities) {
			// The list is copied and cleared under the lock, then finished outside it, so removals
			// from onActivityDestroyed cannot change the list during iteration.
			list = new ArrayList<>(activities);
			activities.clear();
		}
		for (Activity activity : list) {
			// Skips activities that are already finishing, so finish is not called twice.
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/**
	 * 关闭所有打开的页面（注销、修改密码、退出应用）
	 */
	public void shutdownActivities() {
		clearActivitiesFromStack();
	}
}
