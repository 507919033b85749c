/*
 * Makes the app look foregrounded by giving the ActivityManager a single task topped by this
 * package, starts GetuiIntentService, and subscribes the test to EventBus. Three transmitted
 * payloads are then fed to the service. The two addressed to the current uid must come back as
 * EventMessages: type 4 carrying a RespBillAdd, then type 40 carrying a MessageGetui. The one
 * addressed to a different uid posts nothing.
 */
package com.selravo.wjz.other;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import com.igexin.sdk.message.GTTransmitMessage;
import com.selravo.wjz.model.api.MessageGetui;
import com.selravo.wjz.model.api.response.RespBillAdd;
import com.selravo.wjz.utils.UserSession;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GetuiIntentServiceTest {
    /**
     * With EventBus's default posting thread mode, delivery happens on the caller's thread, so the
     * list is filled by the time each push returns.
     */
    private final List<EventMessage> events = new ArrayList<>();
    private GetuiIntentService service;
    private Context context;
    private String me;

    @Subscribe
    public void onEvent(EventMessage message) {
        events.add(message);
    }

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The app is in the foreground: its task is on top.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(context.getPackageName(), "Main");
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
        service = Robolectric.setupService(GetuiIntentService.class);
        // The session uid as text, compared with the payload's "to" field.
        me = String.valueOf(UserSession.getInstance().getUid());
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // The default EventBus lives for the whole process, so the test unregisters to avoid
        // receiving events from later tests.
        EventBus.getDefault().unregister(this);
    }

    private void push(String model, String to, String content) throws Exception {
        // "content" is always a string; for bill_add it holds JSON text nested inside the outer
        // JSON.
        String payload = new JSONObject().put("model", model).put("from", "someone").put("to", to)
                .put("content", content).toString();
        service.onReceiveMessageData(context, new GTTransmitMessage(payload.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void billAndTextPushesForThisUserReachTheAppAndOthersAreDropped() throws Exception {
        push("bill_add", me, new JSONObject().put("id", 77).put("cash", 12.5).toString());
        push("text", me, "remember the rent");
        // Appending "1" makes another uid, for example 7 becomes "71", so this message must be
        // dropped.
        push("bill_add", me + "1", new JSONObject().put("id", 78).toString());

        assertEquals(2, events.size());
        assertEquals(4, events.get(0).getType());
        RespBillAdd added = events.get(0).getData();
        assertEquals(Long.valueOf(77), added.getData().getId());
        assertEquals(12.5, added.getData().getCash(), 0.001);
        assertEquals(40, events.get(1).getType());
        MessageGetui text = events.get(1).getData();
        assertEquals("remember the rent", text.getContent());
    }
}
