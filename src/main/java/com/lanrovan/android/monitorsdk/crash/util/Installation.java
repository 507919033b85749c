package com.lanrovan.android.monitorsdk.crash.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.UUID;

/**
 * A random id made on first use and kept in the app's files, so it names this installation.
 */
public class Installation {
    private static String id;

    public static synchronized String id(Context context) {
        if (id == null) {
            File file = new File(context.getFilesDir(), "ACRA-INSTALLATION");
            try {
                if (!file.exists()) {
                    FileOutputStream out = new FileOutputStream(file);
                    out.write(UUID.randomUUID().toString().getBytes("UTF-8"));
                    out.close();
                }
                id = IOUtils.streamToString(new FileInputStream(file));
            } catch (Exception e) {
                return "n/a";
            }
        }
        return id;
    }
}
