/*
 * One registered channel's setup: its AuthType, redirect URL, app key and app secret, serializable
 * for Intent extras.
 */
package com.soltabex.share;

import com.lanrovan.android.SDKManager.compiler.annotation.Public;

import java.io.Serializable;

@Public(sdkName = "shareSDK")
public interface IAuthInfo extends Serializable {
    AuthType getType();

    String getRedirectUrl();

    String getAppKey();

    String getAppSecret();
}
