/*
 * Performs a Sina Weibo share and reports the outcome through SubscribesManager. On a fresh start
 * it swaps the pending subscriber for a wrapper that forwards and then finishes, and starts the
 * share. The SDK's response comes in through onNewIntent, or through onCreate after recreation.
 * handleWeiboResponse then calls one of the three WbShareCallback methods, each of which takes the
 * current subscriber back out.
 */
package com.soltabex.share.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.share.WbShareCallback;
import com.soltabex.share.AuthResult;
import com.soltabex.share.AuthType;
import com.soltabex.share.IAuthInfo;
import com.soltabex.share.ShareData;
import com.soltabex.share.SubscribesManager;
import com.soltabex.share.auth.SinaWeibo;

import rx.Subscriber;

public class WBShareActivity extends Activity implements WbShareCallback {
    public static final String SHARE_DATA = "share_data";
    public static final String AUTH_DATA = "auth_data";
    private SinaWeibo mWeibo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Recreated: no wrapper is set up here, and the response carried by the original
            // intent is handled right away.
            mWeibo = new SinaWeibo(this, (IAuthInfo) getIntent().getSerializableExtra(AUTH_DATA));
            mWeibo.handleWeiboResponse(this,getIntent());
        } else {
            // Without auth data no SinaWeibo can be built, so the screen closes at once.
            if (getIntent().getSerializableExtra(AUTH_DATA) == null) {
                finish();
                return;
            }
            mWeibo = new SinaWeibo(this, (IAuthInfo) getIntent().getSerializableExtra(AUTH_DATA));
            final Subscriber subscriber = SubscribesManager.getInstance().removeSubscribe();
            SubscribesManager.getInstance().addSubscribe(new Subscriber<AuthResult>() {
                @Override
                public void onCompleted() {
                    if (subscriber != null) {
                        subscriber.onCompleted();
                    }
                    finish();
                }

                @Override
                public void onError(Throwable throwable) {
                    if (subscriber != null) {
                        subscriber.onError(throwable);
                    }
                    finish();
                }

                @Override
                public void onNext(AuthResult authBean) {
                    if (subscriber != null) {
                        subscriber.onNext(authBean);

                    }
                    finish();
                }
            });
            mWeibo.share((ShareData) getIntent().getSerializableExtra(SHARE_DATA));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mWeibo.handleWeiboResponse(this,intent);
    }


    @Override
    public void onWbShareSuccess() {
        // Success is reported as one AuthResult with only its type set, followed by onCompleted.
        Subscriber subscriber=SubscribesManager.getInstance().removeSubscribe();
        AuthResult result=new AuthResult();
        result.setAuthType(AuthType.TYPE_SINA_WEIBO);
        if(subscriber!=null){
            subscriber.onNext(result);
            subscriber.onCompleted();
        }else{
            // With no subscriber, nothing else would close this screen, so it finishes here.
            finish();
        }
    }

    @Override
    public void onWbShareCancel() {
        Subscriber subscriber= SubscribesManager.getInstance().removeSubscribe();
        if(subscriber!=null){
            // Cancel maps to completion with no result, matching the chooser's cancel.
            subscriber.onCompleted();
        }else {
            finish();
        }
    }

    @Override
    public void onWbShareFail() {
        Subscriber subscriber= SubscribesManager.getInstance().removeSubscribe();
        if(subscriber!=null){
            // Failure carries no detail, only a bare Throwable.
            subscriber.onError(new Throwable());
        }else {
            finish();
        }
    }
}
