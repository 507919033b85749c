package com.android.wacai.webview.middleware.handlers.actions;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * The file input source that records a video; the chosen item comes back as the result's data Uri.
 */
public class VideoCaptureAction implements UriResolver {
    @Override
    public Intent createIntent() {
        return new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
    }

    @Override
    public Uri parseResult(Intent data) {
        return data == null ? null : data.getData();
    }
}
