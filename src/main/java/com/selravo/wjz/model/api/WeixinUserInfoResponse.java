/*
 * Read-only user info answer made of an error code, a nickname, a picture link, a sex value and a
 * unionid.
 */
package com.selravo.wjz.model.api;

public class WeixinUserInfoResponse {
    /**
     * errcode and sex are both ints, so each reads 0 unless it is filled.
     */
    private int errcode;
    private String nickname;
    private String headimgurl;
    private int sex;
    private String unionid;

    public int getErrcode() {
        return errcode;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public int getSex() {
        return sex;
    }

    public String getUnionid() {
        return unionid;
    }
}
