/*
 * Host app's hook that answers bridge codes and supplies app identifiers.
 */
package com.jalvotra.tdfinancesdk;

import com.jalvotra.tdfinancesdk.jsbridge.JsCallback;

public interface FinanceBridge {

    void dispatchMessage(String action, JsCallback callback);

    String getAppId();

    String getMc();
}
