/*
 * Turns a path into a Uri: on API 21 and up through FileProvider under this authority, and below
 * that as a plain file Uri.
 */
package com.android.wacai.webview;

import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.lanrovan.lib.common.init.ModuleManager;

import java.io.File;

public class FileUriHelper {
    /**
     * Computed at class load, so ModuleManager must have its context before this class is first
     * used.
     */
    public static final String AUTHORITY = ModuleManager.getInstance()
            .getContext().getPackageName() + ".planck.fileprovider";

    public static Uri fileToUri(String path) {
        if (Build.VERSION.SDK_INT >= 21) {
            return FileProvider.getUriForFile(ModuleManager.getInstance().getContext(),
                    AUTHORITY,
                    new File(path));
        }
        return Uri.fromFile(new File(path));
    }
}
