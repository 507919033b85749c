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
    private UserPassport user_passport;
    private List<UserOauth> user_oauth;

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    public UserPassport getUserPassport() {
        return user_passport;
    }

    public void setUserPassport(UserPassport user_passport) {
        this.user_passport = user_passport;
    }

    public List<UserOauth> getUserOauth() {
        return user_oauth;
    }

    public void setUserOauth(List<UserOauth> user_oauth) {
        this.user_oauth = user_oauth;
    }
}
