/*
 * Reads and writes strings in the private preferences file valletix_sdk. put uses apply, so get
 * sees the value at once, while the write to disk happens in the background.
 */
package com.valletix.common.sp;

import android.content.Context;

/**
 * Strings kept in the SDK's own SharedPreferences file.
 */
public class SPUtils {

    private static final String FILE_NAME = "valletix_sdk";

    public static String get(Context context, String key, String defaultValue) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static void put(Context context, String key, String value) {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
