package com.android.wacai.webview.support;

import rx.c.b_2;

final class SessionStatusCallback implements b_2 {
    private final SessionCookieManager owner;

    private SessionStatusCallback(SessionCookieManager sessionCookieManager) {
        this.owner = sessionCookieManager;
    }

    public static b_2 create(SessionCookieManager sessionCookieManager) {
        return new SessionStatusCallback(sessionCookieManager);
    }

    @Override
    public void call(Object obj) {
        owner.onSessionChanged((Boolean) obj);
    }
}
