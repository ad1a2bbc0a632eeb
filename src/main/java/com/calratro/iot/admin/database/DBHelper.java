/*
 * Creates the app's SQLite tables in the database file named by DATABASE_NAME: a message table, a
 * message-version table, a processed-message table and a cache table. Each CREATE TABLE statement
 * is built from the DAO column constants, so renaming a constant changes the schema those DAOs
 * query. onCreate checks sqlite_master before each statement, which lets onUpgrade simply rerun it
 * to add whichever tables are missing.
 */
package com.calratro.iot.admin.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.third.database.BaseDBHelper;

/**
 * 数据库操作帮助类
 */
public class DBHelper extends BaseDBHelper {

    // 数据库版本
    private static final int DATABASE_VERSION = 1;
    // 数据库名称
    private static final String DATABASE_NAME = "GDC_Data.db";

    /**
     * Passes the file name, a null cursor factory and DATABASE_VERSION to the base helper.
     */
    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        super.onCreate(db);
        // 消息表
        if (!checkTableExist(db, MessageDao.TABLE)) {
            StringBuffer sb = new StringBuffer();
            sb.append("CREATE TABLE ");
            sb.append(MessageDao.TABLE);
            sb.append("(");
            sb.append(MessageDao.COLUM_ID);
            sb.append(" INTEGER primary key autoincrement,");
            sb.append(MessageDao.COLUM_MESSAGEID);
            sb.append(" varchar(50),");
            sb.append(MessageDao.COLUM_TITLE);
            sb.append(" varchar(50),");
            sb.append(MessageDao.COLUM_CONTENT);
            sb.append(" text,");
            sb.append(MessageDao.COLUM_READSTATE);
            sb.append(" INTEGER,");
            sb.append(MessageDao.COLUM_STATE);
            sb.append(" INTEGER,");
            sb.append(MessageDao.COLUM_TIME);
            sb.append(" INTEGER,");
            sb.append(MessageDao.COLUM_TYPE);
            sb.append(" INTEGER,");
            sb.append(MessageDao.COLUM_USERID);
            sb.append(" varchar(25))");
            db.execSQL(sb.toString());
        }
        // 消息表版本
        if (!checkTableExist(db, "t_message_version")) {
            StringBuffer sb = new StringBuffer();
            sb.append("CREATE TABLE ");
            sb.append("t_message_version");
            sb.append("(");
            sb.append("id");
            sb.append(" INTEGER primary key autoincrement,");
            sb.append("type");
            sb.append(" INTEGER,");
            sb.append("version");
            sb.append(" INTEGER,");
            sb.append("userid");
            sb.append(" varchar(25))");
            db.execSQL(sb.toString());
        }
        // 已处理消息表
        if (!checkTableExist(db, MessageProcessedDao.TABLE)) {
            StringBuffer sb = new StringBuffer();
            sb.append("CREATE TABLE ");
            sb.append(MessageProcessedDao.TABLE);
            sb.append("(");
            sb.append(MessageProcessedDao.COLUM_ID);
            sb.append(" INTEGER primary key autoincrement,");
            sb.append(MessageProcessedDao.COLUM_MESSAGEID);
            sb.append(" varchar(50),");
            sb.append(MessageProcessedDao.COLUM_TITLE);
            sb.append(" varchar(50),");
            sb.append(MessageProcessedDao.COLUM_CONTENT);
            sb.append(" text,");
            sb.append(MessageProcessedDao.COLUM_TIME);
            sb.append(" INTEGER,");
            sb.append(MessageProcessedDao.COLUM_READSTATE);
            sb.append(" INTEGER,");
            sb.append(MessageProcessedDao.COLUM_CREATETIME);
            sb.append(" INTEGER,");
            sb.append(MessageProcessedDao.COLUM_TYPE);
            sb.append(" INTEGER,");
            sb.append(MessageProcessedDao.COLUM_USERID);
            sb.append(" varchar(25))");
            db.execSQL(sb.toString());
        }
        // 缓存表
        if (!checkTableExist(db, CacheDao.TABLE)) {
            // Produces CREATE TABLE t_cache(id INTEGER primary key autoincrement,type
            // INTEGER,content text,userid varchar(25)).
            StringBuffer sb = new StringBuffer();
            sb.append("CREATE TABLE ");
            sb.append(CacheDao.TABLE);
            sb.append("(");
            sb.append(CacheDao.COLUM_ID);
            sb.append(" INTEGER primary key autoincrement,");
            sb.append(CacheDao.COLUM_TYPE);
            sb.append(" INTEGER,");
            sb.append(CacheDao.COLUM_CONTENT);
            sb.append(" text,");
            sb.append(CacheDao.COLUM_USERID);
            sb.append(" varchar(25))");
            db.execSQL(sb.toString());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
        // Rerunning onCreate only creates tables that are absent; a changed column definition in
        // onCreate does not reach a table that already exists, which keeps its old columns and
        // rows.
        if (oldVersion != newVersion) {
            onCreate(db);
        }
    }

    private boolean checkTableExist(SQLiteDatabase db, String tableName) {
        boolean result = false;
        Cursor cursor = null;
        try {
            // Matches the exact table name among sqlite_master entries of type table. If the query
            // throws, the error is printed and false is returned, so onCreate goes on to attempt
            // the CREATE.
            cursor = db.rawQuery("SELECT * FROM sqlite_master WHERE type='table' and name=?", new String[]{tableName});
            result = cursor.getCount() != 0;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }
}
