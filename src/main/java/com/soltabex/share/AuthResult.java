/*
 * Outcome of a share or login as delivered to ShareListener: tokens, account, nickname and expiry,
 * plus the channel held both as an AuthType and as its number. The number has no setter of its own
 * and changes only through setAuthType, which derives it with ShareJsonData.type2Int. A fresh
 * instance has a null type and channel 0, which is also what type2Int gives for null, so the two
 * fields stay consistent.
 */
package com.soltabex.share;

import com.lanrovan.android.SDKManager.compiler.annotation.Public;

@Public(sdkName = "shareSDK")
public class AuthResult {
    private int channel;

    private AuthType authType;
    private String token;
    private String refreshToken;
    private String sourceAccount;
    private String nickName;
    private long expiresTime;

    public int getChannel() {
        return channel;
    }

    public AuthType getAuthType() {
        return authType;
    }

    public void setAuthType(AuthType authType) {
        this.authType = authType;
        // Example: TYPE_QQ stores 4, TYPE_WEIXIN stores 1, and null stores 0.
        this.channel = ShareJsonData.type2Int(authType);
    }

    public String getToken() {
        return token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getSourceAccount() {
        return sourceAccount;
    }

    public String getNickName() {
        return nickName;
    }

    public long getExpiresTime() {
        return expiresTime;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setSourceAccount(String sourceAccount) {
        this.sourceAccount = sourceAccount;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setExpiresTime(long expiresTime) {
        this.expiresTime = expiresTime;
    }
}
