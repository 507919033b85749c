package com.jalvotra.tdfinancesdk.util;

import android.content.Context;
import android.webkit.CookieManager;

import com.jalvotra.tdfinancesdk.FinanceConfig;

import java.util.Map;

public class CookieHelper {
    /**
     * Writes the SDK's auth headers (token, app id, mc, open id ...) as cookies for url, so the finance pages
     * see the same session as the requests.
     */
    public static void setCookie(Context context, String url) {
        CookieManager manager = CookieManager.getInstance();
        manager.setAcceptCookie(true);
        for (Map.Entry<String, String> entry : FinanceConfig.getHeaders().entrySet()) {
            manager.setCookie(url, entry.getKey() + "=" + entry.getValue());
        }
        manager.flush();
    }
}
