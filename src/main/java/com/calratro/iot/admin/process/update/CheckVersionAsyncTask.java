/*
 * Runs an app-version check off the UI thread and hands the resulting AppVersionVO to an
 * IcheckVersionCallBack on the UI thread. doInBackground returns early when there is no network.
 * Otherwise it requests the version endpoint, parses the payload and compares the remote version
 * code with the installed one, stamping 201 when the remote one is newer and 101 when it is not.
 * Every failure becomes a VO that carries a code and a message instead of an exception. A separate
 * pair of methods fetches a map of QR image URLs, downloads the first one into the QR directory
 * and records its file name in preferences.
 */
package com.calratro.iot.admin.process.update;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.PreferUtil;
import com.android.third.util.StringUtils;
import com.calratro.iot.admin.util.DeviceUtil;
import com.calratro.iot.admin.util.http.OkHttpUtil;
import com.calratro.iot.admin.vo.AppVersionVO;
import com.calratro.iot.admin.vo.ResData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 检查软件更新的异步任务
 */
public class CheckVersionAsyncTask extends AsyncTask<Integer, Integer, AppVersionVO> {

	/**
	 * Polled by the QR download loop between chunks to stop early.
	 */
	private boolean qrCodeInterceptFlag = false;
	/**
	 * Only the three-argument constructor sets this; when true, an up-to-date result carries a
	 * "latest version" message.
	 */
	private boolean isAccord;
	private PreferUtil preferUtil;
	private Context context;
	private IcheckVersionCallBack callback;

	public CheckVersionAsyncTask(Context context, IcheckVersionCallBack callback) {
		super();
		this.context = context;
		this.callback = callback;
		// Both constructors get the preference store from the bean factory, and it is used to
		// cache values for other code to read.
		this.preferUtil = BFactoryHelper.getBFactory().getBean(PreferUtil.class);
	}

	public CheckVersionAsyncTask(Context context, boolean isAccord, IcheckVersionCallBack callback) {
		super();
		this.context = context;
		this.callback = callback;
		this.isAccord = isAccord;
		this.preferUtil = BFactoryHelper.getBFactory().getBean(PreferUtil.class);
	}

	@Override
	protected AppVersionVO doInBackground(Integer... params) {

		if(!DeviceUtil.checkNetWorkStatus(context)){
			// Code 10001 marks the no-network case; no request is made.
			return new AppVersionVO(10001, "没有检测到可用网络，请检查网络是否开启！");
		}

		preferUtil.getString(AppCheckUpdate.C_IPARAM_APP_LASTCHECK_TIME, "");
		AppVersionVO rtn = checkVersion();
		return rtn;
	}

	@Override
	protected void onPostExecute(AppVersionVO result) {
		super.onPostExecute(result);
		if(null != callback){
			// AsyncTask calls this on the UI thread with whatever doInBackground returned.
			callback.onPostExecute(result);
		}
	}

	@Override
	protected void onCancelled() {
		if(null != callback){
			callback.onCancelled();
		}
		this.qrCodeInterceptFlag = false;
		super.onCancelled();
	}

	/**
	 * 检查版本
	 */
	synchronized private AppVersionVO checkVersion() {
		String url = "http://update-server.example/mcaw/version/check";
		ResData resData = OkHttpUtil.getResDataCommon(context, url);
		// 201 is the success code for the response; any other code and message is passed on
		// unchanged inside a new VO.
		if (resData.getCode() != 201) {
			return new AppVersionVO(resData.getCode(), resData.getMessage());
		}
		if (StringUtils.isBlank(resData.getData())) {
			return new AppVersionVO(-7, "抱歉，网络异常请求失败了，请稍后重试！");
		}
		AppVersionVO result;
		try {
			result = JSONObject.parseObject(resData.getData(), AppVersionVO.class);
		} catch (Exception e) {
			e.printStackTrace();
			//错误日志上传
			OkHttpUtil.errorLogUpload("checkVersion", e);
			return new AppVersionVO(-7, "抱歉，网络异常请求失败了，请稍后重试！");
		}
		if (null != result) {
			int curVersionCode = DeviceUtil.getAppVersionCode(context);
			// A missing remote version code counts as 0, so it is never newer than any installed
			// code of 0 or more.
			int remoteVesionCode = (null == result.getVersionCode()) ? 0 : result.getVersionCode();
			// The remote code is cached before the comparison, so it is stored whether or not an
			// update exists.
			preferUtil.saveInt("key_cache_remote_versioncode", remoteVesionCode);
			// For example, remote 12 against installed 11 gives code 201 (update available), and
			// remote 11 gives 101.
			if (remoteVesionCode > curVersionCode) {
				result.setCode(201);
			} else {
				result.setCode(101);
				if(isAccord){
					result.setMessage("当前版本是最新版。");
				}
			}
			// The download URL is cached in both cases, update available or not.
			preferUtil.saveString("key_cache_app_download_url", result.getDownloadUrl());
			return result;
		} else {
			return new AppVersionVO(-7, "抱歉，网络异常请求失败了，请稍后重试！");
		}
	}

