/*
 * Acts as the target for WeChat SDK callbacks: onCreate and onNewIntent feed the current intent to
 * an IWXAPI, which calls back onReq or onResp. For a share response, onResp shows a toast and
 * sends a bridge event, and when a share that is not an "invite" succeeds, it also calls
 * ApiRequests.shareApp. For a login response, it wraps the result in an Intent posted on the
 * default EventBus. Each handled response ends with finish(), so the activity serves one callback.
 */
package com.lanrovan.wjz.relationship.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.selravo.wjz.api.http.ApiRequest
import com.selravo.wjz.api.imp.ApiRequests
import com.selravo.wjz.model.api.response.RespBase
import com.selravo.wjz.mvp.presenter.webview.event.BridgeEventSender
import com.selravo.wjz.other.EventMessage
import com.selravo.wjz.ui.view.ToastManager
import com.tencent.mm.sdk.modelbase.BaseReq
import com.tencent.mm.sdk.modelbase.BaseResp
import com.tencent.mm.sdk.modelmsg.SendAuth
import com.tencent.mm.sdk.openapi.IWXAPI
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler
import com.tencent.mm.sdk.openapi.WXAPIFactory
import org.greenrobot.eventbus.EventBus

class WXEntryActivity : Activity(), IWXAPIEventHandler {
    /**
     * Assigned in onCreate; onNewIntent uses !! on it because Android runs onCreate before
     * onNewIntent.
     */
    private var wxApi:IWXAPI ? = null

    override fun onCreate(savedInstanceState:Bundle ?) {
        super.onCreate(savedInstanceState)

        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        wxApi!!.handleIntent(intent, this)

    }

    override fun onReq(req:BaseReq) {
        Log.d("evenlog", "onReq" + req.toString())
    }


    override fun onResp(resp:BaseResp) {
        // When the type is neither 2 nor 1, no branch runs, so nothing is sent and the activity is
        // not finished.
        if (2 == resp.type) {
//            微信分享回调
            when (resp.errCode) {
                BaseResp.ErrCode.ERR_USER_CANCEL -> {
                    BridgeEventSender.sendEvent("wechatShare", 1)
                    ToastManager.getInstance().showCenter("操作取消")
                }
                BaseResp.ErrCode.ERR_SENT_FAILED -> {
                    BridgeEventSender.sendEvent("wechatShare", 1)
                    ToastManager.getInstance().showCenter("分享失败")
                }
                // For a transaction of "invite" only the toast is shown, without a shareApp call
                // or a bridge event.
                BaseResp.ErrCode.ERR_OK ->
                    if (resp.transaction == "invite") {
                        ToastManager.getInstance().showCenter("邀请发送成功")
                    } else {
                        ApiRequests.shareApp(resp.transaction, WechatShareCallback(), hashCode())
                        ToastManager.getInstance().showCenter("分享成功")
                        BridgeEventSender.sendEvent("wechatShare", 0)
                    }
                else -> {
                    BridgeEventSender.sendEvent("wechatShare", 1)
                    ToastManager.getInstance().showCenter("分享失败")
                }
            }
            finish()
        } else if (1 == resp.type) {
//            微信登录回调
            val intent = Intent()
            val bundle = Bundle()
            when (resp.errCode) {

                BaseResp.ErrCode.ERR_OK -> {
                    // Relies on a type 1 response being a SendAuth.Resp. Only ERR_OK adds "code",
                    // so readers should test "outhok" first.
                    val authResp = resp as SendAuth.Resp
                    bundle.putBoolean("outhok", true);
                    bundle.putString("code", authResp.code)
                }
                BaseResp.ErrCode.ERR_USER_CANCEL -> {
                    bundle.putBoolean("outhok", false);
                }
                BaseResp.ErrCode.ERR_AUTH_DENIED -> {
                    bundle.putBoolean("outhok", false);
                }
                else -> {
                    bundle.putBoolean("outhok", false);
                }
            }
            intent.putExtras(bundle)
            // Posted as EventMessage 56; subscribers read "outhok" and "code" from the intent's
            // extras.
            EventBus.getDefault().post(EventMessage(56, intent))
            finish()
        }

    }

    override fun onNewIntent(intent:Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        wxApi!!.handleIntent(intent, this)
    }

    internal class WechatShareCallback: ApiRequest<Any?>() {

        override fun finish(o:Any ?) {
            // Casts the request result to RespBase, whose handler does nothing with it.
            handleRespBase(o as RespBase)
        }

        // The share report response is not used.
        fun handleRespBase(respBase:RespBase) {

        }
    }


}
