package com.selravo.wjz.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.activity.launch.SplashActivity;
import com.selravo.wjz.common.TaskService;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.testing.StandinServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/**
 * The start command: starts the server stand-in on 127.0.0.1 and points the app's hosts at it,
 * boots the app from its manifest (the Application, then the launcher screen),
 * hands the tasks it starts to TaskService as the system would, follows it to the screen it
 * reaches and prints that screen's class and visible texts. With START_GUEST_SHEET=1 a guest
 * who already has a sheet starts it. Run with JUnitCore; not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @BeforeClass
    public static void startServer() throws Exception {
        StandinServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandinServer.stop();
    }

    @Test
    public void start() throws Exception {
        if ("1".equals(System.getenv("START_GUEST_SHEET"))) {
            long id = 1L;
            UserSheetDb sheet = new UserSheetDb();
            sheet.setId(id);
            sheet.setName("Daily");
            sheet.setSheet_templete_id(1L); // every sheet comes from a template; 1 is the daily one
            sheet.setUid(0L);
            MyApplication.getAppContext().getDaoSession().getUserSheetDbDao().insert(sheet);
            PresenterController.getInstance().saveCurrentSheetId(id);
        }
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        print(screen);
        for (int step = 0; step < 1000; step++) {
            Intent service;
            while ((service = app.getNextStartedService()) != null) {
                if (TaskService.class.getName().equals(service.getComponent().getClassName())) {
                    Robolectric.buildService(TaskService.class, service).create().startCommand(0, 1);
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = app.getNextStartedActivity();
            if (next != null) {
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class);
                screen = Robolectric.buildActivity(cls, next).setup().get();
                shadowOf(Looper.getMainLooper()).idle();
                print(screen);
                if (!cls.equals(SplashActivity.class) && app.peekNextStartedActivity() == null) {
                    break;
                }
            }
            Thread.sleep(10);
        }
    }

    private static void print(Activity screen) {
        StringBuilder texts = new StringBuilder();
        collectTexts(screen.getWindow().getDecorView(), texts);
        System.out.println("screen: " + screen.getClass().getName());
        System.out.println("texts: " + texts);
    }

    private static void collectTexts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append('[').append(((TextView) view).getText()).append("] ");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }
}
