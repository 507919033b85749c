/*
 * Turns a camera error into an RxJava Action1: call casts its argument to Throwable and passes it,
 * with the stored Context, to FileChooserHandler.toastCameraFailureRetry, which shows a short
 * toast.
 */
package com.android.wacai.webview.handlers;

import android.content.Context;

import rx.functions.Action1;

final class CameraErrorAction implements Action1 {
    private final Context context;

    private CameraErrorAction(Context context) {
        this.context = context;
    }

    public static Action1 create(Context context) {
        return new CameraErrorAction(context);
    }

    @Override
    public void call(Object t1) {
        FileChooserHandler.toastCameraFailureRetry(context, (Throwable)t1);
    }
}
