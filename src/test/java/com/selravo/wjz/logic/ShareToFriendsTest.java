/*
 * Drives the share flow end to end in Robolectric. Before each test the fixture opens sheet 1 and
 * the test registers itself on the default EventBus, so onEvent collects every bridge event posted
 * during the test. The test builds the main screen and navigates the share URL to raise the
 * dialog. It then taps the WeChat entry and finally hands a hand-built cancelled reply to a fresh
 * WXEntryActivity. StandinServer runs for the whole class, and the fixture's sheet is forgotten
 * after each test, so no database state carries from one test to the next.
 */
package com.selravo.wjz.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.mvp.presenter.webview.bridge.SecurityJsBridgeBundle;
import com.selravo.wjz.op.action.UrlNavigator;
import com.selravo.wjz.testing.BookFixture;
import com.selravo.wjz.testing.StandinServer;
import com.selravo.wjz.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * "Share to friends" from the main screen opens the WeChat share dialog; WeChat is not
 * installed, so a tap only says so, and a share that the user cancels in WeChat comes back through
 * the app's WXEntryActivity as a failed "wechatShare" for the page, with nothing reported as shared.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareToFriendsTest {
    /**
     * Filled only by onEvent while this instance is registered. JUnit makes a new instance for
     * each test method, so counts never leak between tests, and the exact size check at the end
     * relies on that.
     */
    private final List<SecurityJsBridgeBundle.JsBridgeEvent> events = new ArrayList<>();

    /**
     * EventBus calls this once for each JsBridgeEvent posted while the instance is registered.
     * Without the register call in openSheet it never fires and the final size check would see 0.
     */
    @Subscribe
    public void onEvent(SecurityJsBridgeBundle.JsBridgeEvent event) {
        events.add(event);
    }

    @BeforeClass
    public static void startServer() throws Exception {
        // The main screen's start-up requests go to the server stand-in.
        StandinServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandinServer.stop();
    }

    @Before
    public void openSheet() throws InterruptedException {
        BookFixture.openSheet(1L);
        // Registration comes after the sheet is opened, so only events posted from this point on
        // are counted.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() throws Exception {
        // The default bus is shared across the whole process, so a subscriber left registered
        // would go on collecting events during later tests.
        EventBus.getDefault().unregister(this);
        BookFixture.forget();
    }

    @Test
    public void shareDialogOpensAndACancelledWeChatShareIsReportedToThePage() {
        MainViewActivity main = Robolectric.buildActivity(MainViewActivity.class).setup().get();
        // Runs the main looper's queued start-up work so the screen is ready before the share URL
        // is navigated.
        shadowOf(Looper.getMainLooper()).idle();

        // navigate returns true when it handled the URL. The idle that follows lets the share
        // dialog actually show.
        assertTrue(new UrlNavigator(main).navigate(false, "nt://app-wjz/shareToFriend"));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = null;
        // Keeps the last dialog that is still showing and contains the WeChat entry, skipping any
        // other dialog the main screen has raised.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown.isShowing() && shown.findViewById(R.id.tv_wxchat) != null) {
                dialog = shown;
            }
        }
        assertNotNull("no share dialog", dialog);
        // With WeChat absent, the tap only shows a toast and the dialog closes, without sharing
        // anything.
        dialog.findViewById(R.id.tv_wxchat).performClick();
        assertEquals("亲，还没装微信哦！", BookFixture.toastText());
        assertFalse(dialog.isShowing());

        // getType returns 2 and the transaction is "weixin". The assertions below show that
        // WXEntryActivity handles this reply as a wechatShare reply.
        BaseResp cancelled = new BaseResp() {
            @Override
            public int getType() {
                return 2;
            }
        };
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        cancelled.transaction = "weixin";
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        // onResp is called directly. The idle afterwards delivers whatever it posted to the main
        // thread before the checks run.
        entry.onResp(cancelled);
        shadowOf(Looper.getMainLooper()).idle();

        // A cancel shows its own toast, closes the entry activity and posts exactly one
        // wechatShare event whose model code is 1.
        assertEquals("操作取消", BookFixture.toastText());
        assertTrue(entry.isFinishing());
        assertEquals(1, events.size());
        assertEquals("wechatShare", events.get(0).getMsgType());
        assertEquals(1, ((SecurityJsBridgeBundle.JSBaseModel) events.get(0).getMsg()).getCode());
    }
}
