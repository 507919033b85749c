// Stand-in for Tencent X5's (TBS) QbSdk, which no registry serves. The stand-in WebView runs on the
// system android.webkit engine, which needs no core to be downloaded or preloaded.
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {
    public static void preInit(Context context) {
        // nothing to preload: android.webkit starts its engine with the first WebView
    }
}
