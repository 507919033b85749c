package com.selravo.wjz.utils;

/**
 * String checks used by the model classes.
 */
public class StringUtils {

    public static boolean isNotEmpty(String text) {
        return text != null && text.length() > 0;
    }
}
