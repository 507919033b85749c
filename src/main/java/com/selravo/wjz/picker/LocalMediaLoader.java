/*
 * Queries the media store for images, newest first, and builds the picker's folder list on a
 * background task: one "all pictures" folder holding every image, then one folder per parent
 * directory. Each image object is shared by the all folder and its own folder, and its position is
 * its index in the all folder. The listener gets the result on the main thread unless the activity
 * is finishing.
 */
package com.selravo.wjz.picker;

import android.app.Activity;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.selravo.wjz.picker.bean.LocalMediaFolder;
import com.selravo.wjz.picker.bean.PhotoMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's pictures from the media store, newest first, and groups them by folder. The
 * first folder of the result is "all pictures"; the others follow in the order first met.
 */
public class LocalMediaLoader {
    /**
     * Column order matters: queryFolders reads the path at index 0 and the mime type at index 1.
     */
    private static final String[] PROJECTION = {
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.DATE_ADDED};

    private final Activity activity;
    private final int type;
    private final boolean isGif;

    public LocalMediaLoader(Activity activity, int type, boolean isGif) {
        this.activity = activity;
        this.type = type;
        this.isGif = isGif;
    }

    public void loadAllMedia(final LocalMediaLoadListener listener) {
        new AsyncTask<Void, Void, List<LocalMediaFolder>>() {
            @Override
            protected List<LocalMediaFolder> doInBackground(Void... voids) {
                return queryFolders();
            }

            @Override
            protected void onPostExecute(List<LocalMediaFolder> folders) {
                // When the activity is finishing, the result is dropped and the listener is never
                // called.
                if (!activity.isFinishing()) {
                    listener.loadComplete(folders);
                }
            }
        }.execute();
    }

    /**
     * Runs the query on the calling thread; loadAllMedia calls it from the background task.
     */
    List<LocalMediaFolder> queryFolders() {
        List<LocalMediaFolder> result = new ArrayList<>();
        // Unless isGif is set, rows whose mime type is image/gif are filtered out in the query
        // itself.
        String selection = isGif ? null : MediaStore.Images.Media.MIME_TYPE + "!=?";
        String[] args = isGif ? null : new String[]{"image/gif"};
        Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                PROJECTION, selection, args, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor gives an empty list.
        if (cursor == null) {
            return result;
        }
        LocalMediaFolder all = new LocalMediaFolder();
        all.setName(activity.getString(com.selravo.wjz.R.string.picture_all_photos));
        Map<String, LocalMediaFolder> folders = new LinkedHashMap<>();
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                PhotoMedia media = new PhotoMedia(path, cursor.getString(1));
                File parent = new File(path).getParentFile();
                // A path with no parent is grouped under the key "", and that empty text is also
                // used as the folder's name.
                String folderPath = parent == null ? "" : parent.getAbsolutePath();
                LocalMediaFolder folder = folders.get(folderPath);
                if (folder == null) {
                    folder = new LocalMediaFolder();
                    folder.setPath(folderPath);
                    folder.setName(parent == null ? folderPath : parent.getName());
                    // Rows arrive newest first, so each folder's cover is its newest image.
                    folder.setFirstImagePath(path);
                    folders.put(folderPath, folder);
                }
                folder.getImages().add(media);
                // The position is set before the image is added, so the first image gets 0, the
                // second 1, and so on.
                media.setPosition(all.getImages().size());
                all.getImages().add(media);
            }
        } finally {
            // The cursor is closed even when reading a row throws.
            cursor.close();
        }
        // Folders are returned only when at least one image was read; otherwise the result is
        // empty, without even the all folder.
        if (all.getImageNum() > 0) {
            all.setFirstImagePath(all.getImages().get(0).getPath());
            result.add(all);
            result.addAll(folders.values());
        }
        return result;
    }

    public interface LocalMediaLoadListener {
        void loadComplete(List<LocalMediaFolder> folders);
    }
}
