/*
 * Extends PreferUtil's preferences with typed getters and synchronous writes. It also reads
 * per-account data: the user and the selected company are looked up in the cache table under the
 * saved "accName" and parsed from JSON. Message settings are stored as JSON text under a
 * preference key. When nothing is saved or parsing fails, every read returns null or a default
 * instead of throwing.
 */
package com.calratro.iot.admin.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSONObject;
import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.PreferUtil;
import com.android.third.util.StringUtils;
import com.calratro.iot.admin.activity.setting.vo.MessageSettingCacheVo;
import com.calratro.iot.admin.database.CacheDao;
import com.calratro.iot.admin.database.vo.UserCacheType;
import com.calratro.iot.admin.database.vo.UserCacheVo;
import com.calratro.iot.admin.vo.OwnerDepartmentVO;
import com.calratro.iot.admin.vo.UserVO;

/**
 * 应用的偏好设置：在PreferUtil基础上，读取当前账号缓存的用户、当前单位和消息设置
 */
public class GdcPreferUtil extends PreferUtil {
	private static final String KEY_MESSAGE_SETTING = "key_cache_message_setting";

	public GdcPreferUtil(Context context) {
		super(context);
	}

	/**
	 * Wraps the inherited preferences, so every method below reads and writes the same file.
	 */
	private SharedPreferences prefs() {
		return getSharedPreferences();
	}

	public String getString(String key) {
		return getString(key, "");
	}

	public boolean getBoolean(String key) {
		return getBoolean(key, false);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return prefs().getBoolean(key, defValue);
	}

	public void saveBoolean(String key, boolean value) {
		// commit writes synchronously before returning.
		prefs().edit().putBoolean(key, value).commit();
	}

	/**
	 * @param defValue	默认值（不传时为0）
	 */
	public int getInt(String key, int... defValue) {
		// Only the first extra argument is used; with none, the default is 0.
		return prefs().getInt(key, defValue.length > 0 ? defValue[0] : 0);
	}

	public void deleteForKey(String key) {
		prefs().edit().remove(key).commit();
	}

	/**
	 * 清空全部偏好设置
	 */
	public void clear() {
		prefs().edit().clear().commit();
	}

	/**
	 * 当前登录用户（登录时缓存在t_cache中），没有时返回null
	 */
	public UserVO getUserVo() {
		return getCache(UserCacheType.USERS, UserVO.class);
	}

	/**
	 * 当前选择的单位（t_cache中的COMPANY），没有选择时返回null
	 */
	public OwnerDepartmentVO getOwnerDepartmentVo() {
		return getCache(UserCacheType.COMPANY, OwnerDepartmentVO.class);
	}

	/**
	 * Without a saved account name there is nothing to look up. Otherwise the row for that account
	 * and type is read through the bean factory's CacheDao, and its content is parsed into the
	 * given class.
	 */
	private <T> T getCache(UserCacheType type, Class<T> clazz) {
		String accName = getString("accName", "");
		if (StringUtils.isBlank(accName)) {
			return null;
		}
		try {
			UserCacheVo cache = BFactoryHelper.getBFactory().getBean(CacheDao.class).getUserCache(accName, type);
			if (cache == null || StringUtils.isBlank(cache.getContent())) {
				return null;
			}
			return JSONObject.parseObject(cache.getContent(), clazz);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 消息设置，没有保存过时为默认设置
	 */
	public MessageSettingCacheVo getMessageSettingCache() {
		String json = getString(KEY_MESSAGE_SETTING, "");
		MessageSettingCacheVo vo = null;
		if (StringUtils.isNotBlank(json)) {
			try {
				vo = JSONObject.parseObject(json, MessageSettingCacheVo.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Blank JSON, unparsable JSON and a null parse result all yield a fresh default object.
		return vo == null ? new MessageSettingCacheVo() : vo;
	}

	public void saveMessageSettingCache(MessageSettingCacheVo vo) {
		// The read side parses this text as JSON, so the VO's toString must produce JSON.
		saveString(KEY_MESSAGE_SETTING, vo.toString());
	}
}
