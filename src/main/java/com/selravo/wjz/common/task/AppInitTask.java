/*
 * Runs app startup work off the main thread and reports a login state code back on the main
 * thread. run starts an AsyncTask whose background step loads the session, caches and browser SDK,
 * migrates settings from older app versions and restores the current sheet, then derives a status
 * code. onPostExecute applies that status to PresenterController and tells the callback the task
 * is done. setCallback must be called before run, because onPostExecute dereferences the callback
 * field.
 */
package com.selravo.wjz.common.task;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.net.Uri;
import android.os.AsyncTask;

import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.api.http.ApiClient;
import com.selravo.wjz.home.card2.CardManager;
import com.selravo.wjz.logic.PromptPointHelper;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.task.Task;
import com.selravo.wjz.task.TaskCallback;
import com.selravo.wjz.utils.AccountHistory;
import com.selravo.wjz.utils.AlertCache;
import com.selravo.wjz.utils.AppUtils;
import com.selravo.wjz.utils.DeviceUtils;
import com.selravo.wjz.utils.ImageUrlHelper;
import com.selravo.wjz.utils.PreferenceHelper;
import com.selravo.wjz.utils.UserSession;
import com.selravo.wjz.utils.ViewUtils;
import com.tencent.smtt.sdk.QbSdk;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

import okhttp3.Cookie;

/**
 * APP初始化
 */

public class AppInitTask implements Task {
    private TaskCallback<Task> callback;

    @Override
    public void run() {
        startInit();
    }

    @SuppressLint("StaticFieldLeak")
    private void startInit() {
        new AsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... voids) {
                // Status codes: 0 means logged in with stored cookies, -2 and -3 mean a visitor
                // (current sheet id 0 gives -3, any other id gives -2), and -1 covers every other
                // case, including a logged-in user whose cookie list is null or empty.
                int status = -1;
                UserSession.getInstance().getLoginUser();
                AlertCache.init();
                QbSdk.preInit(MyApplication.getAppContext());
                // Runs here on the background thread since it reads app resources and writes the
                // image disk cache.
                migrateSettings();
                PresenterController.getInstance().restoreCurrentSheet();
                if (UserSession.getInstance().isLoggedIn()) {
                    List<Cookie> cookies = ApiClient.getCookies();
                    if (null == cookies || cookies.size() == 0) {
                    } else {
                        status = 0;
                    }
                } else if (AppUtils.isVisitor()) {
                    status = PresenterController.getInstance().getCurrentSheetId() == 0 ? -3 : -2;
                }
                return status;
            }

            @Override
            protected void onPostExecute(Integer status) {
                // Login is checked again on the main thread, and activation happens only for
                // status 0.
                if (status == 0 && UserSession.getInstance().isLoggedIn()) {
                    PresenterController.getInstance().activate();
                }
                // Called for every status, including -1, so the presenter receives the outcome
                // before the callback fires.
                PresenterController.getInstance().setStatusStyle(status);
                AppInitTask.this.callback.finish(AppInitTask.this);
            }
        }.execute();
    }

    /**
     * 版本升级时清理旧配置，并将内置图标写入图片缓存
     */
    private final static void migrateSettings() {
        // The "app_setting" preferences hold the last migrated version_code; a missing value reads
        // as 0, so a fresh install counts as an upgrade from version 0 and runs every cleanup
        // step.
        PreferenceHelper helper = new PreferenceHelper(MyApplication.getAppContext(), "app_setting");

        int oldVersion = helper.get("version_code", 0);
        int curVersion = DeviceUtils.getAppVersionCode(MyApplication.getAppContext());
        // Everything inside runs only when the installed version is newer than the stored one; an
        // equal or higher stored version skips straight to AccountHistory.
        if (oldVersion < curVersion) {
            if (curVersion == 15) {
                PromptPointHelper.addPromptPoint(4L);
            }
            PreferenceHelper preferenceHelper = new PreferenceHelper(MyApplication.getAppContext());
            // Steps stack by threshold: upgrading from 17 runs both this block and the block below
            // 20, from 19 only the block below 20, and from 20 neither.
            if (oldVersion < 18) {
                preferenceHelper.remove("html_make_money");
                preferenceHelper.remove("html_jqgn");
                preferenceHelper.remove("sp_to_credit_card_url");
                preferenceHelper.remove("sp_left_menu_daikuan");
                preferenceHelper.remove("sp_left_menu_make_money");
                helper.remove("currency_info");
                new PreferenceHelper(MyApplication.getAppContext(), "app_setting").remove("record_mode");
            }

            //版本20删除
            if (oldVersion < 20) {
                preferenceHelper.remove("taobao_openid");
                preferenceHelper.remove("taobao_nickName");
                preferenceHelper.remove("month_begin_day");
                preferenceHelper.remove("family_push_data");

                helper.remove("view_state");
                helper.remove("travel_info");
                // Stored here as well as after the icon loop, so when the stored version was below
                // 20 the new version is recorded even if icon copying throws.
                helper.put("version_code", curVersion);
            }

            try {
                List<String> names = iconNames();
                if (null != names && names.size() > 0) {
                    ContentResolver contentResolver = CardManager.getInstance().getContext().getContentResolver();
                    for (String name : names) {
                        String key = ImageUrlHelper.getInstance().buildLocalPath(1, name + ".png");
                        // Only stored versions 19 and 20 drop the cached icon first, so the check
                        // below finds nothing and the icon is saved again from resources; other
                        // versions keep an existing cached file.
                        if (oldVersion >= 19 && oldVersion < 21) {
                            // 删除cache,重新 save
                            ImageLoader.getInstance().getDiskCache().remove(key);
                        }
                        File diskFile = ImageLoader.getInstance().getDiskCache().get(key);
                        // A missing cache entry and a cached file deleted from disk both trigger a
                        // fresh copy from the app resources; try-with-resources closes the stream.
                        if (null == diskFile || !diskFile.exists()) {
                            try (InputStream is = contentResolver.openInputStream(resourceUri(name))) {
                                ImageLoader.getInstance().getDiskCache().save(key, is, null);
                            }
                        }
                    }
                }
                helper.put("version_code", curVersion);
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }
        //初始化amount history
        AccountHistory.getInstance();
    }

    /**
     * Fixed list of nine icon base names; each becomes a resource URI through resourceUri and a
     * cache key with a .png suffix.
     */
    private static List<String> iconNames() {
        String[] names = new String[]{"borrowing", "business", "daily", "decoration", "human", "investment", "parenting", "student", "travel"};
        return Arrays.asList(names);
    }

    private static Uri resourceUri(String name) {
        int id = ViewUtils.getResourceId(name);
        return Uri.parse("android.resource://" + CardManager.getInstance().getContext().getPackageName() + File.separator + id);
    }

    @Override
    public void setCallback(TaskCallback<Task> callback) {
        this.callback = callback;
    }
}
