// Stand-in for the maker's utility library com.android.third (not available), see README.
package com.android.third.util;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public class DebugUtil {

    private static final String TAG = "DebugUtil";

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg, Exception e) {
        Log.e(tag, String.valueOf(msg), e);
    }

    /**
     * 异常堆栈文本
     */
    public static String getCrashInfo(Throwable throwable) {
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        throwable.printStackTrace(printWriter);
        printWriter.flush();
        return writer.toString();
    }
}
