package com.android.wacai.webview.middleware.handlers.actions;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * The file input source that picks a picture from the gallery; the chosen item comes back as the result's data Uri.
 */
public class GalleryPictureAction implements UriResolver {
    @Override
    public Intent createIntent() {
        return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }

    @Override
    public Uri parseResult(Intent data) {
        return data == null ? null : data.getData();
    }
}
