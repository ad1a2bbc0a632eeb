// Stand-in for the maker's utility library com.android.third (not available), see README.
package com.android.third.database.sql;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.third.bcache.BFactoryHelper;
import com.calratro.iot.admin.database.DBHelper;

import java.util.List;

/**
 * DAO base: db is the writable database of the app's DBHelper, one shared helper from the bean
 * factory (so BFactoryHelper.init must have run).
 */
public abstract class AbstractBaseDao {

    protected SQLiteDatabase db;

    public AbstractBaseDao() {
        db = BFactoryHelper.getBFactory().getBean(DBHelper.class).getWritableDatabase();
    }

    /**
     * Runs the query with its ? values and adds one object per row to list.
     */
    public <T> void query(String sql, List<T> list, CursorTransferable<T> transfer, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, selectionArgs);
            while (cursor.moveToNext()) {
                list.add(transfer.toObject(cursor));
            }
        } finally {
            closeCursor(cursor);
        }
    }

    public void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }
}
