/*
 * Write-only login request: every field is private and has a setter but no getter, so the object
 * is only filled and then handed on.
 */
package com.selravo.wjz.model.api.request;

public class ReqLogin {
    private String account;
    private String passwd;
    /**
     * auto is an int and stays 0 unless it is set.
     */
    private int auto;
    /**
     * oauth, openid and unionid have read-only counterparts of the same names in UserOauth.
     */
    private String oauth;
    private String openid;
    private String unionid;
    /**
     * The fields from client to channel match those of the same names in ReqReg, and any of them
     * left unset stay null.
     */
    private String client;
    private String imei;
    private String model;
    private String os;
    private String uuid;
    private String version;
    private String getuiClientId;
    private String channel;

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    public void setAuto(int auto) {
        this.auto = auto;
    }

    public void setOauth(String oauth) {
        this.oauth = oauth;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setGetuiClientId(String getuiClientId) {
        this.getuiClientId = getuiClientId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
