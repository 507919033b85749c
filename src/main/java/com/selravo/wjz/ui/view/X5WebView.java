/*
 * Extends the imported WebView with the app's settings, touch pass-throughs and a URL-routing
 * client. Every navigation goes through shouldOverrideUrlLoading. It opens "brower" links as a new
 * CommonActivity page, sends app-host links to a popup activity or reloads them here with the
 * app's headers, loads other http(s) links in place, and hands any other scheme to the system as
 * an ACTION_VIEW intent. A list of UrlRecord entries pairs each page with the external URL it
 * launched, so the same external intent is not fired twice from one page. onPageStarted adds each
 * page to that list and drops the records listed after it.
 */
package com.selravo.wjz.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.selravo.wjz.activity.CommonActivity;
import com.selravo.wjz.api.http.ApiRequest;
import com.selravo.wjz.api.imp.ApiRequests;
import com.selravo.wjz.api.imp.ApiUrls;
import com.selravo.wjz.common.AppLog;
import com.selravo.wjz.model.api.response.RespBase;
import com.selravo.wjz.op.util.UriUtils;
import com.selravo.wjz.utils.ActivityNavigator;
import com.selravo.wjz.utils.AppUtils;
import com.selravo.wjz.utils.PreferenceHelper;
import com.selravo.wjz.utils.StringUtil;
import com.lanrovan.wjz.common.logging.LogManager;
import com.tencent.smtt.export.external.interfaces.HttpAuthHandler;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class X5WebView extends WebView {

    /**
     * Keeps the page in url and, once the page has launched one, the external URL in pageUrl,
     * whatever the names suggest. Both are stored without their query strings.
     */
    public static class UrlRecord {
        private String url;
        private String pageUrl;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setPageUrl(String pageUrl) {
            this.pageUrl = pageUrl;
        }

        /**
         * The first argument is the page and the second is the launched URL, in the same order
         * setUrls stores them. Both are compared without queries, so a page with ?a=1 and the same
         * page with ?a=2 count as one.
         */
        public boolean matches(String url, String pageUrl) {
            String s_pageUrl = UriUtils.stripQuery(pageUrl);
            String s_url = UriUtils.stripQuery(url);

            return TextUtils.equals(s_pageUrl, this.pageUrl)
                    && TextUtils.equals(this.url, s_url);
        }

        public void setUrls(String url, String pageUrl) {
            this.url = UriUtils.stripQuery(url);
            this.pageUrl = UriUtils.stripQuery(pageUrl);
        }
    }

    private final String TAG = "X5WebView";

    Context context;
    TextView titleView;

    private List<UrlRecord> loadedUrls = new ArrayList<>();
    private boolean pageLoading;

    public boolean isPageLoading() {
        return pageLoading;
    }

    public void openInActivity(String url) {
        Intent intent = new Intent(getContext(), CommonActivity.class);
        intent.putExtra("presenter_type", 0);
        // The URL loses its "popup=1" marker, which the client checks when it decides to open a
        // popup activity.
        intent.putExtra("URL", stripPopupFlag(url));
        getContext().startActivity(intent);
    }

    private String stripPopupFlag(String url) {
        // replaceAll takes a regex, but this pattern has no special characters, so it matches
        // literally.
        if (url.contains("popup=1")) {
            url = url.replaceAll("popup=1", "");
        }
        return url;
    }

    @SuppressLint("SetJavaScriptEnabled") public X5WebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public X5WebView(Context context) {
        this(context, null);
        // Only this constructor sets this background colour; the others keep the default.
        setBackgroundColor(85621);
    }

    public X5WebView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, false);
    }

    /**
     * Every other constructor ends up here, so initWebView runs once per instance whichever
     * constructor is used.
     */
    public X5WebView(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing) {
        super(context, attrs, defStyle, privateBrowsing);
        this.context = context;

        initWebView();
    }

    private void initWebView() {
        // The client field below is already set at this point, because field initialisers run
        // after super() returns and before the rest of the constructor body.
        setWebViewClientExtension(new X5WebViewClientExtension(this));
        setWebViewClient(client);
        configureSettings();

        getView().setClickable(true);
        getView().setOnTouchListener(WebViewTouchListener.getInstance());
        getView().setOnLongClickListener(WebViewLongClickListener.getInstance());
    }

    /**
     * Static flag shared by every instance, set and cleared by the methods below.
     */
    private static boolean longAvailable;

    public static boolean isLongAvailable() {
        return longAvailable;
    }

    public static void makeLongAvailable() {
        longAvailable = true;
    }

    public static void resetLongAble() {
        longAvailable = false;
    }

    /**
     * Navigation up closes the page when there is no history left to go back to.
     */
    public boolean shouldFinishOnBack() {
        return !canGoBack();
    }

    /**
     * Each of these pass-through methods calls the matching super_ entry point directly and
     * ignores its view argument.
     */
    public boolean dispatchTouchEventWithLog(MotionEvent ev, View view) {
        boolean result = super.super_dispatchTouchEvent(ev);
        AppLog.log(TAG, "dispatchTouchEvent = " + ev.getAction() + " " + result);
        return result;
    }

    public boolean interceptTouch(MotionEvent ev, View view) {
        return super.super_onInterceptTouchEvent(ev);
    }

    protected void onScrollChangedCompat(int l, int t, int oldl, int oldt, View view) {
        super_onScrollChanged(l, t, oldl, oldt);
    }

    protected void onOverScrolledCompat(int scrollX, int scrollY, boolean clampedX, boolean clampedY, View view) {
        super_onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    protected void computeScrollCompat(View view) {
        super_computeScroll();
    }

    protected boolean overScrollByCompat(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
                                         int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent, View view) {
        return super_overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    protected boolean onTouchEventCompat(MotionEvent event, View view) {
        return super_onTouchEvent(event);
    }

    /**
     * If settings are null, the view keeps the engine defaults.
     */
    private void configureSettings() {
        WebSettings settings = getSettings();
        if (settings != null) {
            settings.setJavaScriptEnabled(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setAllowFileAccess(true);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            settings.setDefaultTextEncodingName("UTF-8");
            settings.setSupportZoom(false);
            settings.setBuiltInZoomControls(false);
            settings.setUseWideViewPort(true); // 自适应屏幕
            settings.setSupportMultipleWindows(true);
            settings.setLoadWithOverviewMode(true);
            settings.setAppCacheEnabled(true); //是否使用缓存
            settings.setDatabaseEnabled(true); //开启本地DB缓存
            settings.setDomStorageEnabled(true);
            settings.setGeolocationEnabled(true);
            settings.setAppCacheMaxSize(Long.MAX_VALUE);
            settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
            settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            settings.setBlockNetworkImage(false);

            // Mixed content mode exists only from API 21, and content debugging only from API 19,
            // which is why these calls are guarded by version checks.
            if (Build.VERSION.SDK_INT >= 21) {
                settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }

            if (Build.VERSION.SDK_INT >= 19) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
            settings.setMediaPlaybackRequiresUserGesture(false);
        }
    }

    /**
     * When true, every URL that reaches shouldOverrideUrlLoading is also reported through
     * logBorrowAction, and the response is ignored.
     */
    private boolean needUploadUrl;

    public void setNeedUploadUrl(boolean needUploadUrl) {
        this.needUploadUrl = needUploadUrl;
    }

    private WebViewClient client = new WebViewClient() {

        // Last URL passed to onPageStarted. Routing and popup checks compare against it, and the
        // external-intent records are keyed by it.
        private String currentPageUrl;

        @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
            pageLoading = false;
            try {
                if (needUploadUrl) {
                    ApiRequests.logBorrowAction(url, url, new ApiRequest() {
                        @Override public void finish(Object result) {
                            handleResult((RespBase) result);
                        }

                        public void handleResult(RespBase result) {

                        }
                    }, hashCode());
                }
                int beginIndex = url.indexOf("//") + 2;
                int endIndex = url.indexOf("?");
                if (endIndex > beginIndex) {
                    String type = url.substring(beginIndex, endIndex);
                    if (StringUtil.isNotEmpty(type) && type.equals("brower") && StringUtil.isNotEmpty(url.substring(url.indexOf("?") + 1, url.length()))) {
                        // Parameters are cut by position: title runs up to the first "&", page is
                        // the single character after "page=", and url takes the rest, so url must
                        // come last. For example, "?title=Bill&page=2&url=/list?id=3" gives
                        // "Bill", "2" and "/list?id=3".
                        String title = url.substring(url.indexOf("title=") + 6, url.indexOf("&"));
                        String page = url.substring(url.indexOf("page=") + 5, url.indexOf("page=") + 6);
                        String url_go = url.substring(url.indexOf("url=") + 4, url.length());
                        try {
                            title = URLDecoder.decode(title, "UTF-8");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A target without the app host is prefixed with it, so "/list?id=3"
                        // becomes the app host followed by "/list?id=3".
                        if (!url_go.contains(ApiUrls.wjzHost)) {
                            url_go = ApiUrls.wjzHost + url_go;
                        }
                        AppLog.log(TAG, "url_go = " + url_go);
                        AppLog.log(TAG, "title = " + title);
                        HashMap<String, Object> maps = new HashMap<>();
                        // Page types 1 and 2 also get the saved address switch appended, which
                        // defaults to 1. The target should already hold a query, because "&" is
                        // used to join it.
                        if (page.equals("2") || page.equals("1")) {
                           url_go += "&poiswitch=" + new PreferenceHelper(context).get("set_key_show_address", 1);
                        }
                        maps.put("URL", url_go);
                        maps.put("title", title);
                        ActivityNavigator.startActivityWithExtras(context, CommonActivity.class, maps);
                        return true;
                    } else {
                        final String host = AppUtils.getUrlHost(url);
                        LogManager.getLogger(TAG).log("==> load url:" + url);
                        // Only links that differ from the current page are rerouted. A repeat of
                        // the current URL gets the default handling.
                        if (!TextUtils.equals(url, currentPageUrl)) {
                            if (TextUtils.isEmpty(host) || !AppUtils.isAppHost(host)) {
                                // Foreign http(s) links load in this view without the app headers.
                                if (url.startsWith("http://") || url.startsWith("https://")) {
                                    loadUrl(url);
                                    return true;
                                } else {
                                    // For other schemes, a link this page has already launched is
                                    // dropped, so the same external app does not start again.
                                    if (hasLoaded(currentPageUrl, url)) {
                                       LogManager.getLogger(TAG).log("==> has load on current page");
                                        view.stopLoading();
                                        return true;
                                    } else {
                                        try {
                                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                                    Uri.parse(url));
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            context.startActivity(intent);

                                            // An existing record for the page is pointed at the
                                            // new link. Otherwise a new page-and-link pair is
                                            // added.
                                            UrlRecord record = findRecord(currentPageUrl);
                                            if (record != null) {
                                                record.setPageUrl(UriUtils.stripQuery(url));
                                            } else {
                                                recordLoad(currentPageUrl, url);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        return true;
                                    }
                                }
                            } else {
                                // App-host links carrying "popup=1" open in a new CommonActivity
                                // instead of navigating this view. The others reload here with the
                                // app's headers.
                                if (url.contains("popup=1")) {
                                    openInActivity(url);
                                    return true;
                                }

                                loadUrl(url, AppUtils.buildHeaders());
                                return true;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached when the URL has no usable "?", when it equals the current page, or after a
            // caught exception.
            return super.shouldOverrideUrlLoading(view, url);
        }

        private boolean hasLoaded(String currentPageUrl, String url) {
            if (loadedUrls != null && loadedUrls.size() > 0) {
                for (UrlRecord record : loadedUrls) {
                    if (record != null && record.matches(currentPageUrl, url)) {
                        return true;
                    }
                }
            }

            return false;
        }

        // An empty page or link adds nothing, so hasLoaded never matches a launch made from a
        // blank page.
        private void recordLoad(String currentPageUrl, String url) {
            if (!TextUtils.isEmpty(currentPageUrl) && !TextUtils.isEmpty(url)) {
                UrlRecord record = new UrlRecord();
                record.setUrls(currentPageUrl, url);
                loadedUrls.add(record);
            }
        }

        // hasRecord ends up true only when no record for this query-free URL exists yet, and only
        // then is a page-only record added.
        private void recordPage(String url) {
            url = UriUtils.stripQuery(url);
            boolean hasRecord = true;
            for (UrlRecord record : loadedUrls) {
                if (TextUtils.equals(record.getUrl(), url)) {
                    hasRecord = false;
                    break;
                }
            }

            if (hasRecord) {
                UrlRecord record = new UrlRecord();
                record.setUrl(url);
                loadedUrls.add(record);
            }
        }

        private UrlRecord findRecord(String pageUrl) {
            for (UrlRecord record : loadedUrls) {
                if (TextUtils.equals(record.getUrl(), UriUtils.stripQuery(pageUrl))) {
                    return record;
                }
            }

            return null;
        }

        // Removes every record listed after the first one for this page and keeps that record and
        // all earlier ones. For example, records [A, B, C] and page B leave [A, B]. A URL with no
        // record removes nothing.
        private void removeRecordsFor(String pageUrl) {
            pageUrl = UriUtils.stripQuery(pageUrl);
            boolean hit = false;
            Iterator<UrlRecord> iterator = loadedUrls.iterator();
            while (iterator.hasNext()) {
                UrlRecord record = iterator.next();
                if (TextUtils.equals(record.getUrl(), pageUrl)) {
                    hit = true;
                    continue;
                }

                if (hit) {
                    iterator.remove();
                }
            }
        }

        @Override public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            // Every HTTP auth challenge is cancelled right after the stored-credentials call.
            handler.useHttpAuthUsernamePassword();
            handler.cancel();
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
            return super.shouldInterceptRequest(webView, url);
        }

        @Override public void onLoadResource(WebView view, final String url) {
            LogManager.getLogger(TAG).log("==> load res url:" + url);
            String host = AppUtils.getUrlHost(url);
            if (!TextUtils.isEmpty(host)) {
                if (AppUtils.isAppHost(host)) {
                    // An app-host resource other than the current page that carries "popup=1"
                    // opens in a new activity, and the current load is stopped.
                    if (!TextUtils.equals(currentPageUrl, url) && url.contains("popup=1")) {
                        openInActivity(url);
                        view.stopLoading();
                        return;
                    }
                }
            }
            super.onLoadResource(view, url);
        }

        @Override public void onPageStarted(WebView view, String url, Bitmap bitmap) {
            // The loading flag stays set until onPageFinished clears it. The page is recorded
            // before removeRecordsFor runs, so the trim keeps this page's own record.
            pageLoading = true;

            currentPageUrl = url;
            super.onPageStarted(view, url, bitmap);
            LogManager.getLogger(TAG).log("==> on page started:" + url);
            recordPage(url);

            removeRecordsFor(url);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            pageLoading = false;
            LogManager.getLogger(TAG).log("==> on page finished:" + url);
        }

        @Override
        public void onReceivedSslError(WebView webview, SslErrorHandler sslerrorhandler, SslError sslerror) {
            // Any SSL error cancels the load.
            sslerrorhandler.cancel();
        }
    };

    public void setTitle(TextView titleView) {
        this.titleView = titleView;
    }
}
