/*
 * Null and empty checks; isEmpty treats null and zero-length text alike.
 */
package com.lanrovan.lib.common.tools;

public class ObjectUtils {

    public static boolean isEmpty(CharSequence str) {
        return isNull(str) || str.length() == 0;
    }

    public static boolean isNull(Object object) {
        return object == null;
    }
}
