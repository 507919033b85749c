/*
 * Serializable sign-in data made of a phone, an email and a password, each of which can be read
 * and set.
 */
package com.selravo.wjz.model.api;

import java.io.Serializable;

public class UserPassport implements Serializable {
    /**
     * Phone and email are separate fields; nothing here requires either one or checks that at
     * least one is set.
     */
    private String phone;
    private String email;
    private String passwd;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPasswd() {
        return passwd;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }
}
