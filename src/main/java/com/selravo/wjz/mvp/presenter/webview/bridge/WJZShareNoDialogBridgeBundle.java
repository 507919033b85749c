/*
 * Carries out a WeChat share requested by the web page. onCallMethod parses the JSON request into
 * JSShareNoDialogData and maps its type to a target and channel id. After checking that WeChat is
 * installed, shareToWechat either shares a link card or downloads an image with ImageLoader and
 * sends the bitmap. The share result arrives on the main thread as a JsBridgeEvent of type
 * "wechatShare" and is handed to the page's WJZshareSuccess callback. A loading overlay is created
 * lazily when an image download starts, and it is removed on download failure or cancel, on a
 * failed result, on resume and on stop.
 */
package com.selravo.wjz.mvp.presenter.webview.bridge;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.logic.WeChatShareHelper;
import com.selravo.wjz.ui.view.X5WebView;
import com.selravo.wjz.ui.view.ToastManager;
import com.selravo.wjz.ui.view.dialog.LoadingOverlay;
import com.selravo.wjz.utils.ImageUtil;
import com.selravo.wjz.utils.JsonUtil;
import com.selravo.wjz.utils.StringUtil;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WJZShareNoDialogBridgeBundle extends SecurityJsBridgeBundle {

    /**
     * Same value as JsBridgeEvent.MSG_SHARE.
     */
    public static final String BLOCK_SHARE = "wechatShare";
    private WeChatShareHelper shareManager;

    /**加载框*/
    private LoadingOverlay loadingDialog;
    /**
     * shareManager is built from mContext, which is null when no web view was given.
     */
    public WJZShareNoDialogBridgeBundle(String jsBlockName, X5WebView jelloWebView) {
        super(jsBlockName, jelloWebView);
        shareManager = new WeChatShareHelper(mContext);
    }

    /**
     * Accepts any posted object but acts only on a JsBridgeEvent whose type is MSG_SHARE. It runs
     * on the main thread so loadUrl on the web view is called from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMessage(Object message) {
        if (message != null) {
            if (message instanceof JsBridgeEvent) {
                String s = ((JsBridgeEvent) message).getMsgType();
                if (s.equals(JsBridgeEvent.MSG_SHARE)) {
                    handleResult((JsBridgeEvent) message, "WJZshareSuccess(%s)");
                }
            }
        }
    }

    @Override
    public void onCallMethod(String json) {
        // Falls back to the application context when the constructor got no web view.
        mContext = mContext == null ? MyApplication.getAppContext().getApplicationContext() : mContext;
        // Any exception from parsing or sharing is swallowed, so a malformed request ends
        // silently.
        try {
            JSShareNoDialogData sharedObject = null;
            // A null or empty json leaves sharedObject null, and nothing is shared.
            if (!TextUtils.isEmpty(json)) {
                sharedObject = (JSShareNoDialogData) JsonUtil.fromJson(json, JSShareNoDialogData.class);
            }
            if (sharedObject != null) {
                //0 微信好友 1 微信朋友圈
                int shareType;
                String  channelId;
                // Any type other than 0, for example 1 or 5, is treated as moments, with target 1
                // and channel "weixin_circle". Type 0 gives friends and "weixin".
                if(sharedObject.getType() == 0){
                    shareType = 0;
                }else{
                    shareType = 1;
                }
                if(shareType == 0){
                    channelId = "weixin";
                }else{
                    channelId = "weixin_circle";
                }
                //是否安装微信
                if (WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", true).isWXAppInstalled()) {
                    // Reached only when the WeChat API reports the app as installed; otherwise a
                    // centered toast is shown.
                    shareToWechat(sharedObject, shareType, channelId);
                } else {
                    ToastManager.getInstance().showCenter("亲，还没装微信哦！");
                }
            }
        } catch (Exception e) {}
    }


    @SuppressLint("CheckResult")
    private void shareToWechat(JSShareNoDialogData sharedObject, int shareType, String channelId) {
        if (shareManager != null) {
            // shareType 0 shares a link card and 1 shares an image; any other value does nothing.
            if (sharedObject.getShareType() == 0) {//链接
                // An empty icon URL makes the card use the bundled app logo resource instead of a
                // remote icon.
                if(StringUtil.isEmpty(sharedObject.getIconUrl())) {//图片链接为空时用默认图
                    shareManager.shareResourceImage(shareType, sharedObject.getTitle(), sharedObject.getDescription(), sharedObject.getUrl(), R.mipmap.ic_logo, channelId);
                } else {
                    shareManager.shareUrlImage(shareType, sharedObject.getTitle(), sharedObject.getDescription(), sharedObject.getUrl(), sharedObject.getIconUrl(), channelId);
                }
            } else if (sharedObject.getShareType() == 1) {//截图
                // The download is asynchronous. The overlay appears on start, and failure or
                // cancel removes it.
                ImageLoader.getInstance().loadImage(sharedObject.getImgUrl(), ImageUtil.getDisplayOptions(), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        showLoadingDialog();
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        hideLoadingDialog();
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (shareManager != null) {
                            // Sends the bitmap with an empty title. The overlay is left up here
                            // and is cleared later by onResume, onStop or a failed share result.
                            shareManager.sendImage(shareType, "", loadedImage);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        hideLoadingDialog();
                    }
                });
            }
        }
    }


    /**
     * Called by handleResult when the share result has code 1.
     */
    @Override
    protected void handleFailed() {
        hideLoadingDialog();
    }

    /**
     * Nulls the field after removal so the next showLoadingDialog creates a fresh overlay.
     */
    private void hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.removeOverlay();
            loadingDialog = null;
        }
    }
    /**
     * Reuses an existing overlay, so repeated starts don't stack overlays. Touches never dismiss
     * it.
     */
    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = LoadingOverlay.create(mContext);
        }
        loadingDialog.setDismissOnTouch(false);
    }

    /**
     * Clears any overlay left from an image share whenever the host resumes.
     */
    @Override
    public void onResume() {
        hideLoadingDialog();
    }

    @Override
    public void onStop() {
        hideLoadingDialog();
    }

    /**
     * Unregisters from the EventBus and drops the helper and overlay references.
     */
    @Override
    public void onDestory() {
        super.onDestory();
        shareManager = null;
        loadingDialog = null;
    }

    /***
     * 分享的文本数据*/
    public static final class JSShareNoDialogData {
        private int shareType;//分享的类型 0: 分享链接 1: 分享图片

        public int getShareType() {
            return shareType;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        private int type;//分享的类型0 微信 1微信朋友圈
        /**web url*/
        private String url;
        /**分享的标题*/
        private String title;
        /**分享的标题描述*/
        private String description;
        /**分享图标*/
        private String iconUrl;
        /**分享图片*/
        private String imgUrl;
        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        @Override
        public String toString() {
            return "JSShareNoDialogData{" +
                    "shareType=" + shareType +
                    ", type=" + type +
                    ", url='" + url + '\'' +
                    ", title='" + title + '\'' +
                    ", description='" + description + '\'' +
                    ", iconUrl='" + iconUrl + '\'' +
                    ", imgUrl='" + imgUrl + '\'' +
                    '}';
        }
    }
}
