/*
 * Stores OkHttp cookies as a Java-serialized list in one file and rebuilds them as Cookie objects.
 * write copies each Cookie's attributes into a Serializable record and passes the whole list to
 * FileUtils.writeObject. getCookies reads that list back with readObject and converts each record
 * through Cookie.Builder. Both methods resolve the same path through getFile, and UserCookies
 * calls getCookies here when it migrates stored cookies into preferences.
 */
package com.selravo.wjz.model.api;

import okhttp3.Cookie;

import com.selravo.wjz.api.imp.ApiUrls;
import com.selravo.wjz.utils.ImageUrlHelper;
import com.selravo.wjz.utils.FileUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Must stay Serializable because the records go through Java object serialization. The static
 * singleton field is not part of the serialized form.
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

    /**
     * Creates the shared worker lazily, with a second null check inside the lock so that
     * concurrent first calls build one instance.
     */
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
     * A missing file and a null read result both give an empty list. The domain goes through
     * hostOnlyDomain when hostOnly is set, otherwise through domain.
     */
    public ArrayList<Cookie> getCookies() {
        ArrayList<Cookie> list = new ArrayList<>();
        File f = getFile();
        if (f.exists()) {
            // The cast is unchecked, so a file holding a list of another type fails only when the
            // loop reads an element.
            ArrayList<UserInfoCookies> dataList = (ArrayList<UserInfoCookies>) FileUtils.getInstance().readObject(getFile());
            if(dataList != null) {
                for (UserInfoCookies userCookies : dataList) {
                    Cookie.Builder builder = new Cookie.Builder();
                    builder.name(userCookies.name);
                    builder.value(userCookies.value);
                    // OkHttp's expiresAt marks the cookie persistent, so the stored persistent
                    // flag does not affect the result.
                    builder.expiresAt(userCookies.expiresAt);
                    if (userCookies.hostOnly) {
                        builder.hostOnlyDomain(userCookies.domain);
                    } else {
                        builder.domain(userCookies.domain);
                    }
                    builder.path(userCookies.path);
                    if (userCookies.secure) {
                        builder.secure();
                    }
                    if (userCookies.httpOnly) {
                        builder.httpOnly();
                    }
                    list.add(builder.build());
                }
            }
        }

        return list;
    }


    /**
     * Overwrites the whole file with the given list. An empty list makes later getCookies calls
     * return nothing, and a null list throws.
     */
    public void write(List<Cookie> list) {
        File f = getFile();
        if (f == null) return;
        ArrayList<UserInfoCookies> cookies = new ArrayList<UserInfoCookies>();
        for (Cookie cookie : list) {
            UserInfoCookies userCookies = new UserInfoCookies();
            userCookies.name = cookie.name();
            userCookies.value = cookie.value();
            userCookies.expiresAt = cookie.expiresAt();
            userCookies.domain = cookie.domain();
            userCookies.path = cookie.path();
            userCookies.secure = cookie.secure();
            userCookies.httpOnly = cookie.httpOnly();
            userCookies.hostOnly = cookie.hostOnly();
            userCookies.persistent = cookie.persistent();
            cookies.add(userCookies);
        }
        FileUtils.getInstance().writeObject(cookies, f);
    }


    private File getFile(){
        String host = ApiUrls.encodeHost("cookies");
        // Uses the same path as getCookies, so what is written here is what is read there.
        String path = ImageUrlHelper.getInstance().getFilePath(5,host);
        return new File(path);
    }

}
