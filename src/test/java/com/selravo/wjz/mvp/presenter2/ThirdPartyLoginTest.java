package com.selravo.wjz.mvp.presenter2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;
import android.widget.Toast;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.launch.LoginActivity;
import com.selravo.wjz.utils.UserSession;
import com.selravo.wjz.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * QQ and WeChat sign-in from the login screen. The QQ stand-in answers as a user who
 * cancels and WeChat is not installed; a WeChat sign-in cancelled in WeChat comes back through the
 * app's WXEntryActivity. Each leaves the user signed out on the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {

    @Test
    public void cancelledQqAndWeChatSignInsLeaveTheUserOnTheLoginScreen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        login.findViewById(R.id.btn_qq_login).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(login).getNextStartedActivity());

        login.findViewById(R.id.btn_weixin_login).performClick();
        Toast toast = ShadowToast.getLatestToast();
        assertEquals("亲，还没装微信哦！", ((TextView) toast.getView()).getText().toString());

        login.showLoadingView(true);
        SendAuth.Resp cancelled = new SendAuth.Resp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        entry.onResp(cancelled);
        ShadowLooper.idleMainLooper();

        assertTrue(entry.isFinishing());
        assertFalse(login.isLoadingShow());
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(UserSession.getInstance().getLoginUser());
    }
}
