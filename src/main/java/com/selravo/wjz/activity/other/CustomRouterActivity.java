/*
 * Receives a deep-link intent, takes the target address from its "url" query parameter, routes it,
 * and finishes at once without showing a screen. If the app has no activities on its stack,
 * SplashActivity is started with the address in "wjznt_nav_url". Otherwise the existing task is
 * brought to the front, and UrlNavigator opens the address when the screen is not locked and the
 * address is usable.
 */
package com.selravo.wjz.activity.other;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.selravo.wjz.activity.ActivityStack;
import com.selravo.wjz.activity.launch.SplashActivity;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.op.action.UrlNavigator;
import com.selravo.wjz.utils.UserSession;

/**
 * 用于自定义URL跳转
 */
public class CustomRouterActivity extends Activity {

    private final static String TAG = CustomRouterActivity.class.getSimpleName();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getNavUrl();
        // Cold start: the address is passed on even when null, leaving SplashActivity to handle
        // it.
        if (ActivityStack.getInstance().size() == 0) {
            Intent intent = new Intent(this, SplashActivity.class);
            intent.putExtra("wjznt_nav_url", url);
            startActivity(intent);
        } else if (!TextUtils.isEmpty(url) && !url.equalsIgnoreCase("null")) {
            // While the screen is locked, the app is only raised and the address is dropped.
            if (!UserSession.getInstance().isLockScreen()) {
                ActivityStack.getInstance().bringToFront(this);
                // The navigator gets the current sheet template id and child id before navigating.
                UrlNavigator.getInstance(this).setSheetIds(PresenterController.getInstance().getSheetTempleteId(), PresenterController.getInstance().getCurrentChildId());
                UrlNavigator.getInstance(this).navigate(false, url);
            } else {
                ActivityStack.getInstance().bringToFront(this);
            }
        } else {
            ActivityStack.getInstance().bringToFront(this);
        }

        finish();
    }

    @Nullable
    private String getNavUrl() {
        String url = null;
        Intent startIntent = getIntent();
        Uri uri = startIntent.getData();
        // Returns null when the data Uri is missing, has no query, or lacks a "url" parameter.
        if (null != uri) {
            String query = uri.getQuery();
            if (!TextUtils.isEmpty(query)) {
                url = uri.getQueryParameter("url");
            }
        }
        return url;
    }

}
