/*
 * Null-safe string checks in which null and zero-length text both count as empty, and equals
 * treats two nulls as equal.
 */
package com.lanrovan.lib.common.util;

public class StringUtils {
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Gives exactly the same result as equals.
     */
    public static boolean isSameString(String a, String b) {
        return equals(a, b);
    }
}
