package com.android.wacai.webview.middleware.handlers.actions;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.lanrovan.lib.common.init.ModuleManager;

/**
 * The file input source that takes a photo. The camera writes into a new media store entry, whose Uri is the
 * chosen file.
 */
public class CameraCaptureAction implements UriResolver {
    private Uri output;

    @Override
    public Intent createIntent() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "webview_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        output = ModuleManager.getInstance().getContext().getContentResolver()
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        return intent;
    }

    @Override
    public Uri parseResult(Intent data) {
        return output;
    }
}
