/*
 * Handles WeChat SDK callbacks for this package and closes itself once a result has been handled.
 * onCreate and onNewIntent hand the intent to wxApi, which calls onReq or onResp on this activity.
 * Share results, handled when resp.type is 2, produce a toast and a "wechatShare" bridge event,
 * and non-invite shares are also sent to the server. Auth results, handled when resp.type is 1,
 * become an Intent carrying "outhok" and, on success, "code", posted on EventBus as EventMessage
 * 56.
 */
package com.lanrovan.wjz.decoration.wxapi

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
     * Created in onCreate. onNewIntent uses !! on it and assumes onCreate has already run.
     */
    private var wxApi: IWXAPI? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        wxApi = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER", false)
        // Makes the SDK parse the launching intent and call back onReq or onResp.
        wxApi!!.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {
        Log.d("evenlog", "onReq" + req.toString())
    }

    override fun onResp(resp: BaseResp) {
        // Only types 2 and 1 are handled. Any other type leaves the activity open.
        if (2 == resp.type) {
            when (resp.errCode) {
                // Invites are told apart from shares by the transaction value attached to the
                // original request.
                BaseResp.ErrCode.ERR_OK -> if (resp.transaction == "invite") {
                    ToastManager.getInstance().showCenter("邀请发送成功")
                } else {
                    // Reports the share to the server. ShareResultCallback discards the response,
                    // and hashCode() of this activity is passed as the third argument.
                    ApiRequests.shareApp(resp.transaction, ShareResultCallback(), hashCode())
                    ToastManager.getInstance().showCenter("分享成功")
                    // A value of 0 tells the bridge the share succeeded. All other branches send
                    // 1.
                    BridgeEventSender.sendEvent("wechatShare", 0)
                }
                BaseResp.ErrCode.ERR_USER_CANCEL -> {
                    BridgeEventSender.sendEvent("wechatShare", 1)
                    ToastManager.getInstance().showCenter("操作取消")
                }
                BaseResp.ErrCode.ERR_AUTH_DENIED -> {
                    BridgeEventSender.sendEvent("wechatShare", 1)
                    ToastManager.getInstance().showCenter("分享失败")
                }
                else -> {
                    // Any error code not matched above is reported the same way as
                    // ERR_AUTH_DENIED.
                    BridgeEventSender.sendEvent("wechatShare", 1)
                    ToastManager.getInstance().showCenter("分享失败")
                }
            }

            // Closes after any share result, whether it succeeded or failed.
            finish()
        } else if (1 == resp.type) {
            val intent = Intent()
            val bundle = Bundle()
            when (resp.errCode) {
                BaseResp.ErrCode.ERR_OK -> {
                    // Only successful auth responses are cast to SendAuth.Resp to read the code.
                    val authResp = resp as SendAuth.Resp
                    bundle.putBoolean("outhok", true)
                    bundle.putString("code", authResp.code)
                }
                // Failed or cancelled auth only sets outhok to false and puts no code.
                BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_AUTH_DENIED -> bundle.putBoolean("outhok", false)
                else -> bundle.putBoolean("outhok", false)
            }
            intent.putExtras(bundle)
            // EventBus delivers the Intent to subscribers of EventMessage 56. They receive "code"
            // only when "outhok" is true.
            EventBus.getDefault().post(EventMessage(56, intent))
            finish()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        // Handles an intent delivered to an already running instance, after setIntent has replaced
        // the stored one.
        wxApi!!.handleIntent(intent, this)
    }

    /**
     * Its finish is empty, so shareApp's response has no effect here.
     */
    class ShareResultCallback : ApiRequest<RespBase>() {

        override fun finish(respBase: RespBase) {
            // 不做任何处理
        }

    }
}
