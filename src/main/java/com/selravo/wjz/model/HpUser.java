package com.selravo.wjz.model;

import com.selravo.wjz.model.api.UserInfo;
import com.selravo.wjz.model.api.UserOauth;
import com.selravo.wjz.model.api.UserPassport;

import java.util.List;

/**
 * The logged-in user as the server sends it: the user, the account passport and the bound third-party accounts.
 */
public class HpUser {

    private UserInfo user;
    private UserPassport userPassport;
    private List<UserOauth> userOauth;

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    public UserPassport getUserPassport() {
        return userPassport;
    }

    public void setUserPassport(UserPassport userPassport) {
        this.userPassport = userPassport;
    }

    public List<UserOauth> getUserOauth() {
        return userOauth;
    }

    public void setUserOauth(List<UserOauth> userOauth) {
        this.userOauth = userOauth;
    }
}
