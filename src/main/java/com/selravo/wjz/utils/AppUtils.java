/*
 * Static helpers used across the app. They open the store listing, test dates against the active
 * sheet's bill month, build the device-described register and login requests and the shared HTTP
 * headers, start third-party SDKs at launch, match page hosts against the app's own domains,
 * derive a device id and route navigation intents. The month checks read the begin-of-month day
 * from the current sheet held by PresenterController, and use day 1 when there is no sheet. The
 * request and header builders read device data, the push client id and the session uid at call
 * time.
 */
package com.selravo.wjz.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.baidu.mapapi.SDKInitializer;
import com.iflytek.cloud.SpeechUtility;
import com.igexin.sdk.PushManager;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.api.imp.ApiUrls;
import com.selravo.wjz.bill.query.UserSheetRepository;
import com.selravo.wjz.common.GetuiPushService;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.model.api.request.ReqLogin;
import com.selravo.wjz.model.api.request.ReqReg;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.op.action.UrlNavigator;
import com.selravo.wjz.other.GetuiIntentService;
import com.selravo.wjz.sdk.ActivityTracker;
import com.lanrovan.lib.common.init.ModuleManager;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * application utils.
 */
public class AppUtils {

    /**
     * Tries the market: scheme first and falls back to the store's https page. If neither resolves
     * to an activity nothing opens, and any exception is only printed.
     */
    public static void openAppMarket(final Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + MyApplication.getAppContext().getPackageName()));
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            } else {
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + MyApplication.getAppContext().getPackageName()));
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static final boolean isCurrentMonth() {
        return isSameMonthAs(DateHelper.getNowMillis(true));
    }

    /**
     * True when compareMillis falls in the current calendar year and month and its day is not
     * before the sheet's begin-of-month day. Example: with a begin day of 10, a date on the 5th of
     * this month gives false and the 15th gives true.
     */
    public static final boolean isSameMonthAs(long compareMillis) {

        Calendar compareDate = Calendar.getInstance();
        compareDate.setTimeInMillis(compareMillis);

        Calendar curDate = Calendar.getInstance();
        curDate.setTimeInMillis(DateHelper.getNowMillis(true));

        int compareDay = compareDate.get(Calendar.DAY_OF_MONTH);
        int beginOfMonth = 1;
        UserSheetDb currSheet = PresenterController.getInstance().getCurrentSheet();
        if (currSheet != null) {
            beginOfMonth = currSheet.getBegin_of_month();
        }
        return curDate.get(Calendar.YEAR) == compareDate.get(Calendar.YEAR) && curDate.get(Calendar.MONTH) == compareDate.get(Calendar.MONTH) && compareDay >= beginOfMonth;
    }

    /**
     * Compares a day of the month with the current sheet's begin day, defaulting to 1. With a
     * begin day of 10, day 9 counts as before and day 10 does not.
     */
    public static final boolean isBeforeBillBegin(int day) {
        int beginOfMonth = 1;
        UserSheetDb currSheet = PresenterController.getInstance().getCurrentSheet();
        if (currSheet != null) {
            beginOfMonth = currSheet.getBegin_of_month();
        }
        return day < beginOfMonth;
    }

    /**
     * Looks for a name the current user's sheets do not already use by retrying with a rising
     * numeric suffix. The suffix is appended for the check only when it is above 1, and the method
     * recurses on the first clash. Example: called with suffix 2 while "Trip2" exists and "Trip3"
     * does not, it recurses once and returns "Trip3".
     */
    public static String uniqueSheetName(String normal, int suffix) {
        List<UserSheetDb> plist = UserSheetRepository.getInstance().listSheetsForUser(UserSession.getInstance().getUid());
        for (UserSheetDb s : plist) {
            String namechk = normal;
            if (suffix > 1) {
                namechk = normal + suffix;
            }
            if (s.getName().equals(namechk)) {
                return uniqueSheetName(normal, suffix + 1);
            }
        }
        return suffix == 0 ? normal : normal + suffix;
    }

    /**
     * Checks if is account type.
     *
     * @param billName the bill name
     * @return true, if is account type
     */
    public static boolean isAccountType(int billName) {
        return (billName == 1 || billName == 3 || (billName == 2));
    }


    /**
     * Plain holder filled by buildDeviceInfo and copied field by field into register and login
     * requests.
     */
    public static class DeviceInfo {
        public String imei;
        public String uuid;
        public String model;
        public String osVersion;
        public String appVersion;
    }

    public static final AppUtils.DeviceInfo buildDeviceInfo() {
        DeviceInfo info = new DeviceInfo();
        info.imei = DeviceUtils.buildFingerprint();
        info.uuid = DeviceUtils.getDeviceUuid();
        info.model = Build.MODEL;
        // The OS and app versions are read inside the try, so a failure there leaves those fields
        // null while the rest of the info is still returned.
        try {
            info.osVersion = Build.VERSION.RELEASE;
            info.appVersion = DeviceUtils.getAppVersionName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    public static final ReqReg buildRegRequest() {
        AppUtils.DeviceInfo info = buildDeviceInfo();
        ReqReg regRequest = new ReqReg();
        regRequest.setChannel(ChannelUtil.getChannel(MyApplication.getAppContext()));
        regRequest.setImei(info.imei);
        regRequest.setModel(info.model);
        regRequest.setOs(info.osVersion);
        regRequest.setUuid(info.uuid);
        regRequest.setVersion(info.appVersion);
        regRequest.setGetuiClientId(PushManager.getInstance().getClientid(MyApplication.getAppContext()));
        regRequest.setClient("android");
        return regRequest;
    }

    /**
     * Has the same device fields as the register request but no channel. UserSession.autoLogin
     * starts from this request.
     */
    public static final ReqLogin buildLoginRequest() {
        AppUtils.DeviceInfo info = buildDeviceInfo();
        ReqLogin loginRequest = new ReqLogin();
        loginRequest.setClient("android");
        loginRequest.setImei(info.imei);
        loginRequest.setModel(info.model);
        loginRequest.setOs(info.osVersion);
        loginRequest.setUuid(info.uuid);
        loginRequest.setVersion(info.appVersion);
        loginRequest.setGetuiClientId(PushManager.getInstance().getClientid(MyApplication.getAppContext()));
        return loginRequest;
    }

    /**
     * Multiplies the current milliseconds by one million and adds a random int from 0 to 8999998.
     * Example: at 1000 ms with a random part of 42, the seed is 1000000042.
     */
    public static long generateSeed() {
        long timestamp = DateHelper.getNowMillis(true);
        int min = (int) (Math.random() * 8999999.0);
        return timestamp * 1000000l + min;
    }


    /**
     * 初始化所有的第三方sdk
     */
    public static final void initSdks() {
        // Takes the application context. The push service is initialized before its intent service
        // is registered.
        MyApplication application = MyApplication.getAppContext();
        SDKInitializer.initialize(application);
        // init image load room
        ImageUtil.initImageLoader(application);
        AppUtils.initFont();
        initSocialSdk(application);
        PushManager.getInstance().initialize(application, GetuiPushService.class);
        PushManager.getInstance().registerPushIntentService(application, GetuiIntentService.class);
        SpeechUtility.createUtility(application, "appid=YOUR_IFLYTEK_APP_ID");
    }


    private static void initSocialSdk(MyApplication appContext) {
        ActivityTracker.getInstance().init(appContext);
    }

    /**
     * init font.
     */
    private static final void initFont() {
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/font.otf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );
    }

    /**
     * 构建网络请求统一Headers
     */
    public static Map<String, String> buildHeaders() {
        // Builds the headers on each call from the module channel and device id, the app version
        // and the signed-in uid, which is 0 when nobody is signed in.
        Map<String, String> headers = new HashMap<>();
        headers.put("X-Mc", ModuleManager.getInstance().getChannel());
        headers.put("X-Appver", DeviceUtils.getAppVersionName());
        //平台1413我们的安卓
        headers.put("X-Platform", "1413");
        headers.put("X-Deviceid", ModuleManager.getInstance().getDeviceId());
        headers.put("X-Uid", String.valueOf(UserSession.getInstance().getUid()));
        return headers;
    }

    /** Whether a host is under one of the app's named domains, not merely containing the name. */
    public static boolean isLanrovanUrl(String host) {
        // Case is ignored, and only the second-to-last dot-separated label is checked. So
        // "m.lanrovan.com" matches, while "lanrovan.example.org" and single-label hosts do not.
        if (TextUtils.isEmpty(host)) return false;
        String[] labels = host.toLowerCase(Locale.ROOT).split("\\.");
        if (labels.length < 2) return false;
        String name = labels[labels.length - 2];
        return name.equals("lanrovan") || name.equals("weijizhang");
    }

    /**
     * Whether a web page host is one of the app's own (its named domains, or the host of the
     * app's server, ApiUrls.wjzHost), which may use the JS bridge.
     */
    public static boolean isAppHost(String host) {
        // Besides the named domains, accepts an exact, case-sensitive match with the host parsed
        // from ApiUrls.wjzHost. An empty host never matches.
        return isLanrovanUrl(host) || (!TextUtils.isEmpty(host) && host.equals(getUrlHost(ApiUrls.wjzHost)));
    }

    /** Same as isAppHost. */
    public static boolean isTrustedHost(String host) {
        return isAppHost(host);
    }

    /**
     * 解析host
     *
     * @param url
     * @return
     */
    public static String getUrlHost(String url) {
        // Returns null for an empty URL or one without a host part, so callers that compare hosts
        // must allow for null.
        String host = null;
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);

            if (uri != null) {
                host = uri.getHost();
            }
        }
        return host;
    }


    /**
     * Falls back in three steps: the telephony device id, then the hardware serial, then a random
     * UUID with its dashes removed. From Android O the serial is read with getSerial, and a
     * SecurityException there is swallowed. The UUID is new on each call, so the result is stable
     * only when one of the first two steps succeeds.
     */
    public static String getDeviceId() {

        String uniqueId = null;

        try {
            TelephonyManager TelephonyMgr = (TelephonyManager) MyApplication.getAppContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);

            String imei = TelephonyMgr.getDeviceId();
            if (!TextUtils.isEmpty(imei)) {

                return imei;

            }
        } catch (Exception e) {
            //掩飾異常拋錯
        }

        String android_id = null;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            android_id = Build.SERIAL;
        } else {
            try {
                android_id = Build.getSerial();
            } catch (SecurityException e) {
                //掩飾異常拋錯
            }
        }

        if (!TextUtils.isEmpty(android_id)) {

            return android_id;

        }

        uniqueId = UUID.randomUUID().toString();

        //replace the '-'

        uniqueId = uniqueId.replace("-", "");

        return uniqueId;

    }

    public static boolean isSpecialMode() {
        // True only for the six listed values of getSheetTempleteId and false for every other
        // value.
        long mode = PresenterController.getInstance().getSheetTempleteId();
        if (mode == 2 || mode == 1 || mode == 8
                || mode == 4 || mode == 7 || mode == 5) {
            return true;
        }
        return false;
    }

    /**
     * Reads the "wjznt_nav_url" extra and hands the current sheet ids to the navigator before
     * navigating. While the screen lock is on, only network URLs are followed and any other value
     * is dropped.
     */
    public static void handleNavIntent(Context context, Intent data) {

        if (context == null || data == null) return;
        String navUrl = data.getStringExtra("wjznt_nav_url");

        if (!UserSession.getInstance().isLockScreen() || URLUtil.isNetworkUrl(navUrl)) {
            UrlNavigator.getInstance(context).setSheetIds(PresenterController.getInstance().getSheetTempleteId(),
                    PresenterController.getInstance().getCurrentChildId());

            UrlNavigator.getInstance(context).navigate(false, navUrl);
        }

    }

    public static boolean isVisitor() {
        // Reads the default preferences, where UserSession.setUserData writes false on login. When
        // no value is stored, the user counts as a visitor.
        PreferenceHelper prefs = new PreferenceHelper(MyApplication.getAppContext());
        return prefs.get("visitor", true);
    }
}
