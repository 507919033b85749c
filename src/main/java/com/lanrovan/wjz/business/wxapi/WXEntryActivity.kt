/*
 * Receives the results the WeChat SDK delivers to this activity, turns them into app feedback, and
 * then closes. Both onCreate and onNewIntent pass the incoming intent to the IWXAPI held in wxApi,
 * and the SDK calls back onReq or onResp on this same object. onResp branches on resp.type. In the
 * share branch it shows a toast and reports 0 or 1 to the web bridge under "wechatShare", and for
 * non-invite shares it also notifies the server. In the auth branch it packs an "outhok" flag and
 * a code into an Intent and posts it on EventBus.
 */
package com.lanrovan.wjz.business.wxapi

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
     * Set in onCreate and dereferenced with !! in onNewIntent, so onCreate must run before any new
     * intent arrives.
     */
    private var wxApi: IWXAPI? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        wxApi = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER", false)
        // Decodes the SDK data in the launching intent and dispatches it to onReq or onResp on
        // this activity.
        wxApi!!.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {
        Log.d("evenlog", "onReq" + req.toString())
    }

    override fun onResp(resp: BaseResp) {
        // Type 2 is treated as a share or invite result. A type other than 1 or 2 matches neither
        // branch, so nothing is shown and finish is not called.
        if (2 == resp.type) {
            when (resp.errCode) {
                // The transaction string set when the request was sent separates invites, which
                // only get a toast, from shares, which are also reported to the server and the
                // bridge.
                BaseResp.ErrCode.ERR_OK -> if (resp.transaction == "invite") {
                    ToastManager.getInstance().showCenter("邀请发送成功")
                } else {
                    // Sends the transaction to the server through ApiRequests.shareApp, with this
                    // activity's hashCode() as the third argument. The callback ignores the reply.
                    ApiRequests.shareApp(resp.transaction, ShareResultCallback(), hashCode())
                    ToastManager.getInstance().showCenter("分享成功")
                    // The bridge receives 0 only here. Every failure path below sends 1.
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
                    BridgeEventSender.sendEvent("wechatShare", 1)
                    ToastManager.getInstance().showCenter("分享失败")
                }
            }

            // Runs after every share outcome, so the activity closes once the result has been
            // handled.
            finish()
        } else if (1 == resp.type) {
            val intent = Intent()
            val bundle = Bundle()
            when (resp.errCode) {
                BaseResp.ErrCode.ERR_OK -> {
                    // The cast is done only on success, where the response is read as a
                    // SendAuth.Resp to get its code.
                    val authResp = resp as SendAuth.Resp
                    bundle.putBoolean("outhok", true)
                    bundle.putString("code", authResp.code)
                }
                // Cancel, denial and all other errors set outhok to false and put no code, so
                // receivers cannot tell these cases apart.
                BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_AUTH_DENIED -> bundle.putBoolean("outhok", false)
                else -> bundle.putBoolean("outhok", false)
            }
            intent.putExtras(bundle)
            // Receivers of event 56 should check the "outhok" boolean before reading "code", which
            // is absent on failure.
            EventBus.getDefault().post(EventMessage(56, intent))
            finish()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        // setIntent runs first so that getIntent returns the new intent. The new intent is then
        // dispatched just like the one in onCreate.
        wxApi!!.handleIntent(intent, this)
    }

    /**
     * A callback for shareApp whose finish is empty, so the server's response is dropped.
     */
    class ShareResultCallback : ApiRequest<RespBase>() {

        override fun finish(respBase: RespBase) {
            // 不做任何处理
        }

    }
}
