/*
 * Receives results from the WeChat SDK: onCreate and onNewIntent pass the launching intent to
 * handleIntent, which calls back onReq or onResp on this activity. Share results become a centered
 * toast plus a wechatShare bridge event, with 0 for success and 1 otherwise. A successful
 * non-invite share also reports its transaction through ApiRequests.shareApp. Login results are
 * packed into an intent with an outhok flag and, on success, the auth code, then posted on the
 * default EventBus as EventMessage 56.
 */
package com.selravo.wjz.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.selravo.wjz.api.http.ApiRequest;
import com.selravo.wjz.api.imp.ApiRequests;
import com.selravo.wjz.model.api.response.RespBase;
import com.selravo.wjz.mvp.presenter.webview.event.BridgeEventSender;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.ui.view.ToastManager;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Created in onCreate and reused by onNewIntent, which therefore relies on onCreate having run
     * first.
     */
    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The false third argument turns off the SDK's signature check.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);

        wxApi.handleIntent(this.getIntent(), this);

    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests coming from WeChat are only logged.
        Log.d("evenlog", "onReq" + baseReq.toString());
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // 2: message sent to WeChat (share)
        if (2 == baseResp.getType()) {
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    //发送被拒绝
                    BridgeEventSender.sendEvent("wechatShare", 1);
                    ToastManager.getInstance().showCenter("分享失败");
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    //发送取消
                    BridgeEventSender.sendEvent("wechatShare", 1);
                    ToastManager.getInstance().showCenter("操作取消");
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    // The transaction string set when the share was sent decides this branch; an
                    // invite success shows its own toast and sends neither a bridge event nor a
                    // shareApp request.
                    if (baseResp.transaction.equals("invite")) {
                        ToastManager.getInstance().showCenter("邀请发送成功");
                    } else {
                        //发送成功
                        ApiRequests.shareApp(baseResp.transaction, new ApiRequest<RespBase>() {
                            @Override
                            public void finish(RespBase respBase) {
                                handleResult(respBase);
                            }

                            public void handleResult(RespBase respBase) {
                            }
                        }, hashCode());
                        ToastManager.getInstance().showCenter("分享成功");
                        BridgeEventSender.sendEvent("wechatShare", 0);
                    }
                    break;
                default:
                    //发送失败
                    BridgeEventSender.sendEvent("wechatShare", 1);
                    ToastManager.getInstance().showCenter("分享失败");
                    break;
            }
            // Closes the activity once the share result is handled, whatever the error code.
            finish();
        } else if (1 == baseResp.getType()) {
            // 1: authorization (login)
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    //发送被拒绝
                    bundle.putBoolean("outhok", false);
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    //发送取消
                    bundle.putBoolean("outhok", false);
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    //发送成功
                    SendAuth.Resp authResp = (SendAuth.Resp) baseResp;
                    bundle.putBoolean("outhok", true);
                    bundle.putString("code", authResp.code);
                    break;
                default:
                    //发送失败
                    bundle.putBoolean("outhok", false);
                    break;
            }
            intent.putExtras(bundle);
            // Subscribers to EventMessage 56 read the result from the intent extras; a successful
            // login, for example, carries outhok true and the code string.
            EventBus.getDefault().post(new EventMessage(56, intent));
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest intent before that intent is dispatched
        // again to this handler.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }
}
