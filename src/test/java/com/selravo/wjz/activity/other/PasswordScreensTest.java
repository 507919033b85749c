/*
 * Robolectric tests of the two password screens against StandinServer, which is started once per
 * class; each test begins from a cleared session. The forgot-password test registers, signs out,
 * and gets a code through FindPswdBackActivity. It sets a new password and checks that the old one
 * is refused and the new one logs in. The change-password test reaches ChangePasswordActivity
 * through the account screen's row and first submits a wrong old password. It then submits the
 * right one and waits for sign-out and LoginActivity before logging in with the new password.
 */
package com.selravo.wjz.activity.other;

import static com.selravo.wjz.activity.launch.RegisterLoginTest.await;
import static com.selravo.wjz.activity.launch.RegisterLoginTest.codeAfterClick;
import static com.selravo.wjz.activity.launch.RegisterLoginTest.login;
import static com.selravo.wjz.activity.launch.RegisterLoginTest.logout;
import static com.selravo.wjz.activity.launch.RegisterLoginTest.registerOnScreen;
import static com.selravo.wjz.activity.launch.RegisterLoginTest.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.launch.LoginActivity;
import com.selravo.wjz.activity.launch.RegisterLoginTest;
import com.selravo.wjz.activity.setting.AccountSettingActivity;
import com.selravo.wjz.testing.StandinServer;
import com.selravo.wjz.utils.UserSession;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Recover a forgotten password with the code the server issued, and change the
 * password from the account screen's row while signed in: afterwards only the new password logs in.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordScreensTest {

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
        RegisterLoginTest.forgetSession();
    }

    /**
     * Fills a field by id; the id must name an EditText in that activity, or the cast fails.
     */
    private static void set(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Logs in and polls until the session reports signed in; a timeout in await is what fails the
     * test.
     */
    private static void logsIn(String account, String password) throws Exception {
        login(account, password);
        await(() -> UserSession.getInstance().isLoggedIn());
    }

    @Test
    public void forgottenPasswordIsResetWithTheIssuedCode() throws Exception {
        String phone = registerOnScreen("secret1");
        // Signs out so the recovery screen is used as a signed-out user would use it.
        logout();

        // The account to recover is handed over as the "login_account" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FindPswdBackActivity.class)
                .putExtra("login_account", phone);
        FindPswdBackActivity find = Robolectric.buildActivity(FindPswdBackActivity.class, intent).setup().get();
        set(find, R.id.et_regist_phone_verification_code,
                codeAfterClick(find.findViewById(R.id.btn_get_verification_code), phone));
        set(find, R.id.et_regist_phone_password, "secret9");
        // Submits the issued code with the new password; the screen finishes only on success.
        find.findViewById(R.id.tv_sure).performClick();
        await(find::isFinishing);

        // The old password must now be refused with the wrong-credentials toast.
        login(phone, "secret1");
        await(() -> "账号或密码错误".equals(toastText()));
        logsIn(phone, "secret9");
    }

    @Test
    public void signedInUserChangesPasswordAfterAWrongOldOne() throws Exception {
        // Registration leaves this account signed in, and the account and change screens below act
        // on it.
        String phone = registerOnScreen("secret1");
        // the account screen's "修改密码" row opens the change screen
        AccountSettingActivity account = Robolectric.buildActivity(AccountSettingActivity.class).setup().get();
        account.findViewById(R.id.rl_change_password).performClick();
        // The row's own intent is captured and reused to build the change screen, so whatever it
        // carries reaches that screen.
        Intent row = shadowOf(account).getNextStartedActivity();
        assertEquals(ChangePasswordActivity.class.getName(), row.getComponent().getClassName());
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class, row).setup().get();
        set(change, R.id.et_old_password, "secret0");
        set(change, R.id.et_new_password, "secret7");
        // A wrong old password must give the toast and leave the screen open.
        change.findViewById(R.id.tv_sure).performClick();
        assertEquals(change.getString(R.string.input_old_curret_password), toastText());
        assertFalse(change.isFinishing());

        set(change, R.id.et_old_password, "secret1");
        change.findViewById(R.id.tv_sure).performClick();
        // A successful change signs the user out before opening the login screen.
        await(() -> !UserSession.getInstance().isLoggedIn());
        await(() -> {
            // getNextStartedActivity removes each intent it returns, so repeated polls skip past
            // earlier launches until LoginActivity's appears.
            Intent next = shadowOf(change).getNextStartedActivity();
            return next != null && LoginActivity.class.getName().equals(next.getComponent().getClassName());
        });

        // Only the new password is expected to work now.
        logsIn(phone, "secret7");
    }
}
