/*
 * Robolectric test of logging out from AccountSettingActivity, run against StandinServer, which is
 * started once per class. It registers a fresh account and clears the services recorded so far. It
 * clicks the exit row and accepts the confirmation dialog. Then it polls, running every
 * TaskService intent the app starts, until LoginActivity is the next activity the screen started.
 * Finally it checks that the session is signed out.
 */
package com.selravo.wjz.activity.setting;

import static com.selravo.wjz.activity.launch.RegisterLoginTest.await;
import static com.selravo.wjz.activity.launch.RegisterLoginTest.registerOnScreen;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.launch.LoginActivity;
import com.selravo.wjz.activity.launch.RegisterLoginTest;
import com.selravo.wjz.common.TaskService;
import com.selravo.wjz.testing.StandinServer;
import com.selravo.wjz.utils.UserSession;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Logging out on the profile screen syncs first, then signs out and opens the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandinServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandinServer.stop();
    }

    @Test
    public void logoutSyncsThenOpensLogin() throws Exception {
        RegisterLoginTest.forgetSession();
        registerOnScreen("secret1");
        Application app = RuntimeEnvironment.getApplication();
        // Forgets services started during registration, so only those started by logout are run
        // below.
        shadowOf(app).clearStartedServices();
        AccountSettingActivity profile = Robolectric.buildActivity(AccountSettingActivity.class).setup().get();
        // The exit row asks for confirmation; the positive button confirms it.
        profile.findViewById(R.id.bottom_exit_layout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the confirmation posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();

        await(() -> {
            Intent service;
            // Robolectric does not run started services, so each TaskService intent is created and
            // started here by hand; others are dropped.
            while ((service = shadowOf(app).getNextStartedService()) != null) {
                if (TaskService.class.getName().equals(service.getComponent().getClassName())) {
                    Robolectric.buildService(TaskService.class, service).create().startCommand(0, 1);
                }
            }
            // peek leaves the intent queued, so the poll passes only if LoginActivity is the first
            // activity this screen started.
            Intent next = shadowOf(profile).peekNextStartedActivity();
            return next != null && LoginActivity.class.getName().equals(next.getComponent().getClassName());
        });
        // The sign-out must already have happened by the time the login screen is opened.
        assertFalse(UserSession.getInstance().isLoggedIn());
    }
}
