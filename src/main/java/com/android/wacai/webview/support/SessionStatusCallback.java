/*
 * Adapts HostWhiteList's Action1 listener to SessionCookieManager.onSessionChanged; the raw Object
 * is cast to Boolean, so any other type fails.
 */
package com.android.wacai.webview.support;

import rx.functions.Action1;

final class SessionStatusCallback implements Action1 {
    private final SessionCookieManager owner;

    private SessionStatusCallback(SessionCookieManager sessionCookieManager) {
        this.owner = sessionCookieManager;
    }

    public static Action1 create(SessionCookieManager sessionCookieManager) {
        return new SessionStatusCallback(sessionCookieManager);
    }

    @Override
    public void call(Object obj) {
        owner.onSessionChanged((Boolean) obj);
    }
}
