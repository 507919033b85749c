/*
 * Shares content through the WeChat SDK as a link with a thumbnail, as plain text or as an image,
 * and also through SMS, email and a direct component intent. A link thumbnail comes from a
 * drawable resource, from an image loaded by URL with R.mipmap.ic_logo as the fallback, or from a
 * bitmap the caller passes. Every link path ends in sendWebpage, which shrinks the bitmap on a
 * background thread, encodes it as PNG and sets the scene from layerId before sending. Each WeChat
 * method builds its own IWXAPI and shows a toast when WeChat is not installed. An optional
 * ShareTouchListener hears about queued link shares.
 */
package com.selravo.wjz.logic;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;

import com.selravo.wjz.R;
import com.selravo.wjz.ui.view.ToastManager;
import com.selravo.wjz.utils.ImageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * 微信分享功能管理类（图文信息、文本消息、图片分享），以及短信、邮件、QQ 分享
 */
public class WeChatShareHelper {
    /**
     * Every path needs it: for resources, for creating the API and for startActivity in the SMS,
     * email and component shares.
     */
    private Context context;
    private ShareTouchListener shareListener;

    public WeChatShareHelper(Context context) {
        this.context = context;
    }

    /**
     * Receives the layerId of a link share right after it is queued.
     */
    public interface ShareTouchListener{
        void onShareTouched(int layerId);
    }

    /**
     * 通过R.mipmap中资源分享
     * @param layerId 分享场景：0 微信好友，1 朋友圈
     * @param title 分享标题
     * @param description 分享的描述
     * @param url 分享的链接
     * @param imgId  分享图标资源id
     * @param transaction 你想分享的标识
     */
    @SuppressLint("StaticFieldLeak")
    public void shareResourceImage(int layerId, String title,
                                   String description, String url,
                                   int imgId, String transaction) {
        // If decoding throws, thumb stays null; finally still sends the share, and
        // buildWebpageRequest then leaves out the thumbnail.
        Bitmap thumb = null;
        try {
            thumb = BitmapFactory.decodeResource(context.getResources(), imgId);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            sendWebpage(layerId, title, description, url, thumb, transaction);
        }
    }

