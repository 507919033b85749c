// Stand-in for the Getui push SDK's PushManager (com.igexin.sdk, not served by any registry).
// The push service is not rebuilt: it answers as a phone that never reaches Getui's servers,
// so no client id is ever given out (getClientid returns null).
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<? extends Service> pushService) {
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> intentService) {
    }

    public String getClientid(Context context) {
        return null;
    }
}
