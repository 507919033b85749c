/*
 * The five share and login channels; ShareJsonData maps each one to a number from 1 to 5.
 */
package com.soltabex.share;

import com.lanrovan.android.SDKManager.compiler.annotation.Public;

import java.io.Serializable;

@Public(sdkName = "shareSDK")
public enum AuthType implements Serializable {

    TYPE_SINA_WEIBO,
    //QQ空间
    TYPE_QQ_ZONE,
    //QQ好友
    TYPE_QQ,
    //微信好友
    TYPE_WEIXIN,
    //微信朋友圈
    TYPE_WEIXIN_CIRCLE;

}
