/*
 * Stores processed messages per user and MessageType in t_message_processed and trims them
 * according to the user's message setting cache. Every insert first calls deleteCache. That method
 * reads the cleaning type from GdcPreferUtil and removes old rows either by count through
 * deleteWithMinBranches or by age through deleteWithMinDays before the new row is written.
 * getMessageGroups runs the same trimming before reading each group. Rows carry a createtime set
 * at insert; reads order by it descending through the inner DataTransfer, and readstate 0 marks
 * unread rows that updateReadState turns to 1.
 */
package com.calratro.iot.admin.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import com.android.third.bcache.BFactoryHelper;
import com.android.third.database.sql.AbstractBaseDao;
import com.android.third.database.sql.CursorTransferable;
import com.android.third.util.DebugUtil;
import com.calratro.iot.admin.activity.setting.vo.MessageSettingCacheVo;
import com.calratro.iot.admin.database.vo.MessageProcessedGroupVo;
import com.calratro.iot.admin.database.vo.MessageProcessedVo;
import com.calratro.iot.admin.util.DateUtil;
import com.calratro.iot.admin.util.GdcPreferUtil;
import com.calratro.iot.admin.vo.enums.MessageType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 已处理消息数据操作DAO
 */
public class MessageProcessedDao extends AbstractBaseDao {

    public static final String TABLE = "t_message_processed";
    // 表字段
    public static final String COLUM_ID = "id"; // 表自增主键
    public static final String COLUM_MESSAGEID = "messageid"; // 消息ID
    public static final String COLUM_TITLE = "title"; // 消息标题
    public static final String COLUM_CONTENT = "content"; // 消息内容
    public static final String COLUM_TIME = "time"; // 消息时间
    public static final String COLUM_READSTATE = "readstate"; // 阅读状态
    public static final String COLUM_CREATETIME = "createtime";
    public static final String COLUM_TYPE = "type";
    public static final String COLUM_USERID = "userid";

    /**
     * Trimming runs before the row is written, so the new row cannot be removed by this call; a
     * false result from deleteCache is ignored and the insert still happens.
     */
    public long insert(String userId, MessageType type, String messageId, String title, String content, String time) {
        // 删除缓存
        deleteCache(userId, type);
        ContentValues values = new ContentValues();
        values.put(COLUM_MESSAGEID, messageId);
        values.put(COLUM_USERID, userId);
        values.put(COLUM_TYPE, type.getType());
        values.put(COLUM_TITLE, title);
        values.put(COLUM_CONTENT, content);
        values.put(COLUM_TIME, time);
        values.put(COLUM_READSTATE, 0);
        // createtime is the local clock in milliseconds and drives every ordering and both
        // trimming rules, while the time argument is stored as the text given.
        values.put(COLUM_CREATETIME, System.currentTimeMillis());
        long l = db.insert(TABLE, null, values);
        return l;
    }

    /**
     * Reports true without updating when there is no unread row; otherwise true only if the update
     * changed a row.
     */
    public boolean updateReadState(String userid, MessageType type) {
        int _t = getNewMessageCount(userid, type);
        if (_t > 0) {
            ContentValues values = new ContentValues();
            values.put(COLUM_READSTATE, 1);
            int i = db.update(TABLE, values, "userid=? AND type=? AND readstate=?", new String[]{userid, String.valueOf(type.getType()), String.valueOf(0)});
            return i > 0;
        } else {
            // 更新记录为0条也返回成功
            return true;
        }
    }

    /**
     * 删除消息
     */
    public boolean delete(String userid, MessageType type) {
        // Removes every row of this type for the user; true only when at least one row was
        // removed.
        int i = db.delete(TABLE, "userid=? AND type=?", new String[]{userid, String.valueOf(type.getType())});
        return i > 0;
    }

    /**
     * 清空缓存
     */
    public boolean delete(String userid) {
        return db.delete(TABLE, "userid=?", new String[]{userid}) > 0;
    }

