/*
 * Serializable third-party login record; all of its fields are read-only except the nickname.
 */
package com.selravo.wjz.model.api;

import java.io.Serializable;

public class UserOauth implements Serializable {
    private String oauth;
    private String openid;
    private String unionid;
    /**
     * nickName is the only field with a setter, so callers can change it after the object is
     * built.
     */
    private String nickName;

    public String getOauth() {
        return oauth;
    }

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
