package com.selravo.wjz.mvp.presenter.webview;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.api.http.ApiClient;
import com.selravo.wjz.fragment.BaseFragment;
import com.selravo.wjz.mvp.ActivityHostPresenter;
import com.selravo.wjz.mvp.presenter.BaseModel2;
import com.selravo.wjz.mvp.presenter2.X5WebPresenter;
import com.selravo.wjz.mvp.presenter.webview.bridge.BindPhoneBridgeBundle;
import com.selravo.wjz.mvp.presenter.webview.bridge.BindWechatBridgeBundle;
import com.selravo.wjz.mvp.presenter.webview.bridge.DeviceIdBridgeBundle;
import com.selravo.wjz.mvp.presenter.webview.bridge.GoHomeBridgeBundle;
import com.selravo.wjz.mvp.presenter.webview.bridge.SecurityJsBridgeBundle;
import com.selravo.wjz.mvp.presenter.webview.bridge.WJZShareBridgeBundle;
import com.selravo.wjz.mvp.presenter.webview.bridge.WJZShareNoDialogBridgeBundle;
import com.selravo.wjz.mvp.view.CheckableRangeView;
import com.selravo.wjz.ui.ToolbarController;
import com.selravo.wjz.ui.view.X5WebView;
import com.selravo.wjz.ui.view.ToastManager;
import com.selravo.wjz.ui.view.dialog.ActionSheetDialog;
import com.selravo.wjz.utils.AppUtils;
import com.selravo.wjz.utils.ImageSaver;
import com.selravo.wjz.utils.ImageUrlHelper;
import com.selravo.wjz.utils.ImageUtil;
import com.selravo.wjz.utils.NetworkUtil;
import com.selravo.wjz.utils.PermissionUtil;
import com.selravo.wjz.utils.StringUtil;
import com.lanrovan.lib.common.init.ModuleManager;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class WebViewPresenter extends ActivityHostPresenter<CheckableRangeView, BaseModel2> {
    /**
     * args must not be null. "URL" and "title" may be missing, which leaves the fields null; a
     * null or empty title lets onReceivedTitle take the page's own title.
     */
    public WebViewPresenter(CheckableRangeView view, Bundle args) {
        super(view);
        this.url = args.getString("URL");
        this.title = args.getString("title");
    }

    @Override
    public void onStart() {
        super.onStart();
        // initWebView runs before loading, so the chrome client, the cookies and the progress bar
        // are in place when the first page starts.
        initWebView();
        // getUrl can be overridden, so subclasses such as PhoneWebViewPresenter can add query
        // parameters before the host is checked.
        String url = getUrl();
        String host = AppUtils.getUrlHost(url);
        boolean shouldRegisterBridge;
        // An empty host, or one that AppUtils.isTrustedHost rejects, is loaded with no changes.
        // Otherwise the suffix is appended to the web view's current agent string, and
        // AppUtils.buildHeaders is sent with the request.
        if (TextUtils.isEmpty(host) || !AppUtils.isTrustedHost(host)) {
            shouldRegisterBridge = false;
            loadUrl(url);
        } else {
            shouldRegisterBridge = true;
            String us = getWebView().getSettings().getUserAgentString();
            getWebView().getSettings().setUserAgentString(us + buildUserAgentSuffix());
            loadUrlWithHeaders(url, AppUtils.buildHeaders());
        }

        // Bridges are registered for every URL. The flag only decides whether the device-id bridge
        // starts its fetch at once.
        registerBridges(shouldRegisterBridge);
    }

    private Map<String, SecurityJsBridgeBundle> bridgeBundles;

    /**
     * Registers six bundles. Each one gets the web view and the presenter's view, which serves as
     * its loading indicator. A later bundle with the same block name would replace the earlier one
     * in the map.
     */
    private void registerBridges(boolean registerDeviceFingerId) {
        WJZShareBridgeBundle wjzShareBridgeBundle = new WJZShareBridgeBundle("share", getWebView());
        wjzShareBridgeBundle.attachLoadingView(getView());
        registerBridge(wjzShareBridgeBundle);

        WJZShareNoDialogBridgeBundle wjzShareNoDialogBridgeBundle = new WJZShareNoDialogBridgeBundle("wechatShare", getWebView());
        wjzShareNoDialogBridgeBundle.attachLoadingView(getView());
        registerBridge(wjzShareNoDialogBridgeBundle);

        BindPhoneBridgeBundle bindPhoneBridgeBundle = new BindPhoneBridgeBundle("bindPhone", getWebView());
        bindPhoneBridgeBundle.attachLoadingView(getView());
        registerBridge(bindPhoneBridgeBundle);

        GoHomeBridgeBundle goHomeBridgeBundle = new GoHomeBridgeBundle("goHome", getWebView());
        goHomeBridgeBundle.attachLoadingView(getView());
        registerBridge(goHomeBridgeBundle);

        BindWechatBridgeBundle bindWhchatBridgeBundle = new BindWechatBridgeBundle("bindWechat", getWebView());
        bindWhchatBridgeBundle.attachLoadingView(getView());
        registerBridge(bindWhchatBridgeBundle);

        DeviceIdBridgeBundle deviceIdBridgeBundle = new DeviceIdBridgeBundle("getDeviceFingerId", getWebView());
        deviceIdBridgeBundle.attachLoadingView(getView());
        registerBridge(deviceIdBridgeBundle);
        // For other hosts the fetch is not started here. A page call, or a grant for request code
        // 585, can still run the bridge later.
        if (registerDeviceFingerId) {
            deviceIdBridgeBundle.startGetDeviceFingerId();
        }
    }

    private void initWebView() {
        // The chrome client sends prompts to bridges, file choosers to the image picker, progress
        // to the bar and page titles to the toolbar.
        getWebView().setWebChromeClient(chromeClient);
        bindLongClickListener();
        resetProgress();
        syncCookies();
    }

    public boolean isBridgeUrl(final String url) {
        // Matches any message that starts with the bridge prefix, registered or not. callBridge
        // then decides whether a bundle exists for that key.
        return !TextUtils.isEmpty(url) && url.startsWith("nt://app-wjz/");
    }

    private void registerBridge(final SecurityJsBridgeBundle bridgeBundle) {
        // The map is created even when bridgeBundle is null; a null argument is then ignored
        // without error.
        if (null == bridgeBundles) {
            bridgeBundles = new HashMap<>();
        }
        if (null != bridgeBundle) {
            String key = "nt://app-wjz/" + bridgeBundle.getJsBlockName();
            bridgeBundles.put(key, bridgeBundle);
            // onRegister is called after the bundle is in the map, so by then callBridge can
            // already reach it.
            bridgeBundle.onRegister();
        }
    }

    public boolean callBridge(final String key, final String param) {
        boolean blocked = false;
        if (null != bridgeBundles && bridgeBundles.containsKey(key)) {
            SecurityJsBridgeBundle item = bridgeBundles.get(key);
            item.onCallMethod(param);
            blocked = true;
        }
        return blocked;
    }

    /**
     * Set by openFileChooser and answered with a single Uri, either in onActivityResult or in
     * resetFileCallbacks.
     */
    private ValueCallback<Uri> uploadCallback;

    /**
     * Set by onShowFileChooser and answered with a Uri array, or with null, on API 21 and above.
     */
    private ValueCallback<Uri[]> uploadCallbackAboveL;

    private WebChromeClient chromeClient = new WebChromeClient() {
        // Always returns true. A window opens only when the hit URL's host passes
        // AppUtils.isTrustedHost and the URL contains "popup=1"; openInActivity on the current
        // X5WebView then handles it. Any other request gets no new window.
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            X5WebView newWebView = null;
            WebView.HitTestResult result = view.getHitTestResult();
            if (null != result) {
                String url = result.getExtra();
                String host = AppUtils.getUrlHost(url);
                if (!TextUtils.isEmpty(host) && AppUtils.isTrustedHost(host)) {
                    if (url.contains("popup=1")) {
                        newWebView = (X5WebView) view;
                        newWebView.openInActivity(url);
                    }
                }
            }
            return true;
        }

        // Prompts from pages on trusted hosts whose message is a registered bridge key are handled by that bridge.
        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            // Returns true only when a registered bridge handled the prompt, after
            // result.confirm(). A message with the bridge prefix from another host, or with an
            // unknown key, returns false and falls back to default prompt handling. The prompt's
            // defaultValue is passed on as the bridge parameter.
            boolean notified = false;
            if (isBridgeUrl(message)) {
                String host = AppUtils.getUrlHost(url);
                boolean consumed = !TextUtils.isEmpty(host) && AppUtils.isTrustedHost(host)
                        && callBridge(message, defaultValue);
                if (consumed) {
                    result.confirm();
                    notified = true;
                } else {
                    notified = false;
                }
            }
            return notified;
        }

        @Override
        public void onProgressChanged(WebView webView, int i) {
            super.onProgressChanged(webView, i);
            ProgressBar progressBar = getProgressBar();
            if (null != progressBar) {
                progressBar.setProgress(i);
                // At 100 the bar is hidden. It becomes visible again at progress 0 only through
                // resetProgress in initWebView, that is, on the next onStart.
                if (100 == i) {
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }
        }


        @Override
        public void onReceivedTitle(WebView webView, String s) {
            // The toolbar is updated only while title is empty. Once a page title is stored here
            // the field is no longer empty, so later page titles are ignored; a title given in
            // args blocks this entirely.
            if (shouldUpdateTitle() && StringUtil.isEmpty(title)) {
                if (null != getBaseActivity() && null != getBaseActivity().getNavigationBar()) {
                    title = s;
                    getBaseActivity().getNavigationBar().setTitleText(s);
                }
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
            // The callback is stored before the picker shows. The answer comes later from
            // onActivityResult, from a permission denial, or from the sheet's -1 action.
            uploadCallbackAboveL = valueCallback;
            showImagePicker();
            return true;
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            uploadCallback = valueCallback;
            showImagePicker();
        }
    };

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When the result is not OK, both callbacks that are set receive null, but the fields keep
        // their references.
        if (resultCode != Activity.RESULT_OK) {
            if (uploadCallback != null) {
                uploadCallback.onReceiveValue(null);
            }
            if (null != uploadCallbackAboveL) {
                uploadCallbackAboveL.onReceiveValue(null);
            }
        } else {
            try {
                switch (requestCode) {
                    // 2 is the request code that openGallery starts with, and 1 is the number
                    // passed to ImageUtil.openCamera. Both resolve the chosen file the same way.
                    case 1:
                    case 2:
                        String path;
                        // The SDK level decides which stored callback is answered; the callback
                        // for the other level is left untouched.
                        if (Build.VERSION.SDK_INT < 21) {
                            if (null != uploadCallback) {
                                // getCameraImagePath throws if photoUri was never set. The catch
                                // below then hands null to both callbacks.
                                path = ImageUtil.retrievePath(getBaseActivity(), getCameraImagePath(), data);
                                // An empty or missing path delivers null.
                                if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                                    Uri result = Uri.fromFile(new File(path));
                                    uploadCallback.onReceiveValue(result);
                                } else {
                                    uploadCallback.onReceiveValue(null);
                                }
                            }
                        } else if (Build.VERSION.SDK_INT >= 21) {
                            if (null != uploadCallbackAboveL) {
                                path = ImageUtil.retrievePath(getBaseActivity(), getCameraImagePath(), data);
                                if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                                    Uri result = Uri.fromFile(new File(path));
                                    uploadCallbackAboveL.onReceiveValue(new Uri[]{result});
                                } else {
                                    uploadCallbackAboveL.onReceiveValue(null);
                                }
                            }
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (uploadCallback != null) {
                    uploadCallback.onReceiveValue(null);
                }
                if (null != uploadCallbackAboveL) {
                    uploadCallbackAboveL.onReceiveValue(null);
                }
            }

        }
    }

    /**
     * Answers only one callback: the single-Uri one if set, otherwise the array one. It then
     * clears that field so the callback is not answered twice.
     */
    private void resetFileCallbacks() {
        if (null != uploadCallback) {
            uploadCallback.onReceiveValue(null);
            uploadCallback = null;
        } else if (null != uploadCallbackAboveL) {
            uploadCallbackAboveL.onReceiveValue(null);
            uploadCallbackAboveL = null;
        }
    }

    private String getCameraImagePath() {
        String path;

        // From API 24 the whole URI string is kept, and a file-provider content URI is mapped back
        // to a file path below. Lower levels use the URI's path directly.
        if (Build.VERSION.SDK_INT >= 24) {
            path = photoUri.toString();
        } else {
            path = photoUri.getPath();
        }
        if (path.contains("content://com.lanrovan.wjz.decoration.fileprovider/")) {
            // fileName keeps its leading slash: ".../fileprovider/x/abc.jpg" gives "/abc.jpg",
            // which is added to the picture directory.
            String fileName = path.substring(path.lastIndexOf("/"), path.length());
            path = ImageUrlHelper.getInstance().getPictureDir("picture/") + fileName;
        }
        return path;
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 9 and 73 are the camera and storage codes that the picker requests with; 585 runs the
        // device-id bridge. If a request is denied, or grantResults is empty, codes 9 and 73 clear
        // the pending file callback and show a toast.
        switch (requestCode) {
            case 9:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                } else {
                    resetFileCallbacks();
                    getBaseActivity().showToast(getBaseActivity().getString(R.string.have_no_camera_premission));
                }
                break;
            case 73:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openGallery();
                } else {
                    resetFileCallbacks();
                    getBaseActivity().showToast(getBaseActivity().getString(R.string.have_no_sd_card_premission));
                }
                break;
            case 585:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Called with an empty parameter. It has no effect if no bundle is registered
                    // under this key.
                    callBridge("nt://app-wjz/getDeviceFingerId", "");
                } else {
                    getBaseActivity().showToast(getBaseActivity().getString(R.string.have_no_sd_card_premission));
                }
                break;
            default:
                break;
        }
    }

    /**
     * The dialog is built once and reused until dismissed. onDismiss clears it, so the next call
     * builds a fresh one.
     */
    private void showImagePicker() {
        if (null == photoDialog) {
            photoDialog = new ActionSheetDialog(getBaseActivity());
            photoDialog.addItem(R.string.select_from_map_depot);
            photoDialog.addItem(R.string.photograph);
            photoDialog.setActionListener(new ActionSheetDialog.ActionSheetListener() {

                @Override
                public void onItemSelected(int action) {
                    // Action 0 opens the gallery and action 1 the camera, each after its
                    // permission check, or requests the permission and resumes in
                    // onRequestPermissionsResult. Action -1 answers the pending callback with
                    // null.
                    switch (action) {
                        case -1:
                            resetFileCallbacks();
                            break;
                        case 0:
                            if (PermissionUtil.hasStoragePermissions(getBaseActivity())) {
                                openGallery();
                            } else {
                                PermissionUtil.requestStoragePermissions(getBaseActivity(), 73);
                            }
                            break;
                        case 1:
                            if (PermissionUtil.hasCameraPermission(getBaseActivity())) {
                                openCamera();
                            } else {
                                PermissionUtil.requestCameraPermission(getBaseActivity(), 9);
                            }
                            break;
                    }
                }

                @Override
                public void onDismiss() {
                    photoDialog = null;
                }
            });
            photoDialog.setPosition(1);
            photoDialog.setCanceledOnTouchOutside(false);
        }
        photoDialog.show();
    }

    private ActionSheetDialog photoDialog;

    private void openGallery() {
        try {
            // Any exception here, such as no app handling ACTION_PICK, shows a toast and leaves
            // the file callback unanswered.
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            getBaseActivity().startActivityForResult(intent, 2);
            // photoUri is set only after the intent starts, and onActivityResult needs it to
            // resolve the chosen path.
            photoUri = ImageUrlHelper.getInstance().createPhotoUri(1);
        } catch (Exception ex) {
            ToastManager.getInstance().showCenter("很抱歉，当前您的手机不支持相册选择功能，请安装相册软件");
            ex.printStackTrace();
        }
    }

    private void openCamera() {
        ((MyApplication) getBaseActivity().getApplicationContext()).isPhotoView = true;
        // The URI that is returned is what getCameraImagePath later turns into a file path.
        photoUri = ImageUtil.openCamera(getBaseActivity(), 1);
    }

    private Uri photoUri;

    /**
     * Example: " lanrovan/<market> platform/1413 net/<type> mc/<channel> imei/<id>". The leading
     * space separates it from the default agent.
     */
    private String buildUserAgentSuffix() {
        StringBuilder builder = new StringBuilder();
        builder.append(" lanrovan/").append(ModuleManager.getInstance().getMarketCode());
        builder.append(" platform/").append("1413");
        builder.append(" net/").append(NetworkUtil.getNetworkType(getBaseActivity()));
        builder.append(" mc/").append(ModuleManager.getInstance().getChannel());
        builder.append(" imei/").append(ModuleManager.getInstance().getDeviceId());
        return builder.toString();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passing on lifecycle calls needs the map, which exists only once registerBridges has run
        // in onStart.
        if (null != bridgeBundles) {
            resumeBridges();
        }
    }

    @Override
    public void onLoad() {
        super.onLoad();
        if (null != bridgeBundles) {
            stopBridges();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Every bridge gets onDestory before the map is cleared, so any later callBridge finds no
        // key and returns false.
        if (null != bridgeBundles) {
            destroyBridges();
            bridgeBundles.clear();
        }
    }

    private void resumeBridges() {
        // An empty map skips the loop; null entries are skipped inside it. The same guards apply
        // in stopBridges and destroyBridges.
        if (null != bridgeBundles && bridgeBundles.size() > 0) {
            for (Map.Entry<String, SecurityJsBridgeBundle> entry :
                    bridgeBundles.entrySet()) {
                SecurityJsBridgeBundle item = entry.getValue();
                if (null != item) {
                    item.onResume();
                }
            }
        }
    }

    private void stopBridges() {
        if (null != bridgeBundles && bridgeBundles.size() > 0) {
            for (Map.Entry<String, SecurityJsBridgeBundle> entry :
                    bridgeBundles.entrySet()) {
                SecurityJsBridgeBundle item = entry.getValue();
                if (null != item) {
                    item.onStop();
                }
            }
        }
    }

    private void destroyBridges() {
        if (null != bridgeBundles && bridgeBundles.size() > 0) {
            for (Map.Entry<String, SecurityJsBridgeBundle> entry :
                    bridgeBundles.entrySet()) {
                SecurityJsBridgeBundle item = entry.getValue();
                if (null != item) {
                    item.onDestory();
                }
            }
        }
    }

    /**
     * Stops loading before destroying the view. If the view cannot be found, this does nothing.
     */
    public void destroyWebView() {
        X5WebView webView = getWebView();
        if (null != webView) {
            webView.stopLoading();
            webView.destroy();
        }
    }

    protected String url;
    protected String title;

    /**
     * util method
     */
    public static WebViewPresenter create(CheckableRangeView v, Bundle args) {
        // Bundle.getInt returns 0 for a missing key, so without "presenter_type" the base
        // presenter is built. Cases 9 and 10 build two different X5WebPresenter classes from
        // different packages.
        switch (args.getInt("presenter_type")) {
            case 1:
                return new FinancialReportPresenter(v, args);
            case 2:
                return new FamilyDatePresenter(v, args);
            case 3:
                return new LabelBillPresenter(v, args);
            case 4:
                return new StatisticsPresenter(v, args);
            case 5:
                return new YearComparePresenter(v, args);
            case 6:
                return new FamilyReportPresenter(v, args);
            case 7:
                return new TitleBindPresenter(v, args);
            case 8:
                return new SharePresenter(v, args);
            case 9:
                return new X5WebPresenter(v,args);
            case 10:
                return new com.selravo.wjz.mvp.presenter.webview.X5WebPresenter(v,args);
            case 11:
                return new PhoneWebViewPresenter(v, args);

            default:
                return new WebViewPresenter(v, args);
        }
    }

    public void onShown() {

    }

    public void onHidden() {

    }


    public boolean onKeyBack(int keyCode) {
        boolean consumed = false;
        // Goes back in history only when allowBack permits it, the key is back and there is
        // history. Otherwise it returns false so the caller can handle the key.
        if (allowBack()) {
            if (keyCode == KeyEvent.KEYCODE_BACK && getWebView().canGoBack()) {
                getWebView().goBack();
                consumed = true;
            }
        }
        return consumed;
    }

    protected boolean allowBack() {
        return true;
    }

    public boolean isToolbarVisible() {
        return true;
    }

    public boolean shouldUpdateTitleFlag() {
        return true;
    }

    public void reloadPage() {
        getWebView().reload();
    }

    public int getLayoutId() {
        return R.layout.fragment_web_view;
    }

    @Override
    public void onResult(ToolbarController toolbar, int type) {
        if (StringUtil.isNotEmpty(title)) {
            toolbar.setTitleText(title);
        }
        toolbar.setNavigationIcon(R.drawable.ic_back_white);
    }

    public boolean onOptionsItemSelected(int itemId) {
        // -1 is handled as navigation: a true shouldFinishOnBack finishes the activity, otherwise
        // the view goes back through history if it can, otherwise it finishes. Every id, handled
        // or not, returns true.
        if (itemId == -1) {
            if (getWebView().shouldFinishOnBack()) {
                getBaseActivity().finish();
            } else if (getWebView().canGoBack()) {
                getWebView().goBack();
            } else {
                getBaseActivity().finish();
            }
        }
        return true;
    }


    /****************************************** util *******************************************/
    protected String buildQuery(HashMap<String, String> params) {
        // Each pair gets "&" in front, so {"a":"1"} gives "&a=1" and an empty map gives "". With
        // several pairs the order follows HashMap iteration, which is unspecified, and keys and
        // values are appended as given.
        String query = "";
        Set<Map.Entry<String, String>> entrySet = params.entrySet();
        for (Map.Entry<String, String> item :
                entrySet) {
            query += "&" + item.getKey() + "=" + item.getValue();
        }
        return query;
    }

    protected void loadUrl(String url) {
        getWebView().loadUrl(url);
    }

    protected void loadUrlWithHeaders(String url, Map<String, String> headers) {
        getWebView().loadUrl(url, headers);
    }

    private void syncCookies() {
        try {
            CookieSyncManager.createInstance(getBaseActivity());
            CookieManager manager = CookieManager.getInstance();
            Map<String, String> cookies = ApiClient.getCookieMap();
            // A null or empty cookie map removes session cookies instead of writing any. Any
            // exception is printed and ignored, and loading goes on.
            if (null == cookies || cookies.isEmpty()) {
                manager.removeSessionCookie();
            } else {
                for (String key : cookies.keySet()) {
                    setCookie(manager, key, cookies.get(key));
                }
            }
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCookie(CookieManager manager, String name, String value) {
        // Each cookie is written as "name=value" for both domains.
        manager.setCookie(".wallet-app.example", name + "=" + value);
        if (!TextUtils.isEmpty(".ledger-app.example")) {
            manager.setCookie(".ledger-app.example", name + "=" + value);
        }
    }

    private void resetProgress() {
        ProgressBar progressBar = getProgressBar();
        if (null != progressBar) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(0);
        }
    }

    @Override
    protected Base getBaseActivity() {
        // The view must be a BaseFragment attached to a Base activity; otherwise the cast throws.
        // A detached fragment returns null, which callers that dereference it do not check.
        return (Base) ((BaseFragment) getView()).getActivity();
    }

    protected X5WebView getWebView() {
        // Looked up from the view on every call instead of being cached.
        return (X5WebView) getView().getView(R.id.xwv_web);
    }

    protected ProgressBar getProgressBar() {
        return (ProgressBar) getView().getView(R.id.pb_load);
    }

    protected String getUrl() {
        return url;
    }

    protected boolean shouldUpdateTitle(){
        return true;
    }

    private void bindLongClickListener() {
        getWebView().getView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Only hit type 5 opens the save dialog, using the hit's extra as the image URL.
                // The long press is consumed for every type.
                final WebView.HitTestResult hitTestResult = getWebView().getHitTestResult();
                final String imageUrl = hitTestResult.getExtra();
                switch (hitTestResult.getType()) {
                    case 5:
                        showImageDialog(imageUrl);
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }

    private void showImageDialog(final String imageUrl) {

        new MaterialDialog.Builder(getBaseActivity()).title("保存图片").items(R.array.photo_hold_items).itemsCallback(new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                // Only position 0 saves the image; every position dismisses the dialog.
                if (position == 0) {
                    saveImage(imageUrl);
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                }
            }
        }).show();
    }

    private void saveImage(final String imageUrl) {
        // The loading view is shown when loading starts and hidden on failure, on cancellation or
        // on completion.
        ImageLoader.getInstance().loadImage(imageUrl, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                getBaseActivity().showLoadingView(true);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                getBaseActivity().hideLoadingView(true);
                getBaseActivity().showToast("下载失败");
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                getBaseActivity().hideLoadingView(true);
                if (loadedImage != null) {
                    // Every save uses this same file name in the directory from createFilePath. A
                    // null result from ImageSaver shows a failure toast; otherwise the saved path
                    // is shown.
                    String iconName = "wjz_qr_code.jpg";
                    String savedIconFilePath = ImageUrlHelper.getInstance().createFilePath(10, iconName);
                    String qrCodeImage = ImageSaver.saveBitmap(getBaseActivity(), loadedImage, savedIconFilePath, iconName);
                    if (qrCodeImage == null) {
                        getBaseActivity().showToast("保存失败");
                    } else {
                        getBaseActivity().showToast("已保存到：" + qrCodeImage);
                    }
                } else {
                    getBaseActivity().showToast("下载失败");
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                getBaseActivity().hideLoadingView(true);
                getBaseActivity().showToast("下载失败");
            }
        });
    }
}
