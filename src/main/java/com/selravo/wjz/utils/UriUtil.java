/*
 * Resolves a uri to a file path. A uri with no scheme or the file scheme gives its own path. A
 * content uri is queried for the MediaStore data column. Any other scheme, a failed query or a
 * missing row gives null.
 */
package com.selravo.wjz.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Maps a content or file uri to a path on disk.
 */
public class UriUtil {

    /** Returns the file path behind the uri, or null when none can be found. */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A uri without a scheme, such as a bare path, is treated the same as a file uri.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            String[] projection = {MediaStore.Images.ImageColumns.DATA};
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, projection, null, null, null);
                // Only the first row is read; an empty cursor or a provider lacking the data
                // column falls through to null.
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index >= 0) {
                        return cursor.getString(index);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closing in finally releases the cursor on every exit, the early return of the
                // path included.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }
}
