/*
 * String helpers that forward emptiness and equality checks to StringUtils and map null to the
 * empty string.
 */
package com.lanrovan.lib.common.util;

public class StrUtils {
    public static boolean isEmpty(String str) {
        return StringUtils.isEmpty(str);
    }

    public static boolean isNotEmpty(String str) {
        return StringUtils.isNotEmpty(str);
    }

    /**
     * Two nulls compare equal; null and "" do not.
     */
    public static boolean isEqual(String a, String b) {
        return StringUtils.equals(a, b);
    }

    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }
}
