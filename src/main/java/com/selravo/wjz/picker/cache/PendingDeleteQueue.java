/*
 * Keeps a list of file paths to delete later, saved as JSON under the preference key
 * delete_file_list so it survives restarts. The constructor reloads the list. enqueue adds an
 * existing file and rewrites the stored list. deletePending deletes every queued file and clears
 * both the list and the key. Both public mutators are synchronized on the instance.
 */
package com.selravo.wjz.picker.cache;

import android.content.Context;

import com.google.gson.Gson;
import com.selravo.wjz.picker.PhotoFileUtils;
import com.lanrovan.wjz.common.logging.LogManager;
import com.lanrovan.wjz.cookie.storage.PreferenceStore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PendingDeleteQueue {
    private static final String TAG = PendingDeleteQueue.class.getSimpleName();
    private List<String> pendingFiles;
    private Gson gson = new Gson();
    private PreferenceStore store;
    private Context context;

    public PendingDeleteQueue(Context context) {
        this.context = context;
        store = new PreferenceStore(context);
        pendingFiles = gson.fromJson(store.get("delete_file_list", ""), List.class);
        // If parsing yields null, the queue starts empty instead.
        if(pendingFiles == null) {
            pendingFiles = new ArrayList<String>();
        }
    }

    public synchronized void enqueue(String path) {
        // A path whose file is missing, or one already queued, is ignored, so the stored list
        // holds no duplicates.
        if(PhotoFileUtils.isFileExistsAtPath(path) && !pendingFiles.contains(path)) {
            pendingFiles.add(path);
            persist();
        }
    }

    private void persist() {
        store.put("delete_file_list", gson.toJson(pendingFiles));
    }

    public synchronized void deletePending() {
        if(pendingFiles != null) {
            Iterator<String> iterator = pendingFiles.iterator();
            while (iterator.hasNext()) {
                String s = iterator.next();
                try {
                    PhotoFileUtils.deleteFile(s);
                    LogManager.getLogger(TAG).debug("==> delete compress file with path:" + s, new Object[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The entry is removed even when deletion throws, so a failed file is not retried.
                iterator.remove();
            }
            store.remove("delete_file_list");
        }
    }

}
