package com.selravo.wjz.model.api;

import b.l;

import com.selravo.wjz.api.imp.ApiUrls;
import com.selravo.wjz.utils.ImageUrlHelper;
import com.selravo.wjz.utils.FileUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable because the cookie list is written and read back as Java objects. No
 * serialVersionUID is declared, so changing the fields can make existing files unreadable.
 */
public class UserInfoCookies implements Serializable {
    private String value;
    private String path;
    private boolean hostOnly;
    private String domain;
    private String name;
    private boolean httpOnly;
    private boolean persistent;
    private boolean secure;
    private long expiresAt;

    private static UserInfoCookies userInfoCookies;

    public static UserInfoCookies getIns() {
        if (userInfoCookies == null) {
            synchronized (UserInfoCookies.class) {
                if (userInfoCookies == null) {
                    userInfoCookies = new UserInfoCookies();
                }
            }
        }

        return userInfoCookies;
    }

    /**
     * A missing file and a null read result both give an empty list. The domain goes through d
     * when hostOnly is set, otherwise through c.
     */
    public ArrayList<l> getCookies() {
        ArrayList<l> list = new ArrayList<>();
        File f = getFile();
        if (f.exists()) {
            ArrayList<UserInfoCookies> datalis = (ArrayList<UserInfoCookies>) FileUtils.getInstance().readObject2(getFile());
            if(datalis != null) {
                for (UserInfoCookies userCookies : datalis) {
                    l.a_2 builder = new l.a_2();
                    builder.a(userCookies.name);
                    builder.b(userCookies.value);
                    builder.a(userCookies.expiresAt);
                    if (userCookies.hostOnly) {
                        builder.d(userCookies.domain);
                    } else {
                        builder.c(userCookies.domain);
                    }
                    builder.e(userCookies.path);
                    list.add(builder.a());
                }
            }
        }

        return list;
    }


    /**
     * Overwrites the whole file with the given list.
     */
    public void write(List<l> list) {
        File f = getFile();
        if (f == null) return;
        ArrayList<UserInfoCookies> cookies = new ArrayList<UserInfoCookies>();
        for (l cktLib : list) {
            UserInfoCookies userCookies = new UserInfoCookies();
            userCookies.name = cktLib.a();
            userCookies.value = cktLib.b();
            userCookies.expiresAt = cktLib.d();
            userCookies.domain = cktLib.f();
            userCookies.path = cktLib.g();
            userCookies.secure = cktLib.i();
            userCookies.httpOnly = cktLib.h();
            userCookies.hostOnly = cktLib.e();
            userCookies.persistent = cktLib.c();
            cookies.add(userCookies);
        }
        FileUtils.getInstance().writeObject(cookies, f);
    }


    private File getFile(){
        String host = ApiUrls.encodeHost("cookies");
        // Same encoded name as the UserCookies files, but under directory 5 instead of 9.
        String path = ImageUrlHelper.getInstance().getFilePath(5,host);
        return new File(path);
    }

}
