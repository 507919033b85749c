package com.selravo.wjz.mvp.presenter.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.TextView;

import com.lanrovan.lib.common.init.ModuleManager;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.CommonActivity;
import com.selravo.wjz.activity.setting.BindPhoneActivity;
import com.selravo.wjz.api.imp.ApiUrls;
import com.selravo.wjz.bill.query.UserSheetRepository;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.testing.StandinServer;
import com.selravo.wjz.ui.view.X5WebView;
import com.selravo.wjz.utils.UserSession;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's web screen (CommonActivity, WebViewFragment, WebViewPresenter) opens a page, and
 * a page of the app's host (the server stand-in on 127.0.0.1) calls the bridges that the presenter registers.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    private CommonActivity activity;
    private WebView webView;
    /**
     * Passed to onJsPrompt as the page's address. Bridges answer only when it is on the app's
     * host, so changing it changes what the page may call.
     */
    private String page;

    @BeforeClass
    public static void startServer() throws Exception {
        StandinServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandinServer.stop();
    }

    /**
     * Robolectric makes a new application for each test but keeps static fields, so the session left on an
     * earlier one is dropped.
     */
    @Before
    public void setUp() throws Exception {
        // Nulls both static fields of UserSession by reflection, so its next use reads this test's
        // application and preferences. bindPhoneOpensTheBindScreenForAUser depends on this to see
        // the user it writes just before open.
        for (String name : new String[] {"instance", "prefs"}) {
            Field field = UserSession.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        // Each test starts from a page of the app's host, and the local-file test replaces it.
        page = ApiUrls.wjzHost + "/files/help.html";
    }

    private void open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonActivity.class)
                .putExtra("URL", url).putExtra("title", "Help");
        activity = Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
        // Runs queued main-thread work so the load and any bridge answers are in place before the
        // web view is read.
        ShadowLooper.idleMainLooper();
        // getView gives the WebView that X5WebView wraps, so its Robolectric shadow can be
        // queried.
        webView = (WebView) ((X5WebView) activity.findViewById(R.id.xwv_web)).getView();
    }

    /** The page prompts a bridge key with its parameter; true when the bridge took the call. */
    private boolean call(String bridge, String param) {
        boolean[] confirmed = new boolean[1];
        // The callback runs only when the handler confirms the prompt, so confirmed records
        // whether the bridge accepted the call.
        JsPromptResult result = new JsPromptResult(r -> confirmed[0] = true);
        // onJsPrompt must return true, meaning the app consumed the prompt, or the test fails here
        // before the confirm is checked.
        assertTrue(shadowOf(webView).getWebChromeClient().onJsPrompt(webView, page, "nt://app-wjz/" + bridge, param, result));
        ShadowLooper.idleMainLooper();
        return confirmed[0];
    }

    @Test
    public void opensALocalPageWithItsTitle() throws Exception {
        File file = File.createTempFile("help", ".html");
        file.deleteOnExit();
        Files.write(file.toPath(), "<html><body>help</body></html>".getBytes("UTF-8"));
        // A file URI is not on the app's host, which the no-bridge check below depends on.
        page = Uri.fromFile(file).toString();
        open(page);
        assertEquals(page, shadowOf(webView).getLastLoadedUrl());
        assertEquals("Help", ((Toolbar) activity.findViewById(R.id.common_toolbar)).getTitle());
        // A page of another host than the app's gets no bridge.
        assertFalse(shadowOf(webView).getWebChromeClient().onJsPrompt(webView, page, "nt://app-wjz/goHome", "",
                new JsPromptResult(r -> { })));
    }

    @Test
    public void pageGetsTheDeviceIdFromTheBridge() {
        open(page);
        assertTrue(webView.getSettings().getUserAgentString().contains(" platform/1413"));
        // The bridge answers by loading a javascript: URL that calls the page's
        // onGetDeviceFingerId with a JSON object holding the module's device id.
        String answer = "javascript:onGetDeviceFingerId({\"id\":\"" + ModuleManager.getInstance().getDeviceId() + "\"})";
        assertEquals(answer, shadowOf(webView).getLastLoadedUrl());
        // Opening pushed the id; the page, loaded again, asks for it itself.
        webView.loadUrl(page);
        assertTrue(call("getDeviceFingerId", ""));
        assertEquals(answer, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void anOrdinaryPromptIsLeftToTheWebView() {
        open(page);
        // false lets the web view show the prompt and answer the page's script
        assertFalse(shadowOf(webView).getWebChromeClient().onJsPrompt(webView, page, "备注", "",
                new JsPromptResult(r -> { })));
    }

    @Test
    public void goHomeClosesThePageOnceASheetExists() {
        open(page);
        // With no sheet saved, goHome is accepted but only shows a toast and leaves the page open.
        assertTrue(call("goHome", ""));
        assertEquals(activity.getString(R.string.dialog_js_bindhome_no_sheet),
                ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertFalse(activity.isFinishing());

        UserSheetDb sheet = new UserSheetDb();
        sheet.setId(5);
        sheet.setName("home");
        UserSheetRepository.getInstance().save(sheet);
        // Saving a sheet and making it the current one is what lets the next goHome finish the
        // activity.
        PresenterController.getInstance().saveCurrentSheetId(5);
        assertTrue(call("goHome", ""));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bindPhoneOpensTheBindScreenForAUser() {
        // A non-visitor login with a uid is written to the user preferences before open, so
        // bindPhone starts BindPhoneActivity with is_bind set to true.
        RuntimeEnvironment.getApplication().getSharedPreferences("userinfo_filename", Context.MODE_PRIVATE).edit()
                .putString("user_login_info", "{\"user\":{\"uid\":7,\"country_code\":\"86\"}}")
                .putBoolean("visitor", false).commit();
        open(page);
        assertTrue(call("bindPhone", ""));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(BindPhoneActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("is_bind", false));
    }

    @Test
    public void popupLinkOpensInAScreenOfItsOwn() {
        open(page);
        String popup = ApiUrls.wjzHost + "/files/detail.html?popup=1";
        // Returning true means the web view does not load the link itself. The new screen gets the
        // URL with popup=1 removed and the '?' kept: /files/detail.html?popup=1 becomes
        // /files/detail.html?.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, popup));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(ApiUrls.wjzHost + "/files/detail.html?", started.getStringExtra("URL"));
    }

    @Test
    public void weChatShareAndBindTellThatWeChatIsMissing() {
        open(page);
        // With WeChat absent, a share shows the same toast as the native share dialog. bindWechat
        // answers the page with code 1 through onGetBindWechatInfo.
        assertTrue(call("wechatShare", "{\"type\":0,\"shareType\":0,\"title\":\"t\",\"url\":\"" + page + "\"}"));
        assertEquals("亲，还没装微信哦！", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());

        assertTrue(call("bindWechat", ""));
        assertEquals("javascript:onGetBindWechatInfo({\"code\":1})", shadowOf(webView).getLastLoadedUrl());
    }

    /** A text shown in the latest dialog. */
    private static TextView findText(View view, String text) {
        // Matches the exact text string and returns the first match in depth-first order, or null
        // when no view matches.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void fileInputGetsThePictureChosenInTheGallery() throws Exception {
        // The gallery path runs with both storage permissions already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        open(page);
        // The chooser callback receives an array of URIs, and the outer slot lets the lambda keep
        // it.
        Uri[][] chosen = new Uri[1][];
        // Returning true takes over the choice. The dialog it shows has a gallery entry that
        // starts an ACTION_PICK for a result.
        assertTrue(shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, value -> chosen[0] = value, null));
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(R.string.select_from_map_depot))
                .performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        File picture = File.createTempFile("bill", ".jpg");
        picture.deleteOnExit();
        // Returning RESULT_OK with the picture's URI completes the chooser callback, with that URI
        // as the array's first element.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertEquals(Uri.fromFile(picture), chosen[0][0]);
    }
}