    /**
     * 存在早于days天的消息时，删除早于minDays天的消息
     */
    public boolean deleteWithMinDays(String userid, int days, int minDays, MessageType messageType) {
        // With cutoff A from DateUtil.getTimeBeforeDays(days) and cutoff B from
        // getTimeBeforeDays(minDays), rows of this user and type with createtime below B are
        // deleted only if at least one such row has createtime below A. Example: days=30,
        // minDays=7 and one message older than the 30-day cutoff removes every message older than
        // the 7-day cutoff. If none is older than 30 days, nothing is removed.
        String sql1 = String.format("delete from %s where %s=? and %s=? and (select count(%s) from %s where %s=? and %s=? and %s < ?)> 0 and %s < ?", TABLE, COLUM_USERID, COLUM_TYPE, COLUM_MESSAGEID, TABLE, COLUM_USERID, COLUM_TYPE, COLUM_CREATETIME, COLUM_CREATETIME);
        try {
            // Arguments bind in placeholder order: user and type for the outer filter, user and
            // type for the subquery, then cutoff A and cutoff B. Only an SQLException gives false,
            // and deleting nothing still returns true.
            db.execSQL(sql1, new Object[]{userid, String.valueOf(messageType.getType()), userid, String.valueOf(messageType.getType()), DateUtil.getTimeBeforeDays(days), DateUtil.getTimeBeforeDays(minDays)});
        } catch (SQLException ex) {
            ex.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 清空缓存
     */
    public boolean deleteCache(String userid, MessageType messageType) {
        MessageSettingCacheVo messageSettingCacheVo = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getMessageSettingCache();
        if (messageSettingCacheVo.getCleaningType() == MessageSettingCacheVo.CLEANINGTYPE_BRANCHES) {// 按条数来删除
            return deleteWithMinBranches(userid, messageSettingCacheVo.getBranches(), messageSettingCacheVo.getBranchesMin(), messageType);
        } else if (messageSettingCacheVo.getCleaningType() == MessageSettingCacheVo.CLEANINGTYPE_DAYS) {// 按天数来删除
            return deleteWithMinDays(userid, messageSettingCacheVo.getDays(), messageSettingCacheVo.getDaysMin(), messageType);
        } else {
            // Any cleaning type other than branches or days deletes nothing and returns false.
            return false;
        }
    }

    /**
     * 消息超过branches条时，按创建时间降序保留前minBranches条，其它删除
     */
    public boolean deleteWithMinBranches(String userid, int branches, int minBranches, MessageType messageType) {
        // Runs only when this user and type have more than branches rows. It sorts by createtime
        // descending, skips minBranches rows, and deletes every row whose messageid is among the
        // rest. Example: 120 rows, branches=100, minBranches=50 leaves the 50 latest and deletes
        // 70. Rows sharing a messageid with a selected row are deleted too.
        String sql1 = String.format("delete from %s where %s=? and %s=? and (select count(%s) from %s where %s=? and %s=?)> ? and %s in (select %s from %s where %s=? and %s=? order by %s desc limit (select count(%s) from %s where %s=? and %s=?) offset ?)", TABLE, COLUM_USERID, COLUM_TYPE, COLUM_MESSAGEID, TABLE, COLUM_USERID, COLUM_TYPE, COLUM_MESSAGEID, COLUM_MESSAGEID, TABLE, COLUM_USERID, COLUM_TYPE, COLUM_CREATETIME, COLUM_MESSAGEID, TABLE, COLUM_USERID, COLUM_TYPE);
        try {
            // The ten arguments follow the placeholders: user and type for the outer filter, user
            // and type for the count compared with branches, user and type for the ordered
            // subquery, user and type for its LIMIT count, then minBranches as OFFSET. Deleting
            // nothing still returns true; only an SQLException gives false.
            db.execSQL(sql1, new Object[]{userid, String.valueOf(messageType.getType()), userid, String.valueOf(messageType.getType()), branches, userid, String.valueOf(messageType.getType()), userid, String.valueOf(messageType.getType()), minBranches});
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public boolean checkExits(String userid, String messageId, MessageType type) {
        boolean result = false;
        Cursor cursor = null;
        try {
            cursor = db.query(TABLE, new String[]{COLUM_MESSAGEID}, "userid=? AND messageid=? AND type=?", new String[]{userid, messageId, String.valueOf(type.getType())}, null, null, null);
            // A fresh cursor starts before its first row, so the count check runs; a query
            // exception is logged and gives false.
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

    class DataTransfer implements CursorTransferable<MessageProcessedVo> {
        @Override
        public MessageProcessedVo toObject(Cursor cursor) {
            MessageProcessedVo messageProcessedVo = new MessageProcessedVo();
            messageProcessedVo.setId(cursor.getInt(cursor.getColumnIndexOrThrow(MessageProcessedDao.COLUM_ID)));
            // messageid is read as an int and time as a string, and the type column is decoded
            // back into a MessageType.
            messageProcessedVo.setMessageid(cursor.getInt(cursor.getColumnIndexOrThrow(MessageProcessedDao.COLUM_MESSAGEID)));
            messageProcessedVo.setTitle(cursor.getString(cursor.getColumnIndexOrThrow(MessageProcessedDao.COLUM_TITLE)));
            messageProcessedVo.setContent(cursor.getString(cursor.getColumnIndexOrThrow(MessageProcessedDao.COLUM_CONTENT)));
            messageProcessedVo.setTime(cursor.getString(cursor.getColumnIndexOrThrow(MessageProcessedDao.COLUM_TIME)));
            messageProcessedVo.setReadState(cursor.getInt(cursor.getColumnIndexOrThrow(MessageProcessedDao.COLUM_READSTATE)));
            messageProcessedVo.setCreateTime(cursor.getLong(cursor.getColumnIndexOrThrow(MessageProcessedDao.COLUM_CREATETIME)));
            messageProcessedVo.setType(MessageType.getType(cursor.getInt(cursor.getColumnIndexOrThrow(MessageProcessedDao.COLUM_TYPE))));
            return messageProcessedVo;
        }
    }

    /**
     * Both counts load the full row list and return its size.
     */
    public int getNewMessageCount(String userid, MessageType type) {
        List<MessageProcessedVo> list = getNewMessages(userid, type);
        return list == null ? 0 : list.size();
    }

    public int getMessageCount(String userid, MessageType type) {
        List<MessageProcessedVo> list = getMessages(userid, type);
        return list == null ? 0 : list.size();
    }

    public List<MessageProcessedVo> getNewMessages(String userid, MessageType type) {
        // Unread rows only, newest createtime first.
        String sql = String.format("SELECT * FROM %s WHERE %s = ? AND %s = ? AND %s = ? ORDER BY %s DESC", TABLE, COLUM_USERID, COLUM_TYPE, COLUM_READSTATE, COLUM_CREATETIME);
        List<MessageProcessedVo> list = new ArrayList<>();
        query(sql, list, new DataTransfer(), new String[]{userid, String.valueOf(type.getType()), String.valueOf(0)});
        return list;
    }

    public List<MessageProcessedVo> getMessages(String userid, MessageType type) {
        String sql = String.format("SELECT * FROM %s WHERE %s = ? AND %s = ? ORDER BY %s DESC", TABLE, COLUM_USERID, COLUM_TYPE, COLUM_CREATETIME);
        List<MessageProcessedVo> list = new ArrayList<>();
        query(sql, list, new DataTransfer(), new String[]{userid, String.valueOf(type.getType())});
        return list;
    }

    /**
     * Returns the row with the latest createtime, or null when the user has none of this type.
     */
    public MessageProcessedVo getMessage(String userid, MessageType type) {
        List<MessageProcessedVo> list = getMessages(userid, type);
        if (list.size() < 1) {
            return null;
        }
        return list.get(0);
    }

    /**
     * Builds up to four groups in the fixed order ALARM, WARNING, FAILURE, NOTICE; the returned
     * list keeps that order and is empty when no type has messages.
     */
    public List<MessageProcessedGroupVo> getMessageGroups(String userid) {
        List<MessageProcessedGroupVo> l = new ArrayList<>();
        l.add(new MessageProcessedGroupVo(MessageType.ALARM));
        l.add(new MessageProcessedGroupVo(MessageType.WARNING));
        l.add(new MessageProcessedGroupVo(MessageType.FAILURE));
        l.add(new MessageProcessedGroupVo(MessageType.NOTICE));
        MessageProcessedVo _t;
        Iterator<MessageProcessedGroupVo> it = l.iterator();
        while (it.hasNext()) {
            MessageProcessedGroupVo _v = it.next();
            // Trimming runs before the read, so loading groups can delete rows, and each summary
            // reflects the rows that remain.
            deleteCache(userid, _v.getType());// 清查缓存
            _t = getMessage(userid, _v.getType());
            if (_t == null) {// 没找到数据的就删除分组
                it.remove();// 这里要使用Iterator的remove方法移除当前对象，如果使用List的remove方法，则会出现ConcurrentModificationException
            } else {
                // Each group shows its newest message and its unread count, e.g. 5 rows of which 2
                // are unread give newCount 2.
                _v.setCreateTime(_t.getCreateTime());
                _v.setTime(_t.getTime());
                _v.setTitle(_t.getTitle());
                _v.setContent(_t.getContent());
                _v.setMessageid(_t.getMessageid());
                _v.setNewCount(getNewMessageCount(userid, _v.getType()));
            }
        }
        return l;
    }
}
