/*
 * Holds the logged-in user through a lazily created singleton that caches one HpUser in memory and
 * mirrors it as JSON under "user_login_info" in the default preferences. Getters reload the cache
 * from preferences when it is empty, after migrating any legacy "userinfo" entry, and setters
 * write the whole user back. setUserData switches between states: a user is saved along with its
 * third-party login ids, while null tears down session data, cookies and caches and announces the
 * logout. autoLogin and logout call the server and pass the result into setUserData only on a
 * "0000" status.
 */
package com.selravo.wjz.utils;

import android.app.Activity;
import android.os.Build;

import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.selravo.wjz.activity.ActivityStack;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.api.http.ApiClient;
import com.selravo.wjz.api.http.ApiRequest;
import okhttp3.Cookie;
import com.selravo.wjz.api.imp.ApiRequests;
import com.selravo.wjz.home.card2.CardEventHelper;
import com.selravo.wjz.logic.CustomNotificationManager;
import com.selravo.wjz.model.HpUser;
import com.selravo.wjz.model.api.UserInfo;
import com.selravo.wjz.model.api.UserOauth;
import com.selravo.wjz.model.api.UserPassport;
import com.selravo.wjz.model.api.request.ReqLogin;
import com.selravo.wjz.model.api.response.RespBase;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.sdk.finance.LanrovanSdkManager;
import com.selravo.wjz.ui.view.ToastManager;
import com.lanrovan.wjz.common.logging.LogManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UserSession {

    /**
     * Default preferences helper, created on the first getPrefs call and reused after that.
     */
    private static PreferenceHelper prefs;
    /**
     * In-memory copy of the user. It is null until it is set or loaded from preferences, and it is
     * what saveUserData writes out.
     */
    private HpUser loginUser;
    public static final String TAG = UserSession.class.getSimpleName();


    private static UserSession instance;


    public interface Callback {
        void onComplete();
    }

    public static UserSession getInstance() {
        if (instance == null) {
            synchronized (UserSession.class) {
                if (instance == null) {
                    instance = new UserSession();
                }
            }
        }
        return instance;
    }


    /**
     * 设置当前登录的用户信息
     */
    public void setUserData(final HpUser loginUser, boolean needReloadSheet) {

        LogManager.getLogger(TAG).log("==> set setUserData, has user: " + (loginUser != null));

        // Logout path. It clears stored login ids and notifications, deactivates the presenter and
        // its sheet, re-runs ApiRequests.init and clears the currency, alert and user caches. Only
        // then does it drop the stored user, API time and cookies and post the logout events, so
        // listeners see an empty session.
        if (loginUser == null) {
            clearWeixinPrefs();
            clearQqPrefs();

            placeholder();

            CustomNotificationManager.cancelAllNotifications(MyApplication.getAppContext());
            PresenterController.getInstance().deactivate();
            PresenterController.getInstance().clearCurrentSheet();
            ApiRequests.init();
            CurrencyTacticsUtil.getInstance().clear();
            AlertCache.clear();
            MyApplication.getComponent().getUserCache().clear();
            
            this.loginUser = loginUser;
            getPrefs().remove("user_login_info");
            getPrefs().remove("api_time");
            getPrefs().remove("cookies");
            ApiClient.logout();

            EventBus.getDefault().post(new EventMessage(36, hashCode()));

            new LanrovanSdkManager.UserLogoutEvent.Builder().buildEvent().post();
        } else {
            this.loginUser = loginUser;
            // When needReloadSheet is false, the current sheet and currency data are cleared and
            // the presenter is reactivated. autoLogin passes true, which keeps the loaded sheet.
            if(!needReloadSheet){
                PresenterController.getInstance().clearCurrentSheet();
                PresenterController.getInstance().activate();
                CurrencyTacticsUtil.getInstance().clear();
            }
            getPrefs().put("user_login_info", new Gson().toJson(this.loginUser));
            getPrefs().put("visitor", false);
        }

        // When the user info has no password, the passport's password is copied into it, and a
        // missing country code becomes "CN".
        if (this.loginUser != null && this.loginUser.getUser() != null) {
            if (StringUtil.isEmpty(this.loginUser.getUser().getPassword()) && this.loginUser.getUserPassport() != null && StringUtil
                    .isNotEmpty(this.loginUser.getUserPassport().getPasswd())) {
                this.loginUser.getUser().setPassword(this.loginUser.getUserPassport().getPasswd());
            }
            this.fixCountryCode();
        }

        // Saves each oauth entry that has both an openid and an oauth set, after turning a null
        // nickname into an empty string. An oauth containing "weixin" stores the openid, unionid
        // and nickname, and one containing "qq" stores the openid and nickname. On logout
        // loginUser is null, so this step is skipped.
        if (this.loginUser != null && this.loginUser.getUserOauth() != null && this.loginUser.getUserOauth().size() > 0) {

            for (int i = 0; i < this.loginUser.getUserOauth().size(); i++) {
                UserOauth userOathPassport = this.loginUser.getUserOauth().get(i);
                if (StringUtil.isNotEmpty(userOathPassport.getOpenid()) && StringUtil.isNotEmpty(userOathPassport.getOauth())) {
                    if (userOathPassport.getNickName() == null) {
                        userOathPassport.setNickName("");
                    }
                    if (userOathPassport.getOauth().contains("weixin")) {
                        saveWeixinLogin(userOathPassport.getOpenid(), userOathPassport.getUnionid(), userOathPassport.getNickName());
                    } else if (userOathPassport.getOauth().contains("qq")) {
                        saveQqLogin(userOathPassport.getOpenid(), userOathPassport.getNickName());
                    }
                }
            }
        }

    }

    /**
     * Needs loginUser and its user to be non-null; both callers check this first.
     */
    private void fixCountryCode(){
        if(StringUtil.isEmpty(loginUser.getUser().getCountry_code())){
            loginUser.getUser().setCountry_code("CN");
        }
    }

    public void saveUserData() {
        getPrefs().put("user_login_info", new Gson().toJson(loginUser));

    }

    /**
     * Migration runs on every call while the legacy key exists. The user is then parsed from
     * "user_login_info" only when the cache or its user is null.
     */
    public HpUser getLoginUser() {
        //加这个方法是为了兼容下老用户，清除缓存的不兼容性
        if (getPrefs().contains("userinfo")) {
            migrateUserInfo(getPrefs());
        }

        if (loginUser == null || loginUser.getUser() == null) {
            synchronized (UserSession.class) {
                String userLoginInfo = getPrefs().get("user_login_info", "");
                if (!StringUtil.isEmpty(userLoginInfo)) {
                    loginUser = new Gson().fromJson(userLoginInfo, HpUser.class);
                    if (loginUser != null && loginUser.getUser() != null) {
                        fixCountryCode();
                    }
                }
            }

        }
        return loginUser;
    }

    public void saveQqLogin(String qqOpenid, String nickName) {
        getPrefs().put("qq_openid", qqOpenid);
        getPrefs().put("qq_nickName", nickName);
    }

    public void saveWeixinLogin(String openid, String unionid, String nickName) {
        getPrefs().put("openid", openid);
        getPrefs().put("unionid", unionid);
        getPrefs().put("nickName", nickName);
    }

    public String getNickName() {
        return getPrefs().get("nickName", "");
    }

    public String getUnionid() {
        return getPrefs().get("unionid", "");
    }

    public String getOpenid() {
        return getPrefs().get("openid", "");
    }

    public String getQqOpenid() {
        return getPrefs().get("qq_openid", "");
    }

    public String getQqNickName() {
        return getPrefs().get("qq_nickName", "");
    }

    /**
     * Gets the pref helper.
     *
     * @return the pref helper
     */
    private PreferenceHelper getPrefs() {
        if (null == prefs) {
            prefs = new PreferenceHelper(MyApplication.getAppContext());
        }
        return prefs;
    }

    /**
     * Counts as logged in when the loaded user has either user info or a passport.
     */
    public boolean isLoggedIn() {
        getLoginUser();
        return loginUser != null && (loginUser != null && (loginUser.getUser() != null ||
                loginUser.getUserPassport() != null));
    }

    /**
     * Bill notices belong to the account that set them, so they are shown only while a user is
     * logged in.
     */
    public boolean isNoticeEnabled() {
        return isLoggedIn();
    }

    /**
     * 获取用户基本信息
     */
    public UserInfo getUserInfo() {
        getLoginUser();
        return loginUser != null ? loginUser.getUser() : null;
    }

    /** The signed-in user's id, 0 when nobody is signed in. */
    public long getUid() {
        getLoginUser();
        return getUserInfo() != null && getUserInfo().getUid() != null ? getUserInfo().getUid()
                : 0L;
    }

    public long getLoginUid() {
        return getUid();
    }

    public long getUserId() {
        return getUid();
    }

    public UserPassport getUserPassport() {
        getLoginUser();
        return loginUser != null ? loginUser.getUserPassport() : null;
    }


    /**
     * 保存本次的最新别名
     *
     * @param nick
     */
    public void setNick(String nick) {
        // Unlike the other setters this does not reload first, so it only takes effect when the
        // user is already in memory.
        if (loginUser != null && loginUser.getUser() != null) {
            loginUser.getUser().setNick(nick);
            saveUserData();
        }
    }

    /**
     * 保存更新用户信息
     */
    public void setUserPassport(UserPassport currentPassport) {
        // Reloads first, so the passport is attached to the stored user even when the in-memory
        // cache was empty.
        getLoginUser();
        if (loginUser != null) {
            loginUser.setUserPassport(currentPassport);
            saveUserData();
        }
    }

    /**
     * 保存最近登录类型
     */
    public void saveLastLoginType(int type) {
        getPrefs().put("sp_last_login_type", type);
    }

    /**
     * 保存邮箱或手机号
     *
     * @param email
     */
    public void setAccount(String email) {
        UserInfo info = getUserInfo();
        if (info != null) {
            info.setAccount(email);
            saveUserData();
        }
    }

    /**
     * 保存本次的最新密码
     *
     * @param password
     */
    public void setPassword(String password) {
        UserInfo info = getUserInfo();
        if (info != null) {
            info.setPassword(password);
            saveUserData();
        }
    }


    public boolean isForgetLockGesture() {
        return getPrefs().get("is_forget_lock_gesture", false);
    }

    public void setForgetLockGesture(boolean isForget) {
        getPrefs().put("is_forget_lock_gesture", isForget);
    }

    public void setLockShowGesture(boolean enable) {
        getPrefs().put("lock_show_gesture_enable", enable);
    }

    public boolean isLockShowGesture() {
        return getPrefs().get("lock_show_gesture_enable", true);
    }


    public boolean isLockScreen() {
        return getPrefs().get("is_lock_screen", false);
    }

    public void setLockScreen(boolean isLock) {
        getPrefs().put("is_lock_screen", isLock);
    }


    /**
     * 获取最近登录类型，返回-1代表之前没登录过
     */
    public int getLastLoginType() {
        return getPrefs().get("sp_last_login_type", -1);
    }

    /**
     * Like AppUtils.buildLoginRequest, but it also sets the channel. If reading the push id,
     * version or channel fails, the error is printed and the fields after that point stay unset.
     */
    public ReqLogin buildLoginRequest() {
        ReqLogin loginRequest = new ReqLogin();
        loginRequest.setImei(DeviceUtils.buildFingerprint());
        loginRequest.setClient("android");
        loginRequest.setModel(Build.MODEL);
        loginRequest.setOs(Build.VERSION.RELEASE);
        loginRequest.setUuid(DeviceUtils.getDeviceUuid());
        try {
            loginRequest.setGetuiClientId(PushManager.getInstance().getClientid(MyApplication.getAppContext()));
            loginRequest.setVersion(DeviceUtils.getAppVersionName());
            loginRequest.setChannel(ChannelUtil.getChannel(MyApplication.getAppContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return loginRequest;
    }

    /**
     * Starts from AppUtils.buildLoginRequest, so no channel is sent, and picks credentials by the
     * login type read from the "lt" cookie. Type 2 sends the saved openid and unionid with oauth
     * "weixin", and type 3 sends the saved qq openid as both openid and unionid with oauth "qq".
     * Any other type reads the passport from the stored user JSON and sends its password with the
     * phone, or with the email when the phone is empty.
     */
    public void autoLogin() {

        ReqLogin request = AppUtils.buildLoginRequest();
        switch (getLoginType()) {
            case 2://微信登录
                request.setOpenid(getOpenid());
                request.setUnionid(getUnionid());
                request.setOauth("weixin");
                break;
            case 3://qq登陆
                String openid = getQqOpenid();
                request.setOpenid(openid);
                request.setUnionid(openid);
                request.setOauth("qq");
                break;
            default:
                String userLoginInfo = getPrefs().get("user_login_info", "");

                if (StringUtil.isNotEmpty(userLoginInfo)) {
                    HpUser loginUser = new Gson().fromJson(userLoginInfo, HpUser.class);
                    if (loginUser != null) {
                        UserPassport userPassport = loginUser.getUserPassport();
                        if (userPassport != null) {
                            request.setPasswd(userPassport.getPasswd());
                            request.setAccount(StringUtil.isNotEmpty(userPassport.getPhone()) ? userPassport
                                    .getPhone() : userPassport.getEmail());
                        }
                    }
                }
                break;
        }
        if (request != null) {
            // The request is marked as automatic. On success the returned user is stored with
            // needReloadSheet set to true, which keeps the current sheet.
            request.setAuto(1);
            ApiRequests.login(request, new ApiRequest<RespTBase<HpUser>>() {

                @Override
                public void finish(RespTBase<HpUser> data) {
                    if ("0000".equalsIgnoreCase(data.getStatus())) {
                        setUserData(data.getData(), true);
                        // 进行注册成功统计
                        AnalyticsUtil.onEventWithParams(MyApplication.getAppContext(), "reg_success");

                    }
                }

            }, hashCode());
        }
    }

    /**
     * Reads the "lt" cookie as an int. With no cookies, or no such cookie, the type is -1, which
     * sends autoLogin down the password branch.
     */
    public int getLoginType() {
        List<Cookie> cookies = ApiClient.getCookies();
        if (cookies != null) {
            for (Cookie s : cookies) {
                if ("lt".equals(s.name())) {
                    return Integer.parseInt(s.value());
                }
            }
        }
        return -1;
    }

    /**
     * Parses the legacy "userinfo" JSON into the user part of loginUser, creating an empty HpUser
     * if needed, and rewrites it under "user_login_info". The old key is always removed, so this
     * runs at most once per stored value.
     */
    public void migrateUserInfo(PreferenceHelper prefs) {
        if (loginUser == null) {
            loginUser = new HpUser();
        }
        String userInfo = prefs.get("userinfo", "");
        if (!StringUtil.isEmpty(userInfo)) {
            loginUser.setUser(new Gson().fromJson(userInfo, UserInfo.class));
            prefs.put("user_login_info", new Gson().toJson(loginUser));
        }
        prefs.remove("userinfo");
    }

    /**
     * Adds the passport's email and then its phone to AccountHistory before logout clears the
     * user; the phone, added last, ends up first.
     */
    private void clearHistoryAccounts() {
        if (loginUser != null && loginUser.getUserPassport() != null) {
            String email = loginUser.getUserPassport().getEmail();
            if (StringUtil.isNotEmpty(email)) {
                AccountHistory.addHistoryAccount(email);
            }
            String phone = loginUser.getUserPassport().getPhone();
            if (StringUtil.isNotEmpty(phone)) {
                AccountHistory.addHistoryAccount(phone);
            }
        }
    }

    /**
     * Server logout. On a "0000" status it updates the account history, tears the session down
     * through setUserData(null, false), finishes all activities and runs the callback. Otherwise
     * it shows the server message and never calls the callback.
     */
    public void logout(final Callback callback) {
        ApiRequests.logout(new ApiRequest<RespBase>() {

            @Override
            public void finish(RespBase data) {
                if ("0000".equalsIgnoreCase(data.getStatus())) {
                    clearHistoryAccounts();
                    setUserData(null, false);
                    ActivityStack.getInstance().finishAll();
                    CardEventHelper.getInstance().setSkipRequest(false);
                    callback.onComplete();
                } else {
                    ToastManager.getInstance().showCenter(data.getMessage());
                }
            }
        }, this.hashCode());

    }

    /**
     * Makes the same server call as logout, but on success only finishes activities and runs the
     * callback; the stored user, cookies and caches are left as they are.
     */
    public void logoutLocal(final Callback callback){
        ApiRequests.logout(new ApiRequest<RespBase>() {

            @Override
            public void finish(RespBase data) {
                if ("0000".equalsIgnoreCase(data.getStatus())) {
                    ActivityStack.getInstance().finishAll();
                    callback.onComplete();
                } else {
                    ToastManager.getInstance().showCenter(data.getMessage());
                }
            }
        }, this.hashCode());

    }

    /**
     * Makes no server call and changes no session data: it keeps the given activity, finishes the
     * others and completes at once.
     */
    public void logoutWithActivity(final Callback callback, Activity activity) {
        ActivityStack.getInstance().finishOthers(activity);
        callback.onComplete();
    }

    /**
     * Removes the same three keys that saveWeixinLogin writes; setUserData calls this on logout.
     */
    public void clearWeixinPrefs() {
        getPrefs().remove("unionid");
        getPrefs().remove("openid");
        getPrefs().remove("nickName");
    }

    public void clearQqPrefs() {
        getPrefs().remove("qq_openid");
        getPrefs().remove("qq_nickName");
    }

    /**
     * 预埋点，登出之前可在此清除登出时需要清除的数据
     */
    private void placeholder() {

    }

    //获取账号锁屏密码key值
    public String getLockKey(){
        // The key is "set_lock" followed by the uid, so each account has its own lock entry; it is
        // null when no user is loaded.
        getLoginUser();
        return loginUser!=null && loginUser.getUser()!=null ? "set_lock" + loginUser.getUser().getUid() : null;
    }

    public boolean hasLockGesture(){
        String lockKey = getLockKey();
        // True only when the per-user key exists and its stored string is non-empty.
        return StringUtil.isNotEmpty(lockKey) && getPrefs().contains(lockKey) && StringUtil.isNotEmpty(getPrefs().get(lockKey,""));
    }
}
