/*
 * Read-only pair of an open id and an access token, with no setters.
 */
package com.selravo.wjz.model.api;

public class LanrovanAuthInfo {
    private String openId;
    private String accessToken;

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
