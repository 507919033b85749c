// Stand-in for the WeChat open SDK's WXMediaMessage (com.tencent.mm.sdk, not served by any registry):
// the shared message: title, description, thumbnail bytes and the media object.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    public interface IMediaObject {
    }
}
