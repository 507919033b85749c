package com.jalvotra.tdfinancesdk.jsbridge;

/**
 * Answers one message that the page sent through the bridge.
 */
public interface JsCallback {
    void respond(String data);
}
