// Stand-in for the Getui push SDK's GTTransmitMessage (com.igexin.sdk, not served by any registry):
// a pass-through push message; the app reads its payload bytes.
package com.igexin.sdk.message;

public class GTTransmitMessage {
    private final byte[] payload;

    public GTTransmitMessage(byte[] payload) {
        this.payload = payload;
    }

    public byte[] getPayload() {
        return payload;
    }
}
