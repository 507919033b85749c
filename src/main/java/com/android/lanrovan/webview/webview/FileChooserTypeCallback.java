/*
 * Wraps the callback from the accept-type openFileChooser overload so the chosen Uri reaches it
 * through WacWebChromeClient.deliverUriWithType; any value other than a Uri or null fails the
 * cast.
 */
package com.android.lanrovan.webview.webview;

import android.net.Uri;
import android.webkit.ValueCallback;

final class FileChooserTypeCallback implements ValueCallback {

    private final ValueCallback callback;

    private FileChooserTypeCallback(ValueCallback callback) {
        this.callback = callback;
    }

    public static ValueCallback create(ValueCallback callback) {
        return new FileChooserTypeCallback(callback);
    }

    @Override
    public void onReceiveValue(Object value) {
        WacWebChromeClient.deliverUriWithType(callback, (Uri) value);
    }
}