	/**
	 * 获取下载链接
	 */
	private void getQRCodeDownloadUrl() {
		// Returns quietly on any failure; a valid map leads to its first URL being cached and then
		// downloaded.
		String url = "http://update-server.example/mcaw/rest/business_data/er";
		ResData resData = OkHttpUtil.getResDataCommon(this.context, url);
		if (resData.getCode() != 201) {
			return;
		}
		Map<Integer, String> qrQcodeResult = null;
		try {
			qrQcodeResult = JSON.parseObject(resData.getData(), new TypeReference<Map<Integer, String>>() {
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (null != qrQcodeResult && qrQcodeResult.size() > 0) {
			String tempDownloaUrl = null;
			try {
				// Takes whichever value the parsed map yields first.
				String[] values = qrQcodeResult.values().toArray(new String[qrQcodeResult.size()]);
				//目前手机端只需要下载一张图
				tempDownloaUrl = values[0];
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			if (StringUtils.isNotBlank(tempDownloaUrl)) {
				preferUtil.saveString("key_cache_app_qr_url", tempDownloaUrl);
				downLoadQRCode(tempDownloaUrl);
			}
		}

	}

	/**
	 * 下载二维码
	 */
	private void downLoadQRCode(String url) {
		// An existing file of the same length is kept and only its name is recorded; otherwise the
		// body is streamed into the file.
		HttpClient client = new DefaultHttpClient();
		try {
			HttpGet get = new HttpGet(url);
			HttpResponse response = client.execute(get);
			HttpEntity entity = response.getEntity();
			long length = entity.getContentLength();

			// 判断下载文件是否存在,存在则不再下载,保留原缓存
			String fileName = getFileNameByUrl(url);
			File file = new File(DeviceUtil.getQRCodeFilePath(context), fileName);
			if (file.exists() && file.length() == length) {
				preferUtil.saveString("key_cache_qrcode_name", fileName);
			} else {
				InputStream is = entity.getContent();
				FileOutputStream fos = null;
				if (is != null) {
					fos = new FileOutputStream(file);
					byte[] buf = new byte[1024];
					int ch = -1;
					while (true) {
						ch = is.read(buf);
						// The file name is recorded only when end of stream is reached, not when
						// the loop is stopped by the flag.
						if (ch <= 0) {
							preferUtil.saveString("key_cache_qrcode_name", fileName);
							break;
						} else {
							fos.write(buf, 0, ch);
						}
						if (qrCodeInterceptFlag) {
							break;
						}
					}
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
			}
		} catch (ClientProtocolException e) {
			Log.e("DownLoadQRCode", e.getMessage(), e);
			//错误日志上传
			OkHttpUtil.errorLogUpload("downLoadQRCode", e);
		} catch (IOException e) {
			Log.e("DownLoadQRCode", e.getMessage(), e);
			//错误日志上传
			OkHttpUtil.errorLogUpload("downLoadQRCode", e);
		}
	}

	/**
	 * 从下载链接中获取文件名
	 */
	private static String getFileNameByUrl(String url) {
		// Returns the text after the last '/', or the whole string when there is no slash, because
		// lastIndexOf gives -1 and the start index becomes 0.
		return url.substring(url.lastIndexOf('/') + 1);
	}
}
