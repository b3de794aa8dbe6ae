/*
 * Argument guards that throw IllegalArgumentException: checkParameter does so on any null among
 * its arguments, and checkStr does so with the caller's message on a null or empty string.
 */
package com.valletix.common.util;

import android.text.TextUtils;

public class InPutTextUtils {

    public static void checkParameter(Object... params) {
        for (Object param : params) {
            if (param == null) {
                throw new IllegalArgumentException("参数不能为空");
            }
        }
    }

    public static void checkStr(String str, String msg) {
        if (TextUtils.isEmpty(str)) {
            throw new IllegalArgumentException(msg);
        }
    }
}
