/*
 * File helpers on one stateless shared instance. Failures never throw: read methods return null,
 * writeObject and deleteFile return false and copy returns -1, and most of them also print the
 * stack trace. Every stream is closed in finally through close, which skips null and swallows
 * close errors. Text reads buffer the whole stream in memory through readAll before decoding it as
 * UTF-8.
 */
package com.selravo.wjz.utils;

import android.content.Context;

import com.selravo.wjz.activity.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * File helpers: asset text, whole-file text, serialized objects, copy and delete.
 */
public class FileUtils {

    /**
     * The class has no fields, so a single instance is shared by all callers.
     */
    private static final FileUtils INSTANCE = new FileUtils();

    public static FileUtils getInstance() {
        return INSTANCE;
    }

    /** The text of an asset of the application, or null when it can't be read. */
    public String readAssetText(String assetName) {
        // Uses the application context, so it can be called without an activity.
        return readAssetText(MyApplication.getAppContext(), assetName);
    }

    public String readAssetText(Context context, String assetName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(assetName);
            // The whole asset is read into memory before it is decoded.
            return new String(readAll(in), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // If open threw, in is still null and close does nothing.
            close(in);
        }
    }

    /** The text of the file at path, or null when there is none. */
    public String readString(String path) {
        if (StringUtil.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        // isFile is false for a missing path and for a directory; both return null.
        if (!file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            return new String(readAll(in), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    /** Serializes the object into the file; false when writing fails. */
    public boolean writeObject(Object object, File file) {
        ObjectOutputStream out = null;
        try {
            File dir = file.getParentFile();
            // The result of mkdirs is not checked; if the folder can't be made, opening the stream
            // throws and the method returns false.
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            out = new ObjectOutputStream(new FileOutputStream(file));
            // The object and everything it references must be Serializable, otherwise writing
            // throws and the method returns false.
            out.writeObject(object);
            out.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            close(out);
        }
    }

    /** The object serialized in the file, or null when it can't be read. */
    public Object readObject(File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            // An unreadable stream or a class that cannot be loaded throws, and the method returns
            // null. Callers cast the result themselves.
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    public boolean makeDir(String dir) {
        File file = new File(dir);
        // True when the folder already exists or was created; false when the path is an existing
        // regular file or creation fails.
        return file.isDirectory() || file.mkdirs();
    }

    /** Copies the file; 0 on success, -1 when the source is missing or the copy fails. */
    public int copy(String sourcePath, String targetPath) {
        File source = new File(sourcePath);
        if (!source.isFile()) {
            return -1;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            File target = new File(targetPath);
            File dir = target.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            in = new FileInputStream(source);
            // FileOutputStream truncates an existing target, so the copy overwrites it.
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.flush();
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            // Both streams are closed whether the copy succeeded or failed.
            close(in);
            close(out);
        }
    }

    /** Deletes the file (or folder with its content) at path; false when nothing was deleted. */
    public boolean deleteFile(String path) {
        if (StringUtil.isEmpty(path)) {
            return false;
        }
        return delete(new File(path));
    }

    private boolean delete(File file) {
        if (!file.exists()) {
            return false;
        }
        // listFiles returns null for a regular file, so only folders recurse.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Child results are ignored; if a child stays, the folder is not empty and the
                // delete below returns false.
                delete(child);
            }
        }
        return file.delete();
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        // read returns -1 at end of stream; n can be less than the buffer size, so only n bytes
        // are written.
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
