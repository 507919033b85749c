/*
 * Holds one sign-in account: two id strings, a name, an avator string and an int sex. Each has a
 * getter and a setter, and nothing is checked.
 */
package com.selravo.wjz.model.api;

/**
 * A third-party (weixin, qq) account the user signs in with.
 */
public class AuthModel {
    private String openId;
    private String unionId;
    private String name;
    private String avator;
    /**
     * A primitive int, so an unset value reads as 0.
     */
    private int sex;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvator() {
        return avator;
    }

    public void setAvator(String avator) {
        this.avator = avator;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
