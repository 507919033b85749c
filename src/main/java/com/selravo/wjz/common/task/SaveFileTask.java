/*
 * Writes one object to filePath with FileUtils.writeObject in an AsyncTask background step, then
 * finishes the callback on the main thread.
 */
package com.selravo.wjz.common.task;

import android.os.AsyncTask;

import com.selravo.wjz.task.Task;
import com.selravo.wjz.task.TaskCallback;
import com.selravo.wjz.utils.FileUtils;

import java.io.File;
import java.io.Serializable;

public class SaveFileTask implements Task {

    private final String eventTag = "TaskSaveFileEvent";
    private TaskCallback<Task> callback;

    private String filePath;

    private Object data;

    public SaveFileTask(String filePath,Object data) {
        this.filePath = filePath;
        this.data = data;
    }

    @Override
    public void run() {
        // execute is called without arguments, so params is empty; the path and data come from the
        // task's fields instead.
        new AsyncTask<String, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(String... params){
                return saveFile(params);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                onSaved(result);
            }

            protected Boolean saveFile(String... params) {
                // data must implement Serializable; otherwise the cast throws ClassCastException
                // in the background step.
                return FileUtils.getInstance().writeObject((Serializable) data, new File(filePath));
            }

            // The callback is finished whether the write succeeded or not, and it must have been
            // set before run.
            protected void onSaved(Boolean result) {
                // The Boolean from writeObject is not passed on, so a caller cannot tell from
                // finish whether the write succeeded.
                callback.finish(SaveFileTask.this);
            }
        }.execute();
    }

    @Override
    public void setCallback(TaskCallback<Task> callback) {
        this.callback = callback;
    }
}
