/*
 * Receives WeChat SDK callbacks: onCreate and onNewIntent hand the current intent to an IWXAPI,
 * which then calls onReq or onResp. For share responses, onResp shows a toast and reports the
 * outcome to the web bridge, and for a successful non-invite share it also reports to the server
 * through ApiRequests.shareApp. For login responses, it packs the outcome into an Intent and posts
 * it on the default EventBus. Either branch finishes the activity after that one callback.
 */
package com.lanrovan.wjz.kid.wxapi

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
     * Created in onCreate; onNewIntent dereferences it with !!, which relies on Android running
     * onCreate before onNewIntent.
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
        // A response whose type is neither 2 nor 1 falls through both branches, so nothing is
        // reported and the activity stays open.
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
                // An invite only gets a toast; no shareApp report and no bridge event are sent for
                // it.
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
                    // Assumes that a type 1 response is a SendAuth.Resp. The auth code is stored
                    // only on ERR_OK, so receivers must check "outhok" before reading "code".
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
            // Subscribers get the result as EventMessage 56, whose intent extras hold the Bundle
            // built above.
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
            // Expects the request result to be a RespBase, which is then ignored.
            handleRespBase(o as RespBase)
        }

        // The share report response is not used.
        fun handleRespBase(respBase:RespBase) {

        }
    }


}
