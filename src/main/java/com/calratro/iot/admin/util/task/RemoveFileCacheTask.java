/*
 * Deletes cached images off the UI thread and, when clearDatabaseCache is set, the stored messages
 * of the saved account, then notifies an optional callback. doInBackground first clears the
 * StorageUtils cache directory and the message rows, then Glide's disk cache and the "gcache"
 * folder, and always returns 0.
 */
package com.calratro.iot.admin.util.task;

import android.content.Context;
import android.os.AsyncTask;

import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.PreferUtil;
import com.artifex.util.StorageUtils;
import com.bumptech.glide.Glide;
import com.calratro.iot.admin.database.MessageDao;
import com.calratro.iot.admin.util.DeviceUtil;

import java.io.File;

public class RemoveFileCacheTask extends AsyncTask<Integer, Integer, Integer> {

	private RemoveFileCacheCallback callback;
	private Context context;
	private boolean clearDatabaseCache;

	
	public RemoveFileCacheTask(Context context, RemoveFileCacheCallback callback) {
		this.context = context;
		// The two-argument constructor defaults to clearing messages as well as files.
		this.clearDatabaseCache = true;
		this.callback = callback;
	}

	public RemoveFileCacheTask(Context context, boolean clearDatabaseCache, RemoveFileCacheCallback callback) {
		this.context = context;
		this.clearDatabaseCache = clearDatabaseCache;
		this.callback = callback;
	}


	@Override
	protected Integer doInBackground(Integer... params) {
		clearImageLoaderCache(context);
		clearGlideCache(context);
		return 0;
	}
	
	//清理ImageLoader图片缓存
	private void clearImageLoaderCache(Context context) {
		
		//退出时删除缓存目录
		try {
			// deleteOnExit only schedules removal at JVM exit; the immediate deletion happens in
			// the next block.
			File diskCacha = StorageUtils.getCacheDirectory(context);
			if(diskCacha != null){
				diskCacha.deleteOnExit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		//删除缓存目录下的文件
		try{
			File cacheDir = StorageUtils.getCacheDirectory(context);
			if (cacheDir != null) {
				if (cacheDir.isDirectory()) {
					deleteFiles(cacheDir);
				} else {
					cacheDir.delete();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if(clearDatabaseCache){
			clearDatabaseCache();
		}
	
	}

	//删除缓存消息
	private void clearDatabaseCache() {
		try {
			PreferUtil preferUtil = BFactoryHelper.getBFactory().getBean(PreferUtil.class);
			// accName is the key LoginAndGetCompanyTask saves after a successful login, so
			// messages of that account are removed.
			String accName = preferUtil.getString("accName", "");
			MessageDao msgDao = BFactoryHelper.getBFactory().getBean(MessageDao.class);
			boolean isDeleteSuccess = msgDao.delete(accName);
			System.out.println(isDeleteSuccess);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//清理Glide缓存
	private void clearGlideCache(Context context) {
		try {
			// Glide requires clearDiskCache to run on a background thread, which doInBackground
			// provides.
			Glide.get(context).clearDiskCache();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try{
			String filePath = DeviceUtil.getFilePath(context, "gcache");
			File cacheDir = new File(filePath);
			if (cacheDir.isDirectory()) {
				deleteFiles(cacheDir);
			} else {
				cacheDir.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	

	/**
	 * Deletes files recursively; a directory itself is removed only when it lists no entries, so a
	 * non-empty directory remains, emptied, after the call. Exceptions propagate to the caller's
	 * catch.
	 */
	private static void deleteFiles(File file) throws Exception {
		File[] files = file.listFiles();
		int length = files.length;
		if (length > 0) {
			for (int i = 0; i < length; i++) {
				if (files[i].isDirectory()) {
					deleteFiles(files[i]);
				} else {
					files[i].delete();
				}
			}
		} else {
			file.delete();
		}
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		// Cancellation never reaches the callback, since onCancelled only calls super.
		if(callback != null){
			callback.onPostExecute();
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	public interface RemoveFileCacheCallback {
		public void onPostExecute();
	}
}
