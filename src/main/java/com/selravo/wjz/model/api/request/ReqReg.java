/*
 * Registration request in which account and passwd can be read back, while every other field has
 * only a setter.
 */
package com.selravo.wjz.model.api.request;

public class ReqReg {
    private String account;
    private String passwd;
    /**
     * code, nick and sex are sent along with the account; sex is an int and stays 0 unless it is
     * set.
     */
    private String code;
    private String nick;
    private int sex;
    private String country_code;
    private String location;
    /**
     * lat and lng are doubles, so an unset location reads 0.0 and 0.0 rather than being absent.
     */
    private double lat;
    private double lng;
    /**
     * oauth, openid and unionid match the fields of the same names in ReqLogin and UserOauth.
     */
    private String oauth;
    private String openid;
    private String unionid;
    /**
     * headfile holds a String, so no File object is attached to this request.
     */
    private String headfile;
    /**
     * channel, along with client through getuiClientId, matches the fields of the same names in
     * ReqLogin, and any string left unset stays null.
     */
    private String channel;
    private String client;
    private String imei;
    private String model;
    private String os;
    private String uuid;
    private String version;
    private String getuiClientId;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPasswd() {
        return passwd;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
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

    public void setHeadfile(String headfile) {
        this.headfile = headfile;
    }

    public void setChannel(String channel) {
        this.channel = channel;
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
}
