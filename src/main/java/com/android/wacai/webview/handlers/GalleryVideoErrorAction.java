/*
 * Turns a gallery video error into an RxJava Action1: call casts its argument to Throwable and
 * passes it, with the stored Context, to FileChooserHandler.toastGalleryVideoFailure for a short
 * toast.
 */
package com.android.wacai.webview.handlers;

import android.content.Context;

import rx.functions.Action1;

final class GalleryVideoErrorAction implements Action1 {
    private final Context context;

    private GalleryVideoErrorAction(Context context) {
        this.context = context;
    }

    public static Action1 create(Context context) {
        return new GalleryVideoErrorAction(context);
    }

    @Override
    public void call(Object t1) {
        FileChooserHandler.toastGalleryVideoFailure(context, (Throwable)t1);
    }
}
