/*
 * Writes login cookies for every host in HostWhiteList into the web view provider's cookie manager
 * and checks that they are present. The eagerly built singleton writes a session_id cookie at
 * construction and rewrites it whenever the whitelist reports a refresh, so newly downloaded hosts
 * get it too. syncAllCookies adds four token cookies per host only while the payload reports a
 * login; hasAllCookies reads them back.
 */
package com.android.wacai.webview.support;

import android.text.TextUtils;

import com.android.wacai.webview.WebViewInitializer;
import com.lanrovan.android.point.Session;
import com.lanrovan.lib.common.init.ModuleManager;
import com.lanrovan.lib.common.init.Payload;

public class SessionCookieManager {
    private static SessionCookieManager INSTANCE = new SessionCookieManager();

    private SessionCookieManager() {
        // Reaching HostWhiteList here forces its static setup, so the default hosts exist before
        // the first cookie is written.
        setSessionCookie("session_id", Session.getInstance().getSessionId());
        Session.getInstance().addListener(SessionChangeListener.create(this));
        HostWhiteList.getInstance().addListener(SessionStatusCallback.create(this));
    }

    /**
     * The argument is ignored; the current session id is simply rewritten to every host.
     */
    final void onSessionChanged(Boolean isLoggedIn) {
        setSessionCookie("session_id", Session.getInstance().getSessionId());
    }

    public static SessionCookieManager getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized on the instance, so concurrent syncs run one after another; a logged-out
     * payload makes it do nothing.
     */
    public synchronized void syncAllCookies() {
        if (ModuleManager.getInstance().getPayload().isLoggedIn()) {
            Payload payload = ModuleManager.getInstance().getPayload();
            String[] hosts = HostWhiteList.getInstance().getHosts();
            int length = hosts.length;
            for (int i = 0; i < length; i++) {
                String host = hosts[i];
                // The same token goes under four names: token t on host h gives wctk=t,
                // access_token=t, X-Access-Token=t and X-ACCESS-TOKEN=t.
                setCookie(host, String.format("%s=%s", "wctk", payload.getToken()));
                setCookie(host, String.format("%s=%s", "access_token", payload.getToken()));
                setCookie(host, String.format("%s=%s", "X-Access-Token", payload.getToken()));
                setCookie(host, String.format("%s=%s", "X-ACCESS-TOKEN", payload.getToken()));
            }
            setSessionCookie("session_id", Session.getInstance().getSessionId());
            flushCookies();
        }
    }

    private void setSessionCookie(String key, String sessionValue) {
        for (String host : HostWhiteList.getInstance().getHosts()) {
            setCookie(host, key + "=" + sessionValue);
        }
        flushCookies();
    }

    // The cookie is scoped to the host and all of its subdomains.
    public void setCookie(String host, String cookie) {
        // Example: host h and cookie k=v are stored as k=v;domain=.h, keyed by the bare host.
        WebViewInitializer.getConfig().getProvider().getCookieManager().setCookie(host, cookie + ";domain=." + host);
    }

    public void flushCookies() {
        WebViewInitializer.getConfig().getProvider().getCookieManager().flush();
    }

    /**
     * False when logged out, or when any host has no cookies or lacks one of the four token pairs;
     * session_id is not checked. With no hosts the loop is skipped and it returns true. Presence
     * is a substring test on the host's cookie string.
     */
    public Boolean hasAllCookies() {
        if (ModuleManager.getInstance().getPayload().isLoggedIn()) {
            boolean allPresent = true;
            for (String host : HostWhiteList.getInstance().getHosts()) {
                String cookies = WebViewInitializer.getConfig().getProvider().getCookieManager().getCookie(host);
                if (TextUtils.isEmpty(cookies)) {
                    return false;
                }
                allPresent = allPresent
                        & cookies.contains(String.format("%s=%s", "wctk", ModuleManager.getInstance().getPayload().getToken()))
                        & cookies.contains(String.format("%s=%s", "X-Access-Token", ModuleManager.getInstance().getPayload().getToken()))
                        & cookies.contains(String.format("%s=%s", "X-ACCESS-TOKEN", ModuleManager.getInstance().getPayload().getToken()))
                        & cookies.contains(String.format("%s=%s", "access_token", ModuleManager.getInstance().getPayload().getToken()));
                if (!allPresent) {
                    return false;
                }
            }
            return allPresent;
        }
        return false;
    }
}
