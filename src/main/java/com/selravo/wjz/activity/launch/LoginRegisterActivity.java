/*
 * Offers a choice between signing in and registering. Each button opens LoginActivity or
 * RegistActivity with an empty extras map and logs a matching analytics event. onCreate reports a
 * splash-ad click with action 1 when the splash screen launched it, then passes the intent to the
 * navigation helper, and the buttons are wired in initAfterDecorViewPost.
 */
package com.selravo.wjz.activity.launch;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.logic.SplashAdManager;
import com.selravo.wjz.observer.DataObserver;
import com.selravo.wjz.observer.ObserverRegistry;
import com.selravo.wjz.utils.ActivityNavigator;
import com.selravo.wjz.utils.AppUtils;
import com.lanrovan.wjz.common.analytics.EventLogger;

import java.util.HashMap;

public class LoginRegisterActivity extends Base implements DataObserver{


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        if(getIntent() != null){
            boolean isFromSplashAct = getIntent().getBooleanExtra("is_from_splash_act", false);
            if(isFromSplashAct){
                new SplashAdManager.SplashAdClickEvent.Builder().withAction(1).build().post();
            }

            AppUtils.handleNavIntent(this, getIntent());
        }
    }

    @Override
    protected boolean needCreateNavigationBar() {
        return false;
    }

    @Override
    protected Base.TransitionMode getOverridePendingTransitionMode() {
        return Base.TransitionMode.NULL;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_login_register;
    }

    @Override
    protected void initAfterDecorViewPost() {
        super.initAfterDecorViewPost();

        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is put in the map, so LoginActivity finds none of its launch flags and
                // falls back to its defaults.
                HashMap<String, Object> value = new HashMap<>();
                ActivityNavigator.startActivityWithExtras(LoginRegisterActivity.this, LoginActivity.class, value);
                EventLogger.logEvent("RegisterandLoginPage_Login");
            }
        });

        findViewById(R.id.btn_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> value = new HashMap<>();
                ActivityNavigator.startActivityWithExtras(LoginRegisterActivity.this, RegistActivity.class, value);
                EventLogger.logEvent("RegisterandLoginPage_NewUser");

            }
        });
    }

    @Override
    public void update(Object data, int eventId) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering happens after the base onDestroy has run.
        ObserverRegistry.unregister(this , 1);
    }


}
