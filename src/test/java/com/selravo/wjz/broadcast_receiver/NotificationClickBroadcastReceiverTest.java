package com.selravo.wjz.broadcast_receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.activity.launch.SplashActivity;
import com.selravo.wjz.activity.launch.SplashActivityTest;
import com.selravo.wjz.activity.setting.FeedbackHistoryActivity;
import com.selravo.wjz.testing.BookFixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A tapped notification with no task of the app running goes through the splash screen
 * with its push model to the screen the model names; a tap without a model or with another action
 * opens nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationClickBroadcastReceiverTest {

    @Test
    public void clickWithAModelOpensTheSplashWithIt() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.selravo.wjz.click_notification").setPackage(app.getPackageName()));
        app.sendBroadcast(new Intent("com.selravo.wjz.other").putExtra("model_extra", "bill_add"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        app.sendBroadcast(new Intent("com.selravo.wjz.click_notification").setPackage(app.getPackageName())
                .putExtra("model_extra", "user_feedback_reply"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("user_feedback_reply", opened.getStringExtra("model_extra"));

        // a guest with a sheet: the splash hands the model to the main screen, which opens the replies
        BookFixture.openBillListSheet();
        Intent main = SplashActivityTest.startSplashAndRunInit(opened, null);
        Robolectric.buildActivity(MainViewActivity.class, main).setup();
        assertTrue(BookFixture.await(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            return next != null && FeedbackHistoryActivity.class.getName().equals(next.getComponent().getClassName());
        }));
    }
}
