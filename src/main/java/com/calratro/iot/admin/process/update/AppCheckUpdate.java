/*
 * Downloads an APK from a given URL onto external storage while a modal progress dialog shows the
 * percentage, then launches the system installer for it. Construction builds the dialog and starts
 * a background thread at once. That thread reports progress, completion or failure only by posting
 * message codes to a Handler, and the Handler touches the views and the callback. Each step
 * (cancel, download, install) locates the file through getFileNameByUrl, so they all use the same
 * name. Static helpers also build an update prompt text and check a file's MD5 against an expected
 * hex digest.
 */
package com.calratro.iot.admin.process.update;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.third.util.StringUtils;
import com.android.third.util.ViewUtil;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.util.FileSizeUtil;
import com.calratro.iot.admin.vo.AppVersionVO;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 版本更新
 */
public class AppCheckUpdate{

	private final String TAG = "AppCheckUpdate";

	/**
	 * 关于安装activity的resultCode
	 */
	public static final int ACTIVITY_RESULT_INSTALL = 10001;

	/**
	 * 最后检查的版本
	 */
	public static final String C_IPARAM_APP_LASTCHECK_VER = "app_lastcheck_ver";

	/**
	 * 最后检查app的时间
	 */
	public static final String C_IPARAM_APP_LASTCHECK_TIME = "app_lastcheck_time";

	private ProgressBar mProgress;

	// 记录进度条数量
	private int progress = 0;
	/**
	 * Codes posted from the download thread to handlerDownLoad; failures use the bare codes 11 (no
	 * content stream) and 12 (protocol or I/O error).
	 */
	private static final int DOWN_UPDATE = 6;
	private static final int DOWN_OVER = 8;
	/**
	 * Written on the UI thread (cancel, completion) and polled by the download thread after each
	 * chunk it writes.
	 */
	private boolean interceptFlag = false;// 用户取消下载

	private CheckUpdateCallback checkUpdateCallback;
	/**
	 * 当前activity
	 */
	private Activity mActivity;
	/**
	 * apk下载链接
	 */
	private String apkUrl;
	/**
	 * 下载对话框
	 */
	private Dialog downloadDialog;

	/**
	 * 文件大小
	 */
	private long fileSize;

	/**
	 * 文件名
	 */
	private String apkName;
	/**
	 * @param apkUrl apk下载链接
	 * @param fileSize 文件大小，服务器未返回文件长度时使用
	 * @param apkName 自定义的apk文件名
	 * @param checkUpdateCallback 版本管理回调
	 */
	public AppCheckUpdate(Activity mActivity, String apkUrl, long fileSize, String apkName, CheckUpdateCallback checkUpdateCallback) {
		super();
		this.mActivity = mActivity;
		this.apkUrl = apkUrl;
		this.fileSize = fileSize;
		this.apkName = apkName;
		this.checkUpdateCallback = checkUpdateCallback;
		this.interceptFlag = false;
		// handlerDownLoad is already set here, because field initializers run before the
		// constructor body, so downFile can post messages at once.
		showDownloadDialog();
		downFile();
	}

	/**
	 * The handler reads this field only when a message arrives, so later messages reach the new
	 * callback even though the download has already started.
	 */
	public void setCheckUpdateCallback(CheckUpdateCallback checkUpdateCallback) {
		this.checkUpdateCallback = checkUpdateCallback;
	}

