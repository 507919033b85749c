package com.lanrovan.lib.imagepicker.util;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Reads the picker's picture references: a plain path or a file:// uri is a local file, res://
 * names a resource id, http(s):// is a remote picture.
 */
public class UriUtils {

    /** A uri for a path; a path with no scheme becomes a file uri. */
    public static Uri getUri(String path) {
        if (TextUtils.isEmpty(path)) {
            return Uri.EMPTY;
        }
        Uri uri = Uri.parse(path);
        return uri.getScheme() == null ? Uri.fromFile(new File(path)) : uri;
    }

    public static Uri parseUri(String path) {
        return getUri(path);
    }

    public static File getFile(Uri uri) {
        if (uri != null && "file".equals(uri.getScheme()) && uri.getPath() != null) {
            return new File(uri.getPath());
        }
        return null;
    }

    /** The resource id of a res://package/id uri, else 0. */
    public static int getResourceId(Uri uri) {
        if (uri != null && "res".equals(uri.getScheme()) && uri.getLastPathSegment() != null) {
            try {
                return Integer.parseInt(uri.getLastPathSegment());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    public static URL getUrl(Uri uri) {
        if (uri != null && ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme()))) {
            try {
                return new URL(uri.toString());
            } catch (MalformedURLException e) {
                return null;
            }
        }
        return null;
    }
}
