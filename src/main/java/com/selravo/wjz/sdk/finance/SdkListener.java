package com.selravo.wjz.sdk.finance;

import com.jalvotra.tdfinancesdk.b_2;

/**
 * Receives SDK requests and hands them to the manager that created it.
 */
public class SdkListener implements b_2 {
    LanrovanSdkManager manager;

    public SdkListener(LanrovanSdkManager manager) {
        this.manager = manager;
    }

    @Override
    public String a() {
        return "YOUR_APP_ID";
    }

    @Override
    public String b() {
        return "YOUR_MC";
    }

    @Override
    public void a(String code, com.jalvotra.tdfinancesdk.c.b_2 jsCallback) {
        // 保存SDK传入的回调, 再打开理财页面
        manager.setSdkClient(jsCallback);
        // The callback is stored first so that a later onLogin can reset it.
        manager.openFinanceActivity(code);
    }
}
