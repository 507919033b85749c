/*
 * Checks that external storage is mounted writable and, when it is not, shows a long toast that
 * explains the current state.
 */
package com.android.wacai.webview.util;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import com.android.wacai.webview.R;

public class StorageStateChecker {
    public static boolean checkExternalStorage(Context context) {
        String state = Environment.getExternalStorageState();
        if (!state.equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            // Matched by index to the message array below, so both arrays must keep the same order
            // and length; "mounted_ro" at index 7 maps to the read-only message.
            final String[] arrayOfString = {"shared", "unmounted", "unmountable",
                    "bad_removal", "removed", "nofs", "checking",
                    "mounted_ro",};
            final int[] arrayOfInt = {R.string.webv_Alert_MEDIA_SHARED,
                    R.string.webv_Alert_MEDIA_UNMOUNTED,
                    R.string.webv_Alert_MEDIA_UNMOUNTABLE,
                    R.string.webv_Alert_MEDIA_BAD_REMOVAL,
                    R.string.webv_Alert_MEDIA_REMOVED,
                    R.string.webv_Alert_MEDIA_NOFS,
                    R.string.webv_Alert_MEDIA_CHECKING,
                    R.string.webv_Alert_MEDIA_MOUNTED_READ_ONLY,};
            for (int i = 0; i < arrayOfString.length; i++)
                if (state.equalsIgnoreCase(arrayOfString[i])) {
                    Toast.makeText(context, arrayOfInt[i], Toast.LENGTH_LONG)
                            .show();
                    break;
                }
            // Any state other than mounted returns false, even one with no matching message and so
            // no toast.
            return false;
        }
        return true;
    }
}
