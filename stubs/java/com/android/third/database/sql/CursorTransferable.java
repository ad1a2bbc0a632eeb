// Stand-in for the maker's utility library com.android.third (not available), see README.
package com.android.third.database.sql;

import android.database.Cursor;

/**
 * Turns the cursor's current row into an object.
 */
public interface CursorTransferable<T> {
    T toObject(Cursor cursor);
}
