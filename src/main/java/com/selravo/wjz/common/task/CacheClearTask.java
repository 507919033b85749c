/*
 * Reloads currency tactics once the device country is known, then ends the task. If LocationHelper
 * already has a country, run starts the reload at once; otherwise the task registers itself as a
 * DataObserver for action 1, and update starts the reload when such a notification arrives with a
 * non-empty country. The callback finishes only after the background reload, so the task stays
 * open until a country is available.
 */
package com.selravo.wjz.common.task;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.selravo.wjz.observer.DataObserver;
import com.selravo.wjz.observer.LocationHelper;
import com.selravo.wjz.observer.ObserverRegistry;
import com.selravo.wjz.task.Task;
import com.selravo.wjz.task.TaskCallback;
import com.selravo.wjz.utils.CurrencyTacticsUtil;
import com.selravo.wjz.utils.StringUtil;

/**
 * 清除部分缓存(国际化)
 */

public class CacheClearTask implements Task, DataObserver {
    private TaskCallback<Task> callback;


    @Override
    public void run() {
        checkAndClearCache();
    }

    @Override
    public void update(Object o, int action) {
        // Other actions, and action 1 while the country is still empty, are ignored and leave the
        // task waiting.
        if (action == 1 && StringUtil.isNotEmpty(LocationHelper.getDefaultInstance().getCountry())) {
            clearCacheAsync();
        }
    }

    @Override
    public void setCallback(TaskCallback<Task> callback) {
        this.callback = callback;
    }

    private void checkAndClearCache() {
        if (StringUtil.isNotEmpty(LocationHelper.getDefaultInstance().getCountry())) {
            clearCacheAsync();
        } else {
            ObserverRegistry.register(this, 1);
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void clearCacheAsync() {
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] objects) {
                //国际化(clear cache)
                CurrencyTacticsUtil.getInstance().reload();

                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                // Runs on the main thread after the reload returns.
                callback.finish(CacheClearTask.this);
            }
        }.execute();
    }
}