    /**
     * 通过图片url分享
     * @param layerId 分享场景：0 微信好友，1 朋友圈
     * @param title 分享标题
     * @param description 分享的描述
     * @param url 分享的链接
     * @param imgUrl  分享图标url
     * @param transaction 你想分享的标识
     */
    public void shareUrlImage(final int layerId, final String title,
                              final String description, final String url,
                              final String imgUrl, final String transaction) {
        // Loading runs asynchronously, and sendWebpage runs from the callbacks; a cancelled load
        // sends nothing.
        ImageLoader.getInstance().loadImage(imgUrl, ImageUtil.createDefaultOptions(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // On a failed load the share goes out with the app logo, not without an image.
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_logo);
                sendWebpage(layerId, title, description, url, bitmap, transaction);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                sendWebpage(layerId, title, description, url, loadedImage, transaction);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    /**
     * @param layerId 分享场景：0 微信好友，1 朋友圈
     * @param title 分享标题
     * @param description 分享描述
     * @param url 分享链接
     * @param thumb  分享图标
     * @param transaction 你想分享的标识
     */
    @SuppressLint("StaticFieldLeak")
    public void sendWebpage(int layerId, String title,
                            String description, String url, Bitmap thumb,
                            String transaction) {
        if (title == null) {
            // A null title falls back to the fixed app-name string, but a null description or url
            // is passed on unchanged.
            title = "微记账";
        }
        // Needed because title is reassigned above, and the anonymous AsyncTask can only capture
        // effectively final values.
        final String shareTitle = title;
        final IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID",
                true);
        // When WeChat is missing, only the toast is shown; nothing is sent and the share listener
        // is not called.
        if (!api.isWXAppInstalled()) {
            ToastManager.getInstance().showCenter("亲，还没装微信哦！");
        } else {
            // Shrinking runs in doInBackground off the main thread, then onPostExecute builds and
            // sends the request on the main thread.
            new AsyncTask<Bitmap, Void, Bitmap>() {
                @Override
                protected Bitmap doInBackground(Bitmap... bitmaps) {
                    return shrinkInBackground(bitmaps);
                }

                @Override
                protected void onPostExecute(Bitmap bitmap) {
                    sendWithBitmap(bitmap);

                }

                protected Bitmap shrinkInBackground(Bitmap... bitmaps) {
                    // Guards an execute call made with no arguments, which would give an empty
                    // array.
                    if (bitmaps != null && bitmaps.length > 0) {
                        return ImageUtil.shrinkBitmap(bitmaps[0]);
                    } else {
                        return null;
                    }
                }

                protected void sendWithBitmap(Bitmap thumb) {
                    SendMessageToWX.Req req = buildWebpageRequest(shareTitle, description, url, thumb);
                    req.transaction = transaction;
                    // Any layerId other than 0 or 1 leaves req.scene at the default of a new Req.
                    switch (layerId) {
                        case 0:
                            req.scene = SendMessageToWX.Req.WXSceneSession;
                            break;
                        case 1:
                            req.scene = SendMessageToWX.Req.WXSceneTimeline;
                            break;
                    }
                    api.sendReq(req);
                }
            }.execute(thumb);
            // This runs right after execute, so the listener fires before the request has been
            // built or sent.
            if (shareListener != null) {
                shareListener.onShareTouched(layerId);
            }

        }
    }

    /* 生成一个发送Url请求 */
    private SendMessageToWX.Req buildWebpageRequest(String title, String description, String url, Bitmap bitmap) {
        WXMediaMessage msg = buildWebpageMessage(title, description, url);
        // With no bitmap, thumbData stays unset and the link is shared without an image.
        if (bitmap != null) {
            msg.thumbData = bitmapToPngBytes(bitmap);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        return req;
    }

    /**
     * 构建一个 链接 具体的分享信息
     * @param title  标题
     * @param description 描述
     * @param url 分享链接
     * @return 网页分享消息
     */
    private WXMediaMessage buildWebpageMessage(String title, String description, String url) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        return msg;
    }

    /**
     * 将bitmap转换为byte[] 因为 {@link WXMediaMessage#thumbData}
     * 字段需要传入字节流
     */
    public byte[] bitmapToPngBytes(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    /* 发送文本消息时 需要构造的分享内容 */
    private SendMessageToWX.Req buildTextRequest(String text) {
        WXTextObject textObj = new WXTextObject();
        textObj.text = text;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        // The text is also set as the description, so it appears in both places.
        msg.description = text;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        return req;
    }

    /* 发送图片消息时 需要构造的分享内容 */
    private SendMessageToWX.Req buildImageRequest(String imagePath, Bitmap bitmap) {
        // The bitmap itself is wrapped in the image object; nothing is read from a file here.
        WXImageObject imgObj = new WXImageObject(bitmap);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        return req;
    }

    /**
     * 发送图片消息
     * @param layerId 分享场景：0 微信好友，1 朋友圈
     * @param imagePath 图片路径
     * @param bitmap  图片
     */
    public void sendImage(int layerId, final String imagePath, final Bitmap bitmap) {
        IWXAPI api = WXAPIFactory.createWXAPI(context,
                "YOUR_WECHAT_APP_ID", true);
        if (!api.isWXAppInstalled()) {
            ToastManager.getInstance().showCenter("亲，还没装微信哦！");
        } else {
            SendMessageToWX.Req req = buildImageRequest(imagePath, bitmap);
            // Each scene gets its own transaction tag; any other layerId leaves both the tag and
            // the scene at the defaults of a new Req.
            switch (layerId) {
                case 0:
                    req.transaction = "weixin";
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    break;
                case 1:
                    req.transaction = "weixin_circle";
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    break;
            }
            api.sendReq(req);
        }
    }

    /**
     * 发送纯文本消息
     * @param layerId 分享场景：0 微信好友，1 朋友圈
     * @param text 文本内容
     */
    public void sendText(int layerId, String text) {
        IWXAPI api = WXAPIFactory.createWXAPI(context,
                "YOUR_WECHAT_APP_ID", true);
        if (!api.isWXAppInstalled()) {
            ToastManager.getInstance().showCenter("亲，还没装微信哦！");
        } else {
            SendMessageToWX.Req req = buildTextRequest(text);
            switch (layerId) {
                case 0:
                    req.transaction = "weixin";
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    break;
                case 1:
                    req.transaction = "weixin_circle";
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    break;
            }
            api.sendReq(req);
        }
    }

    /**
     * 短信分享
     * @param text 分享正文
     */
    public void shareBySms(String text) {
        // The smsto URI has no recipient, so the SMS composer opens with only the body filled in
        // from sms_body.
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO,Uri.parse("smsto:"));
        sendIntent.putExtra("sms_body", text);
        context.startActivity(sendIntent);
    }

    /**
     * 邮箱分享
     * @param subject  邮箱标题
     * @param text  分享正文
     */
    public void shareByEmail(String subject, String text) {
        Intent data=new Intent(Intent.ACTION_SENDTO);
        // The mailto scheme makes ACTION_SENDTO resolve only to email apps, which get the subject
        // and the body as extras.
        data.setData(Uri.parse("mailto:"));
        data.putExtra(Intent.EXTRA_SUBJECT, subject);
        data.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(data);
    }


    /**
     * 调用系统QQ分享
     * @param path 要分享的文本内容
     */
    public void shareToQq(String path) {
        // If the named component is not installed, startActivity throws, and the catch shows a
        // toast instead of crashing.
        try {
            Intent intent = new Intent();
            ComponentName componentName = new ComponentName(
                    "com.tencent.mobileqq",
                    "com.tencent.mobileqq.activity.JumpActivity");
            intent.setComponent(componentName);
            intent.setAction("android.intent.action.SEND");
            intent.setType("text/*");
            intent.putExtra(Intent.EXTRA_TEXT, path);
            context.startActivity(intent);
        } catch (Exception e) {
            ToastManager.getInstance().showCenter("无法打开QQ客户端");
        }
    }

    public void setShareListener(ShareTouchListener shareListener) {
        this.shareListener = shareListener;
    }
}
