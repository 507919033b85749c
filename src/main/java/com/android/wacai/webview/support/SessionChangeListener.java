/*
 * Wraps a SessionCookieManager as a Session.Listener; SessionCookieManager registers one with
 * Session in its constructor, passing itself as owner.
 */
package com.android.wacai.webview.support;

import com.lanrovan.android.point.Session;

final class SessionChangeListener implements Session.Listener {
    private final SessionCookieManager owner;

    private SessionChangeListener(SessionCookieManager sessionCookieManager) {
        this.owner = sessionCookieManager;
    }

    public static Session.Listener create(SessionCookieManager sessionCookieManager) {
        return new SessionChangeListener(sessionCookieManager);
    }
}
