/*
 * Turns a camera error into an RxJava Action1: call casts its argument to Throwable and hands it,
 * with the stored Context, to FileChooserHandler.toastCameraFailure for a short toast.
 */
package com.android.wacai.webview.handlers;

import android.content.Context;

import rx.functions.Action1;

final class CameraFailureAction implements Action1 {
    private final Context context;

    private CameraFailureAction(Context context) {
        this.context = context;
    }

    public static Action1 create(Context context) {
        return new CameraFailureAction(context);
    }

    @Override
    public void call(Object t1) {
        FileChooserHandler.toastCameraFailure(context, (Throwable)t1);
    }
}
