// Stand-in for the Weibo SDK's ImageObject (com.sina.weibo.sdk, not served by any registry).
package com.sina.weibo.sdk.api;

public class ImageObject {
    public String imagePath;
}
