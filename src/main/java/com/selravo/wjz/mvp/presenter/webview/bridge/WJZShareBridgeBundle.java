package com.selravo.wjz.mvp.presenter.webview.bridge;

import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.logic.WeChatShareHelper;
import com.selravo.wjz.ui.view.X5WebView;
import com.selravo.wjz.utils.ShareDialogHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shares the page's title, text, link and icon through the two-target WeChat share dialog. Once a target is
 * tapped, the WeChat result (a JsBridgeEvent of type wechatShare) is sent back to the page.
 */
public class WJZShareBridgeBundle extends SecurityJsBridgeBundle {

    /** True from a tap on a share target until its result has been sent to the page. */
    private boolean sharing;

    public WJZShareBridgeBundle(String jsBlockName, X5WebView jelloWebView) {
        super(jsBlockName, jelloWebView);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMessage(Object message) {
        if (sharing && message instanceof JsBridgeEvent
                && JsBridgeEvent.MSG_SHARE.equals(((JsBridgeEvent) message).getMsgType())) {
            sharing = false;
            handleResult((JsBridgeEvent) message, "WJZshareSuccess(%s)");
        }
    }

    @Override
    public void onCallMethod(String json) {
        mContext = mContext == null ? MyApplication.getAppContext() : mContext;
        ShareDialogHelper.showShareDialogWithData(mContext, json, new WeChatShareHelper.ShareTouchListener() {
            @Override
            public void onShareTouched(int layerId) {
                sharing = true;
            }
        });
    }

    /**
     * 分享的文本数据
     */
    public static final class JSShareData {
        /** web url */
        private String url;
        /** 分享的标题 */
        private String title;
        /** 分享的标题描述 */
        private String description;
        /** 分享图标 */
        private String iconUrl;

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getIconUrl() {
            return iconUrl;
        }
    }
}
