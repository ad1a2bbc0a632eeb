/*
 * Settings screen that shows the signed-in account, its user name and logo, the local cache size
 * and whether a newer release is known. Taps lead to password change, message settings, the update
 * check, cache clearing or logout. onCreate binds views in initView, then initData fills them.
 * User info comes from the stored UserVO, or, when none is stored, from a DelegateRespTask that
 * fetches and caches it. Background work runs on AsyncTasks kept in fields so onDestroy can cancel
 * the running ones. Cache clearing and logout both delete files through RemoveFileCacheTask first
 * and do the rest of their cleanup in its completion callback.
 */
package com.calratro.iot.admin.activity;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.AsyncTask.Status;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.CharacterUtil;
import com.android.third.util.StringUtils;
import com.android.third.util.ViewUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.base.BaseCompatActivity;
import com.calratro.iot.admin.activity.setting.MessageSettingActivity;
import com.calratro.iot.admin.activity.setting.ModifyPasswordActivity;
import com.calratro.iot.admin.database.CacheDao;
import com.calratro.iot.admin.database.vo.UserCacheType;
import com.calratro.iot.admin.process.common.DelegateRespCallback;
import com.calratro.iot.admin.process.common.DelegateRespTask;
import com.calratro.iot.admin.process.update.AppCheckUpdate;
import com.calratro.iot.admin.process.update.CheckVersionAsyncTask;
import com.calratro.iot.admin.process.update.IcheckVersionCallBack;
import com.calratro.iot.admin.start.SystemApplication;
import com.calratro.iot.admin.util.ACache;
import com.calratro.iot.admin.util.DeviceUtil;
import com.calratro.iot.admin.util.FileSizeUtil;
import com.calratro.iot.admin.util.GdcPreferUtil;
import com.calratro.iot.admin.util.cons.Urls;
import com.calratro.iot.admin.util.http.OkHttpUtil;
import com.calratro.iot.admin.util.task.GetFolderCacheSizeTask;
import com.calratro.iot.admin.util.task.RemoveFileCacheTask;
import com.calratro.iot.admin.vo.AppVersionVO;
import com.calratro.iot.admin.vo.ResData;
import com.calratro.iot.admin.vo.UserVO;

/**
 * 描述：设置界面
 *
 */
public class SettingsActivityV1 extends BaseCompatActivity implements View.OnClickListener {
	/**
	 * Round-cropped user logo; loadNewImage does nothing while this is null.
	 */
	private ImageView ivHeadSculpture;
	private TextView tvCompany;
	private TextView tvAccount;
	private TextView tvCacheSize;
	/**
	 * Update marker, visible when the cached remote version code is higher than the installed one
	 * (see initCheckUpdate).
	 */
	private TextView tvCheckUpdate;// 检测更新

