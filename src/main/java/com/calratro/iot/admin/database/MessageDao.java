/*
 * Keeps messages per user and numeric type in t_message, with a readstate flag where 0 means
 * unread and 1 means read. New rows start unread. The updateReadState overloads flip unread rows
 * to 1, and getNewMessages and getNewMessageCount select the rows still at 0. Reads map each row
 * to IndexNotifies through the inner DataTransfer and are ordered newest first by the time column.
 */
package com.calratro.iot.admin.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.android.third.database.sql.AbstractBaseDao;
import com.android.third.database.sql.CursorTransferable;
import com.android.third.util.DebugUtil;
import com.calratro.iot.admin.vo.IndexNotifies;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息数据操作DAO
 */
public class MessageDao extends AbstractBaseDao {

    public static final String TABLE = "t_message";
    // 表字段
    public static final String COLUM_ID = "id"; // 表自增主键
    public static final String COLUM_MESSAGEID = "messageid"; // 消息ID
    public static final String COLUM_TITLE = "title"; // 消息标题
    public static final String COLUM_CONTENT = "content"; // 消息内容
    public static final String COLUM_STATE = "state"; // 处理状态
    public static final String COLUM_READSTATE = "readstate"; // 阅读状态
    public static final String COLUM_TIME = "time";
    public static final String COLUM_TYPE = "type";
    public static final String COLUM_USERID = "userid";

    /**
     * readstate is written as 0, so every inserted message starts unread; state is stored as given
     * and is separate from read state. Returns the new row id, or -1 on error.
     */
    public long insert(String userid, int type, String msgid, String title, String content, int state, long time) {
        ContentValues values = new ContentValues();
        values.put(COLUM_MESSAGEID, msgid);
        values.put(COLUM_TITLE, title);
        values.put(COLUM_CONTENT, content);
        values.put(COLUM_STATE, state);
        values.put(COLUM_READSTATE, 0);
        values.put(COLUM_TIME, time);
        values.put(COLUM_TYPE, type);
        values.put(COLUM_USERID, userid);
        long l = db.insert(TABLE, null, values);
        return l;
    }

    /**
     * Only rows still unread match, so marking an already read message or an unknown messageId
     * returns false.
     */
    public boolean updateReadState(String userid, String messageId, int type) {
        ContentValues values = new ContentValues();
        values.put(COLUM_READSTATE, 1);
        int i = db.update(TABLE, values, "userid=? AND messageid=? AND type=? AND readstate=?", new String[]{userid, messageId, String.valueOf(type), "0"});
        return i > 0;
    }

    /**
     * Counts unread rows first so that having nothing to mark is reported as true; otherwise true
     * only if the update changed at least one row.
     */
    public boolean updateReadState(String userid, int type) {
        int _t = getNewMessageCount(userid, type);
        if (_t > 0) {
            ContentValues values = new ContentValues();
            values.put(COLUM_READSTATE, 1);
            int i = db.update(TABLE, values, "userid=? AND type=? AND readstate=?", new String[]{userid, String.valueOf(type), "0"});
            return i > 0;
        } else {
            // 更新记录为0条也返回成功
            return true;
        }
    }

    /**
     * 删除消息
     */
    public boolean delete(String userid, int type) {
        // Removes every message of this type for the user; true only when at least one row was
        // removed.
        int i = db.delete(TABLE, "userid=? AND type=?", new String[]{userid, String.valueOf(type)});
        return i > 0;
    }

    /**
     * 清空缓存
     */
    public boolean delete(String userid) {
        // Removes the user's messages of all types at once.
        return db.delete(TABLE, "userid=?", new String[]{userid}) > 0;
    }

    public boolean checkExits(String userid, String messageId, int type) {
        boolean result = false;
        Cursor cursor = null;
        try {
            cursor = db.query(TABLE, new String[]{COLUM_MESSAGEID}, "userid=? AND messageid=? AND type=?", new String[]{userid, messageId, String.valueOf(type)}, null, null, null);
            // A fresh cursor starts before its first row, so the count check runs; a query
            // exception is logged and yields false.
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


    class DataTransfer implements CursorTransferable<IndexNotifies> {
        @Override
        public IndexNotifies toObject(Cursor cursor) {
            IndexNotifies indexNotifies = new IndexNotifies();
            // The IndexNotifies id comes from the messageid column, not the autoincrement id, and
            // ctime comes from the time column.
            indexNotifies.setId(cursor.getString(cursor.getColumnIndexOrThrow(MessageDao.COLUM_MESSAGEID)));
            indexNotifies.setTitle(cursor.getString(cursor.getColumnIndexOrThrow(MessageDao.COLUM_TITLE)));
            indexNotifies.setContent(cursor.getString(cursor.getColumnIndexOrThrow(MessageDao.COLUM_CONTENT)));
            indexNotifies.setCtime(cursor.getLong(cursor.getColumnIndexOrThrow(MessageDao.COLUM_TIME)));
            indexNotifies.setState(cursor.getInt(cursor.getColumnIndexOrThrow(MessageDao.COLUM_STATE)));
            indexNotifies.setReadState(cursor.getInt(cursor.getColumnIndexOrThrow(MessageDao.COLUM_READSTATE)));
            indexNotifies.setType(cursor.getInt(cursor.getColumnIndexOrThrow(MessageDao.COLUM_TYPE)));
            return indexNotifies;
        }
    }

    /**
     * Returns the row with the largest time for this user and type, or null when there is none; it
     * loads the whole list to take the first entry.
     */
    public IndexNotifies getMessageByUserId(String userid, int type) {
        List<IndexNotifies> list = getMessages(userid, type);
        if (list.size() < 1) {
            return null;
        }
        return list.get(0);
    }

    public List<IndexNotifies> getMessages(String userid, int type) {
        String sql = String.format("SELECT * FROM %s WHERE %s = ? AND %s = ? ORDER BY %s DESC", TABLE, COLUM_USERID, COLUM_TYPE, COLUM_TIME);
        List<IndexNotifies> list = new ArrayList<>();
        query(sql, list, new DataTransfer(), new String[]{userid, String.valueOf(type)});
        return list;
    }

    /**
     * Counts by loading every unread row and taking the list size, e.g. three unread alarm rows
     * give 3.
     */
    public int getNewMessageCount(String userid, int type) {
        List<IndexNotifies> list = getNewMessages(userid, type);
        return list == null ? 0 : list.size();
    }

    public List<IndexNotifies> getNewMessages(String userid, int type) {
        // readstate is bound as the string 0, so only unread rows come back, newest time first.
        String sql = String.format("SELECT * FROM %s WHERE %s = ? AND %s = ? AND %s = ? ORDER BY %s DESC", TABLE, COLUM_USERID, COLUM_TYPE, COLUM_READSTATE, COLUM_TIME);
        List<IndexNotifies> list = new ArrayList<>();
        query(sql, list, new DataTransfer(), new String[]{userid, String.valueOf(type), "0"});
        return list;
    }
}
