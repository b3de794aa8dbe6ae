/*
 * Debug logging under the fixed tag ValleTix through one shared instance, at DEBUG level of
 * android.util.Log.
 */
package com.valletix.common.log;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "ValleTix";

    private static final LogUtil instance = new LogUtil();

    private LogUtil() {
    }

    public static LogUtil getInstance() {
        return instance;
    }

    public void d(String msg) {
        Log.d(TAG, msg);
    }
}
