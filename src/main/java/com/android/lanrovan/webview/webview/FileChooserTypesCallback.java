/*
 * Wraps the callback from the openFileChooser overload taking accept type and capture, passing the
 * chosen Uri on through WacWebChromeClient.deliverUriWithTypes; a value that is not a Uri or null
 * fails the cast.
 */
package com.android.lanrovan.webview.webview;

import android.net.Uri;
import android.webkit.ValueCallback;

final class FileChooserTypesCallback implements ValueCallback {

    private final ValueCallback callback;

    private FileChooserTypesCallback(ValueCallback callback) {
        this.callback = callback;
    }

    public static ValueCallback create(ValueCallback callback) {
        return new FileChooserTypesCallback(callback);
    }

    @Override
    public void onReceiveValue(Object value) {
        WacWebChromeClient.deliverUriWithTypes(callback, (Uri) value);
    }
}
