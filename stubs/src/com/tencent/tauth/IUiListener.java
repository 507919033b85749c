// Stand-in for the QQ open SDK's IUiListener (com.tencent.tauth, not served by any registry):
// the callback of a QQ login, share or user-info call.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
