package com.selravo.wjz.utils;

/**
 * Looks resources up by their name.
 */
public class ResourceUtils {

    /** The drawable id called name (e.g. a theme's head picture), or 0 when there is none. */
    public static int getResIdByName(String name) {
        return ViewUtils.getResourceId(name);
    }
}
