package com.selravo.wjz.activity.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.common.TaskService;
import com.selravo.wjz.common.task.AppInitTask;
import com.selravo.wjz.common.task.SheetCreateTask;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.service.MainService;
import com.selravo.wjz.utils.ImageUrlHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/**
 * The splash screen runs AppInitTask through TaskService and routes by the start status it
 * reports: a first-run guest without a sheet to the login/register choice, a guest with a sheet to
 * the main screen. The launcher screen starts the keep-alive service. The start
 * caches the template icons.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void routesFirstRunGuestToLoginRegisterAndGuestWithSheetToMain() {
        Intent next = startSplashAndRunInit(null);
        assertEquals(LoginRegisterActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("is_first", false));
        assertTrue(next.getBooleanExtra("is_from_splash_act", false));
        // The start caches the sheet templates' bundled icons under their image keys.
        for (String icon : new String[]{"borrowing", "business", "daily", "decoration", "human", "investment",
                "parenting", "student", "travel"}) {
            File cached = ImageLoader.getInstance().getDiskCache().get(ImageUrlHelper.getInstance().buildLocalPath(1, icon + ".png"));
            assertTrue(icon, cached != null && cached.exists());
        }

        // The sheet table's key is no row id: a sheet brings its own id, as SheetCreateTask's do.
        long sheetId = 1L;
        UserSheetDb sheet = new UserSheetDb();
        sheet.setId(sheetId);
        sheet.setName("Daily");
        sheet.setSheet_templete_id(1L);
        sheet.setUid(0L);
        MyApplication.getAppContext().getDaoSession().getUserSheetDbDao().insert(sheet);
        PresenterController.getInstance().saveCurrentSheetId(sheetId);

        next = startSplashAndRunInit(null);
        assertEquals(MainViewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("is_from_splash_act", false));
    }

    /**
     * Opens the launcher screen, hands the tasks it starts (start-up, template sheet) to TaskService
     * as the system would, and waits for the screen it routes to. A flavour's package name, when
     * given, is the one the screen routes by.
     */
    static Intent startSplashAndRunInit(String flavourPackage) {
        return startSplashAndRunInit(null, flavourPackage);
    }

    /** The same, for the launcher screen opened with the given intent (as a notification opens it). */
    public static Intent startSplashAndRunInit(Intent splash, String flavourPackage) {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadowApp = shadowOf(app);
        Robolectric.buildActivity(SplashActivity.class, splash).setup();
        if (flavourPackage != null) {
            Object loadedApk = ReflectionHelpers.getField(app.getBaseContext(), "mPackageInfo");
            ReflectionHelpers.setField(loadedApk, "mPackageName", flavourPackage);
        }
        boolean initStarted = false;
        boolean keepAliveStarted = false;
        Intent next = null;
        for (int i = 0; i < 500 && next == null; i++) {
            Intent service;
            while ((service = shadowApp.getNextStartedService()) != null) {
                keepAliveStarted |= MainService.class.getName().equals(service.getComponent().getClassName());
                Object task = service.getSerializableExtra("task_type");
                if (task instanceof AppInitTask || task instanceof SheetCreateTask) {
                    initStarted |= task instanceof AppInitTask;
                    Robolectric.buildService(TaskService.class, service).create().startCommand(0, 1);
                }
            }
            assertTrue(initStarted && keepAliveStarted);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowApp.getNextStartedActivity();
            if (next == null) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
        assertNotNull("the splash screen routed nowhere", next);
        return next;
    }
}
