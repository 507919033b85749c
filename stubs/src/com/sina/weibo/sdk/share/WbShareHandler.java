// Stand-in for the Weibo SDK's WbShareHandler (com.sina.weibo.sdk, not served by any registry).
// Weibo is not rebuilt and its app is not on this phone: a share ends as if the user cancelled it.
// The answer reaches the sharing activity (when it is a WbShareCallback) on the main thread, as
// the Weibo app's answer would; a result intent that carries no Weibo answer reads as a cancel.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {
    private final Activity activity;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    public boolean registerApp() {
        return false;
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        if (activity instanceof WbShareCallback) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ((WbShareCallback) activity).onWbShareCancel();
                }
            });
        }
    }

    public void doResultIntent(Intent intent, WbShareCallback callback) {
        callback.onWbShareCancel();
    }
}
