package com.example.mp3encodedemo;

import android.os.AsyncTask;

import com.selravo.wjz.task.TaskCallback;

/**
 * Stand-in for the PCM-to-MP3 encoder task of a module that is not available (no served
 * package encodes MP3). It encodes nothing: the callback gets null, and the caller then keeps
 * the recorded PCM file as the bill's sound.
 */
public class Mp3EncodeTask extends AsyncTask<String, Void, java.io.File> {

    private TaskCallback callback;

    public void setCallback(TaskCallback callback) {
        this.callback = callback;
    }

    @Override
    protected java.io.File doInBackground(String... pcmPaths) {
        return null;
    }

    @Override
    protected void onPostExecute(java.io.File file) {
        if (callback != null) {
            callback.finish(file);
        }
    }
}
