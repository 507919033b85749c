// Stand-in for the WeChat open SDK's ConstantsAPI (com.tencent.mm.sdk, not served by any registry):
// the response type numbers that the app's WXEntryActivity compares against.
package com.tencent.mm.sdk.constants;

public final class ConstantsAPI {
    public static final int COMMAND_SENDAUTH = 1;
    public static final int COMMAND_SENDMESSAGE_TO_WX = 2;

    private ConstantsAPI() {
    }
}
