/*
 * Read-only key and value pair; RespUserSetting carries a list of these.
 */
package com.selravo.wjz.model.api;

public class UserSettingClass {
    private String thekey;
    private String thevalue;

    public String getThekey() {
        return thekey;
    }

    public String getThevalue() {
        return thevalue;
    }
}
