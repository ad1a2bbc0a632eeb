/*
 * Looks up system ringtones by type through RingtoneManager: the default ringtone, one ringtone by
 * list position, its URI, or all titles. Each lookup builds a fresh manager, queries its cursor
 * before use and closes it afterwards. Errors yield null, or the part of the list read so far.
 */
package com.calratro.iot.admin.util;

import android.content.Context;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import com.calratro.iot.admin.activity.setting.adapter.vo.AudioVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统铃声工具
 */
public class RingtoneUtils {
	private final Context context;

	private RingtoneUtils(Context context) {
		this.context = context;
	}

	/**
	 * Returns a new helper on each call; no instance is shared.
	 */
	public static RingtoneUtils instance(Context context) {
		return new RingtoneUtils(context);
	}

	private RingtoneManager getManager(int type) {
		RingtoneManager manager = new RingtoneManager(context);
		manager.setType(type);
		// 按位置取铃声之前须先查询铃声列表
		manager.getCursor();
		return manager;
	}

	/**
	 * Fetches the manager's cursor again and closes it, ending the query started in getManager.
	 */
	private void closeCursor(RingtoneManager manager) {
		if (manager != null) {
			Cursor cursor = manager.getCursor();
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * 系统默认铃声
	 */
	public Ringtone getDefaultRingtone(int type) {
		return RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(type));
	}

	/**
	 * 铃声列表中第position个铃声，没有时返回null
	 */
	public Ringtone getRingtone(int type, int position) {
		RingtoneManager manager = null;
		try {
			manager = getManager(type);
			// The position counts from 0 in the cursor's order. Any exception is logged and gives
			// null.
			return manager.getRingtone(position);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			closeCursor(manager);
		}
	}

	public Uri getRingtoneUri(int type, int position) {
		RingtoneManager manager = null;
		try {
			manager = getManager(type);
			return manager.getRingtoneUri(position);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			closeCursor(manager);
		}
	}

	/**
	 * 铃声标题列表
	 */
	public List<AudioVo> getRingtoneTitleList(int type) {
		List<AudioVo> list = new ArrayList<>();
		Cursor cursor = null;
		try {
			cursor = getManager(type).getCursor();
			if (cursor != null) {
				while (cursor.moveToNext()) {
					// The cursor starts before the first row, so moveToNext visits every ringtone.
					// An error part way through returns the titles read so far.
					list.add(new AudioVo(cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX), false));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}
}
