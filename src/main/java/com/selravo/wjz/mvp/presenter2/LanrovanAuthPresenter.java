/*
 * Fetches auth info for a user from the API and hands it to the SDK manager. The constructor reads
 * message, uid, code and phone number from the view's intent params with typed defaults, and sets
 * the manager's phone. start shows a loading dialog and sends the request. On the reply it hides
 * the dialog, then either logs in through the manager or toasts the server message, and closes the
 * view either way.
 */
package com.selravo.wjz.mvp.presenter2;

import com.selravo.wjz.api.http.ApiRequest;
import com.selravo.wjz.api.imp.ApiRequests;
import com.selravo.wjz.model.api.LanrovanAuthInfo;
import com.selravo.wjz.model.api.request.ReqGetLanrovanAuthInfo;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.mvp.contract.DialogContract;
import com.selravo.wjz.sdk.finance.LanrovanSdkManager;
import com.lanrovan.wjz.util.StringUtils;

import java.util.HashMap;

/**
 * Presenter for the auth dialog. It reads its request values from the view's intent params, and
 * start fetches auth info and passes it to the SDK manager.
 */
public class LanrovanAuthPresenter implements DialogContract.DialogPresenter {
    public static final String TAG = LanrovanAuthPresenter.class.getSimpleName();

    private String message, code, phoneNum;
    private long uid;
    public DialogContract.DialogView view;
    private LanrovanSdkManager sdkManager;


    public LanrovanAuthPresenter(DialogContract.DialogView view, LanrovanSdkManager sdkManager) {
        this.view = view;
        this.sdkManager = sdkManager;
        HashMap<String, Object> intentParams = this.view.getIntentParams();
        message = getIntentParam(intentParams, "message", String.class);
        // uid is a primitive long. Because the getter falls back to 0L for Long, unboxing here
        // does not fail when the key is missing.
        uid = getIntentParam(intentParams, "uid", Long.class);
        code = getIntentParam(intentParams, "code", String.class);
        phoneNum = getIntentParam(intentParams, "phone_num", String.class);
        // A null or empty phone number is passed on as an empty string.
        if (StringUtils.isEmpty(phoneNum)) {
            this.sdkManager.setMobilePhone("");
        } else {
            this.sdkManager.setMobilePhone(phoneNum);
        }
    }

    /**
     * Returns the value only when the key exists and the value is an instance of clz. For example,
     * a uid stored as an Integer fails the Long check and the caller gets 0L.
     */
    public <T> T getIntentParam(HashMap<String, Object> params, String key, Class<T> clz) {
        T ret = null;
        if (params != null && params.size() != 0) {
            if (params.containsKey(key)) {
                Object obj = params.get(key);
                if (clz.isInstance(obj)) {
                    ret = (T) obj;
                }
            }
        }
        // Missing or mistyped values fall back to a default for the requested type
        if (ret == null) {
            // String has no default, so a missing or mistyped string stays null. Any class not
            // listed here also yields null.
            if (clz == String.class) {
                ret = null;
            } else if (clz == Integer.class) {
                ret = (T) new Integer(0);
            } else if (clz == Long.class) {
                ret = (T) new Long(0L);
            } else if (clz == Character.class) {
                ret = (T) new Character(' ');
            } else if (clz == Short.class) {
                ret = (T) new Short((short) 0);
            } else if (clz == Double.class) {
                ret = (T) new Double(0.0D);
            } else if (clz == Float.class) {
                ret = (T) new Float(0.0F);
            } else if (clz == Byte.class) {
                ret = (T) new Byte((byte) 0);
            }
        }
        return ret;
    }

    @Override
    public void start() {
        // Without a view nothing is requested.
        if (this.view != null) {
            this.view.showLoadingDialog(message, false);
            ReqGetLanrovanAuthInfo reqGetLanrovanAuthInfo = new ReqGetLanrovanAuthInfo();
            reqGetLanrovanAuthInfo.uid = uid;
            reqGetLanrovanAuthInfo.code = code;
            // The presenter's hashCode is passed along with the request.
            ApiRequests.getLanrovanAuthInfo(reqGetLanrovanAuthInfo, new ApiRequest() {
                @Override
                public void finish(Object o) {
                    handleResult((RespTBase<LanrovanAuthInfo>) o);
                }

                public void handleResult(RespTBase<LanrovanAuthInfo> result) {
                    view.hideLoadingDialog();
                    // Only status 0000 leads to login. When the data is absent, onLogin receives
                    // null for both the open id and the token.
                    if (StringUtils.equals(result.getStatus(), "0000")) {
                        LanrovanAuthInfo o = result.getData();
                        if (o == null) {
                            sdkManager.onLogin(null, null);
                        } else {
                            sdkManager.onLogin(o.getOpenId(), o.getAccessToken());
                        }
                    } else {
                        // Any other status shows the server's message.
                        view.onToastShow(result.getMessage());
                    }
                    // The view is closed after both outcomes.
                    view.onDestory();
                }

            }, hashCode());
        }
    }
}
