/*
 * Shows the SDK's web pages in a full-screen WebView opened on the URL passed as FROM_URL, with
 * loading and error panels around it. A WebViewClient tracks the load state, shows or hides the
 * panels, and injects a bundled bridge script after each page that passes isTrustedUrl has loaded.
 * JsBridge then delivers page messages to parseMessage, which answers a fixed set of actions from
 * FinanceConfig. The screen ends on a second visit to the welcome URL, the close button, a
 * closeWebView message, or backing past the first page.
 */
package com.jalvotra.tdfinancesdk.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jalvotra.tdfinancesdk.FinanceConfig;
import com.jalvotra.tdfinancesdk.FinanceUrls;
import com.jalvotra.tdfinancesdk.R;
import com.jalvotra.tdfinancesdk.util.Logger;
import com.jalvotra.tdfinancesdk.util.NetworkUtils;
import com.jalvotra.tdfinancesdk.jsbridge.JsBridge;
import com.jalvotra.tdfinancesdk.jsbridge.JsCallback;
import com.jalvotra.tdfinancesdk.jsbridge.JsMessageListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 这里处理 WebView 的加载显示
 */
public class LanrovanFinanceActivity extends Activity implements View.OnClickListener, DownloadListener {

    /**
     * Intent extra key holding the start URL; a missing or empty value closes the screen at once.
     */
    public static final String FROM_URL = "from_url";

    // 是否已访问过欢迎页，再次访问时关闭页面
    private boolean mHasVisitWelcome = false;

    private LinearLayout mllLoading;
    private LinearLayout mllLoadingError;
    private WebView mWebView;
    private View mReloadBtn;
    private View mCloseBtn;
    /**
     * Start URL from the intent; isTrustedUrl also uses its scheme and host for comparison.
     */
    private String mUrl;
    private String mCurrentUrl;
    private Handler mLoadingHandler;
    /**
     * Set by the reload button and cleared when the next page finishes. It keeps repeated clicks
     * from stacking reloads and lets a reload without errors hide the error panel.
     */
    private boolean mIsReLoading = false;

    private boolean isLoadError = false;
    /**
     * True from page start to page finish; the delayed progress task checks it before showing the
     * spinner.
     */
    private boolean isLoading = false;


