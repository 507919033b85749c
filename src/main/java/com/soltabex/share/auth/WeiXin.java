package com.soltabex.share.auth;

import android.app.Activity;

import com.soltabex.share.IAuthInfo;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

/**
 * WeChat friend chat: shares go to a single conversation.
 */
public class WeiXin extends BaseWeiXinShare {

    public WeiXin(Activity activity, IAuthInfo info) {
        super(activity, info);
    }

    @Override
    public int getScene() {
        return SendMessageToWX.Req.WXSceneSession;
    }
}
