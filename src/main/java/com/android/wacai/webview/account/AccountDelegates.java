package com.android.wacai.webview.account;

import android.app.Activity;

import rx.Observable;

/**
 * Login and logout as the host app performs them; WebViewHelper falls back to the router's user pages when
 * none is set.
 */
public class AccountDelegates {
    public interface LoginDelegate {
        /** Emits whether the user is logged in once the login flow ends. */
        Observable<Boolean> login(Activity activity);
    }

    public interface LogoutDelegate {
        /** Emits whether the user was logged out. */
        Observable<Boolean> logout(Activity activity);
    }

    private static LoginDelegate loginDelegate;
    private static LogoutDelegate logoutDelegate;

    public static LoginDelegate getLoginDelegate() {
        return loginDelegate;
    }

    public static LogoutDelegate getLogoutDelegate() {
        return logoutDelegate;
    }

    public static void setLoginDelegate(LoginDelegate delegate) {
        loginDelegate = delegate;
    }

    public static void setLogoutDelegate(LogoutDelegate delegate) {
        logoutDelegate = delegate;
    }
}
