package com.soltabex.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.soltabex.share.activity.WBAuthActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Sign-in through the share SDK (ShareController.doAuth). QQ and Weibo answer as a user
 * who cancels, and each cancel comes back to the caller's listener.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareAuthTest {

    @Test
    public void qqAndWeiboSignInsComeBackAsACancel() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> outcomes = new ArrayList<>();
        ShareListener listener = new ShareListener() {
            @Override
            public void onSuccess(AuthResult result) {
                outcomes.add("success");
            }

            @Override
            public void onError(String message) {
                outcomes.add("error " + message);
            }

            @Override
            public void onCancel() {
                outcomes.add("cancel");
            }
        };

        ShareController.doAuth(host, new AuthInfo(AuthType.TYPE_QQ, "qq-key", "", ""), listener);
        assertEquals(Arrays.asList("cancel"), outcomes);

        ShareController.doAuth(host, new AuthInfo(AuthType.TYPE_SINA_WEIBO, "wb-key", "", ""), listener);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(WBAuthActivity.class.getName(), started.getComponent().getClassName());
        WBAuthActivity weibo = Robolectric.buildActivity(WBAuthActivity.class, started).setup().get();

        assertEquals(Arrays.asList("cancel", "cancel"), outcomes);
        assertTrue(weibo.isFinishing());
    }
}
