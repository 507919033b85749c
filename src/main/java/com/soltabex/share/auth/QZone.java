/*
 * QZone sharing. It fills the share bundle much as the QQ provider does, but passes the image as a
 * one-element list under imageUrl. It then both registers the subscriber in SubscribesManager and
 * hands it to ShareUiListener before calling shareToQzone.
 */
package com.soltabex.share.auth;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.soltabex.share.AuthResult;
import com.soltabex.share.IAuthInfo;
import com.soltabex.share.R;
import com.soltabex.share.SubscribesManager;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;

public class QZone extends BaseQQ {
    public QZone(Activity activity, IAuthInfo info) {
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
                        // The title is put unconditionally. A null title stays a null entry
                        // instead of falling back to a default string resource.
                        params.putString("title", getShareData().getTitle());
                        if (summary != null) {
                            params.putString("summary", summary);
                        }
                        String targetUrl = getShareData().getUrl();
                        if (targetUrl != null) {
                            params.putString("targetUrl", targetUrl);
                        }

                        // An empty path leaves out imageUrl entirely. Otherwise the list holds
                        // exactly the one resolved path.
                        if (!TextUtils.isEmpty(realFilePath)) {
                            ArrayList<String> stringList = new ArrayList<String>();
                            stringList.add(realFilePath);
                            params.putStringArrayList("imageUrl", stringList);
                        }

                        if (mTencent == null) {
                            subscriber.onError(new Throwable(getActivity().getResources().getString(R.string.cs_error_parameter_message)));
                        } else {
                            // Registered before the share call, so the same subscriber can be
                            // reached both through the manager and through the listener.
                            SubscribesManager.getInstance().addSubscribe(subscriber);
                            mTencent.shareToQzone(getActivity(), params, new ShareUiListener(subscriber));
                        }
                    }
                });
    }

}
