/*
 * As a processing step, builds four request headers from ModuleManager (market code, platform,
 * channel and device id), hands them to the web view's loadHeaders, then passes control to the
 * next middleware.
 */
package com.android.wacai.webview.handlers;

import com.android.wacai.webview.WebViewContext;
import com.android.wacai.webview.middleware.Completion;
import com.android.wacai.webview.middleware.Next;
import com.android.wacai.webview.middleware.ProcessMiddleware;
import com.lanrovan.lib.common.init.ModuleManager;

import java.util.HashMap;
import java.util.Map;

public class HeaderInjector implements ProcessMiddleware {
    @Override
    public void run(WebViewContext webViewContext, Completion completion, Next next) {
        Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("X-APPVER", ModuleManager.getInstance().getMarketCode());
        // The platform value is converted with String.valueOf, so a non-string value is sent as
        // its text form.
        extraHeaders.put("X-PLATFORM", String.valueOf(ModuleManager.getInstance().getPlatform()));
        extraHeaders.put("X-MC", ModuleManager.getInstance().getChannel());
        extraHeaders.put("X-DEVICEID", ModuleManager.getInstance().getDeviceId());

        webViewContext.getWebView().loadHeaders(extraHeaders);

        next.next();
    }
}
