/*
 * Carries out WeChat authorization or sharing, chosen by the operation_type extra. Auth subscribes
 * the pending subscriber to doAuth, friend sharing uses WeiXin, circle sharing uses WeiXinCircle,
 * and any other value shows an error and closes. WeChat's reply arrives in onNewIntent, where
 * handleIntent marks hadCalled. onResume closes the screen if it comes back to the foreground with
 * no reply handled.
 */
package com.soltabex.share.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.lanrovan.android.monitorsdk.MonitorManager;
import com.soltabex.share.IAuthInfo;
import com.soltabex.share.R;
import com.soltabex.share.ShareData;
import com.soltabex.share.SubscribesManager;
import com.soltabex.share.auth.BaseWeiXinShare;
import com.soltabex.share.auth.WeiXin;
import com.soltabex.share.auth.WeiXinCircle;

public class WXBaseActivity extends Activity {

    private BaseWeiXinShare weixin;


    public static final String EXTRA_OPERATION_TYPE = "operation_type";
    /**
     * A missing extra reads as 0, matches none of these, and takes the error branch.
     */
    public static final int OPERATION_TYPE_AUTH = 0x01;
    public static final int OPERATION_TYPE_SHARE_FRIEND =0x02;
    public static final int OPERATION_TYPE_SHARE_CIRCLE =0x03;
    /**
     * started is false until the first onResume; hadCalled turns true once handleIntent accepts a
     * reply.
     */
    private boolean started;
    private boolean hadCalled;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // After recreation the auth data comes from the bundle written in onSaveInstanceState,
            // not from the intent.
            weixin = new WeiXin(this, (IAuthInfo) savedInstanceState.getSerializable("auth_data"));
            if (weixin.handleIntent(getIntent())) {
                hadCalled=true;
            }
            MonitorManager.reportError("sdk-share-activitynotsaveinstance");
        } else {
            if (getIntent().getIntExtra(EXTRA_OPERATION_TYPE, 0) == OPERATION_TYPE_AUTH) {
                weixin = new WeiXin(this, (IAuthInfo) getIntent().getSerializableExtra("auth_data"));
                // The pending subscriber is handed straight to doAuth's observable, so it gets the
                // auth events directly.
                weixin.doAuth().subscribe(SubscribesManager.getInstance().removeSubscribe());
            }else if (getIntent().getIntExtra(EXTRA_OPERATION_TYPE, 0) == OPERATION_TYPE_SHARE_FRIEND) {
                weixin = new WeiXin(this, (IAuthInfo) getIntent().getSerializableExtra("auth_data"));
                weixin.share((ShareData) getIntent().getSerializableExtra("share_data"));
            }else if (getIntent().getIntExtra(EXTRA_OPERATION_TYPE, 0) == OPERATION_TYPE_SHARE_CIRCLE) {
                weixin = new WeiXinCircle(this, (IAuthInfo) getIntent().getSerializableExtra("auth_data"));
                weixin.share((ShareData) getIntent().getSerializableExtra("share_data"));
            }else {
                Toast.makeText(WXBaseActivity.this,getString(R.string.cs_error_parameter_message),Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the auth data so a recreated instance can rebuild the handler.
        outState.putSerializable("auth_data", getIntent().getSerializableExtra("auth_data"));
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(weixin.handleIntent(intent)){
            hadCalled=true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume only sets started. For example: create, then resume (started becomes
        // true), then WeChat opens; if the user returns with no reply handled, the second resume
        // finishes the screen.
        if(started && !hadCalled){
            finish();
        }
        started=true;
    }
}
