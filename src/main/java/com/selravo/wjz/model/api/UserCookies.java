/*
 * Stores OkHttp cookies as JSON in app preferences under the key "cookies" and rebuilds them as
 * Cookie objects. write turns each Cookie into a plain record, wraps the list in a holder and
 * saves the Gson JSON, and getCookies reads that JSON back and passes the records through
 * formatUserCookies. When preferences hold nothing, getCookies falls back to serialized cookie
 * files, trying an older path before a newer one, and copies what it finds into preferences so
 * later reads take the JSON path. clearCookies removes both files and the preference entry.
 */
package com.selravo.wjz.model.api;

import okhttp3.Cookie;

import com.google.gson.Gson;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.api.imp.ApiUrls;
import com.selravo.wjz.utils.ImageUrlHelper;
import com.selravo.wjz.utils.PreferenceHelper;
import com.selravo.wjz.utils.StringUtils;
import com.selravo.wjz.utils.FileUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The instance returned by getIns only does the work, and its own cookie fields stay at their
 * defaults. Each stored cookie is a separate instance, and Gson fills that instance's fields.
 */
public class UserCookies {
    private String value;
    private String path;
    private boolean hostOnly;
    private String domain;
    private String name;
    private boolean httpOnly;
    private boolean persistent;
    private boolean secure;
    private long expiresAt;

    private static UserCookies userCookies;

    /**
     * Creates the shared worker lazily on first call, with a second null check inside the lock so
     * that two racing callers build only one.
     */
    public static UserCookies getIns() {
        if (userCookies == null) {
            synchronized (UserCookies.class) {
                if (userCookies == null) {
                    userCookies = new UserCookies();
                }
            }
        }

        return userCookies;
    }

    /**
     * Builds a new list on each call. If the stored JSON cannot be parsed, Gson throws instead of
     * returning an empty list.
     */
    public ArrayList<Cookie> getCookies() {
        ArrayList<Cookie> list = new ArrayList<>();
        // An empty string means nothing was ever written or clearCookies ran. After write is
        // called with an empty list, the value is still non-empty JSON, so the file fallback is
        // skipped.
        String cookiesStr = getCookiesJson();
        if(StringUtils.isNotEmpty(cookiesStr)){
            Gson g = new Gson();
            UserCookiesData data = g.fromJson(cookiesStr, UserCookiesData.class);
            list.addAll(formatUserCookies(data.getData()));
        }else {
            // Nothing in preferences yet: fall back to the cookie files and move them into preferences
            File oldFile = getFile();
            Serializable storedCookies = null;
            // This flag also decides whether a String read from a file is copied into preferences,
            // so only the older location is migrated.
            boolean isOldCookie = oldFile.exists();
            if(isOldCookie){
                storedCookies = (Serializable) FileUtils.getInstance().readObject(oldFile);
                oldFile.delete();
                // Removes the older cookies directory after its file. File.delete only removes a
                // directory that is empty.
                new File(getOldCookiesPath()).delete();
            }else {
                File newFile = getNewFile();
                if(newFile.exists()){
                    storedCookies = (Serializable) FileUtils.getInstance().readObject(newFile);
                }
            }
            if (storedCookies != null) {
                // A file may hold a JSON string in the UserCookiesData shape or a serialized
                // object list, and the two are handled differently.
                if(storedCookies instanceof String){
                    String str = (String) storedCookies;
                    Gson g = new Gson();
                    UserCookiesData data = g.fromJson(str, UserCookiesData.class);
                    list.addAll(formatUserCookies(data.getData()));
                    // A String from the newer file is not copied, so it is read from that file
                    // again on every call until write stores JSON.
                    if(isOldCookie)saveToSp(str);
                }else {
                // The returned cookies come from the file that UserInfoCookies reads. The object
                // just read is what gets converted to JSON and stored in preferences.
                list.addAll(UserInfoCookies.getIns().getCookies());
                saveCookiesToSp(storedCookies,getNewFile());
                }
            }
        }



        return list;
    }

    /**
     * Casts obj to a list of UserInfoCookies without a check. Those records carry the same field
     * names as this class, so the next getCookies parses the stored JSON as UserCookiesData.
     */
    private   void saveCookiesToSp(Object obj,File f) {
        UserInfoCookiesData data = new UserInfoCookiesData();
        data.setData((ArrayList<UserInfoCookies>)obj);
        Gson g = new Gson();
        String str = g.toJson(data);
        saveToSp(str);
    }

    /**
     * A null list gives an empty result. The domain goes through hostOnlyDomain when hostOnly is set,
     * otherwise through domain. Persistent is not passed to the builder.
     */
    private ArrayList<Cookie> formatUserCookies(ArrayList<UserCookies> dataList){
        ArrayList<Cookie> list = new ArrayList<Cookie>();
        if(dataList != null) {
            for (UserCookies userCookies : dataList) {
                // OkHttp's builder rejects a null name, value or domain, so one incomplete record
                // makes the whole read throw.
                Cookie.Builder builder = new Cookie.Builder();
                builder.name(userCookies.name);
                builder.value(userCookies.value);
                // In OkHttp, setting expiresAt marks the built cookie persistent, so rebuilt
                // cookies are persistent whatever was recorded.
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
        return list;
    }

    /**
     * Replaces the whole stored set rather than merging with it. The list must not be null, and an
     * empty list stores an empty data array.
     */
    public void write(List<Cookie> list) {
        ArrayList<UserCookies> cookies = new ArrayList<UserCookies>();
        for (Cookie cookie : list) {
            UserCookies userCookies = new UserCookies();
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
        UserCookiesData data = new UserCookiesData();
        data.setData(cookies);
        Gson g = new Gson();
        String str = g.toJson(data);
        saveToSp(str);
    }

    /**
     * Clears both file locations and the preference key. The file that UserInfoCookies reads is
     * left in place.
     */
    public void clearCookies(){
         File f = getFile();
         if(f.exists()){
             f.delete();
         }
         f = getNewFile();
        f.delete();
        new PreferenceHelper(MyApplication.getAppContext()).remove("cookies");
    }

    private String getOldCookiesPath(){
        // Ends with a separator so that getFile can append the name straight after it.
        return ImageUrlHelper.getInstance().getBasePath()+ File.separator + "cookies/";
    }

    private File getFile(){
        String host = ApiUrls.encodeHost("cookies");
        String path = getOldCookiesPath() + host;
        return new File(path);
    }

    private File getNewFile(){
        String host = ApiUrls.encodeHost("cookies");
        String path = ImageUrlHelper.getInstance().getFilePath(9,host);
        return new File(path);
    }


    private void saveToSp(String cookies){
        PreferenceHelper preferenceHelper = new PreferenceHelper(MyApplication.getAppContext());
        preferenceHelper.put("cookies",cookies);
    }

    private String getCookiesJson(){
        PreferenceHelper preferenceHelper = new PreferenceHelper(MyApplication.getAppContext());
        return preferenceHelper.get("cookies","");
    }

    /**
     * Gives the JSON one object with a single "data" array, the shape that both getCookies and
     * write expect.
     */
    private class UserCookiesData{
        private ArrayList<UserCookies> data;

        public ArrayList<UserCookies> getData() {
            return data;
        }

        public void setData(ArrayList<UserCookies> data) {
            this.data = data;
        }
    }

    private class UserInfoCookiesData{
        private ArrayList<UserInfoCookies> data;

        public ArrayList<UserInfoCookies> getData() {
            return data;
        }

        public void setData(ArrayList<UserInfoCookies> data) {
            this.data = data;
        }
    }
}
