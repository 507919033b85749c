package com.jalvotra.tdfinancesdk.jsbridge;

/**
 * Receives the messages that the page sends through the bridge; jsCallback is null when the page wants no answer.
 */
public interface JsMessageListener {
    void onMessage(String data, JsCallback jsCallback);
}
