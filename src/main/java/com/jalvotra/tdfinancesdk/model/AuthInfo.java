/*
 * Mutable credential holder shared with FinanceConfig. appId and mc are fixed once constructed,
 * while the config's setters and clear calls change the token and openId in place.
 */
package com.jalvotra.tdfinancesdk.model;

public class AuthInfo {

    private String appId;
    private String appAccessToken;
    private String mc;
    private String openId;

    public String getAppId() {
        return appId;
    }

    public String getAppAccessToken() {
        return appAccessToken;
    }

    public void setAppAccessToken(String appAccessToken) {
        this.appAccessToken = appAccessToken;
    }

    public String getMc() {
        return mc;
    }

    public AuthInfo() {
    }

    /**
     * Empty strings passed here are left out of the headers by refreshHeaders.
     */
    public AuthInfo(String appId, String appAccessToken, String mc, String openId) {
        this.appId = appId;
        this.appAccessToken = appAccessToken;
        this.mc = mc;
        this.openId = openId;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