	/**
	 * 显示进度条
	 */
	private void showDownloadDialog() {
		// 构造软件下载对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.DialogLightTheme);
		builder.setTitle("正在下载请稍候...");
		// 给下载对话框增加进度条
		@SuppressLint("InflateParams")
		final LayoutInflater inflater = LayoutInflater.from(mActivity);
		@SuppressLint("InflateParams")
		View v = inflater.inflate(R.layout.dialog_upgrade_apk, null);
		// tvProgressCount is declared near the end of the class; both views must be bound before
		// any DOWN_UPDATE message is handled.
		tvProgressCount = (TextView) v.findViewById(R.id.progressCount_text);
		tvProgressCount.setText("进度：0");
		mProgress = (ProgressBar) v.findViewById(R.id.progressbar);
		mProgress.setIndeterminate(false);
		builder.setView(v);
		// 取消更新
		builder.setNegativeButton("取消下载", new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 设置取消状态
				dialog.dismiss();
				// Deletes the partial file under the same name the download writes to.
				File file = new File(Environment.getExternalStorageDirectory(), getFileNameByUrl(apkUrl));
				file.delete();
				// The download loop sees this only after its current read and write, so at most
				// one more 1024-byte chunk may be written.
				interceptFlag = true;
				if (null != checkUpdateCallback) {
					checkUpdateCallback.onCancel();
				}
			}
		});
		builder.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// 设置取消状态
				dialog.dismiss();
				interceptFlag = true;
				if (null != checkUpdateCallback) {
					checkUpdateCallback.onCancel();
				}
			}
		});
		downloadDialog = builder.create();
		// 进度条进行中点击返回无效，设置无法通过点击屏幕以外的区域来取消对话框
		downloadDialog.setCancelable(false);
		downloadDialog.setCanceledOnTouchOutside(false);
	}

	private void closeDownloadDialog() {
		if (downloadDialog != null) {
			downloadDialog.dismiss();
		}
	}

	/**
	 * 下载apk
	 */
	void downFile() {
		// The dialog is shown before the thread starts, so the cancel button is available for the
		// whole transfer.
		downloadDialog.show();
		// 解决alertdialog.builder.setTitle设置一个自定义颜色及背景的方案
		int titleDividerID = downloadDialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
		View titleDivider = downloadDialog.findViewById(titleDividerID);
		if (titleDivider != null) {
			titleDivider.setBackgroundColor(mActivity.getResources().getColor(R.color.transparent));
		}
		new Thread() {
			public void run() {
				HttpClient client = new DefaultHttpClient();
				InputStream is = null;
				FileOutputStream fos = null;
				try {
					HttpGet get = new HttpGet(apkUrl);
					HttpResponse response = client.execute(get);
					HttpEntity entity = response.getEntity();
					
					long length = entity.getContentLength();
					// getContentLength gives a negative value when the size is unknown; with no
					// header and fileSize 5000000, length becomes 5000000.
					if(fileSize>0 && length<1){//如果服务器未返回文件长度, 加以判断
						length = fileSize;
					}

					// 判断下载文件是否存在,不存在则创建
					File file = new File(Environment.getExternalStorageDirectory(), getFileNameByUrl(apkUrl));
					// 文件已存在,则不再从网络获取, 文件大小一致(可能看做同一个版本)
					if(file.exists() && file.length()==length){
						// A file of exactly the expected size counts as already downloaded, so
						// installation starts without reading the body.
						handlerDownLoad.sendEmptyMessage(DOWN_OVER);
						return;
					}
					is = entity.getContent();
					// A null stream leads to message 11, which closes the dialog, shows a toast
					// and calls onError.
					if (is != null) {
						fos = new FileOutputStream(file);
						byte[] buf = new byte[1024];
						int ch = -1;
						int count = 0;
						while (true) {
							ch = is.read(buf);
							count += ch;
							// Percentage of bytes received so far; for example, count 512000 of
							// length 1024000 gives 50.
							progress = (int) (((float) count / length) * 100);
	
							// 更新进度
							handlerDownLoad.sendEmptyMessage(DOWN_UPDATE);
							// A read of zero or fewer bytes ends the transfer, and DOWN_OVER
							// triggers the install.
							if (ch <= 0) {
								handlerDownLoad.sendEmptyMessage(DOWN_OVER);
								break;
							} else {
								fos.write(buf, 0, ch);
							}
							if (interceptFlag) {
								break;
							}
						}
					}else{
						handlerDownLoad.sendEmptyMessage(11);
					}
					if (fos != null) {
						fos.flush();
						fos.close();
						fos = null;
					}
					if (is != null) {
						is.close();
						is = null;
					}
				} catch (ClientProtocolException e) {
					Log.e(TAG, e.getMessage(), e);
					handlerDownLoad.sendEmptyMessage(12);
				} catch (IOException e) {
					Log.e(TAG, e.getMessage(), e);
					handlerDownLoad.sendEmptyMessage(12);
				} finally {
					if (fos != null) {
						try {
							fos.close();
						} catch (IOException e) {
							Log.e(TAG, e.getMessage(), e);
						}
					}
					if (is != null) {
						try {
							is.close();
						} catch (IOException e) {
							Log.e(TAG, e.getMessage(), e);
						}
					}
					// Runs on every path, including the early return for an existing file, so the
					// client's connections are released.
					client.getConnectionManager().shutdown();
				}
			}
		}.start();
	}

	/**
	 * Holds the owner through a WeakReference, so a pending message does not by itself keep the
	 * owner and its Activity alive.
	 */
	static class MyHandler extends Handler {
		WeakReference<AppCheckUpdate> mObject;

		MyHandler(AppCheckUpdate owner) {
			mObject = new WeakReference<AppCheckUpdate>(owner);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			AppCheckUpdate obj = mObject.get();
			switch (msg.what) {
			// 更新进度
			case DOWN_UPDATE:
				obj.mProgress.setProgress(obj.progress);
				obj.tvProgressCount.setText("进度：" + obj.progress + "%");
				break;
			// 下载完毕
			case DOWN_OVER:
				// Setting the flag here means isInterceptFlag also returns true once the download
				// has finished, not only after a cancel.
				obj.interceptFlag = true;
				obj.closeDownloadDialog();
				obj.install();
				break;
			case 11:
				obj.closeDownloadDialog();
				ViewUtil.showToast(obj.mActivity, "没有找到资源，下载失败");
				if(null != obj.checkUpdateCallback){
					obj.checkUpdateCallback.onError();
				}
				break;
			// Both ClientProtocolException and IOException end up here, with the same toast and
			// onError call.
			case 12:
				obj.closeDownloadDialog();
				ViewUtil.showToast(obj.mActivity, "服务器连接异常，下载失败");
				if(null != obj.checkUpdateCallback){
					obj.checkUpdateCallback.onError();
				}
				break;
			}
		}
	}

   @SuppressLint("HandlerLeak")
