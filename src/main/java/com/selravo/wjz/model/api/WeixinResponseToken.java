/*
 * Read-only token answer; errcode is an int, so it reads 0 unless it is filled.
 */
package com.selravo.wjz.model.api;

public class WeixinResponseToken {
    private int errcode;
    private String access_token;
    private String openid;

    public int getErrcode() {
        return errcode;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }
}
