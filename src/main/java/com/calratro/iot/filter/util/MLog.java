/*
 * Sends debug and error logs under one fixed tag and shows short toasts. The six-argument e writes
 * the message, a space, then its four ints and string separated by commas.
 */
package com.calratro.iot.filter.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class MLog {

    private static final String TAG = "filter";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String msg, int code1, int code2, int code3, int code4, String code5) {
        Log.e(TAG, msg + " " + code1 + ", " + code2 + ", " + code3 + ", " + code4 + ", " + code5);
    }

    public static void ToastShort(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
