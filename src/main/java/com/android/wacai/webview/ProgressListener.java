/*
 * Receives a new progress value; PageHost.getHandler returns this type.
 */
package com.android.wacai.webview;

public interface ProgressListener {
    void onProgress(int newProgress);
}
