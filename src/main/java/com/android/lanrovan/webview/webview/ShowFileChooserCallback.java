/*
 * Routes the Uri chosen through the file-chooser dispatch back to WacWebChromeClient.onFileChosen,
 * which turns it into the array form and clears the client's pending callback.
 */
package com.android.lanrovan.webview.webview;

import android.net.Uri;
import android.webkit.ValueCallback;

final class ShowFileChooserCallback implements ValueCallback {

    private final WacWebChromeClient client;

    private ShowFileChooserCallback(WacWebChromeClient client) {
        this.client = client;
    }

    public static ValueCallback create(WacWebChromeClient client) {
        return new ShowFileChooserCallback(client);
    }

    @Override
    public void onReceiveValue(Object value) {
        client.onFileChosen((Uri) value);
    }
}