	/**
	 * Task handles are kept so onDestroy can cancel them; each is replaced when a new run of that
	 * task starts.
	 */
	private CheckVersionAsyncTask checkVersionAsyncTask;// 检测最新版本
	private GetFolderCacheSizeTask getFolderCacheSizeTask;// 获取缓存大小
	private RemoveFileCacheTask removeFileCacheTask;// 移除缓存
	/**
	 * Set only when no UserVO is stored and user info must be fetched; onDestroy calls cancelTasks
	 * on it when it is non-null.
	 */
	private DelegateRespTask delegateRespTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features have to be requested before setContentView, so this order must stay.
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_setting);
		// initView must run before initData, which writes into the views it binds.
		initView(true);
		initData();
	}

	@Override
	protected void initView(boolean titleBack) {
		super.initView(titleBack);
		ivHeadSculpture = (ImageView) findViewById(R.id.imgHeadSculpture);
		tvCompany = (TextView) findViewById(R.id.tvCompany);
		tvAccount = (TextView) findViewById(R.id.tvAccount);
		tvCheckUpdate = (TextView) findViewById(R.id.tvCheckUpdate);
		findViewById(R.id.tvModifyPassword).setOnClickListener(this);
		findViewById(R.id.viewMessageSetting).setOnClickListener(this);
		findViewById(R.id.viewCheckUpdate).setOnClickListener(this);
		findViewById(R.id.viewClearCache).setOnClickListener(this);
		findViewById(R.id.btnLogout).setOnClickListener(this);

		tvCacheSize = (TextView) findViewById(R.id.tvCacheSize);
	}

	private void initData() {
		setTitle(R.string.title_activity_setting);
		setCacheValue();
		// A missing account name falls back to an empty string, which is masked for display and
		// also used as the cache key in initUserInfo.
		String accName = getPreferUtil().getString("accName", "");
		tvAccount.setText("账号：" + CharacterUtil.convertToMasks(accName));
		initCompanyData();
		initUserInfo(accName);
		initCheckUpdate();
	}

	private void initUserInfo(String accName) {
		// A stored UserVO is shown at once; otherwise GetUserInfoDelegateRespCallback fetches the
		// info in the background and shows it when the fetch completes.
		GdcPreferUtil gdcPreferUtil = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class);
		UserVO userVo = gdcPreferUtil.getUserVo();
		if (userVo != null) {
			if (tvCompany != null) {// 设置公司值
				tvCompany.setText(userVo.getUserName());
			}
			loadNewImage(userVo.getLogoOssPath());
		} else {
			delegateRespTask = new DelegateRespTask<ResData>(this, new GetUserInfoDelegateRespCallback(accName));
			delegateRespTask.execute();
		}

	}

	@Override
	protected void updateCompany() {
		super.updateCompany();
		initCompanyData();
	}

	private void initCompanyData() {
	}

	private void initCheckUpdate() {
		// Uses 0 as the default when no remote version code is cached, so the marker stays hidden.
		// Example: installed 12 with cached 13 shows it; cached 12 hides it. CheckVersionCallBack
		// calls this again after it finds a newer version.
		int appVersionCode = DeviceUtil.getAppVersionCode(this);
		int remoteVersionCode = getPreferUtil().getInt("key_cache_remote_versioncode", 0);
		if (remoteVersionCode > appVersionCode) {
			tvCheckUpdate.setVisibility(View.VISIBLE);
		} else {
			tvCheckUpdate.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the ACache size at once, then starts a task that adds the folder cache size and shows
	 * the sum. It returns early while an earlier size task is still running, so repeated calls
	 * don't start overlapping tasks.
	 */
	private void setCacheValue() {
		if (getFolderCacheSizeTask != null && getFolderCacheSizeTask.getStatus() == Status.RUNNING) {
			return;
		}
		long allCacheSize = 0;
		try {
			allCacheSize = BFactoryHelper.getBFactory().getBean(ACache.class).getCacheSize();
			// Totals under 1024 bytes read 0KB. For example, 800 bytes shows 0KB, while larger
			// totals are formatted by FileSizeUtil.
			if (allCacheSize < 1024) {
				tvCacheSize.setText("0KB");
			} else {
				tvCacheSize.setText(FileSizeUtil.FormetFileSize(allCacheSize));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The callback reads ACache again, so the total reflects the cache when the folder scan
		// ends. If that read throws, the total stays 0 and the label reads 0KB.
		getFolderCacheSizeTask = new GetFolderCacheSizeTask(this, new GetFolderCacheSizeTask.GetFolderSizeCallback() {
			@Override
			public void onPostExecute(Double fileCacheSize) {
				long allCacheSize = 0;
				try {
					ACache aCache = BFactoryHelper.getBFactory().getBean(ACache.class);
					allCacheSize = aCache.getCacheSize() + fileCacheSize.longValue();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (allCacheSize < 1024) {
					tvCacheSize.setText("0KB");
				} else {
					tvCacheSize.setText(FileSizeUtil.FormetFileSize(allCacheSize));
				}
			}
		});
		// From Honeycomb on, plain execute runs AsyncTasks one at a time, so the thread pool
		// executor is passed to let this task run beside other tasks. Older versions use execute.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			getFolderCacheSizeTask.execute();
		} else {
			getFolderCacheSizeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tvModifyPassword:
				startActivity(new Intent(this, ModifyPasswordActivity.class));
				break;
			case R.id.viewMessageSetting:
				startActivity(new Intent(this, MessageSettingActivity.class));
				break;
			case R.id.viewCheckUpdate:
				checkVersion();
				break;
			case R.id.viewClearCache:
				// Clearing starts only on the positive button. Files are removed with progress
				// shown. The callback then clears ACache, the splash keys, the company row and
				// WebView cookies. setCacheValue runs last, so the label shows the emptied caches.
				ViewUtil.showAlertWithCancel(mContext, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == DialogInterface.BUTTON_POSITIVE) {
							removeFileCache(true, new RemoveFileCacheTask.RemoveFileCacheCallback() {
								@Override
								public void onPostExecute() {
									clearCache();
									clearCookies(getApplicationContext());
									showSnackToast("清除成功");
									setCacheValue();
								}
							});
						}
					}
				}, "您确定要清除本地缓存么？", "本次清除内容包括：\n1、网络数据缓存；\n2、所有图片缓存；\n3、消息中心缓存。", "确定");
				break;
			case R.id.btnLogout:
				appLogout();
				break;
		}
	}

	/**
	 * Static, so it needs only a Context. createInstance must run before
	 * CookieSyncManager.getInstance, which otherwise throws. sync writes the removal to storage.
	 * Any exception is printed and ignored.
	 */
	public static void clearCookies(Context context) {
		try {
			@SuppressWarnings("deprecation")
			CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(context);
			CookieManager cookieManager = CookieManager.getInstance();

			cookieManager.removeAllCookie();

			CookieSyncManager.getInstance().sync();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces the stored handle with a new RemoveFileCacheTask and runs it on the thread pool
	 * from Honeycomb on. The callback runs when the removal finishes.
	 */
	private void removeFileCache(boolean showProgress, RemoveFileCacheTask.RemoveFileCacheCallback callback) {
		removeFileCacheTask = new RemoveFileCacheTask(this, showProgress, callback);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			removeFileCacheTask.execute();
		} else {
			removeFileCacheTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	/**
	 * Caches the image on disk in all forms, crops it to a circle and loads it at high priority,
	 * with logo_me as the placeholder and as the image shown when loading fails.
	 */
	private void loadNewImage(String url) {
		if (ivHeadSculpture == null) {
			return;
		}
		Glide.with(this)
				.asDrawable()
				.apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
				.apply(RequestOptions.placeholderOf(R.drawable.logo_me))
				.apply(RequestOptions.errorOf(R.drawable.logo_me))
				.apply(RequestOptions.priorityOf(Priority.HIGH))
				.apply(RequestOptions.circleCropTransform(this))
				.load(url)
				.into(ivHeadSculpture);
	}

	/**
	 * 检测版本
	 */
	private void checkVersion() {
		// Reports through CheckVersionCallBack, which closes the progress dialog whether the check
		// returns a result or is cancelled.
		int sdk = Build.VERSION.SDK_INT;
		checkVersionAsyncTask = new CheckVersionAsyncTask(this, true, new CheckVersionCallBack());
		if (sdk < Build.VERSION_CODES.HONEYCOMB) {
			checkVersionAsyncTask.execute();
		} else {
			checkVersionAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	/**
	 * Code 201 means a newer version exists: the marker is refreshed and, by isForce, a forced or
	 * an optional dialog opens. Code 101 and any other code only show the server message.
	 */
	class CheckVersionCallBack implements IcheckVersionCallBack {
		@Override
		public void onPostExecute(AppVersionVO result) {
			closeProgressDialog();
			if (result.getCode() == 201) {
				initCheckUpdate();
				if (result.getIsForce() == 1) {
					showMustUpdateDialog(result);
				} else {
					showUpdateDialog(result);
				}
			} else if (result.getCode() == 101) {// 最新版本
				showSnackToast(result.getMessage());
			} else {// 获取失败
				showSnackToast(result.getMessage());
			}
		}

		@Override
		public void onCancelled() {
			closeProgressDialog();
		}

		/**
		 * 更新对话框的按钮点击处理
		 */
		class OnDownLoadDialogClickListener implements DialogInterface.OnClickListener {
			/**
			 * When true, finishing, failing or cancelling the download, or declining it, each call
			 * clearActivitiesFromStack.
			 */
			private boolean mustUpdate = false;
			private AppVersionVO result;

			public OnDownLoadDialogClickListener(boolean mustUpdate, AppVersionVO result) {
				super();
				this.mustUpdate = mustUpdate;
				this.result = result;
			}

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Dismissed before branching, so the dialog closes whichever button was pressed.
				dialog.dismiss();
				if (which == DialogInterface.BUTTON_POSITIVE) {
					// Given the download URL, size and version name, plus callbacks that react to
					// how the download ends.
					AppCheckUpdate appCheckUpdate = new AppCheckUpdate(SettingsActivityV1.this, result.getDownloadUrl(), result.getSize(),
							result.getVersionName(), new AppCheckUpdate.CheckUpdateCallback() {
						@Override
						public void onFinish() {
							if (mustUpdate) {
								SystemApplication.getInstance().clearActivitiesFromStack();
							}
							// After a finished download, this app's notifications are cancelled
							// through clearNotification.
							clearNotification();
						}

						@Override
						public void onBeforeInstall() {

						}

						@Override
						public void onError() {
							if (mustUpdate) {
								SystemApplication.getInstance().clearActivitiesFromStack();
							}
						}

						@Override
						public void onCancel() {
							if (mustUpdate) {
								SystemApplication.getInstance().clearActivitiesFromStack();
							}
						}
					});
				} else {// 取消
					if (mustUpdate) {
						SystemApplication.getInstance().clearActivitiesFromStack();
					}
				}
			}
		}

		/**
		 * 强制安装对话框
		 *
		 * @param result
		 */
		private void showMustUpdateDialog(AppVersionVO result) {
			// Forced variant: its listener is built with mustUpdate true, so declining clears the
			// activity stack.
			ViewUtil.showAlert(mContext, true, new OnDownLoadDialogClickListener(true, result), "版本更新",
					AppCheckUpdate.getUpdateMsg(result), "现在更新");
		}

		/**
		 * 普通更新对话框
		 *
		 * @param result
		 */
		private void showUpdateDialog(AppVersionVO result) {
			// The optional dialog can't be closed by Back or an outside touch. The user has to
			// choose update, or the neutral button, which only dismisses the dialog.
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.DialogLightTheme);
			builder.setTitle("版本更新");
			builder.setMessage(AppCheckUpdate.getUpdateMsg(result));
			builder.setPositiveButton("现在更新", new OnDownLoadDialogClickListener(false, result));
			builder.setNeutralButton("暂不更新", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			AlertDialog dialog = builder.create();
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
	}

	class RemoveFileCacheDialogClickListener implements DialogInterface.OnClickListener {
		private RemoveFileCacheTask.RemoveFileCacheCallback callback;

		public RemoveFileCacheDialogClickListener(RemoveFileCacheTask.RemoveFileCacheCallback callback) {
			super();
			this.callback = callback;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}

	/**
	 * After confirmation, the logout button is disabled to stop repeated taps. Files are removed
	 * without a progress indicator. Then notifications, caches and cookies are cleared,
	 * setAliasAndTags gets an empty alias and null tags, and unbind4AliyunPush is called.
	 */
	private void appLogout() {
		ViewUtil.showAlertWithCancel(mContext, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_POSITIVE) {
					findViewById(R.id.btnLogout).setEnabled(false);
					try {
						removeFileCache(false, new RemoveFileCacheTask.RemoveFileCacheCallback() {
							@Override
							public void onPostExecute() {
								clearNotification();
								clearCache();
								clearCookies(getApplicationContext());
								setAliasAndTags("", null);
								unbind4AliyunPush();
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
						// Reports the failure under the appLogout tag as well as printing it.
						errorLogUpload("appLogout", e);
					}
				} else {
					dialog.dismiss();
				}
			}
		}, "确定要注销登录吗？");
	}

	/**
	 * Fetches the signed-in user's info off the UI thread and keeps CacheDao in step under
	 * accName. Code 201 with data stores the data, 201 with blank data deletes the row, and other
	 * codes leave the cache unchanged.
	 */
	class GetUserInfoDelegateRespCallback implements DelegateRespCallback<ResData> {
		private String accName;

		public GetUserInfoDelegateRespCallback(String accName) {
			this.accName = accName;
		}

		@Override
		public ResData doInBackground() {
			ResData resData = new OkHttpUtil().getResDataCommon(SettingsActivityV1.this, "http://app.example/users/login_user_info",
					10 * Urls.DEFAULT_MINUTE);
			if (resData.getCode() == 201) {
				CacheDao cacheDao = BFactoryHelper.getBFactory().getBean(CacheDao.class);
				if (StringUtils.isNotBlank(resData.getData())) {
					cacheDao.insertOrUpdate(accName, UserCacheType.USERS, resData.getData());
				} else {
					cacheDao.delete(accName, UserCacheType.USERS);
				}
			}
			return resData;
		}

		@Override
		public void onPostExecute(ResData resData) {
			if (resData.getCode() == 201 && StringUtils.isNotBlank(resData.getData())) {
				// If json4Obj yields no UserVO, the user sees a failure message instead of the
				// name and logo.
				UserVO userVo = (UserVO) json4Obj(resData.getData(), UserVO.class);
				if (userVo != null) {
					if (tvCompany != null) {// 设置公司值
						tvCompany.setText(userVo.getUserName());
					}
					loadNewImage(userVo.getLogoOssPath());
				} else {
					showSnackToast("个人信息获取失败！");
				}
			} else {
				showSnackToast(resData.getMessage());
			}
		}

		@Override
		public void onFinish() {

		}
	}

	/**
	 * Each removal step has its own try, so a failure in ACache doesn't stop the rest. The splash
	 * keys and the current account's COMPANY cache row are still removed.
	 */
	private void clearCache() {
		try {
			BFactoryHelper.getBFactory().getBean(ACache.class).clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 广告页缓存
		getPreferUtil().deleteForKey("key_cache_splash_img_vo");
		getPreferUtil().deleteForKey("key_cache_splash_img_down_success");
		try {
			BFactoryHelper.getBFactory().getBean(CacheDao.class).delete(getPreferUtil().getString("accName", ""), UserCacheType.COMPANY);
		} catch (Exception e) {
			e.printStackTrace();
		}


	}

	private void resetToken() {
		try {
			// Clears every stored preference, not just a token, including accName.
			getPreferUtil().clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * cancelAll removes every notification this app has posted. The null check covers a missing
	 * service.
	 */
	private void clearNotification() {
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		if (notificationManager != null) {
			notificationManager.cancelAll();
		}
	}

	/**
	 * Cancels each running AsyncTask, allowing interruption, and the delegate task, before the
	 * base teardown. Cancelled AsyncTasks skip onPostExecute, so they don't update views of a
	 * destroyed activity.
	 */
	@Override
	protected void onDestroy() {
		if (checkVersionAsyncTask != null && checkVersionAsyncTask.getStatus() == Status.RUNNING) {
			checkVersionAsyncTask.cancel(true);
		}
		if (getFolderCacheSizeTask != null && getFolderCacheSizeTask.getStatus() == Status.RUNNING) {
			getFolderCacheSizeTask.cancel(true);
		}
		if (removeFileCacheTask != null && removeFileCacheTask.getStatus() == Status.RUNNING) {
			removeFileCacheTask.cancel(true);
		}
		if (delegateRespTask != null) {
			delegateRespTask.cancelTasks();
		}
		super.onDestroy();
	}

	/**
	 * Wipes preferences, stops JPush and clears its notifications, then shuts down activities and
	 * ends the process. Each stage catches and reports its own exception, so a push failure
	 * doesn't prevent the exit.
	 */
	private void onTagAliasCallback() {
		resetToken();
		try {
			JPushInterface.stopPush(this);
			JPushInterface.clearAllNotifications(this);
		} catch (Exception e) {
			e.printStackTrace();
			errorLogUpload("onTagAliasCallback", e);
		}
		try {
			SystemApplication.getInstance().shutdownActivities();
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);
		} catch (Exception e) {
			e.printStackTrace();
			errorLogUpload("onTagAliasCallback", e);
		}
	}
}
