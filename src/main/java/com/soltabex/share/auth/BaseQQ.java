/*
 * Shared QQ SDK logic for the QQ and QZone providers. The constructor creates a Tencent instance
 * from the configured app key. doAuth logs out any valid session and starts a login with scope
 * "all". On a zero "ret" it fills an AuthResult with open id, access token and expiry, then asks
 * for the user's nickname before emitting. The nested ShareUiListener converts SDK share callbacks
 * into AuthResult events for the subclasses' doShare implementations.
 */
package com.soltabex.share.auth;

import android.app.Activity;

import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.soltabex.share.AuthResult;
import com.soltabex.share.IAuthInfo;
import com.soltabex.share.R;

import org.json.JSONObject;
import org.json.JSONTokener;

import rx.Observable;
import rx.Subscriber;

public abstract class BaseQQ extends AuthBase {

    /**
     * Protected so that subclasses can call the SDK share methods on it. It is created once per
     * instance in the constructor.
     */
    protected Tencent mTencent;

    public BaseQQ(Activity activity, IAuthInfo info) {
        super(activity, info);
        mTencent = Tencent.createInstance(getData().getAppKey(), activity);
    }

    @Override
    public Observable<AuthResult> doAuth() {
        // Observable.create defers everything below until subscription, so no login dialog appears
        // until someone subscribes.
        return Observable
                .create(new Observable.OnSubscribe<AuthResult>() {
                    @Override
                    public void call(final Subscriber<? super AuthResult> subscriber) {
                        if (mTencent == null) {
                            subscriber.onError(new Throwable(getActivity().getString(R.string.cs_error_parameter_message)));
                        } else {
                            // Logging out an existing valid session first forces a fresh login
                            // instead of reusing stored credentials.
                            if (mTencent.isSessionValid()) {
                                mTencent.logout(getActivity());
                            }
                            mTencent.login(getActivity(), "all", new IUiListener() {
                                @Override
                                public void onCancel() {
                                    // A cancelled login completes the stream without emitting
                                    // anything, so the caller sees onCompleted and no AuthResult.
                                    subscriber.onCompleted();
                                }

                                @Override
                                public void onComplete(Object o) {
                                    try {
                                        JSONTokener jsonParser = new JSONTokener(o.toString());
                                        JSONObject json = new JSONObject(jsonParser);
                                        // A non-zero ret is reported as an error carrying the
                                        // response's msg field. A body that is not JSON, or that
                                        // lacks ret, ends in the catch below.
                                        int result = json.getInt("ret");
                                        if (result == 0) {
                                            final AuthResult authResult = new AuthResult();
                                            authResult.setAuthType(getData().getType());
                                            authResult.setSourceAccount(mTencent.getOpenId());
                                            authResult.setToken(mTencent.getAccessToken());
                                            authResult.setExpiresTime(mTencent.getExpiresIn());
                                            // The AuthResult already holds the token at this
                                            // point, and the nickname lookup only adds to it.
                                            // Success, non-zero ret, parse failure, SDK error and
                                            // cancel all still emit authResult once and complete.
                                            UserInfo userInfo = new UserInfo(getActivity(), mTencent.getQQToken());
                                            userInfo.getUserInfo(new IUiListener() {
                                                @Override
                                                public void onComplete(Object o) {
                                                    try {
                                                        JSONTokener jsonParser = new JSONTokener(o.toString());
                                                        JSONObject json = new JSONObject(jsonParser);
                                                        int result = json.getInt("ret");
                                                        if (result == 0) {
                                                            // The nickname is set only when the user-info ret is
                                                            // 0; otherwise the result is emitted without one.
                                                            String nickname = json.getString("nickname");
                                                            authResult.setNickName(nickname);
                                                        }
                                                        subscriber.onNext(authResult);
                                                        subscriber.onCompleted();
                                                    } catch (Exception e) {
                                                        subscriber.onNext(authResult);
                                                        subscriber.onCompleted();
                                                    }
                                                }

                                                @Override
                                                public void onError(UiError uiError) {
                                                    subscriber.onNext(authResult);
                                                    subscriber.onCompleted();
                                                }

                                                @Override
                                                public void onCancel() {
                                                    subscriber.onNext(authResult);
                                                    subscriber.onCompleted();
                                                }
                                            });
                                        } else {
                                            subscriber.onError(new Throwable(json.getString("msg")));
                                        }
                                    } catch (Exception e) {
                                        // A JSON failure, or a missing msg on a non-zero ret,
                                        // becomes an error holding the exception's message.
                                        subscriber.onError(new Throwable(e.getMessage()));
                                    }
                                }

                                @Override
                                public void onError(UiError uiError) {
                                    // SDK login errors surface with the UiError's errorMessage as
                                    // the Throwable message.
                                    subscriber.onError(new Throwable(uiError.errorMessage));
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Adapts share callbacks to a subscriber. A ret of 0 emits one AuthResult holding only the
     * provider type and then completes. Cancel completes with no value. Any other ret errors with
     * the raw response text.
     */
    protected class ShareUiListener implements IUiListener {
        /**
         * Public and mutable: the listener forwards to whichever subscriber it was built with.
         */
        public Subscriber<? super AuthResult> subscriber;

        public ShareUiListener(Subscriber<? super AuthResult> subscriber) {
            this.subscriber = subscriber;
        }

        @Override
        public void onCancel() {
            subscriber.onCompleted();
        }

        @Override
        public void onComplete(Object o) {
            try {
                JSONTokener jsonParser = new JSONTokener(o.toString());
                JSONObject json = new JSONObject(jsonParser);
                int result = json.getInt("ret");
                if (result == 0) {
                    AuthResult authResult = new AuthResult();
                    authResult.setAuthType(getData().getType());
                    subscriber.onNext(authResult);
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new Throwable(o.toString()));
                }

            } catch (Exception e) {
                // A response that is not JSON, or that has no ret field, is reported as an error
                // whose message is the raw response text.
                subscriber.onError(new Throwable(o.toString()));
            }
        }

        @Override
        public void onError(UiError uiError) {
            subscriber.onError(new Throwable(uiError.errorMessage));
        }
    }
}
