package com.soltabex.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.soltabex.share.activity.ChooseShareActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareChooserTest {

    @Test
    public void chooserListsTheRegisteredChannelsAndACancelComesBackToTheCaller() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        HashMap<AuthType, IAuthInfo> channels = new HashMap<>();
        channels.put(AuthType.TYPE_WEIXIN, new AuthInfo(AuthType.TYPE_WEIXIN, "wx-key", "wx-secret", ""));
        channels.put(AuthType.TYPE_QQ, new AuthInfo(AuthType.TYPE_QQ, "qq-key", "", ""));
        channels.put(AuthType.TYPE_SINA_WEIBO, new AuthInfo(AuthType.TYPE_SINA_WEIBO, "wb-key", "", ""));
        ShareController.init(host, null, channels);

        final List<String> outcomes = new ArrayList<>();
        // An empty channel list offers every registered channel.
        ShareController.jumpToShareChooser(host, new ShareData("a month of bills", "My bills", "https://example.org/b", ""),
                new ArrayList<IAuthInfo>()).subscribe(new SubscribeToCallback(new ShareListener() {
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
                }));

        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(ChooseShareActivity.class.getName(), started.getComponent().getClassName());
        ChooseShareActivity chooser = Robolectric.buildActivity(ChooseShareActivity.class, started).setup().get();
        GridView grid = chooser.findViewById(R.id.gridView);
        assertEquals(3, grid.getAdapter().getCount());
        assertTrue(outcomes.isEmpty());

        chooser.findViewById(R.id.rootView).performClick();

        assertEquals(Collections.singletonList("cancel"), outcomes);
        assertTrue(chooser.isFinishing());
    }
}
