package com.android.wacai.webview.middleware.handlers.actions;

import android.content.Intent;
import android.net.Uri;

/**
 * One source for a page's file input: the intent that opens it and how its result becomes the chosen Uri.
 */
public interface UriResolver {
    Intent createIntent();

    Uri parseResult(Intent data);
}
