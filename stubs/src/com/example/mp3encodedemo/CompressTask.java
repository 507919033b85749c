package com.example.mp3encodedemo;

import android.os.AsyncTask;

/**
 * Stand-in for the audio compression task of a module that is not available. The bill editor
 * only checks whether one is running and cancels it; nothing in the app starts one.
 */
public abstract class CompressTask extends AsyncTask<String, Void, String> {
}
