/*
 * QQ friend sharing. It builds the share bundle from ShareData and the resolved image path, calls
 * shareToQQ, and relies on ShareUiListener to turn the outcome into an AuthResult, a plain
 * completion or an error.
 */
package com.soltabex.share.auth;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.soltabex.share.AuthResult;
import com.soltabex.share.IAuthInfo;
import com.soltabex.share.R;

import rx.Observable;
import rx.Subscriber;

public class QQ extends BaseQQ {
    public QQ(Activity activity, IAuthInfo info) {
        super(activity, info);
    }

    @Override
    protected Observable<AuthResult> doShare(final String realFilePath) {
        return Observable
                .create(new Observable.OnSubscribe<AuthResult>() {
                    @Override
                    public void call(final Subscriber<? super AuthResult> subscriber) {
                        Bundle params = new Bundle();
                        params.putInt("req_type", 1);
                        String summary = getShareData().getDescription();
                        String title = getShareData().getTitle();
                        // A null title is replaced by the cs_shareTitle string resource. Summary
                        // and targetUrl are simply left out of the bundle when null.
                        if (title != null) {
                            params.putString("title", title);
                        } else {
                            params.putString("title", getActivity().getString(R.string.cs_shareTitle));
                        }
                        if (summary != null) {
                            params.putString("summary", summary);
                        }
                        String targetUrl = getShareData().getUrl();
                        if (targetUrl != null) {
                            params.putString("targetUrl", targetUrl);
                        }
                        // An empty path adds no image. Otherwise the path is sent as a local image
                        // file.
                        if (!TextUtils.isEmpty(realFilePath)) {
                            params.putString("imageLocalUrl", realFilePath);
                        }

                        // The subscriber is not registered with SubscribesManager here, so results
                        // arrive only through ShareUiListener.
                        if (mTencent == null) {
                            subscriber.onError(new Throwable(getActivity().getResources().getString(R.string.cs_error_parameter_message)));
                        } else {
                            mTencent.shareToQQ(getActivity(), params, new ShareUiListener(subscriber));
                        }
                    }
                });
    }
}
