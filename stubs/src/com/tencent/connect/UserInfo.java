// Stand-in for the QQ open SDK's UserInfo (com.tencent.connect, not served by any registry).
// QQ's servers are not rebuilt: the profile request answers as when the phone is offline.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {
    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(IUiListener listener) {
        listener.onError(new UiError(-1, "network unavailable", null));
    }
}
