/*
 * Robolectric tests of BindPhoneActivity against StandinServer, which is started once per class;
 * each test starts from a cleared session. The first test registers one account to own a phone and
 * signs out. It registers a second account, checks that the owned phone gets no code, and binds a
 * new phone with the issued code. It then checks the session's passport and logs in with the new
 * phone and the second password. The second test binds without entering a password and checks that
 * the stored password is unchanged.
 */
package com.selravo.wjz.activity.setting;

import static com.selravo.wjz.activity.launch.RegisterLoginTest.await;
import static com.selravo.wjz.activity.launch.RegisterLoginTest.codeAfterClick;
import static com.selravo.wjz.activity.launch.RegisterLoginTest.login;
import static com.selravo.wjz.activity.launch.RegisterLoginTest.logout;
import static com.selravo.wjz.activity.launch.RegisterLoginTest.newPhone;
import static com.selravo.wjz.activity.launch.RegisterLoginTest.registerOnScreen;
import static com.selravo.wjz.activity.launch.RegisterLoginTest.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.EditText;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.launch.RegisterLoginTest;
import com.selravo.wjz.testing.StandinServer;
import com.selravo.wjz.utils.UserSession;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A signed-in user binds a new phone with the code the server issued; a phone that
 * another account holds gets no code. The new phone then logs in.
 */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneActivityTest {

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

    @Test
    public void newPhoneIsBoundAndATakenOneIsRefused() throws Exception {
        // This phone belongs to the first account, which is then signed out so the second
        // registration becomes the signed-in user.
        String taken = registerOnScreen("secret1");
        logout();
        registerOnScreen("secret2");

        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
        EditText phone = bind.findViewById(R.id.et_bind_phone);
        phone.setText(taken);
        // Asking for a code for a phone another account holds must give the "账号已存在" toast.
        bind.findViewById(R.id.btn_get_verification_code).performClick();
        await(() -> "账号已存在".equals(toastText()));

        // codeAfterClick clicks the code button for the fresh phone and returns the code the
        // server issued.
        String fresh = newPhone();
        phone.setText(fresh);
        ((EditText) bind.findViewById(R.id.et_regist_phone_verification_code)).setText(
                codeAfterClick(bind.findViewById(R.id.btn_get_verification_code), fresh));
        // Submitting the code binds the phone, and the screen finishes itself.
        bind.findViewById(R.id.tv_sure).performClick();
        await(bind::isFinishing);
        // The session's passport must now carry the new phone.
        assertEquals(fresh, UserSession.getInstance().getUserPassport().getPhone());

        logout();
        // The new phone logs in with the second account's password.
        login(fresh, "secret2");
        await(() -> UserSession.getInstance().isLoggedIn());
    }

    @Test
    public void bindingWithoutThePasswordRowKeepsTheSavedPassword() throws Exception {
        registerOnScreen("secret3");
        // The passport's password before binding, which must be present for the comparison below
        // to mean anything.
        String saved = UserSession.getInstance().getUserPassport().getPasswd();
        assertNotNull(saved);

        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
        String fresh = newPhone();
        ((EditText) bind.findViewById(R.id.et_bind_phone)).setText(fresh);
        ((EditText) bind.findViewById(R.id.et_regist_phone_verification_code)).setText(
                codeAfterClick(bind.findViewById(R.id.btn_get_verification_code), fresh));
        bind.findViewById(R.id.tv_sure).performClick();
        await(bind::isFinishing);
        // No password was entered on the bind screen, so the stored password must be exactly the
        // same afterwards.
        assertEquals(saved, UserSession.getInstance().getUserPassport().getPasswd());
    }
}
