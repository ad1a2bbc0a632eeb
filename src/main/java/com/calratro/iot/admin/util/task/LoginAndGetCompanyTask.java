/*
 * Logs a user in and caches the returned department and user data under the account name. execute
 * starts an inner HttpTask unless the base task reports unfinished work, and registers it with
 * addTask; the task unregisters itself on completion or cancellation. HttpTask salts and hashes
 * the password and posts the login. On code 201 it saves the credentials to preferences and
 * rewrites the CacheDao entries, and then the callback gets the ResData followed by onFinish.
 */
package com.calratro.iot.admin.util.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.StringUtils;
import com.calratro.iot.admin.database.CacheDao;
import com.calratro.iot.admin.database.vo.UserCacheType;
import com.calratro.iot.admin.util.DeviceUtil;
import com.calratro.iot.admin.util.DeviceUuidFactory;
import com.calratro.iot.admin.util.RandomUtils;
import com.calratro.iot.admin.util.ShaHashUtil;
import com.calratro.iot.admin.util.cons.Urls;
import com.calratro.iot.admin.util.http.OkHttpUtil;
import com.calratro.iot.admin.util.task.base.BaseTask;
import com.calratro.iot.admin.vo.BgImgVo;
import com.calratro.iot.admin.vo.LoginVO;
import com.calratro.iot.admin.vo.ResData;
import com.calratro.iot.admin.vo.UserVO;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 登录并缓存用户数据的异步任务
 */

public class LoginAndGetCompanyTask extends BaseTask {
	private Context context;
	private LoginAndGetCompanyCallback callback;
	
	public LoginAndGetCompanyTask(Context context, LoginAndGetCompanyCallback callback){
		this.context = context;
		this.callback = callback;
	}

	public void setCallback(LoginAndGetCompanyCallback callback) {
		this.callback = callback;
	}