    public LanrovanFinanceActivity() {
        mUrl = "";
        mLoadingHandler = new Handler();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, hence before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lanrovan_fin_tdsdk_activity_finance);
        initUI();
        // initUI finishes on an empty URL without finding views, so the WebView setup is skipped
        // rather than run on a null view.
        if (!isFinishing()) {
            initWebView();
        }
    }

    public void initUI() {
        mUrl = prepareUrl();
        if (TextUtils.isEmpty(mUrl)) {
            finish();
        } else {

            mllLoading = (LinearLayout) findViewById(R.id.llLoading);
            mllLoadingError = (LinearLayout) findViewById(R.id.llLoadingError);
            mWebView = (WebView) findViewById(R.id.webView);
            mReloadBtn = findViewById(R.id.btnReload);
            mReloadBtn.setOnClickListener(this);
            mCloseBtn = findViewById(R.id.btnClose);
            mCloseBtn.setOnClickListener(this);

            // With no network the error panel shows before any load is tried.
            mllLoadingError.setVisibility(NetworkUtils.isNetworkAvailable() ? View.GONE : View.VISIBLE);
        }
    }

    protected String prepareUrl() {
        String url = getIntent().getStringExtra(FROM_URL);
        return url == null ? "" : url;
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void initWebView() {

        WebSettings settings = mWebView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        settings.setUseWideViewPort(true);

        mWebView.setDownloadListener(this);
        mWebView.setWebChromeClient(new FinanceChromeClient(this));

        FinanceWebViewClient webViewClient = new FinanceWebViewClient();
        mWebView.setWebViewClient(webViewClient);


        bridge = new JsBridge(this, mWebView, new JsMessageHandler());

        // Headers are a snapshot taken from FinanceConfig for this first load.
        mWebView.loadUrl(mUrl, FinanceConfig.getHeaders());
    }

    class JsMessageHandler implements JsMessageListener {
        @Override
        public void onMessage(String data, JsCallback jsCallback) {
            Logger.logDebug("test", "Received message from javascript: " + data);
            // Messages are dropped unless the page currently shown passes isTrustedUrl, so pages
            // on other hosts reached by navigation get no answers.
            if (!TextUtils.isEmpty(data) && mWebView != null && isTrustedUrl(mWebView.getUrl())) {
                parseMessage(data, jsCallback);
            }
        }
    }

    private JsBridge bridge;

    private static final String FIELD_ACTION = "action";
    private static final String FIELD_CODE = "code";
    private static final String FIELD_DATA = "data";

    private static final String ACTION_SET_CODE = "setCode";
    private static final String ACTION_GET_APP_INFO = "getAppInfo";
    private static final String ACTION_GET_PARAMETERS = "getParameters";

    private static final String ACTION_GET_ACTION_LIST = "getActionList";
    private static final String ACTION_CLOSE_WEBVIEW = "closeWebView";


    /**
     * Expects JSON such as {"action":"setCode","data":{"code":"x"}}. Only setCode reads data, and
     * it forwards a non-empty code to the host bridge together with the page's callback. Unknown
     * actions are ignored with no reply, and any parse or runtime error is printed and swallowed,
     * so the page then gets no response.
     */
    private void parseMessage(String message, JsCallback jsCallback) {
        try {
            JSONObject jsonObject = new JSONObject(message);
            String action = jsonObject.optString(FIELD_ACTION);
            JSONObject jsonData = jsonObject.optJSONObject(FIELD_DATA);

            if (ACTION_SET_CODE.equals(action)) {
                String code = jsonData.optString(FIELD_CODE);
                if (!TextUtils.isEmpty(code)) FinanceConfig.dispatchToBridge(code, jsCallback);

            } else if (ACTION_GET_APP_INFO.equals(action)) {
                if (jsCallback != null) {
                    jsCallback.respond(getAppInfo());
                }

            } else if (ACTION_GET_PARAMETERS.equals(action)) {
                if (jsCallback != null) {
                    jsCallback.respond(getParameters());
                }
            } else if (ACTION_CLOSE_WEBVIEW.equals(action)) {
                LanrovanFinanceActivity.this.finish();
            } else if (ACTION_GET_ACTION_LIST.equals(action)) {
                if (jsCallback != null) {
                    jsCallback.respond(getActionList());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists the five actions parseMessage handles, as a JSON array string; keep it in step with
     * the branches there.
     */
    private String getActionList() {
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(ACTION_SET_CODE);
        jsonArray.put(ACTION_GET_APP_INFO);
        jsonArray.put(ACTION_GET_PARAMETERS);
        jsonArray.put(ACTION_CLOSE_WEBVIEW);
        jsonArray.put(ACTION_GET_ACTION_LIST);
        return jsonArray.toString();
    }

    /**
     * Serialises the current header snapshot with one JSON field per header, e.g.
     * {"X-AppId":"...","sdkVersion":"1.0.3",...}; a failing put skips only that entry.
     */
    private String getAppInfo() {
        JSONObject jsonObject = new JSONObject();
        String key;
        String value;
        for (Map.Entry<String, String> entry : FinanceConfig.getHeaders().entrySet()) {
            key = entry.getKey();
            value = entry.getValue();
            try {
                jsonObject.put(key, value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return jsonObject.toString();
    }

    /**
     * Unlike getAppInfo, an error here stops the loop, so fields after the failing one are left
     * out.
     */
    private String getParameters() {
        JSONObject jsonObject = new JSONObject();
        Set<Map.Entry<String, String>> entrySet = FinanceConfig.getParameters().entrySet();
        try {
            for (Map.Entry<String, String> entry : entrySet) {
                jsonObject.put(entry.getKey(), entry.getValue());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public class FinanceChromeClient extends WebChromeClient {

        private Activity activity;

        public FinanceChromeClient(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);
            if (activity != null) {
                activity.finish();
            }
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            String message = consoleMessage == null ? "" : consoleMessage.message();
            Logger.log("js", message);
            return super.onConsoleMessage(consoleMessage);
        }

        /**
         * Cancelling the result and returning true replaces the WebView's alert dialog with a
         * short toast of the message.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            result.cancel();
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            return true;
        }
    }

    public class FinanceWebViewClient extends WebViewClient {

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            try {
                isLoadError = true;
                mllLoadingError.setVisibility(View.VISIBLE);
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // isLoadError is reset in onPageFinished, so it covers only the current load.
            isLoadError = true;
            mllLoadingError.setVisibility(View.VISIBLE);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            isLoading = true;
            mCurrentUrl = url;
            // Without network the spinner is hidden at once instead of being scheduled.
            if (NetworkUtils.isNetworkAvailable()) {
                showProgress(true);
            } else {
                showProgress(false);
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            isLoading = false;
            mCurrentUrl = url;
            // The error panel is hidden only after a reload that finished without error; a failed
            // reload keeps it, and ordinary navigations never hide it.
            if (mIsReLoading && !isLoadError) {
                mllLoadingError.setVisibility(View.GONE);
            }
            mIsReLoading = false;
            isLoadError = false;
            // The bridge script is injected again on each qualifying page finish, since a newly
            // loaded page starts without it.
            if (isTrustedUrl(url)) {
                injectBridgeScript(webView);
            }
            showProgress(false);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            if (isEntranceUrl(url)) {
                if (!mHasVisitWelcome) {
                    mHasVisitWelcome = true;
                } else {
                    finish();
                }
            }
            return super.shouldInterceptRequest(view, url);
        }


        private void injectBridgeScript(WebView view) {
            // The whole script is sent as one javascript: URL built from the raw resource.
            StringBuilder jsBuilder = new StringBuilder("javascript:");
            InputStream inputStream = view.getResources().openRawResource(R.raw.webviewjavascriptbridge);
            jsBuilder.append(readStream(inputStream));
            view.loadUrl(jsBuilder.toString());
        }

        private String readStream(InputStream inputStream) {
            String js = "";
            try {
                // The \A delimiter makes the scanner return the whole stream as one token; an
                // empty stream gives an empty script.
                Scanner in = new Scanner(inputStream, "UTF-8").useDelimiter("\\A");
                js = in.hasNext() ? in.next() : "";
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return js;
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnClose) {
            finish();
        } else if (id == R.id.btnReload) {
            //判断当前是否正在重新加载
            if (!mIsReLoading) {
                // The flag clears in onPageFinished, which also uses it to decide whether to hide
                // the error panel.
                mIsReLoading = true;
                mWebView.reload();
            }
        }
    }

    private void showProgressInUI(final int visibility) {
        if (null != mllLoading) {
            mllLoading.setVisibility(visibility);
        }
    }

    @Override
    public void onDownloadStart(String url, String method, String contentDisposition, String mimetype, long contentLength) {
        try {
            // Hands the download to whichever app handles the URL; if none does, the exception is
            // caught and a toast is shown.
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the WebView history first and closes the screen only on its first
        // page.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backPress();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void backPress() {
        // 普通页面的返回关闭
        if (!mWebView.canGoBack()) {
            finish();
        } else
            mWebView.goBack();
    }

    /**
     * 判断是否为欢迎页入口地址
     *
     * @param url 网址
     * @return 是或否
     */
    private boolean isEntranceUrl(String url) {
        Uri uri = Uri.parse(url);
        return FinanceUrls.getHost().equals(uri.getHost())
                && FinanceUrls.getWelcomePath().equals(uri.getPath());
    }

    // The SDK's own host, or the scheme and host of the page the SDK was opened with, get the bridge.
    private boolean isTrustedUrl(String url) {
        Uri uri = Uri.parse(url == null ? "" : url);
        Uri start = Uri.parse(mUrl);
        return FinanceUrls.getHost().equals(uri.getHost())
                || (TextUtils.equals(start.getScheme(), uri.getScheme()) && TextUtils.equals(start.getHost(), uri.getHost()));
    }

    /**
     * Showing waits one second and happens only if the load is still running by then, so fast
     * loads never flash the spinner. Hiding is posted, so it runs after earlier queued work on
     * this handler.
     */
    private void showProgress(boolean isShow) {
        if (!isFinishing()) {
            if (isShow) {
                mLoadingHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isLoading) {
                            showProgressInUI(View.VISIBLE);
                        }
                    }
                }, 1000);
            } else {
                mLoadingHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showProgressInUI(View.GONE);
                    }
                });
            }
        }
    }


    @Override
    protected void onDestroy() {
        // Removing pending tasks first keeps the delayed spinner task from touching views after
        // the screen is gone; the WebView is then stopped and destroyed.
        mLoadingHandler.removeCallbacksAndMessages(null);
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
