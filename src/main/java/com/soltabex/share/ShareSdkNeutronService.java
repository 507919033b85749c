/*
 * Router-facing service with three entry points, each bound to a route by @Target, that take
 * requests from other modules and answer through the router Callback. share decodes ShareJsonData
 * from the request target, turns channel numbers into AuthTypes and runs
 * ShareController.doShareAuthType, reporting success and cancel as NeutronShareResult objects or
 * their JSON. auth reads one channel from the request and runs a login through
 * ShareController.doAuth. repay passes the request values to RePayController and reports start and
 * finish as JSON strings.
 */
package com.soltabex.share;

import android.app.Activity;
import android.support.annotation.Keep;

import com.google.gson.Gson;
import com.lanrovan.android.SDKManager.compiler.annotation.Public;
import com.lanrovan.android.neutron.annotation.Target;
import com.lanrovan.android.neutron.core.Callback;
import com.lanrovan.android.neutron.core.Params;
import com.soltabex.share.model.NeutronShareResult;
import com.soltabex.share.pay.IPayListener;
import com.soltabex.share.pay.RePayController;
import com.soltabex.share.pay.data.RepaymentInfo;
import com.soltabex.share.pay.data.Result;
import com.soltabex.share.util.NeutronUtils;

import java.util.ArrayList;

import org.json.JSONObject;

@Keep
@Public(sdkName = "shareSDK")
public class ShareSdkNeutronService {

    @Target("sdk-share_unify-share_1484905617827_1")
    public void share(Activity activity, Params params, final Callback<Object> callBack) {
        // A missing activity or params returns without calling the callback, so the caller gets no
        // answer at all.
        if (activity == null || params == null) {
            return;
        }

        // Only the value "json" makes success and cancel answers go out as toJson strings; any
        // other or absent value sends the NeutronShareResult object itself.
        final String contentType = params.getOrDefault("contentType", null);
        String source = params.getTarget();
        // The target is JSON in ShareJsonData's key layout, for example
        // {"title":"T","url":"U","channels":[1,4]}.
        ShareJsonData shareJsonData = new Gson().fromJson(source, ShareJsonData.class);
        ShareData shareData = new ShareData();
        shareData.setDescription(shareJsonData.getDescription());
        shareData.setTitle(shareJsonData.getTitle());
        shareData.setImagePath(shareJsonData.getImage());
        shareData.setUrl(shareJsonData.getUrl());

        ArrayList<Integer> channelList = shareJsonData.getChannelList();
        ArrayList<AuthType> types = new ArrayList<>();
        //未指定渠道时使用全部默认渠道
        if (channelList == null || channelList.size() <= 0) {
            types.add(AuthType.TYPE_WEIXIN);
            types.add(AuthType.TYPE_WEIXIN_CIRCLE);
            types.add(AuthType.TYPE_SINA_WEIBO);
            types.add(AuthType.TYPE_QQ);
            types.add(AuthType.TYPE_QQ_ZONE);
        } else {
            // Each number goes through int2Type, so [1,4] gives WeChat friends and QQ, while an
            // unknown number such as 9 adds a null entry.
            for (Integer type : channelList) {
                types.add(ShareJsonData.int2Type(type));
            }
        }

        // If exactly one resolved type is registered, the share opens that channel directly;
        // otherwise it may be handed to a BBS dialog or the chooser.
        ShareController.doShareAuthType(activity, shareData, types,
                new ShareListener() {
                    @Override
                    public void onError(String message) {
                        if (callBack != null) {
                            // Errors reach the router as an Error carrying the listener's message.
                            callBack.onError(new Error(message));
                        }
                    }

                    @Override
                    public void onSuccess(AuthResult result) {
                        if (callBack != null) {
                            NeutronShareResult shareResult
                                    = new NeutronShareResult(result);
                            shareResult.setStatus("success");
                            if (contentType != null && contentType.equals("json")) {
                                callBack.onDone(shareResult.toJson());
                            } else {
                                callBack.onDone(shareResult);
                            }
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (callBack != null) {
                            // A cancel has no login data, so an empty AuthResult is wrapped only
                            // to carry the "cancel" status.
                            NeutronShareResult shareResult
                                    = new NeutronShareResult(new AuthResult());
                            shareResult.setStatus("cancel");
                            if (contentType != null && contentType.equals("json")) {
                                callBack.onDone(shareResult.toJson());
                            } else {
                                callBack.onDone(shareResult);
                            }
                        }
                    }
                }
        );
    }


    @Target("sdk-share_login_1478071513310_1")
    public void auth(Activity activity, Params params, final Callback<Object> callback) {
        if (activity == null || params == null) {
            return;
        }

        JSONObject data = NeutronUtils.getJSONObject(params);
        // optJSONObject gives null when KEY_AUTH_INFO is missing or is not a JSON object.
        IAuthInfo auth = NeutronUtils.getAuthInfoFromJson(data.optJSONObject("KEY_AUTH_INFO"));
        // The login runs once subscribed; a cancel answers null, as the router's share callers read it.
        ShareController.doAuth(activity, auth, new ShareListener() {
            @Override
            public void onSuccess(AuthResult result) {
                if (callback != null) {
                    // Unlike share, a login result is always sent as the AuthResult object, with
                    // no JSON option.
                    callback.onDone(result);
                }
            }

            @Override
            public void onError(String message) {
                if (callback != null) {
                    callback.onError(new Error(message));
                }
            }

            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.onDone(null);
                }
            }
        });
    }


    @Target("sdk-share_repay_1497429115508_1")
    public void repay(Activity activity, Params params, final Callback<Object> callBack) {
        // The callback is called twice, at start and at finish, and both answers are JSON strings.
        RePayController.repay(new RepaymentInfo(params.getValues()), new IPayListener() {
            @Override
            public void onPayStart() {
                Result result = new Result(false, null);
                // State 0 marks the start answer and state 1 marks the finish answer, so the
                // caller can tell the two onDone calls apart.
                result.state = 0;
                callBack.onDone(result.toJson());
            }

            @Override
            public void onPayFinish(Result payResult) {
                payResult.state = 1;
                callBack.onDone(payResult.toJson());

            }
        });
    }
}
