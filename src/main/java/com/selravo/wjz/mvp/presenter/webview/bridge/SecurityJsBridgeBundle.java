/*
 * Abstract base for objects that connect a WebView's JavaScript to native code. It holds the web
 * view, its context, the namespace name for the injected interface and an optional loading view.
 * Subclasses handle a JSON request in onCallMethod. Results come back as JsBridgeEvent posts on
 * the EventBus, and handleResult serializes a JSBaseModel payload and runs a page callback through
 * loadUrl with the "javascript:" scheme. onRegister must be called before events arrive, and
 * onDestory unregisters; the other lifecycle hooks do nothing unless overridden.
 */
package com.selravo.wjz.mvp.presenter.webview.bridge;

import android.content.Context;
import android.text.TextUtils;

import com.selravo.wjz.mvp.presenter.webview.base.BusEvent;
import com.selravo.wjz.mvp.view.CheckableRangeView;
import com.selravo.wjz.ui.view.X5WebView;
import com.selravo.wjz.utils.JsonUtil;
import com.lanrovan.wjz.event.EventPoster;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * webview业务处理js映射类
 */

public abstract class SecurityJsBridgeBundle {
    /**前缀*/
    public static final String PROMPT_START_OFFSET = "nt://app-wjz/";
    public static final String BLOCK = "nt://app-wjz/";
    /**默认js映射类名称*/
    private static final String DEFAULT_JS_BRIDGE = "JsBridge";
    /**js交互中空白协议*/
    protected static final String JS_LOAD = "javascript:";
    /**微信分享成功回调*/
    protected static final String JS_WJZshareSuccess = "WJZshareSuccess()";

    /**js注入接口命名空间*/
    private String mJsBlockName;
    /**js执行宿主类*/
    protected X5WebView mWebView;

    /**
     * js映射类为了处理webview的一些控件*/
    protected CheckableRangeView mWebViewView;
    protected Context mContext;

    /**
     * A null or empty jsBlockName falls back to "JsBridge". If the web view is null, mContext
     * stays null and onLoadUrl does nothing.
     */
    public SecurityJsBridgeBundle(String jsBlockName, X5WebView jelloWebView) {
        this.mWebView = jelloWebView;
        //如果jsBlockName为空用默认的js映射类
        this.mJsBlockName = TextUtils.isEmpty(jsBlockName) ? DEFAULT_JS_BRIDGE : jsBlockName;
        if (this.mWebView != null) {
            this.mContext = this.mWebView.getContext();
        }
    }

    /**
     * 原生主动调用js注入的接口*/
    protected void onLoadUrl(String url) {
        if (mWebView != null) {
            this.mWebView.loadUrl(url);
        }
    }
    /**
     * callBack is a format string with one %s, so "WJZshareSuccess(%s)" becomes
     * "javascript:WJZshareSuccess(<json>)". Payloads that are not JSBaseModel are ignored. Code 1
     * runs handleFailed only after the page callback has been issued.
     */
    protected void handleResult(JsBridgeEvent jsBridgeEvent, String callBack) {
        Object obj = jsBridgeEvent.getMsg();
        if (obj != null && obj instanceof JSBaseModel) {
            String result = JsonUtil.toJson(obj, JSBaseModel.class);
            onLoadUrl(String.format(JS_LOAD + callBack, result));
            if (((JSBaseModel) obj).getCode() == 1) {
                //失败处理
                handleFailed();
            }
        }
    }

    /**失败处理*/
    protected void handleFailed() {
    }

    /**
     * 获取js指定的命名空间*/
    public String getJsBlockName() {
        return mJsBlockName;
    }

    /**
     * 调用js映射对象的指定方法*/
    public abstract void onCallMethod(String json);

    /**
     * Exceptions from EventBus, such as registering the same object twice, are printed and
     * swallowed.
     */
    public void onRegister() {
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onUnRegister() {
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onDestory() {
        onUnRegister();
    }

    public void onResume() {

    }
    public void onPause() {

    }
    public void onStop() {

    }
    @Subscribe
    public <T extends BusEvent> void onEventSubscribe(T o) {

    }
    /**
     * Until a view is attached, showLoadingView and hideLoadingView do nothing.
     */
    public void attachLoadingView(CheckableRangeView checkableRangeView) {
        this.mWebViewView = checkableRangeView;
    }

    public void showLoadingView(boolean isClickDismiss) {
        if (mWebViewView != null) {
            mWebViewView.showLoading(isClickDismiss);
        }
    }
    public void hideLoadingView(boolean isClickDismiss) {
        if (mWebViewView != null) {
            mWebViewView.hideLoading(isClickDismiss);
        }
    }

    /**
     * Message posted back to bridges; msgType picks which bundle reacts, and msg carries the
     * result. The setters return this so a call can be chained into build, which wraps the event
     * in an EventPoster.
     */
    public static class JsBridgeEvent {
        private String msgType;
        private Object msg;
        public static final String MSG_BINDPHONE = "bindPhone";
        public static final String MSG_SHARE = "wechatShare";

        public String getMsgType() {
            return msgType;
        }

        public JsBridgeEvent setMsgType(String msgType) {
            this.msgType = msgType;
            return this;
        }

        public Object getMsg() {
            return msg;
        }

        public JsBridgeEvent setMsg(Object msg) {
            this.msg = msg;
            return this;
        }

        public EventPoster build() {
            return new EventPoster<>(this);
        }
    }
    /**
     * handleResult treats code 1 as failure; any other value counts as success.
     */
    public static class JSBaseModel {
        private int code;

        public int getCode() {
            return code;
        }

        public JSBaseModel setCode(int code) {
            this.code = code;
            return this;
        }
    }
}
