/*
 * Handles the responses the WeChat SDK delivers to this activity: both onCreate and onNewIntent
 * pass the current intent to an IWXAPI, which dispatches to onReq or onResp. A share response
 * produces a toast and a bridge event, and for a successful share not tagged "invite" it also
 * produces a server report via ApiRequests.shareApp. A login response becomes a Bundle inside an
 * Intent that is posted on the default EventBus. The activity finishes after either kind of
 * response.
 */
package com.lanrovan.wjz.loan.wxapi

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
     * Set in onCreate and used with !! in onNewIntent; Android calls onCreate first, so it is
     * non-null there.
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
        // Types other than 2 and 1 match neither branch: no event, no toast, and finish() is not
        // called.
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
                // A success whose transaction is "invite" shows a toast only and skips both the
                // server report and the bridge event.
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
                    // The cast requires a type 1 response to be a SendAuth.Resp. "code" is present
                    // only when "outhok" is true.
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
            // The login outcome reaches subscribers as EventMessage 56, carrying the intent with
            // the Bundle as extras.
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
            // The result must be a RespBase; its content is discarded.
            handleRespBase(o as RespBase)
        }

        // The share report response is not used.
        fun handleRespBase(respBase:RespBase) {

        }
    }


}
