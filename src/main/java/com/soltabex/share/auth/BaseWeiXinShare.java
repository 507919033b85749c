/*
 * WeChat provider base. It shares a web page or an image through the WeChat SDK and logs in
 * through WeChat OAuth. Both doShare and doAuth send a request to the WeChat app and, if sending
 * succeeds, park their subscriber in SubscribesManager. The reply comes back later through
 * handleIntent, which calls onResp, which removes that subscriber and finishes it. On a login
 * reply, doGetToken chains two HTTP requests, one for the access token and one for user info,
 * before the result reaches the parked subscriber. Subclasses choose the share target through
 * getScene().
 */
package com.soltabex.share.auth;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.lanrovan.lib.common.init.ModuleManager;
import com.lanrovan.lib.common.util.FileUtils;
import com.lanrovan.lib.wacvolley.VolleyTools;
import com.lanrovan.lib.wacvolley.builder.FormRequestBuilder;
import com.lanrovan.lib.wacvolley.net.ApiErrorResponse;
import com.lanrovan.lib.wacvolley.net.ErrorListener;
import com.lanrovan.lib.wacvolley.net.ResponseParser;
import com.soltabex.share.AuthResult;
import com.soltabex.share.IAuthInfo;
import com.soltabex.share.R;
import com.soltabex.share.SubscribesManager;
import com.soltabex.share.util.Helper;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public abstract class BaseWeiXinShare extends AuthBase implements IWXAPIEventHandler {

    /**
     * Thumbnail byte limit for fetchThumbData and getDefaultThumbData: 32 * 1024 = 32768 bytes.
     */
    public static final int MAX_THUMB_SIZE = 32 * 1024;

    /**
     * Created and registered once in the constructor, and used by doAuth and handleIntent. doShare
     * builds its own instance instead.
     */
    private IWXAPI api;

    public BaseWeiXinShare(Activity activity, IAuthInfo info) {
        super(activity, info);
        api = WXAPIFactory.createWXAPI(activity, getData().getAppKey(), true);
        api.registerApp(getData().getAppKey());
    }

    @Override
    protected Observable<AuthResult> doShare(final String realFilePath) {
        return Observable
                .create(new Observable.OnSubscribe<AuthResult>() {
                    @Override
                    public void call(Subscriber<? super AuthResult> subscriber) {
                        // A separate instance from the field, made with the two-argument factory
                        // and registered again with the same app key.
                        IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), getData().getAppKey());
                        api.registerApp(getData().getAppKey());
                        String url = getShareData().getUrl();
                        WXMediaMessage msg = new WXMediaMessage();
                        // With a URL, a web-page message is built with a thumbnail from the image.
                        // Without one, the image file itself is shared and no thumbnail bytes are
                        // set.
                        if (!TextUtils.isEmpty(url)) {
                            WXWebpageObject webPage = new WXWebpageObject();
                            msg.mediaObject = webPage;
                            webPage.webpageUrl = url;
                            msg.thumbData = fetchThumbData(realFilePath);
                        } else {
                            WXImageObject imgObj = new WXImageObject();
                            msg.mediaObject = imgObj;
                            imgObj.imagePath = realFilePath;
                        }
                        msg.description = getShareData().getDescription();
                        msg.title = getShareData().getTitle();
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.message = msg;
                        // The provider type travels as text; for example, a type of 3 becomes "3".
                        req.transaction = String.valueOf(getData().getType());//整型转String
                        req.scene = getScene();
                        // When sendReq fails, the cause is checked in order: WeChat not installed,
                        // then API not supported, and both of these also finish the activity. Any
                        // other failure reports the timeout message and leaves the activity open.
                        if (!api.sendReq(req)) {
                            if (!api.isWXAppInstalled()) {
                                subscriber.onError(new Throwable(getActivity().getResources().getString(R.string.cs_weixinNotInstalledError)));
                                getActivity().finish();
                            } else if (!api.isWXAppSupportAPI()) {
                                subscriber.onError(new Throwable(getActivity().getResources().getString(R.string.cs_weixinNotSupport)));
                                getActivity().finish();
                            } else {
                                subscriber.onError(new Throwable(getActivity().getResources().getString(R.string.cs_LinkTimeOut)));
                            }
                        } else {
                            // Sent: nothing is emitted here. The subscriber waits in
                            // SubscribesManager until onResp removes it when WeChat answers.
                            SubscribesManager.getInstance().addSubscribe(subscriber);
                        }
                    }
                });
    }

    /**
     * Picks a thumbnail of at most MAX_THUMB_SIZE bytes. It tries the decoded bitmap recompressed
     * by Helper.bmpToByteArray, then the raw file bytes, then the default thumbnail. For example,
     * if the recompressed bitmap is 50000 bytes and the file is 20000, the file bytes are used. If
     * both exceed 32768, the default is used.
     */
    private byte[] fetchThumbData(String realFilePath) {
        byte[] result;
        if (TextUtils.isEmpty(realFilePath)) {
            //缩略图为空
            result = getDefaultThumbData();
        } else {
            //返回分享图片缩略图
            Bitmap bitmap = null;
            try {
                // Throwable is caught so that decode failures, including out-of-memory errors, go
                // to the module's exception handler. In that case bitmap stays null and the
                // default is used.
                bitmap = BitmapFactory.decodeFile(realFilePath);
            } catch (Throwable e) {
                ModuleManager.getInstance().getExceptionHandler().handleException(e);
            }
            if (bitmap == null) {
                result = getDefaultThumbData();
            } else {
                result = Helper.bmpToByteArray(bitmap, true);
                if (result.length > MAX_THUMB_SIZE) {
                    result = FileUtils.readBytes(new File(realFilePath));
                    if (result.length > MAX_THUMB_SIZE) {
                        result = getDefaultThumbData();
                    }
                }
            }
        }
        return result;
    }

    /**
     * Tries the application's launcher icon first, then the bundled share_logo.png asset. It
     * returns null if the asset also exceeds MAX_THUMB_SIZE, so thumbData ends up null.
     */
    private byte[] getDefaultThumbData() {
        byte[] result;
        try {
            ApplicationInfo info = getActivity().getPackageManager().getApplicationInfo(getActivity().getPackageName(), 0);
            result = Helper.bmpToByteArray(BitmapFactory.decodeResource(getActivity().getResources(), info.icon), true);// 设置缩略图
            if (result.length <= MAX_THUMB_SIZE) {
                return result;
            }
        } catch (Throwable e) {
            // Any failure looking up or decoding the icon is reported and falls through to the
            // asset.
            ModuleManager.getInstance().getExceptionHandler().handleException(e);
        }
        result = Helper.bmpToByteArray(BitmapFactory.decodeFile(Helper.getAssentFilePath(getActivity(), "share_logo.png")), true);
        if (result.length > MAX_THUMB_SIZE) {
            result = null;
        }
        return result;
    }

    @Override
    public Observable<AuthResult> doAuth() {
        return Observable.create(new Observable.OnSubscribe<AuthResult>() {
            @Override
            public void call(Subscriber<? super AuthResult> subscriber) {
                // The field is set in the constructor, so this null branch only reports the
                // parameter error and closes the activity.
                if (api == null) {
                    subscriber.onError(new Throwable(getActivity().getResources().getString(R.string.cs_error_parameter_message)));
                    getActivity().finish();
                } else if (!api.isWXAppInstalled()) {
                    subscriber.onError(new Throwable(getActivity().getResources().getString(R.string.cs_weixinNotInstalledError)));
                    getActivity().finish();
                } else {
                    SendAuth.Req req = new SendAuth.Req();
                    // Requests the user-info scope. The state string is fixed, and onResp does not
                    // check it.
                    req.scope = "snsapi_userinfo";
                    req.state = "demo";
                    if (!api.sendReq(req)) {
                        subscriber.onError(new Throwable(getActivity().getResources().getString(R.string.cs_LinkTimeOut)));
                    } else {
                        // As in doShare, the subscriber stays parked until onResp delivers the
                        // login code.
                        SubscribesManager.getInstance().addSubscribe(subscriber);
                    }
                }
            }
        });
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Dispatches on the SDK's errCode. Each branch removes the single parked subscriber, so
        // one reply consumes one pending request, and the activity is finished in every branch.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // A SendAuth response is a login, and its code must still be exchanged for a
                // token. The parked subscriber is therefore wrapped so that every token-chain
                // event finishes the activity before being forwarded.
                if (baseResp instanceof SendAuth.Resp) {//登录成功
                    final Subscriber subscriber = SubscribesManager.getInstance().removeSubscribe();
                    Subscriber resultSubscriber = new Subscriber<AuthResult>() {
                        @Override
                        public void onCompleted() {
                            getActivity().finish();
                            if (subscriber != null) {
                                subscriber.onCompleted();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            getActivity().finish();
                            if (subscriber != null) {
                                subscriber.onError(e);
                            }
                        }

                        @Override
                        public void onNext(AuthResult authResult) {
                            getActivity().finish();
                            if (subscriber != null) {
                                subscriber.onNext(authResult);
                            }
                        }
                    };
                    doGetToken(((SendAuth.Resp) baseResp).code).subscribe(resultSubscriber);
                } else {//分享成功
                    // Any other successful response is treated as a share. It emits an AuthResult
                    // holding only the provider type, then completes.
                    Subscriber subscriber = SubscribesManager.getInstance().removeSubscribe();
                    AuthResult result = new AuthResult();
                    result.setAuthType(getData().getType());
                    subscriber.onNext(result);
                    subscriber.onCompleted();
                    getActivity().finish();
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                // A user cancel completes the parked subscriber without emitting a value.
                SubscribesManager.getInstance().removeSubscribe().onCompleted();
                getActivity().finish();
                break;
            // Auth denial and any unlisted code share this branch and error with the SDK's errStr.
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
            default:
                SubscribesManager.getInstance().removeSubscribe().onError(new Throwable(baseResp.errStr));
                getActivity().finish();
                break;
        }
    }

    /**
     * Exchanges the login code for token data, then uses the token and openid to fetch user info.
     * The flatMap merges both steps into one AuthResult. A null code fails at once with the
     * timeout message and makes no request.
     */
    private Observable<AuthResult> doGetToken(final String code) {
        return Observable
                .create(new Observable.OnSubscribe<JSONObject>() {
                    @Override
                    public void call(Subscriber<? super JSONObject> subscriber) {
                        if (code == null) {
                            subscriber.onError(new Throwable(getActivity().getString(R.string.cs_LinkTimeOut)));
                        } else {
                            // Form parameters for the authorization-code grant, including the app
                            // secret taken from the auth info.
                            Map<String, String> params = new HashMap<>();
                            params.put("grant_type", "authorization_code");
                            params.put("appid", getData().getAppKey());
                            params.put("secret", getData().getAppSecret());
                            params.put("code", code);
                            VolleyTools.getRequestQueue().add(new FormRequestBuilder<JSONObject>()
                                .setUrl("https://api.weixin.qq.com/sns/oauth2/access_token")
                                .setParams(params)
                                .setParser(new ResponseParser<JSONObject>() {
                                    @Override
                                    public Response<JSONObject> parse(NetworkResponse networkResponse) {
                                        Response<JSONObject> result;
                                        try {
                                            // The body is decoded with the charset from the
                                            // response headers, defaulting to utf-8. Invalid JSON
                                            // or an unsupported charset becomes a Volley
                                            // ParseError response.
                                            JSONObject json = new JSONObject(new String(networkResponse.data,
                                                    HttpHeaderParser.parseCharset(networkResponse.headers, "utf-8")));
                                            result = Response.success(json, HttpHeaderParser.parseCacheHeaders(networkResponse));
                                        } catch (JSONException | UnsupportedEncodingException e) {
                                            result = Response.error(new ParseError(e));
                                        }
                                        return result;
                                    }
                                })
                                .setErrorListener(new ErrorListener() {
                                    @Override
                                    public void onErrorResponse(ApiErrorResponse apiErrorResponse) {
                                        // Network or parse failures of the token request reach the
                                        // subscriber as the error's cause.
                                        subscriber.onError(apiErrorResponse.getCause());
                                    }
                                })
                                .setListener(new Response.Listener<JSONObject>() {
                                    @Override
                                    public void onResponse(JSONObject response) {
                                        subscriber.onNext(response);
                                    }
                                })
                                .build());
                        }
                    }
                })
                .flatMap(new Func1<JSONObject, Observable<AuthResult>>() {
                    @Override
                    public Observable<AuthResult> call(JSONObject object) {
                        final AuthResult result = new AuthResult();
                        result.setAuthType(getData().getType());
                        // opt* getters return an empty string or 0 for missing fields instead of
                        // throwing, so the result is built from whatever the token response holds.
                        result.setToken(object.optString("access_token"));
                        result.setExpiresTime(object.optInt("expires_in"));
                        result.setRefreshToken(object.optString("refresh_token"));
                        final String openId = object.optString("openid");
                        return Observable
                                .create(new Observable.OnSubscribe<AuthResult>() {
                                    @Override
                                    public void call(Subscriber<? super AuthResult> subscriber) {
                                        Map<String, String> params = new HashMap<>();
                                        params.put("access_token", result.getToken());
                                        params.put("openid", openId);
                                        VolleyTools.getRequestQueue().add(new FormRequestBuilder<AuthResult>()
                                            .setUrl("https://api.weixin.qq.com/sns/userinfo")
                                            .setParams(params)
                                            .setParser(new ResponseParser<AuthResult>() {
                                                @Override
                                                public Response<AuthResult> parse(NetworkResponse networkResponse) {
                                                    Response<AuthResult> response;
                                                    try {
                                                        JSONObject jsonObject = new JSONObject(new String(networkResponse.data,
                                                                HttpHeaderParser.parseCharset(networkResponse.headers, "utf-8")));
                                                        // unionid becomes the source account. getString
                                                        // throws when unionid or nickname is absent, which
                                                        // turns the response into a ParseError.
                                                        result.setSourceAccount(jsonObject.getString("unionid"));
                                                        result.setNickName(jsonObject.getString("nickname"));
                                                        response = Response.success(result, HttpHeaderParser.parseCacheHeaders(networkResponse));
                                                    } catch (JSONException | UnsupportedEncodingException e) {
                                                        response = Response.error(new ParseError(e));
                                                    }
                                                    return response;
                                                }
                                            })
                                            .setErrorListener(new ErrorListener() {
                                                @Override
                                                public void onErrorResponse(ApiErrorResponse apiErrorResponse) {
                                                    subscriber.onError(apiErrorResponse.getCause());
                                                }
                                            })
                                            .setListener(new Response.Listener<AuthResult>() {
                                                @Override
                                                public void onResponse(AuthResult data) {
                                                    // The same result object, now with account and
                                                    // nickname, is emitted once and the stream
                                                    // completes.
                                                    subscriber.onNext(data);
                                                    subscriber.onCompleted();
                                                }
                                            })
                                            .build());
                                    }
                                });
                    }
                });
    }

    /**
     * Requests initiated by WeChat are ignored; only responses are handled.
     */
    @Override
    public void onReq(BaseReq baseReq) {
    }

    /**
     * Passes an incoming intent to the SDK with this object as the handler, which is how onResp
     * gets called. It returns the SDK's answer.
     */
    public boolean handleIntent(Intent intent) {
        return api.handleIntent(intent, this);
    }

    /**
     * Supplies req.scene in doShare, which selects where the WeChat message is sent.
     */
    public abstract int getScene();
}
