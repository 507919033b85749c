package com.soltabex.share.auth;

import com.soltabex.share.AuthResult;
import com.soltabex.share.ShareData;

import rx.Observable;

/**
 * A share and login target (WeChat, QQ, Weibo ...).
 */
public interface IAuth {
    void share(ShareData shareData);

    Observable<AuthResult> doAuth();
}
