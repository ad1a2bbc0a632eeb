// Stand-in for the maker's utility library com.android.third (not available), see README.
package com.android.third.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Key/value settings over the app's default SharedPreferences, so every PreferUtil (and a
 * subclass such as the app's GdcPreferUtil) reads what the others wrote.
 */
public class PreferUtil {

    private final SharedPreferences sp;

    public PreferUtil(Context context) {
        sp = PreferenceManager.getDefaultSharedPreferences(context);
    }

    protected SharedPreferences getSharedPreferences() {
        return sp;
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void saveString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void saveInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }
}
