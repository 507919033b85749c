package com.android.wacai.webview.middleware.handlers.actions;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * The file input source that picks a video from the gallery; the chosen item comes back as the result's data Uri.
 */
public class GalleryVideoAction implements UriResolver {
    @Override
    public Intent createIntent() {
        return new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
    }

    @Override
    public Uri parseResult(Intent data) {
        return data == null ? null : data.getData();
    }
}
