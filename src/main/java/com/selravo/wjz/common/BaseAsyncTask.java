package com.selravo.wjz.common;

import android.os.AsyncTask;

/**
 * Base of the app's background tasks (server calls): work in doInBackground, result on the main
 * thread in onPostExecute.
 */
public abstract class BaseAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
