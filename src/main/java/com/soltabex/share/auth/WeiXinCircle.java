/*
 * Sends shares to the WeChat timeline instead of a chat. It differs from WeiXin only in the scene
 * that getScene returns.
 */
package com.soltabex.share.auth;

import android.app.Activity;

import com.soltabex.share.IAuthInfo;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

/**
 * WeChat Moments: shares go to the user's timeline.
 */
public class WeiXinCircle extends BaseWeiXinShare {

    public WeiXinCircle(Activity activity, IAuthInfo info) {
        super(activity, info);
    }

    @Override
    public int getScene() {
        return SendMessageToWX.Req.WXSceneTimeline;
    }
}
