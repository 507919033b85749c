package com.soltabex.share.model;

import com.google.gson.Gson;
import com.soltabex.share.AuthResult;

/**
 * A share result handed back through the router: the AuthResult of the share plus its status
 * ("success" or "cancel").
 */
public class NeutronShareResult extends AuthResult {
    private String status;

    public NeutronShareResult(AuthResult result) {
        setAuthType(result.getAuthType());
        setToken(result.getToken());
        setRefreshToken(result.getRefreshToken());
        setSourceAccount(result.getSourceAccount());
        setNickName(result.getNickName());
        setExpiresTime(result.getExpiresTime());
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}
