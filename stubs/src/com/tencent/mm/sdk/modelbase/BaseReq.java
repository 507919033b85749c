// Stand-in for the WeChat open SDK's BaseReq (com.tencent.mm.sdk, not served by any registry):
// a request that the app hands to IWXAPI.sendReq.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;

    public abstract int getType();
}
