package com.selravo.wjz.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.ui.view.LockPatternView;
import com.selravo.wjz.ui.view.LockPatternView.Cell;
import com.selravo.wjz.utils.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

/**
 * The lock screen counts a wrong pattern, shows the attempts left, keeps the session
 * locked, and the stored pattern unlocks it.
 */
@RunWith(RobolectricTestRunner.class)
public class LockActivityTest {
    private static final List<Cell> STORED = Arrays.asList(Cell.of(0, 0), Cell.of(0, 1), Cell.of(0, 2), Cell.of(1, 2));

    /**
     * Robolectric makes a new application for each test but keeps static fields, so the session
     * that earlier tests left, with its preferences on the old application, is dropped.
     */
    @Before
    public void forgetEarlierSession() throws Exception {
        for (String name : new String[] {"instance", "prefs"}) {
            Field field = UserSession.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    @Test
    public void wrongPatternIsCountedAndTheStoredOneUnlocks() {
        LockActivity lock = lockScreen();

        lock.onPatternDetected(Arrays.asList(Cell.of(2, 0), Cell.of(2, 1), Cell.of(2, 2), Cell.of(1, 1)));
        TextView wrong = lock.findViewById(R.id.tv_pwd_wrong);
        assertEquals(String.format(lock.getString(R.string.activity_lock_pwdwrong_t), 4), wrong.getText().toString());
        assertFalse(lock.isFinishing());
        assertTrue(UserSession.getInstance().isLockScreen());

        lock.onPatternDetected(LockPatternView.stringToPattern(LockPatternView.patternToString(STORED)));
        assertTrue(lock.isFinishing());
        assertFalse(UserSession.getInstance().isLockScreen());
        assertEquals(Activity.RESULT_OK, shadowOf(lock).getResultCode());
    }

    @Test
    public void wrongPatternsOverMoreThanAMinuteStartTheCountAgain() {
        LockActivity lock = lockScreen();
        List<Cell> wrong = Arrays.asList(Cell.of(2, 0), Cell.of(2, 1), Cell.of(2, 2), Cell.of(1, 1));
        for (int i = 0; i < 4; i++) {
            lock.onPatternDetected(wrong);
        }

        // the first of the four wrong patterns was drawn more than a minute ago
        lock.firsttime -= 61 * 1000;
        lock.onPatternDetected(wrong);
        TextView shown = lock.findViewById(R.id.tv_pwd_wrong);
        assertEquals(String.format(lock.getString(R.string.activity_lock_pwdwrong_t), 4), shown.getText().toString());
        assertFalse(lock.isFinishing());
    }

    /** A stored login that holds a passport but no user info has no gesture lock to check. */
    @Test
    public void aLoginWithoutUserInfoShowsTheLockOff() {
        RuntimeEnvironment.getApplication().getSharedPreferences("userinfo_filename", Context.MODE_PRIVATE).edit()
                .putString("user_login_info", "{\"userPassport\":{\"phone\":\"13800000000\"}}").commit();
        SettingAppActivity settings = Robolectric.buildActivity(SettingAppActivity.class).setup().get();
        assertEquals(settings.getString(R.string.close), ((TextView) settings.findViewById(R.id.tv_lock_state)).getText());
    }

    /** The lock screen of signed-in user 7, whose stored pattern is STORED. */
    private static LockActivity lockScreen() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("userinfo_filename", Context.MODE_PRIVATE).edit()
                .putString("user_login_info", "{\"user\":{\"uid\":7,\"country_code\":\"86\"}}")
                .putString("set_lock7", LockPatternView.patternToString(STORED))
                .putBoolean("is_lock_screen", true)
                .commit();
        Intent intent = new Intent(context, LockActivity.class).putExtra("needShowSound", false);
        return Robolectric.buildActivity(LockActivity.class, intent).setup().get();
    }
}
