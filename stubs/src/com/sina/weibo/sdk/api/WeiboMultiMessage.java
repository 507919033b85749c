// Stand-in for the Weibo SDK's WeiboMultiMessage (com.sina.weibo.sdk, not served by any registry):
// the text and image of one Weibo post.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
}
