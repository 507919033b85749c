/*
 * Wraps a ValueCallback so the Uri returned by the file-chooser dispatch reaches it through
 * WacWebChromeClient.deliverUri; a value that is not a Uri or null fails the cast.
 */
package com.android.lanrovan.webview.webview;

import android.net.Uri;
import android.webkit.ValueCallback;

final class FileChooserCallback implements ValueCallback {

    private final ValueCallback callback;

    private FileChooserCallback(ValueCallback callback) {
        this.callback = callback;
    }

    public static ValueCallback create(ValueCallback callback) {
        return new FileChooserCallback(callback);
    }

    @Override
    public void onReceiveValue(Object value) {
        WacWebChromeClient.deliverUri(callback, (Uri) value);
    }
}
