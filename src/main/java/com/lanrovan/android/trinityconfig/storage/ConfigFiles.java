/*
 * Helpers for a per-name config directory under the app files dir, whose entries are named
 * "name-version". getConfigDir creates the directory on demand. getLatestFile and listFiles read
 * it. parseVersion and parseName split an entry name at "-". Only names with exactly one dash
 * count. getLatestFile relies on parseVersion to rank entries and ignores the rest.
 */
package com.lanrovan.android.trinityconfig.storage;

import android.content.Context;

import com.lanrovan.lib.common.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ConfigFiles {

    /**
     * Rejects a null or empty name with NullPointerException. Throws RuntimeException when the
     * directory is missing and cannot be created.
     */
    public static File getConfigDir(Context context, String name) {
        if (name == null || name.isEmpty()) {
            throw new NullPointerException("name is required");
        }
        File dir = new File(FileUtils.getFilesDir(context), name);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new RuntimeException(name + " config dir create failed");
        }
        return dir;
    }

    // Returns the entry whose "name-version" suffix has the highest version, or null.
    public static File getLatestFile(File file) {
        File latestFile = null;
        if (file == null || !file.exists()) {
            return latestFile;
        }
        String[] files = file.list();
        String latest = null;
        int lastVersion = -1;
        // Compares versions as numbers, not strings. For ["cfg-2", "cfg-10", "notes"] it picks
        // cfg-10 and skips "notes" (-1). On equal versions the first listed wins, since only a
        // strictly greater version replaces it.
        if (files != null && files.length != 0) {
            for (String name : files) {
                int version = parseVersion(name);
                if (version != -1 && version > lastVersion) {
                    lastVersion = version;
                    latest = name;
                }
            }
        }

        if (latest != null) {
            latestFile = new File(file, latest);
        }
        return latestFile;
    }

    /**
     * Returns null, not an empty list, when the directory is null or missing.
     */
    public static List<File>  listFiles(File file){
        List<File> files = null;
        if(file != null && file.exists()) {
            files = new ArrayList<>();
            for(String name : file.list()){
                files.add(new File(file, name));
            }
        }
        return files;
    }

    // Parses the version from a "name-version" file name; -1 if absent or invalid.
    public static int parseVersion(String fileName) {
        // "cfg-12" gives 12. "cfg-x" fails Integer.valueOf and gives -1. "a-b-3" splits into three
        // parts and gives -1, so names that contain a dash never match.
        String[] path = fileName.split("-");
        if (path.length == 2) {
            try {
                return Integer.valueOf(path[1]);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    public static String parseName(String fileName) {
        String[] path = fileName.split("-");
        if (path.length != 2) {
            return null;
        }
        return path[0];
    }
}
