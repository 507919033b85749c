/*
 * Bridges SDK calls back into the app. It supplies the fixed app id and mc strings the SDK asks
 * for, and routes each dispatched message to the owning LanrovanSdkManager.
 */
package com.selravo.wjz.sdk.finance;

import com.jalvotra.tdfinancesdk.FinanceBridge;
import com.jalvotra.tdfinancesdk.jsbridge.JsCallback;

public class SdkListener implements FinanceBridge {
    LanrovanSdkManager manager;

    public SdkListener(LanrovanSdkManager manager) {
        this.manager = manager;
    }

    @Override
    public String getAppId() {
        return "YOUR_APP_ID";
    }

    @Override
    public String getMc() {
        return "YOUR_MC";
    }

    @Override
    public void dispatchMessage(String code, JsCallback jsCallback) {
        // 保存SDK传入的回调, 再打开理财页面
        manager.setSdkClient(jsCallback);
        manager.openFinanceActivity(code);
    }
}
