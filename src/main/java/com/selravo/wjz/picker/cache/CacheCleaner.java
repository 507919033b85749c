/*
 * Task that, when run, starts an AsyncTask to delete pending cached files on a background thread
 * through the application component's cache manager.
 */
package com.selravo.wjz.picker.cache;

import android.os.AsyncTask;

import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.task.Task;
import com.selravo.wjz.task.TaskCallback;

/**
 * Description:在后台线程清理图片的缓存
 */
public class CacheCleaner implements Task {

    public CacheCleaner() {
    }

    /**
     * The callback is ignored, so callers get no completion notice.
     */
    @Override
    public void setCallback(TaskCallback<Task> callback) {

    }

    @Override
    public void run() {

        // run returns at once, and deletion happens later off the calling thread.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                clearCache();
                return null;
            }

            //清除缓存
            private void clearCache() {
                MyApplication.getComponent().getCacheManager().deletePending();
            }
        }.execute();
    }
}
