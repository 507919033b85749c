/*
 * User profile that can be serialized; most of its fields can be both read and set.
 */
package com.selravo.wjz.model.api;

import java.io.Serializable;

public class UserInfo implements Serializable {
    /**
     * uid has a getter but no setter, so only whatever builds the object fills it; as a Long it
     * may be null.
     */
    private Long uid;
    private String account;
    private String password;
    private String nick;
    private String head;
    private String country_code;
    /**
     * obode has a setter but no getter, so nothing in this class reads it back.
     */
    private String obode;

    public Long getUid() {
        return uid;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getNick() {
        return nick;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getCountry_code() {
        return country_code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public void setObode(String obode) {
        this.obode = obode;
    }
}
