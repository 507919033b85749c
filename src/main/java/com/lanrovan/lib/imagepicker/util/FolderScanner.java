package com.lanrovan.lib.imagepicker.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.lanrovan.lib.imagepicker.ImagePicker;
import com.lanrovan.lib.imagepicker.R;
import com.lanrovan.lib.imagepicker.model.Folder;
import com.lanrovan.lib.imagepicker.model.Picture;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the device's pictures from the media store, newest first, grouped by folder. The first
 * folder of the result holds all pictures; the last scan is kept so that the viewer can find a
 * folder's pictures by its path.
 */
public class FolderScanner {
    private static final String[] PROJECTION = {
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.DATE_ADDED};

    private static volatile List<Folder> lastScan = new ArrayList<>();

    public static List<Folder> scan(Context context) {
        boolean showGif = ImagePicker.getOptions().isShowGif();
        Folder all = new Folder(context.getString(R.string.p_all_pic), null);
        Map<String, Folder> folders = new LinkedHashMap<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    String mime = cursor.getString(1);
                    if (TextUtils.isEmpty(path) || (!showGif && "image/gif".equals(mime))) {
                        continue;
                    }
                    Picture picture = new Picture(path, cursor.getLong(2));
                    File parent = new File(path).getParentFile();
                    String folderPath = parent == null ? "" : parent.getAbsolutePath();
                    Folder folder = folders.get(folderPath);
                    if (folder == null) {
                        folder = new Folder(parent == null ? folderPath : parent.getName(), folderPath);
                        folders.put(folderPath, folder);
                    }
                    folder.getPictures().add(picture);
                    all.getPictures().add(picture);
                }
            } finally {
                cursor.close();
            }
        }
        List<Folder> result = new ArrayList<>();
        result.add(all);
        result.addAll(folders.values());
        lastScan = result;
        return result;
    }

    /** The folder of the last scan with this path; a null path is the all-pictures folder. */
    public static Folder findFolder(String path) {
        for (Folder folder : lastScan) {
            if (TextUtils.equals(folder.getPath(), path)) {
                return folder;
            }
        }
        return null;
    }
}
