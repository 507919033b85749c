package com.selravo.wjz.mvp.presenter;

import com.selravo.wjz.model.api.UserInfo;
import com.selravo.wjz.utils.UserSession;

/**
 * The signed-in user's account name and saved password, for changing the password.
 */
public class UserAccountModel extends BaseModel2 {

    public String getAccountName() {
        UserInfo info = UserSession.getInstance().getUserInfo();
        return info == null ? null : info.getAccount();
    }

    public String getPassword() {
        UserInfo info = UserSession.getInstance().getUserInfo();
        return info == null ? null : info.getPassword();
    }
}