Handler handlerDownLoad = new MyHandler(this);

	/**
	 * 安装apk
	 */
	void install() {
		// Calls onBeforeInstall, then opens the file with the APK MIME type, with
		// ACTIVITY_RESULT_INSTALL as the request code.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		if(null != checkUpdateCallback){
			checkUpdateCallback.onBeforeInstall();
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 注意加这行
		Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), getFileNameByUrl(apkUrl)));
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		mActivity.startActivityForResult(intent, ACTIVITY_RESULT_INSTALL);
		// Called as soon as the installer activity has been launched, not after the installation
		// itself finishes.
		if(null != checkUpdateCallback){
			checkUpdateCallback.onFinish();
		}
	}

	/**
	 * 从下载链接中获取文件名
	 */
	private String getFileNameByUrl(String url) {
		// Caches the derived name in apkName and adds ".apk" when it is missing; a URL ending in
		// "/app-release" gives "app-release.apk".
		if(StringUtils.isBlank(apkName)){
			apkName = url.substring(url.lastIndexOf('/') + 1);
		}
		return apkName.endsWith(".apk")?apkName:apkName+".apk";
	}

	public boolean isInterceptFlag() {
		return interceptFlag;
	}
	private TextView tvProgressCount;

	/**
	 * 生成版本更新提示信息
	 */
	public static String getUpdateMsg(AppVersionVO vo){
		// Falls back to the raw size value when formatting throws NumberFormatException, then
		// builds three labelled lines: version, size and update log.
		String size;
		try {
			size = FileSizeUtil.FormetFileSize(vo.getSize());
		} catch (NumberFormatException e) {
			e.printStackTrace();
			size = String.valueOf(vo.getSize());
		}
		StringBuffer sbMessage = new StringBuffer();
		sbMessage.append("版本号：" + vo.getVersion() + "\n");
		sbMessage.append("文件大小：" + size + "\n");
		sbMessage.append("更新日志：" + "\n" + vo.getUpdateLog());
		return sbMessage.toString();
	}
	/**
	 * 版本更新管理回调
	 */
	public interface CheckUpdateCallback {
		void onBeforeInstall();
		void onCancel();
		void onFinish();
		void onError();
	}
	/**
	 * Hashes the file in 4096-byte reads up to its length at open time and compares the result
	 * with md5, ignoring case; any exception returns false.
	 */
	public static boolean verifyInstallPackage(String filePath, String md5){
		InputStream inputStream = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");

			File file = new File(filePath);

			inputStream = new FileInputStream(file);
			byte[] buffer = new byte[4096];

			long total = file.length();

			long read = 0;
			while (read < total) {

				// An interrupt stops reading early, so the digest then covers only part of the
				// file and normally will not match.
				if (Thread.interrupted()) {
					break;
				}
				int len =  inputStream.read(buffer);
				read += len;
				md.update(buffer, 0, len);
			}
			String myDigest = bytesToHexString(md.digest()).toLowerCase(Locale.CHINA);
			String remoteDigest = md5.toLowerCase(Locale.CHINA);
			return myDigest.equals(remoteDigest);
		} catch (Exception e){
			return false;
		}finally {
			try{
				if(inputStream != null){
					inputStream.close();
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}

	/**转化成16进制字符串*/
	public static String bytesToHexString(byte[] src){
		// Emits two lowercase hex digits per byte, high nibble first; null or empty input returns
		// null.
		StringBuilder stringBuilder = new StringBuilder("");
		if (src == null || src.length <= 0) {
			return null;
		}
		for (int i = 0; i < src.length; i++) {
			// The mask removes the sign bits from the shift; byte 0xA3 (-93) gives high 10 ("a")
			// and low 3, so the output is "a3".
			int high = src[i] >> 4 & 0x0f;
			stringBuilder.append(Integer.toHexString(high));
			int low = src[i] & 0x0f;
			stringBuilder.append(Integer.toHexString(low));
		}
		return stringBuilder.toString();
	}
}
