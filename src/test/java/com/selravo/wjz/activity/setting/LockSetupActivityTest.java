/*
 * Walks through gesture-lock setup for an account registered on screen by RegisterLoginTest, with
 * StandinServer up for the whole class. Setting LockSettingActivity's switch starts
 * LockSetupActivity for a result. That intent is built into a real activity, fed patterns through
 * onPatternDetected, and its result is handed back to the settings screen by receiveResult. The
 * order is fixed: a too-short pattern, a first pattern, a differing second one, a 600 ms wait,
 * then the same pattern twice. Finally, the server's user settings are polled until the gesture
 * key reads on.
 */
package com.selravo.wjz.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.launch.RegisterLoginTest;
import com.selravo.wjz.api.http.ApiRequest;
import com.selravo.wjz.api.imp.ApiRequests;
import com.selravo.wjz.model.api.UserSettingClass;
import com.selravo.wjz.model.api.response.RespUserSetting;
import com.selravo.wjz.testing.StandinServer;
import com.selravo.wjz.ui.view.LockPatternView;
import com.selravo.wjz.ui.view.LockPatternView.Cell;
import com.selravo.wjz.utils.UserSession;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.Arrays;
import java.util.List;

/**
 * Switching the gesture lock on in the lock settings opens the setup screen; a
 * short pattern and a second pattern that differs are refused; the same pattern twice is stored
 * for the user, the settings screen shows the lock on and the server's setting "gesture" is on.
 */
@RunWith(RobolectricTestRunner.class)
public class LockSetupActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandinServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandinServer.stop();
    }

    @Test
    public void patternDrawnTwiceIsStoredAndTurnsTheLockOn() throws Exception {
        // Drops any session an earlier test left before registering, so hasLockGesture starts
        // false for the new user.
        RegisterLoginTest.forgetSession();
        RegisterLoginTest.registerOnScreen("secret1");
        LockSettingActivity settings = Robolectric.buildActivity(LockSettingActivity.class).setup().get();
        SwitchCompat lock = settings.findViewById(R.id.cb_gesture_pswd);
        assertFalse(lock.isChecked());
        // Setting the switch is what starts the setup screen for a result. The request is taken
        // below from the settings shadow.
        lock.setChecked(true);
        IntentForResult opened = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(LockSetupActivity.class.getName(), opened.intent.getComponent().getClassName());

        LockSetupActivity setup = Robolectric.buildActivity(LockSetupActivity.class, opened.intent).setup().get();
        TextView prompt = setup.findViewById(R.id.tv_activity_lock_setup_t);
        List<Cell> pattern = Arrays.asList(Cell.of(0, 0), Cell.of(1, 1), Cell.of(2, 2), Cell.of(2, 1));
        // Three cells are refused as too short, and the prompt shows that message.
        setup.onPatternDetected(Arrays.asList(Cell.of(0, 0), Cell.of(0, 1), Cell.of(0, 2)));
        assertEquals(setup.getString(R.string.lockpattern_recording_incorrect_too_short), prompt.getText().toString());
        // A four-cell pattern is taken as the first drawing, and the prompt moves on to asking for
        // the second.
        setup.onPatternDetected(pattern);
        assertEquals(setup.getString(R.string.activity_lock_setup_huizhit2), prompt.getText().toString());
        // The first three cells match and the last differs. The mismatch keeps the screen open and
        // stores no gesture.
        setup.onPatternDetected(Arrays.asList(Cell.of(0, 0), Cell.of(1, 1), Cell.of(2, 2), Cell.of(1, 2)));
        assertEquals(setup.getString(R.string.activity_lock_setup_huizhit3), prompt.getText().toString());
        assertFalse(setup.isFinishing());
        assertFalse(UserSession.getInstance().hasLockGesture());
        // Lets 600 ms of delayed main-looper work run. The two drawings that follow are then
        // handled as a new first and second attempt.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));

        setup.onPatternDetected(pattern);
        setup.onPatternDetected(pattern);
        assertTrue(setup.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(setup).getResultCode());
        assertTrue(UserSession.getInstance().hasLockGesture());
        // The stored value is the pattern's string form, saved under the session's lock key in the
        // userinfo_filename preferences.
        assertEquals(LockPatternView.patternToString(pattern), RuntimeEnvironment.getApplication()
                .getSharedPreferences("userinfo_filename", Context.MODE_PRIVATE)
                .getString(UserSession.getInstance().getLockKey(), null));

        // The two activities are built separately, so the setup result is handed to the settings
        // screen by hand. It must then show the switch on and the change-pattern row visible.
        shadowOf(settings).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(setup).getResultIntent());
        assertTrue(lock.isChecked());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.tv_change_pswd).getVisibility());
        // the lock state reaches the server's user settings
        final String[] gesture = new String[1];
        // The one-element array lets the anonymous callback pass the server's value out to the
        // lambda. The lambda returns true only once the gesture setting reads on.
        RegisterLoginTest.await(() -> {
            ApiRequests.getUserSettings(new ApiRequest<RespUserSetting>() {
                @Override
                public void finish(RespUserSetting answer) {
                    for (UserSettingClass setting : answer.getData()) {
                        if ("gesture".equals(setting.getThekey())) {
                            gesture[0] = setting.getThevalue();
                        }
                    }
                }
            }, 1);
            return "on".equals(gesture[0]);
        });
    }
}
