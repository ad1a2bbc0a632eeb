/*
 * Stores one version number per user and message type in the t_message_version table and reads
 * those rows back as MessageVersion objects. insert works as an upsert: it first asks checkExits
 * about the same user and type, then either updates the stored version through updateVersion or
 * adds a new row. Reads go through the inherited query helper with DataTransfer, which turns each
 * cursor row into an object. The single-row lookups return the first match or null.
 */
package com.calratro.iot.admin.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.android.third.database.sql.AbstractBaseDao;
import com.android.third.database.sql.CursorTransferable;
import com.android.third.util.DebugUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息版本DAO类
 */
public class MessageVersionDao extends AbstractBaseDao {

	public static final String TABLE = "t_message_version";

	public static final String COLUM_USERID = "userid";
	public static final String COLUM_ID = "id";
	public static final String COLUM_TYPE = "type";
	public static final String COLUM_VERSION = "version";

	/**
	 * The returned number depends on the branch: an existing row gives updateVersion's result (a
	 * changed-row count, or -1 for a null version), otherwise the result of db.insert.
	 */
	public long insert(String userid, int type, Long version) {
		if(checkExits(userid, type)){
			return updateVersion(userid, type, version);
		}else{
			ContentValues values = new ContentValues();
			values.put(COLUM_TYPE, type);
			// A null version is stored as 0 for a new row, whereas on the update branch a null
			// version leaves the row unchanged.
			values.put(COLUM_VERSION, version == null ? 0 : version);
			values.put(COLUM_USERID, userid);
			return db.insert(TABLE, null, values);
		}
	}

	public int updateVersion(String userid, int type, Long version) {
		// Null means there is nothing to write, so no update is issued and -1 is returned.
		if(version == null){
			return -1;
		}
		ContentValues values = new ContentValues();
		values.put(COLUM_VERSION, version);
		// Selection arguments are strings, so the type is bound as text, e.g. type 8 becomes "8".
		return db.update(TABLE, values, "userid=? AND type=?", new String[]{
						userid, String.valueOf(type)});
	}

	public boolean checkExits(String userid, int type) {
		boolean result = false;
		Cursor c = null;
		try {
			c = db.query(TABLE, new String[]{COLUM_ID}, "userid=? AND type=?", new String[]{
							userid, String.valueOf(type)},
					null, null, null);
			// A freshly returned cursor sits before the first row, so isFirst is false and the row
			// count decides the result.
			if (c != null && !c.isFirst()){
				c.moveToFirst();
				if(c.getCount() > 0){
					result = true;
				}
			}
		} catch (Exception e) {
			DebugUtil.error("checkExits", e.getMessage(), e);
		} finally {
			// The cursor is closed on every path, including when the query threw.
			closeCursor(c);
		}
		return result;
	}

	public MessageVersion getMessageVersion(String userid, int type) {
		String sql = String.format("SELECT * FROM %s WHERE %s = ? AND %s = ?", TABLE, COLUM_USERID, COLUM_TYPE);
		List<MessageVersion> list = new ArrayList<>();
		query(sql,list,new DataTransfer(),new String[]{userid ,String.valueOf(type)});
		return list.size()>0 ? list.get(0) : null;
	}

	/**
	 * No ORDER BY is given, so when a user has several types stored, which one comes back first
	 * depends on the query's row order.
	 */
	public MessageVersion getMessageVersionByUserId(String userid) {
		List<MessageVersion> list = getMessageVersions(userid);
		if(list.size() < 1){
			return null;
		}else{
			return list.get(0);
		}
	}

	public List<MessageVersion> getMessageVersions(String userid) {
		String sql = String.format("SELECT * FROM %s WHERE %s = ?", TABLE, COLUM_USERID);
		List<MessageVersion> list = new ArrayList<>();
		query(sql,list,new DataTransfer(),new String[]{userid});
		return list;
	}

	class DataTransfer implements CursorTransferable<MessageVersion> {
		@Override
		public MessageVersion toObject(Cursor cursor) {
			MessageVersion messageVersion = new MessageVersion();
			messageVersion.setId(cursor.getInt(cursor.getColumnIndexOrThrow(COLUM_ID)));
			messageVersion.setType(cursor.getInt(cursor.getColumnIndexOrThrow(COLUM_TYPE)));
			messageVersion.setVersion(cursor.getLong(cursor.getColumnIndexOrThrow(COLUM_VERSION)));
			return messageVersion;
		}
	}

}
