/*
 * Stores one text content value per user and UserCacheType in the t_cache table, matched on the
 * userid and type columns. Reads go through getUserCache, which maps rows with the inner
 * DataTransfer. Writes normally go through insertOrUpdate, which probes with checkExits and then
 * updates or inserts, so each user and type pair keeps one row. The db handle, query and
 * closeCursor come from AbstractBaseDao.
 */
package com.calratro.iot.admin.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.android.third.database.sql.AbstractBaseDao;
import com.android.third.database.sql.CursorTransferable;
import com.android.third.util.DebugUtil;
import com.calratro.iot.admin.database.vo.UserCacheType;
import com.calratro.iot.admin.database.vo.UserCacheVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户缓存DAO
 */
public class CacheDao extends AbstractBaseDao {

    public static final String TABLE = "t_cache";
    // 表字段
    public static final String COLUM_ID = "id";
    public static final String COLUM_TYPE = "type";
    public static final String COLUM_CONTENT = "content";
    public static final String COLUM_USERID = "userid";

    /**
     * Adds a row without checking for an existing one, so two calls for the same user and type
     * leave two rows. Returns the new row id from SQLiteDatabase.insert, or -1 on error.
     */
    public long insert(String userid, UserCacheType type, String content) {
        ContentValues values = new ContentValues();
        values.put(COLUM_TYPE, String.valueOf(type.getType()));
        values.put(COLUM_CONTENT, content);
        values.put(COLUM_USERID, userid);
        return db.insert(TABLE, null, values);
    }

    /**
     * Returns the updated row count when a row already exists and the new row id otherwise, so the
     * number means different things on the two paths.
     */
    public long insertOrUpdate(String userid, UserCacheType type, String content) {
        if (checkExits(userid, type)) {
            return update(userid, type, content);
        } else {
            return insert(userid, type, content);
        }
    }

    public int update(String userid, UserCacheType type, String content) {
        ContentValues values = new ContentValues();
        values.put(COLUM_CONTENT, content);
        return db.update(TABLE, values, "userid=? AND type=?", new String[]{userid, String.valueOf(type.getType())});
    }

    public boolean checkExits(String userid, UserCacheType type) {
        boolean result = false;
        Cursor cursor = null;
        try {
            cursor = db.query(TABLE, new String[]{COLUM_ID}, "userid=? AND type=?", new String[]{userid, String.valueOf(type.getType())}, null, null, null);
            // A fresh cursor sits before its first row, so isFirst is false and the count check
            // runs. Any exception is logged and leaves the result false.
            if (cursor != null && !cursor.isFirst()) {
                cursor.moveToFirst();
                result = cursor.getCount() > 0;
            }
        } catch (Exception ex) {
            DebugUtil.error("checkExits", ex.getMessage(), ex);
        } finally {
            closeCursor(cursor);
        }
        return result;
    }

    class DataTransfer implements CursorTransferable<UserCacheVo> {
        @Override
        public UserCacheVo toObject(Cursor cursor) {
            UserCacheVo userCacheVo = new UserCacheVo();
            userCacheVo.setId(cursor.getInt(cursor.getColumnIndexOrThrow(COLUM_ID)));
            // The type column is read as an int and turned back into a UserCacheType; userid is
            // not copied into the value object.
            userCacheVo.setCacheType(UserCacheType.getType(cursor.getInt(cursor.getColumnIndexOrThrow(COLUM_TYPE))));
            userCacheVo.setContent(cursor.getString(cursor.getColumnIndexOrThrow(COLUM_CONTENT)));
            return userCacheVo;
        }
    }

    public UserCacheVo getUserCache(String userid, UserCacheType type) {
        String sql = String.format("SELECT * FROM %s WHERE %s = ? AND %s = ?", TABLE, COLUM_USERID, COLUM_TYPE);
        List<UserCacheVo> list = new ArrayList<>();
        query(sql, list, new DataTransfer(), new String[]{userid, String.valueOf(type.getType())});
        // Returns null when no row matches; the query has no ORDER BY, so the first row is
        // whatever SQLite returns first.
        return list.size() > 0 ? list.get(0) : null;
    }

    public boolean delete(String userid, UserCacheType type) {
        // True only when at least one row was removed.
        return db.delete(TABLE, "userid=? AND type=?", new String[]{userid, String.valueOf(type.getType())}) > 0;
    }
}
