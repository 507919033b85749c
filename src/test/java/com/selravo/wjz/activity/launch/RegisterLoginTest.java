package com.selravo.wjz.activity.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.testing.StandinServer;
import com.selravo.wjz.ui.view.AutoCompleteEditText;
import com.selravo.wjz.utils.UserSession;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * A user registers on RegistActivity with the code the server issued, then logs in
 * on LoginActivity; a wrong password and a short or empty field are refused.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterLoginTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandinServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandinServer.stop();
    }

    @Before
    public void forgetEarlierSession() throws Exception {
        // Clears the session before each test, so no login from an earlier test carries over.
        forgetSession();
    }

    /** Robolectric makes a new application per test; the session singleton is dropped with it. */
    public static void forgetSession() throws Exception {
        // Both static fields are set to null by reflection, so the next getInstance builds a fresh
        // session. If a field is renamed, getDeclaredField throws.
        for (String name : new String[] {"instance", "prefs"}) {
            Field field = UserSession.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        // Each pass runs the main-looper tasks, then sleeps 20 ms so background threads can
        // progress. After 15 seconds the last result is asserted, and the failure message is
        // "timed out".
        long deadline = System.currentTimeMillis() + 15000;
        boolean ok;
        while (!(ok = done.getAsBoolean()) && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue("timed out", ok);
    }

    /** The text of the latest toast (the app shows its own toast view). */
    public static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        // Returns null when no toast has been shown since the last reset.
        return toast == null ? null : ((TextView) toast.getView()).getText().toString();
    }

    public static void logout() throws InterruptedException {
        // The one-element array lets the callback lambda set the flag the wait below reads.
        final boolean[] done = new boolean[1];
        UserSession.getInstance().logout(() -> done[0] = true);
        await(() -> done[0]);
        assertFalse(UserSession.getInstance().isLoggedIn());
    }

    /** Clicks the "get code" button and returns the new code that the server issued for the account. */
    public static String codeAfterClick(View button, String account) throws InterruptedException {
        // The server prints one line per issued code: the prefix, then the code. The count is
        // taken before the click, so an older code for the same account does not end the wait.
        String prefix = "valid-code " + account + " ";
        long before = StandinServer.output().stream().filter(l -> l.startsWith(prefix)).count();
        button.performClick();
        await(() -> StandinServer.output().stream().filter(l -> l.startsWith(prefix)).count() > before);
        List<String> lines = StandinServer.output();
        lines.removeIf(l -> !l.startsWith(prefix));
        // Only lines for this account remain, and the last one is the newest. For example, with
        // account p the line "valid-code p 1234" gives "1234".
        return lines.get(lines.size() - 1).substring(prefix.length());
    }

    public static String newPhone() {
        // For a non-negative nanoTime, the remainder is between 0 and 89999998, so the suffix has
        // eight digits from 10000000 to 99999998. The result is an 11-digit number starting 139.
        return "139" + (10000000 + (System.nanoTime() % 89999999));
    }

    private static String startedClass(android.app.Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Returns null when the activity started nothing, so a caller can keep polling.
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Registers a phone account through the register screen; returns the account. */
    public static String registerOnScreen(String password) throws Exception {
        String phone = newPhone();
        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
        ((CheckBox) regist.findViewById(R.id.cb_agree)).setChecked(true);
        ((EditText) regist.findViewById(R.id.et_regist_phone_account)).setText(phone);
        ((EditText) regist.findViewById(R.id.et_regist_phone_verification_code)).setText(
                codeAfterClick(regist.findViewById(R.id.btn_get_verification_code), phone));
        ((EditText) regist.findViewById(R.id.et_regist_phone_password)).setText(password);
        // The register button is enabled only with the terms agreed and every field filled,
        // including the code.
        assertTrue(regist.findViewById(R.id.tv_regist).isEnabled());
        regist.findViewById(R.id.tv_regist).performClick();
        // A successful registration also logs the user in, so the wait is on the session.
        await(() -> UserSession.getInstance().isLoggedIn());
        assertEquals(MainViewActivity.class.getName(), startedClass(regist));
        return phone;
    }

    public static LoginActivity login(String account, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((AutoCompleteEditText) login.findViewById(R.id.et_account)).getEditText().setText(account);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        // Returns right after the click without waiting. Callers wait for the outcome themselves.
        login.findViewById(R.id.tv_login).performClick();
        return login;
    }

    @Test
    public void registeredUserLogsIn() throws Exception {
        String phone = registerOnScreen("secret1");
        // After registration, the session account is the phone number the helper made.
        assertEquals(phone, UserSession.getInstance().getUserInfo().getAccount());
        logout();

        LoginActivity login = login(phone, "secret1");
        await(() -> UserSession.getInstance().isLoggedIn());
        // Logging in also starts the main screen, and that start is awaited.
        await(() -> MainViewActivity.class.getName().equals(startedClass(login)));
        assertEquals(phone, UserSession.getInstance().getUserInfo().getAccount());
    }

    @Test
    public void wrongPasswordAndShortFieldsAreRefused() throws Exception {
        String phone = registerOnScreen("secret1");
        logout();

        LoginActivity login = login(phone, "secret2");
        // The wrong password is refused by the server with a toast, and the user stays logged out.
        await(() -> "账号或密码错误".equals(toastText()));
        assertFalse(UserSession.getInstance().isLoggedIn());

        // a short password keeps the button off and a click sends nothing
        ((EditText) login.findViewById(R.id.et_password)).setText("12345");
        // Five characters is too short, so the login button is disabled.
        assertFalse(login.findViewById(R.id.tv_login).isEnabled());
        // Clears the earlier toast, so only a toast from this click would count.
        ShadowToast.reset();
        login.findViewById(R.id.tv_login).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(null, toastText());

        // registering without agreeing, or with an empty code, is refused on the screen
        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
        ((EditText) regist.findViewById(R.id.et_regist_phone_account)).setText(newPhone());
        ((EditText) regist.findViewById(R.id.et_regist_phone_password)).setText("secret1");
        // With no code entered and the terms not agreed, the register button stays disabled.
        assertFalse(regist.findViewById(R.id.tv_regist).isEnabled());
        ((CheckBox) regist.findViewById(R.id.cb_agree)).setChecked(false);
        // Clicking anyway with agree unchecked shows the agree tip and does not log in.
        regist.findViewById(R.id.tv_regist).performClick();
        assertEquals(regist.getString(R.string.agree_no_permission_tips), toastText());
        assertFalse(UserSession.getInstance().isLoggedIn());
    }
}
