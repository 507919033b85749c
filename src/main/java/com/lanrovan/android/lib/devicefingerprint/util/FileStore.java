/*
 * File helpers for the hidden .df directory on external storage: locate it, read a whole file into
 * a string, and replace a file's contents with a string's bytes.
 */
package com.lanrovan.android.lib.devicefingerprint.util;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public class FileStore {

    public static File getDataDir() {
        String sdcardDir = Environment.getExternalStorageDirectory().getPath();
        File dataDir = new File(sdcardDir + "/.df");
        if (!dataDir.exists()) {
            // mkdirs also creates missing parents; its result is ignored, so the File is returned
            // either way.
            dataDir.mkdirs();
        }

        return dataDir;
    }

    public static String readFile(File file) throws IOException {
        RandomAccessFile f = new RandomAccessFile(file, "r");
        byte[] bytes;
        try {
            // Reads the entire file into one array sized from its length, decoded with the
            // platform default charset.
            bytes = new byte[(int) f.length()];
            f.readFully(bytes);
        } finally {
            f.close();
        }

        return new String(bytes);
    }

    public static void writeFile(File file, String data) throws IOException {
        FileOutputStream fos = new FileOutputStream(file);
        try {
            fos.write(data.getBytes());
        } finally {
            fos.close();
        }
    }
}
