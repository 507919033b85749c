package com.selravo.wjz.mvp.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.igexin.sdk.message.GTTransmitMessage;
import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.activity.setting.FeedbackActivity;
import com.selravo.wjz.other.GetuiIntentService;
import com.selravo.wjz.testing.BookFixture;
import com.selravo.wjz.testing.StandinServer;
import com.selravo.wjz.utils.PreferenceHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;

/**
 * A "user_like_app" push that came while the app was in the background asks, once the
 * main screen is back, whether the user likes the app: "like" reports the batch and opens the
 * app store, "feedback" reports it and opens the feedback screen. A card sheet's home shows it too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class UserLikeDialogTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandinServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandinServer.stop();
    }

    @After
    public void forget() throws Exception {
        BookFixture.forget();
    }

    @Test
    public void likeOpensTheStoreAndFeedbackTheFeedbackScreen() throws Exception {
        // The market URI is built from the app's own package name. The like button is expected to
        // start a view intent with exactly this data.
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + RuntimeEnvironment.getApplication().getPackageName()));
        // The phone has an app store.
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.example.store";
        store.activityInfo.name = "com.example.store.Details";
        store.activityInfo.applicationInfo = new ApplicationInfo();
        store.activityInfo.applicationInfo.packageName = "com.example.store";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(market, store);
        // A returning user (the voice guide seen) with a daily sheet whose home is the bill list.
        new PreferenceHelper(RuntimeEnvironment.getApplication()).put("guide_value", 1);
        BookFixture.openBillListSheet();

        // After the like tap, the server is expected to log a like_app campaign request marked
        // goLike.
        MainViewActivity main = mainScreenAfterPush("b1");
        click(ShadowDialog.getLatestDialog(), "喜欢");
        assertEquals(market.getData(), shadowOf(main).getNextStartedActivity().getData());
        StandinServer.await(() -> StandinServer.output().contains("campaign /campaign/like_app goLike"));

        // A second push with a new batch raises the dialog again on a freshly obtained main
        // screen. The feedback tap is then expected to log goSplit.
        main = mainScreenAfterPush("b2");
        click(ShadowDialog.getLatestDialog(), "意见反馈");
        assertEquals(FeedbackActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        StandinServer.await(() -> StandinServer.output().contains("campaign /campaign/like_app goSplit"));
    }

    @Test
    public void dialogShowsOnACardHomeSheet() throws Exception {
        new PreferenceHelper(RuntimeEnvironment.getApplication()).put("guide_value", 1);
        // A daily sheet, whose home is the card list.
        BookFixture.openSheet(1L);
        mainScreenAfterPush("b3");
    }

    /**
     * The content value is itself a JSON string nested inside the outer object and carries the
     * dialog's title, body and batch. The outer model field names the push kind.
     */
    private static MainViewActivity mainScreenAfterPush(String batch) throws Exception {
        String payload = new JSONObject().put("model", "user_like_app").put("content", new JSONObject()
                .put("title", "喜欢我们吗").put("content", "给个好评吧").put("batch", batch).toString()).toString();
        // setupService creates the service in the test's process. The message carries the payload
        // as UTF-8 bytes.
        Robolectric.setupService(GetuiIntentService.class).onReceiveMessageData(RuntimeEnvironment.getApplication(),
                new GTTransmitMessage(payload.getBytes(StandardCharsets.UTF_8)));
        MainViewActivity main = BookFixture.mainScreen();
        // Fails if the main screen did not raise a dialog, or if the dialog's views lack the push
        // body text.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(BookFixture.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("给个好评吧"));
        return main;
    }

    private static void click(Dialog dialog, String text) {
        click(dialog.getWindow().getDecorView(), text);
    }

    /**
     * Depth-first walk that clicks every TextView whose text equals the label, not just the first
     * one. The loop condition checks for ViewGroup, so leaf views end the recursion.
     */
    private static void click(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            click(((ViewGroup) view).getChildAt(i), text);
        }
    }
}
