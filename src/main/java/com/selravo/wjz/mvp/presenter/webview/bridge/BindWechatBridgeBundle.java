/*
 * JS bridge block "bindWechat" that runs WeChat OAuth for a web page and reports a result code
 * back through onGetBindWechatInfo. onCallMethod posts to mHandler, which checks that WeChat is
 * installed and sends a SendAuth request. The auth code returns as EventMessage type 56, after
 * which notifyWehchatCodeGet exchanges it for a token and then user info. A visitor is registered
 * as a new WeChat account using the location cached by setLocationInfo, while other users get the
 * WeChat account bound. The success and failure branches end in notifyBindWeChatResult, which the
 * page sees as 0 or 1.
 */
package com.selravo.wjz.mvp.presenter.webview.bridge;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.selravo.wjz.api.http.ApiRequest;
import com.selravo.wjz.api.imp.ApiRequests;
import com.selravo.wjz.bill.query.CountryExchangeCache;
import com.selravo.wjz.greendao.CountryExchangeDb;
import com.selravo.wjz.home.card2.CardManager;
import com.selravo.wjz.observer.DataObserver;
import com.selravo.wjz.observer.LocationHelper;
import com.selravo.wjz.observer.ObserverRegistry;
import com.selravo.wjz.model.HpUser;
import com.selravo.wjz.model.api.AuthModel;
import com.selravo.wjz.model.api.WeixinResponseToken;
import com.selravo.wjz.model.api.WeixinUserInfoResponse;
import com.selravo.wjz.model.api.request.ReqReg;
import com.selravo.wjz.model.api.response.RespBase;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.presenter.webview.base.BusEvent;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.ui.view.X5WebView;
import com.selravo.wjz.utils.AnalyticsUtil;
import com.selravo.wjz.utils.AppUtils;
import com.selravo.wjz.utils.StringUtil;
import com.selravo.wjz.utils.UserSession;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class BindWechatBridgeBundle extends SecurityJsBridgeBundle implements DataObserver  {

    public static final String BLOCK_BIND_WECHAT = "bindWechat";

    public static final int CODE_SUCCESS = 0;

    public static final int CODE_WECHAT_NOT_INSTALLED = 1;

    public static final int CODE_WECHAT_AUTH_FAILURE = 2;

    public static final int CODE_BIND_WECHAT_FAILURE = 3;

    private static final String JS_CALLBACK_FUNCTION = "onGetBindWechatInfo";
    private static final String JS_LOAD = "javascript:";


    /**
     * Set together with mWebView, so the handler's mWebView null check also covers this field.
     */
    private IWXAPI wxApi;

    /**
     * The WebView's context, used for toasts, analytics and request tags; it is null when the
     * bundle was built without a WebView.
     */
    private Context mContext;

    /**
     * Location snapshot filled by setLocationInfo; until update runs, these hold 0, 0, null and
     * null, and those values go into the registration request.
     */
    private double mLat;

    private double mLng;

    private String mCity;
    private String mCountryCode;


    private X5WebView mWebView;

    public BindWechatBridgeBundle( String content, X5WebView webView) {
        super(content, webView);
        if (webView != null) {
            mWebView = webView;
            mContext = mWebView.getContext();

            // The SDK instance is built with the application context from CardManager, and
            // registerApp uses the same app id string given to createWXAPI.
            wxApi = WXAPIFactory.createWXAPI(CardManager.getInstance().getContext(), "WECHAT_APP_ID_PLACEHOLDER",
                    true);
            wxApi.registerApp("WECHAT_APP_ID_PLACEHOLDER");
        }
    }

    /**
     * Created in a field initializer, so it runs on the Looper of the thread that constructs the
     * bundle; the message's what value is never inspected.
     */
    private Handler mHandler  = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mWebView == null) {
                return;
            }
            // Without WeChat installed, the page gets its failure code at once and no auth request
            // is sent.
            if (!wxApi.isWXAppInstalled()) {
                showToast("亲，还没装微信哦！");
                notifyBindWeChatResult(CODE_WECHAT_NOT_INSTALLED);
                return;
            }
            final SendAuth.Req req = new SendAuth.Req();
            // The snsapi_userinfo scope is needed because the flow later fetches the nickname,
            // avatar, sex and unionid.
            req.scope = "snsapi_userinfo";
            req.state = "huaerapp";
            wxApi.sendReq(req);
        }
    };

    private void notifyBindWeChatResult(int resultCode) {
        // Only two values reach the page: CODE_SUCCESS becomes 0 and every other code becomes 1;
        // for example, CODE_BIND_WECHAT_FAILURE (3) is sent as 1.
        int realCode = 1;
        switch (resultCode) {
            case CODE_SUCCESS:
                realCode = 0;
                break;
        }
        // Example: success loads javascript:onGetBindWechatInfo({"code":0}).
        mWebView.loadUrl(createJsCallback(realCode));
    }

    private void notifyWehchatCodeGet(final String code) {
        // Two chained requests, both tagged with mContext.hashCode(): the code is exchanged for an
        // access token and openid, then the token for the user's profile.
        ApiRequests.getWeixinAccessToken(code, new ApiRequest<WeixinResponseToken>() {
            @Override
            public void finish(final WeixinResponseToken weixinResponseToken) {
                // A non-zero errcode at either step hides the loading view, shows 授权失败 and reports
                // auth failure.
                if (weixinResponseToken.getErrcode() == 0) {
                    ApiRequests.getWeixinUserInfo(weixinResponseToken.getAccess_token(), new ApiRequest<WeixinUserInfoResponse>() {
                        @Override
                        public void finish(WeixinUserInfoResponse weixinUserInfoResponse) {
                            if (weixinUserInfoResponse.getErrcode() == 0) {
                                // openid comes from the token response and unionid from the
                                // user-info response; both must be non-empty before registering or
                                // binding.
                                if(!TextUtils.isEmpty(weixinResponseToken.getOpenid()) && !TextUtils.isEmpty(weixinUserInfoResponse.getUnionid())){
                                    // A visitor takes the registration path with the full profile;
                                    // any other user takes the bind path with only openid, unionid
                                    // and nickname.
                                    if (AppUtils.isVisitor()) {
                                        AuthModel authModel = new AuthModel();
                                        authModel.setOpenId(weixinResponseToken.getOpenid());
                                        authModel.setUnionId(weixinUserInfoResponse.getUnionid());
                                        authModel.setName(weixinUserInfoResponse.getNickname());
                                        authModel.setAvator(weixinUserInfoResponse.getHeadimgurl());
                                        authModel.setSex(weixinUserInfoResponse.getSex());
                                        registerWechatImpl(authModel);
                                    } else {
                                        bindWechatImpl(weixinResponseToken.getOpenid(), weixinUserInfoResponse.getUnionid(), weixinUserInfoResponse.getNickname());
                                    }
                                }else{
                                    hideLoadingView(true);
                                    showToast("授权失败");
                                    notifyBindWeChatResult(CODE_WECHAT_AUTH_FAILURE);
                                }
                            }
                            else{
                                hideLoadingView(true);
                                showToast("授权失败");
                                notifyBindWeChatResult(CODE_WECHAT_AUTH_FAILURE);
                            }
                        }
                    },mContext.hashCode());
                }
                else{
                    hideLoadingView(true);
                    showToast("授权失败");
                    notifyBindWeChatResult(CODE_WECHAT_AUTH_FAILURE);
                }
            }
        },mContext.hashCode());

    }


    private void registerWechatImpl(final AuthModel authModel) {
        // Starts from the shared registration request and adds the WeChat profile and cached
        // location, which may still be 0/0/null if update has never run.
        ReqReg req = AppUtils.buildRegRequest();
        req.setUnionid(authModel.getUnionId());
        req.setOpenid(authModel.getOpenId());
        req.setNick(authModel.getName());
        req.setHeadfile(authModel.getAvator());
        req.setSex(authModel.getSex());
        req.setLng(mLng);
        req.setLat(mLat);
        req.setLocation(mCity);
        req.setCountry_code(mCountryCode);

        req.setOauth("weixin");

        ApiRequest<RespTBase<HpUser>> request = new ApiRequest<RespTBase<HpUser>>() {
            @Override
            public void finish(RespTBase<HpUser> resp) {
                // Status "0000", compared case-insensitively, marks success; the returned user
                // becomes the session, login type 2 and the WeChat ids are saved, and only then
                // does the page hear 0.
                if ("0000".equalsIgnoreCase(resp.getStatus())) {
                    AnalyticsUtil.onEventWithParams(mContext, "reg_success");
                    UserSession.getInstance().setUserData(resp.getData(), false);
                    UserSession.getInstance().saveLastLoginType(2);
                    UserSession.getInstance().saveWeixinLogin(authModel.getOpenId(), authModel.getUnionId(), authModel.getName());
                    PresenterController.getInstance().setHandWorkLogin(true);
                    notifyBindWeChatResult(CODE_SUCCESS);

                } else {
                    showToast(resp.getMessage());
                    AnalyticsUtil.onEventWithParams(mContext, "weixin_reg_fail");
                    notifyBindWeChatResult(CODE_BIND_WECHAT_FAILURE);
                }
                // Runs for both outcomes, after the page callback has been issued.
                hideLoadingView(true);
            }
        };

        // Tagged with this bundle's hashCode, while the two WeChat requests use the context's
        // hashCode.
        ApiRequests.register(req, request, hashCode());
    }


    private void showToast(String content){
        // Null or empty text is dropped, so a server failure with no message shows no toast but
        // still reports the failure code.
        if (!TextUtils.isEmpty(content)) {
            Toast.makeText(mContext, content, Toast.LENGTH_SHORT).show();
        }
    }

    private void bindWechatImpl(final String openId,final String unionId,final String name){

        ApiRequest apiRequest = new ApiRequest<RespBase>() {
            @Override
            public void finish(RespBase resp) {
                if ("0000".equalsIgnoreCase(resp.getStatus())) {
                    UserSession.getInstance().saveWeixinLogin(openId, unionId, name);
                    notifyBindWeChatResult(CODE_SUCCESS);
                } else {
                    showToast(resp.getMessage());
                    notifyBindWeChatResult(CODE_BIND_WECHAT_FAILURE);
                }
                hideLoadingView(true);
            }
        };

        apiRequest.setCount(1);

        // On status 0000 the WeChat login details are saved to the session before the page hears
        // success.
        ApiRequests.bindOauth("weixin", openId, unionId, name, apiRequest,hashCode());

    }

    /**
     * The key is a non-null literal and the value an int, so put does not throw here; a failure
     * result looks like javascript:onGetBindWechatInfo({"code":1}).
     */
    private String createJsCallback(int code) {
        JSONObject object = new JSONObject();
        try {
            object.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        StringBuilder builder = new StringBuilder();
        builder.append(JS_LOAD)
                .append(JS_CALLBACK_FUNCTION)
                .append("(")
                .append(object.toString())
                .append(")");
        return builder.toString();
    }

    @Override
    public void onCallMethod(String param) {
        // Hands off to mHandler, so the WeChat check and request run on the handler's thread
        // rather than on the caller's.
        mHandler.sendEmptyMessage(0);
    }

    @Override
    public <T extends BusEvent> void onEventSubscribe(T event) {

    }

    /**
     * Delivered on the main thread and acts only on type 56; the Intent must carry outhok=true,
     * and a null Intent or a false flag reports auth failure at once without showing the loading
     * view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage eventMessage) {
        // 56: 微信授权结果
        if (eventMessage.getType() == 56) {
            Intent intent = (Intent) eventMessage.getData();
            if (intent != null && intent.getBooleanExtra("outhok", false)) {
                String code = intent.getStringExtra("code");
                // The loading view shown here is hidden by whichever callback ends the request
                // chain.
                showLoadingView(true);
                notifyWehchatCodeGet(code);
            }
            else{
                notifyBindWeChatResult(CODE_WECHAT_AUTH_FAILURE);
            }

        }
    }

    @Override
    public void update(Object data, int type) {
        // Ignores the payload and re-reads the latest location from LocationHelper.
        setLocationInfo();
    }

    public void setLocationInfo() {
        BDLocation location = LocationHelper.getDefaultInstance().getLastLocation();
        mLat = location.getLatitude();
        mLng = location.getLongitude();
        // Double.MIN_VALUE is treated as having no fix and is replaced with 0; for example, a
        // latitude of Double.MIN_VALUE is stored as 0.0.
        mLat = mLat == Double.MIN_VALUE ? 0 : mLat;
        mLng = mLng == Double.MIN_VALUE ? 0 : mLng;
        mCity = LocationHelper.getDefaultInstance().getCity();
        String country = LocationHelper.getDefaultInstance().getCountry();
        // An empty country falls back to 中国 before the exchange-table lookup; if no row matches,
        // mCountryCode keeps its previous value, which is null on the first call.
        country = StringUtil.isEmpty(country) ? "中国" : country;
        CountryExchangeDb countryObj = CountryExchangeCache.getInstance().getByName(country);
        if (countryObj != null) {
            mCountryCode = countryObj.getCountry_code();
        }
    }

    @Override
    public void onRegister() {
        super.onRegister();
        // Observer type 1 is tied to the bridge lifecycle, so location updates start arriving when
        // the block is registered.
        ObserverRegistry.register(this, 1);
    }

    @Override
    public void onUnRegister() {
        super.onUnRegister();
        // Unregisters with the same type 1 used in onRegister, so no updates arrive after
        // teardown.
        ObserverRegistry.unregister(this, 1);
    }
}
