/*
 * Shares to Weibo and logs in through it, each as an rx Observable whose work starts only on
 * subscription. A share builds one multi-message from the share data and an optional image path,
 * then parks the subscriber in SubscribesManager. The answer comes later through
 * handleWeiboResponse. A login creates an SsoHandler, and the activity must pass its results to
 * onActivityResult so the listener can emit the token or an error.
 */
package com.soltabex.share.auth;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.soltabex.share.AuthResult;
import com.soltabex.share.IAuthInfo;
import com.soltabex.share.SubscribesManager;

import rx.Observable;
import rx.Subscriber;

/**
 * Weibo share and login. A share answers later through the activity's WbShareCallback, so the
 * subscriber is parked in SubscribesManager, where WBShareActivity takes it back.
 */
public class SinaWeibo extends AuthBase {

    /**
     * Made and registered once in the constructor, so every share and every answer intent of this
     * instance goes through the same handler.
     */
    private final WbShareHandler shareHandler;
    /**
     * Set only when doAuth is subscribed, and null until then.
     */
    private SsoHandler ssoHandler;

    public SinaWeibo(Activity activity, IAuthInfo info) {
        super(activity, info);
        shareHandler = new WbShareHandler(activity);
        shareHandler.registerApp();
    }

    @Override
    protected Observable<AuthResult> doShare(final String realFilePath) {
        return Observable.create(new Observable.OnSubscribe<AuthResult>() {
            @Override
            public void call(Subscriber<? super AuthResult> subscriber) {
                WeiboMultiMessage message = new WeiboMultiMessage();
                TextObject text = new TextObject();
                // A post has no link field: the url follows the title and description.
                text.text = getShareData().getTitle() + getShareData().getDescription() + getShareData().getUrl();
                message.textObject = text;
                // With a null or empty path, the post carries text only.
                if (!TextUtils.isEmpty(realFilePath)) {
                    ImageObject image = new ImageObject();
                    image.imagePath = realFilePath;
                    message.imageObject = image;
                }
                // Parked before shareMessage, so the subscriber is already stored when the answer
                // arrives.
                SubscribesManager.getInstance().addSubscribe(subscriber);
                shareHandler.shareMessage(message, false);
            }
        });
    }

    @Override
    public Observable<AuthResult> doAuth() {
        return Observable.create(new Observable.OnSubscribe<AuthResult>() {
            @Override
            public void call(final Subscriber<? super AuthResult> subscriber) {
                // A new handler for each subscription; onActivityResult forwards only to the
                // latest one.
                ssoHandler = new SsoHandler(getActivity());
                ssoHandler.authorize(new WbAuthListener() {
                    @Override
                    public void onSuccess(Oauth2AccessToken token) {
                        AuthResult result = new AuthResult();
                        // The result takes its type from the registered auth info, and the uid,
                        // access token, refresh token and expiry as the SDK reports them.
                        result.setAuthType(getData().getType());
                        result.setSourceAccount(token.getUid());
                        result.setToken(token.getToken());
                        result.setRefreshToken(token.getRefreshToken());
                        result.setExpiresTime(token.getExpiresTime());
                        subscriber.onNext(result);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void cancel() {
                        // Like the other targets, a cancelled login completes without an item.
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        // The SDK's message is wrapped in a plain Throwable, which subscribers
                        // receive through onError.
                        subscriber.onError(new Throwable(errorMessage));
                    }
                });
            }
        });
    }

    /**
     * Hands a Weibo answer intent to the SDK, which reports it to callback.
     */
    public void handleWeiboResponse(WbShareCallback callback, Intent intent) {
        // Parsing is left to the SDK, which picks the callback method to call from the intent.
        shareHandler.doResultIntent(intent, callback);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Before any doAuth subscription there is no handler, so activity results are dropped.
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