	/**
	 * 
	 * @param accName			用户名
	 * @param accPassword		密码
	 */
	public void execute(final String accName, final String accPassword){
		// Guards against a second concurrent login: while isFinished() is false the call is
		// dropped silently, and no callback fires for it.
		if (!isFinished()) {
    		//正在执行中，不再添加任务
    		return;
    	}
		
		synchronized (LoginAndGetCompanyTask.this) {
			int apiVersion = android.os.Build.VERSION.SDK_INT;
			
			HttpTask task = new HttpTask(context, accName, accPassword, callback);
			this.addTask(task);
			// executeOnExecutor exists only from API 11; the thread pool lets this request run
			// beside other AsyncTasks instead of queuing on the default serial executor.
			if (apiVersion < 11) {
				task.execute();
			} else {
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		}
	}
	
	
	/**
	 * Post任务
	 */
	private class HttpTask extends AsyncTask<Void, Integer, ResData> {
		private Context context;
		private String accName;
		private String accPassword;
		private LoginAndGetCompanyCallback callback;

		public HttpTask(Context context, String accName, String accPassword, LoginAndGetCompanyCallback callback) {
			this.context = context;
			this.accName = accName;
			this.accPassword = accPassword;
			this.callback = callback;
		}
		
		@Override
		protected ResData doInBackground(Void... params) {
			// With no network, returns local code 10001 without contacting the server or touching
			// the cache.
			if (!DeviceUtil.checkNetWorkStatus(context)) {
				return new ResData(10001,"没有检测到可用网络，请检查网络是否开启！");
			}
			
			String deviceUuid = new DeviceUuidFactory(context).getDeviceUuid().toString();
			// randVal is the device UUID plus 5 random characters; pwdHash =
			// sha1EncryptHexBase64(sha256(password) + randVal), and both are sent, so the request
			// carries the derived hash rather than accPassword.
			String randVal = deviceUuid + RandomUtils.generateString(5);
			String pwdSha256 = ShaHashUtil.sha256Encrypt(accPassword);
			if(StringUtils.isBlank(pwdSha256)){
				return new ResData(10004,"密码加密异常！");
			}
			String pwdHash = ShaHashUtil.sha1EncryptHexBase64(pwdSha256+randVal);
			if(StringUtils.isBlank(pwdHash)){
				return new ResData(10004,"密码加密异常！");
			}
			
			String url = "http://mcaw.example/mcaw/users/login";
			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("loginName", accName);
			paramMap.put("appCode", "monitorCenterApp");
			paramMap.put("pwdHash", pwdHash);
			paramMap.put("randVal", randVal);
			final ResData resData = OkHttpUtil.postResData(url, paramMap);
			// Only 201 counts as success; credentials are saved and the cache updated here, before
			// the result reaches the UI thread.
			if (resData.getCode() == 201) {
				// 保存用户名、密码
				getPreferUtil().saveString("accName", accName);
				getPreferUtil().saveString("accPassword", accPassword);
				
				// 登录成功，缓存数据
				CacheDao cacheDao = BFactoryHelper.getBFactory().getBean(CacheDao.class);
				LoginVO loginVo = json4Obj(resData.getData(), LoginVO.class);
				// When the data cannot be parsed as LoginVO, or has neither list nor department
				// info, the whole raw data string is stored under DEPARTMENTS instead.
				if(loginVo == null || (loginVo.getListInfo() == null 
						&& loginVo.getDepInfo() == null)){//没有部门 和 所属部门信息
					cacheDao.insertOrUpdate(accName, UserCacheType.DEPARTMENTS, resData.getData());
				}else{
					// 保存部门
					cacheDao.insertOrUpdate(accName, UserCacheType.DEPARTMENTS, loginVo.getListInfo());
					
					// 保存用户
					if (loginVo.getDepInfo() != null) {
						// depInfo is kept under USERS only if it parses as UserVO; if it is absent
						// or unparseable, both USERS and GRID_ADMINS are deleted for this account.
						UserVO userVO = json4Obj(loginVo.getDepInfo(), UserVO.class);
						if (userVO != null) {
							cacheDao.insertOrUpdate(accName, UserCacheType.USERS, loginVo.getDepInfo());
							
							// 没有所属机构时清除网格管理员列表
							if (userVO.getOrgId() == null) {
								cacheDao.delete(accName, UserCacheType.GRID_ADMINS);
							}
						} else {
							cacheDao.delete(accName, UserCacheType.USERS);
							cacheDao.delete(accName, UserCacheType.GRID_ADMINS);
						}
					} else {
						cacheDao.delete(accName, UserCacheType.USERS);
						cacheDao.delete(accName, UserCacheType.GRID_ADMINS);
					}
				}
			} else {
				if(resData.getCode() == 401 || resData.getCode() == 403 || resData.getCode() == 405){
					resData.setMessage("用户名或密码错误！");
				}
			}
			return resData;
		}

		/**
		 * 获取登录者用户数据（单独获取，避免数据刷新问题）
		 */
		private void loginUserInfo() {
			// Fetches the current user separately through getResDataCommon, passing
			// Urls.DEFAULT_MINUTE * 10; on 201 it replaces USERS, then either clears GRID_ADMINS
			// or reloads them for the user's orgId.
			String url = "http://mcaw.example/mcaw/users/login_user_info";
			final ResData resData = OkHttpUtil.getResDataCommon(context, url, Urls.DEFAULT_MINUTE * 10);
			if (resData.getCode() == 201) {
				CacheDao cacheDao = BFactoryHelper.getBFactory().getBean(CacheDao.class);
				// A 201 with blank or unparseable data removes both USERS and GRID_ADMINS; a
				// non-201 response leaves the cache untouched.
				if (StringUtils.isNotBlank(resData.getData())) {
					UserVO userVO = json4Obj(resData.getData(), UserVO.class);
					if (userVO != null) {
						cacheDao.insertOrUpdate(accName, UserCacheType.USERS, resData.getData());

						// 保存网格管理员列表
						if (userVO.getOrgId() == null) {
							cacheDao.delete(accName, UserCacheType.GRID_ADMINS);
						} else {
							gridAdmins(String.valueOf(userVO.getOrgId()));
						}
					} else {
						cacheDao.delete(accName, UserCacheType.USERS);
						cacheDao.delete(accName, UserCacheType.GRID_ADMINS);
					}
				} else {
					cacheDao.delete(accName, UserCacheType.USERS);
					cacheDao.delete(accName, UserCacheType.GRID_ADMINS);
				}
			}
		}

		/**
		 * 获取网格管理员列表、并缓存
		 *
		 * @param orgId
		 */
		private void gridAdmins(String orgId) {
			String url = String.format(Locale.CHINA, "http://mcaw.example/mcaw/grid_admins/%1$s", orgId);
			final ResData resData = OkHttpUtil.getResDataCommon(context, url, Urls.DEFAULT_MINUTE * 10);
			if (resData.getCode() == 201) {
				CacheDao cacheDao = BFactoryHelper.getBFactory().getBean(CacheDao.class);
				// Blank data on 201 clears the cached list; a non-201 response keeps the previous
				// one.
				if (StringUtils.isNotBlank(resData.getData())) {
					cacheDao.insertOrUpdate(accName, UserCacheType.GRID_ADMINS, resData.getData());
				} else {
					cacheDao.delete(accName, UserCacheType.GRID_ADMINS);
				}
			}
		}

		/**
		 * 获取登录界面启动图
		 */
		private void getSplashImg(String userSign, Long companyId){
			try{
				Map<String, String> paramMap = new HashMap<String, String>();
				paramMap.put("userSign", userSign);
				// companyId is optional and is left out of the query when null.
				if(companyId != null){
					paramMap.put("companyId", companyId.toString());
				}
				String url = OkHttpUtil.attachHttpGetParams("http://mcaw.example/mcaw/rest/business_data/bgImg", paramMap);
				
				ResData rd = OkHttpUtil.getResDataCommon(context, url, Urls.DEFAULT_MINUTE * 5);
				if (rd.getCode() == 201) {
					BgImgVo bgImgVo = json4Obj(rd.getData(), BgImgVo.class);
					if (bgImgVo != null && StringUtils.isNotBlank(bgImgVo.getUrl())) {
						// Stores the toString() form under key_cache_splash_img_vo only when the
						// url is non-blank; any exception is caught and printed, not rethrown.
						getPreferUtil().saveString("key_cache_splash_img_vo", bgImgVo.toString());
					}
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onPostExecute(ResData resData) {
			// onPostExecute(resData) always precedes onFinish, and both run after removeTask.
			removeTask(this);
			callback.onPostExecute(resData);
			callback.onFinish();
		}

		@Override
		protected void onCancelled() {
			// Cancellation reports only onFinish, never onPostExecute, so callers receive no
			// ResData in this case.
			super.onCancelled();
			removeTask(this);
			callback.onFinish();
		}

	}
}
