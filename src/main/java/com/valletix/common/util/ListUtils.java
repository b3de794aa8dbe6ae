/*
 * mathesStr is true only when regex matches the whole string.
 */
package com.valletix.common.util;

import java.util.regex.Pattern;

public class ListUtils {

    public static boolean mathesStr(String regex, String str) {
        return Pattern.matches(regex, str);
    }
}
