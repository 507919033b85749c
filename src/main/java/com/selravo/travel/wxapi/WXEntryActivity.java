/*
 * Receives the WeChat SDK's callbacks for this app. onCreate and onNewIntent hand the launching
 * intent to the IWXAPI, which calls back onReq or onResp on this activity. A share response shows
 * a toast and sends the bridge event "wechatShare" with 0 for success or 1 for anything else. A
 * successful share that is not an "invite" is also passed to ApiRequests.shareApp. An auth
 * response is packed into an Intent and posted on the EventBus as EventMessage 56. Both of those
 * branches finish the activity; any other response type leaves it open.
 */
package com.selravo.travel.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.selravo.wjz.api.http.ApiRequest;
import com.selravo.wjz.model.api.response.RespBase;
import com.selravo.wjz.mvp.presenter.webview.event.BridgeEventSender;
import com.selravo.wjz.ui.view.ToastManager;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

import com.selravo.wjz.api.imp.ApiRequests;
import com.selravo.wjz.other.EventMessage;

/**
 * 这是微信异步回调信息处理界面
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Created in onCreate and reused by onNewIntent, so it must exist before any new intent
     * arrives.
     */
    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // handleIntent reads the SDK payload from the intent and calls onReq or onResp on this
        // handler.
        wxApi.handleIntent(getIntent(), this);

    }

    @Override
    public void onReq(BaseReq req) {
        Log.d("evenlog", "onReq" + req.toString());
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX == baseResp.getType()) {
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:

                    // The transaction string set when the message was sent separates invites from
                    // ordinary shares. Only non-invite shares reach shareApp, which gets the
                    // transaction as its argument, and only they raise the success bridge event.
                    if(baseResp.transaction.equals("invite")){
                        ToastManager.getInstance().showCenter("邀请发送成功");
                    }else{
                        // The result callback is empty, so the share report's outcome does not
                        // affect the toast or the bridge event. hashCode() is passed as the
                        // request's last argument.
                        ApiRequests.shareApp(baseResp.transaction,new ApiRequest<RespBase>() {
                            @Override
                            public void finish(RespBase resp) {

                            }
                        },hashCode());

                        ToastManager.getInstance().showCenter("分享成功");
                        BridgeEventSender.sendEvent("wechatShare", 0);
                    }

                    break;
                // Cancel, auth denied and every other error code all send 1 on the bridge, so web
                // code sees only success (0) or not (1).
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    BridgeEventSender.sendEvent("wechatShare", 1);
                    ToastManager.getInstance().showCenter("操作取消");
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    BridgeEventSender.sendEvent("wechatShare", 1);
                    ToastManager.getInstance().showCenter("分享失败");
                    break;
                default:
                    BridgeEventSender.sendEvent("wechatShare", 1);
                    ToastManager.getInstance().showCenter("分享失败");
                    break;
            }
            // Finishing after every share result keeps this invisible callback screen from staying
            // on the back stack.
            finish();
        } else if (ConstantsAPI.COMMAND_SENDAUTH == baseResp.getType()) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    // The cast is valid because this branch is entered only for COMMAND_SENDAUTH
                    // responses.
                    SendAuth.Resp resp = (SendAuth.Resp) baseResp;
                    // Subscribers read the key "outhok" exactly as spelled, and read "code" only
                    // when it is true.
                    bundle.putBoolean("outhok", true);
                    bundle.putString("code", resp.code);
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    bundle.putBoolean("outhok", false);
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    bundle.putBoolean("outhok", false);
                    break;
                default:
                    bundle.putBoolean("outhok", false);
                    break;
            }
            intent.putExtras(bundle);
            // Listeners pick out the auth result by the event code 56 and read the extras from the
            // attached intent.
            EventBus.getDefault().post(new EventMessage(56, intent));
            finish();
        }

    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newest intent rather than the one that
        // created the activity.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }


}
