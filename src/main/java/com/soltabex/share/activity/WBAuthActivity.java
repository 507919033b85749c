/*
 * Runs a Sina Weibo authorization on its own activity and forwards the result. On a fresh start it
 * builds SinaWeibo from the auth extra, subscribes to doAuth, and passes each event to the
 * subscriber taken from SubscribesManager, then finishes. The SDK's result returns through
 * onActivityResult and is handed to mWeibo once.
 */
package com.soltabex.share.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.lanrovan.android.monitorsdk.MonitorManager;
import com.soltabex.share.AuthResult;
import com.soltabex.share.IAuthInfo;
import com.soltabex.share.SubscribesManager;
import com.soltabex.share.auth.SinaWeibo;

import rx.Subscriber;

public class WBAuthActivity extends Activity {

    private SinaWeibo mWeibo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // If the activity is being recreated, it tells the user to disable the "don't keep
            // activities" developer option and reports the case instead of resuming authorization.
            Toast.makeText(WBAuthActivity.this,"请关闭设置->开发者选项->不保留活动",Toast.LENGTH_LONG).show();
            MonitorManager.reportError("sdk-share-activitynotsaveinstance");
        } else {
            mWeibo = new SinaWeibo(this, (IAuthInfo) getIntent().getSerializableExtra("auth_data"));
            // A subscriber must be registered before this screen starts, because the callbacks
            // below call it without a null check.
            final Subscriber subscriber = SubscribesManager.getInstance().removeSubscribe();
            mWeibo.doAuth().subscribe(new Subscriber<AuthResult>() {
                @Override
                public void onCompleted() {
                    subscriber.onCompleted();
                    finish();
                }

                @Override
                public void onError(Throwable throwable) {
                    subscriber.onError(throwable);
                    finish();
                }

                @Override
                public void onNext(AuthResult authBean) {
                    subscriber.onNext(authBean);
                    finish();
                }
            });

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mWeibo != null) {
            mWeibo.onActivityResult(requestCode, resultCode, data);
            // Cleared after one hand-off so a later result is not forwarded again.
            mWeibo=null;
        }
    }
}
