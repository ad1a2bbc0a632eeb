/*
 * Measures the on-disk size of two cache locations off the UI thread and hands the sum to a
 * callback on the UI thread. doInBackground adds the StorageUtils cache directory and the "gcache"
 * folder, and onPostExecute forwards the total.
 */
package com.calratro.iot.admin.util.task;

import android.content.Context;
import android.os.AsyncTask;

import com.android.third.util.StringUtils;
import com.artifex.util.StorageUtils;
import com.calratro.iot.admin.util.DeviceUtil;
import com.calratro.iot.admin.util.FileSizeUtil;

/**
 * 获取缓存大小的异步任务
 */
public class GetFolderCacheSizeTask extends AsyncTask<Integer, Integer, Double> {

	private Context context;
	
	private GetFolderSizeCallback callback;
	
	/**
	 * 获取缓存大小的异步任务
	 * @param context
	 */
	public GetFolderCacheSizeTask(Context context, GetFolderSizeCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	@Override
	protected Double doInBackground(Integer... params) {
		double size = 0;
		// Each location is measured in its own try, so if the first throws, size stays 0 and the
		// second is still added.
		try {
			String cacheDirPath = StorageUtils.getCacheDirectory(context).getAbsolutePath();
			if(StringUtils.isNotBlank(cacheDirPath)){
				size = FileSizeUtil.getFileOrFilesSize(cacheDirPath, 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			String glideCacheDirPath = DeviceUtil.getFilePath(context, "gcache");
			if(StringUtils.isNotBlank(glideCacheDirPath)){
				size += FileSizeUtil.getFileOrFilesSize(glideCacheDirPath, 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return size;
	}

	@Override
	protected void onPostExecute(Double result) {
		super.onPostExecute(result);
		// No callback fires on cancellation, because onCancelled only calls super.
		if(callback != null){
			callback.onPostExecute(result);
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}
	
	public interface GetFolderSizeCallback {
		public void onPostExecute(Double size);
	}
}
