/*
 * Lazily created singleton subject for observers registered with type code 3. Screen-related
 * Intents reach it through handleIntent.
 */
package com.selravo.wjz.observer;

import android.content.Intent;

import com.selravo.wjz.utils.StringUtil;

public class ScreenStateObservable extends ObserverSubject {
    private static ScreenStateObservable instance;

    private ScreenStateObservable() {
    }

    /**
     * Double-checked creation, so that threads that race on the first call share one instance.
     */
    public static ScreenStateObservable getInstance() {
        if (instance == null) {
            synchronized (ScreenStateObservable.class) {
                if (instance == null) {
                    instance = new ScreenStateObservable();
                }
            }
        }
        return instance;
    }

    @Override
    public int getObservableType() {
        return 3;
    }

    /**
     * An Intent with a null or empty action is skipped before the switch. The switch matches
     * screen on, screen off and user present.
     */
    public void handleIntent(Intent intent) {
        String action = intent.getAction();
        if (StringUtil.isNotEmpty(action)) {
            switch (action) {
                case Intent.ACTION_SCREEN_ON:
                    break;
                case Intent.ACTION_SCREEN_OFF:

                    break;
                case Intent.ACTION_USER_PRESENT:

                    break;
            }
        }
    }
}
