/*
 * Routes RequestFactory requests through NeutronRouter and collects each result in a two-slot
 * array: the onDone value and the onError error. When route returns false, the done slot is
 * replaced by "not routed". The device id and device info URNs must yield values matching
 * ModuleManager's device id, and a URN with another scheme must be refused with an error. One test
 * follows an RxPermissions request through the ShadowActivity it starts to the subscriber.
 */
package com.lanrovan.android.neutron;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.lanrovan.android.lib.devicefingerprint.rxpermission.Permission;
import com.lanrovan.android.lib.devicefingerprint.rxpermission.RxPermissions;
import com.lanrovan.android.lib.devicefingerprint.rxpermission.ShadowActivity;
import com.lanrovan.android.lib.devicefingerprint.vo.DFDeviceInfo;
import com.lanrovan.android.neutron.core.Callback;
import com.lanrovan.android.neutron.core.Request2;
import com.lanrovan.android.neutron.core.RequestFactory;
import com.lanrovan.lib.common.init.ModuleManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * nt:// URNs resolved, by the router that the app starts, through the bundled router table to the
 * device fingerprint SDK's services, and the SDK's permission requests answered.
 */
@RunWith(RobolectricTestRunner.class)
public class NeutronRouterTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * T is inferred at each call site, and the callback's value is stored untyped, so callers cast
     * what they read.
     */
    private <T> Object[] route(String urn) {
        // Slot 0 holds the done value and slot 1 the error; either stays null if its callback
        // never fires.
        final Object[] answer = new Object[2];
        Request2 request = RequestFactory.getInstance().createRequest(urn);
        request.setActivity(activity);
        request.setCallback(new Callback<T>() {
            @Override
            public void onDone(T t) {
                answer[0] = t;
            }

            @Override
            public void onError(Error error) {
                answer[1] = error;
            }
        });
        // Reads slot 0 when route returns. A false result overwrites it with "not routed" even if
        // onDone ran, so a refused request still shows both the marker and its error.
        answer[0] = NeutronRouter.getInstance().route(request) ? answer[0] : "not routed";
        return answer;
    }

    @Test
    public void routesDeviceFingerprintUrnsToTheirService() {
        assertTrue(NeutronRouter.getInstance().canHandle("nt://device-fingerprint/getDeviceId"));

        Object[] id = route("nt://device-fingerprint/getDeviceId");
        // getDeviceId must hand back the same id that ModuleManager holds.
        assertEquals(ModuleManager.getInstance().getDeviceId(), id[0]);

        Object[] info = route("nt://device-fingerprint/getDeviceInfo");
        assertNotNull(((DFDeviceInfo) info[0]).model);
        // The device info must carry the same id, plus a non-null model.
        assertEquals(ModuleManager.getInstance().getDeviceId(), ((DFDeviceInfo) info[0]).deviceId);
    }

    @Test
    public void aPermissionAskedForReachesTheOneWhoAsked() {
        String phone = "android.permission.READ_PHONE_STATE";
        List<Permission> heard = new ArrayList<>();
        RxPermissions.getInstance(activity).requestEach(phone).subscribe(heard::add);
        // The ShadowActivity here is the permission library's class, not Robolectric's. It is
        // built from the intent that the request left on the application.
        ShadowActivity asking = Robolectric.buildActivity(ShadowActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // The system answers the request that the activity made.
        asking.onRequestPermissionsResult(42, new String[]{phone}, new int[]{PackageManager.PERMISSION_GRANTED});
        // Exactly one Permission must reach the subscriber, marked granted, and the asking
        // activity must finish afterwards.
        assertEquals(1, heard.size());
        assertTrue(heard.get(0).granted);
        assertTrue(asking.isFinishing());
    }

    @Test
    public void refusesUrnsOutsideTheTable() {
        assertFalse(NeutronRouter.getInstance().canHandle("nt://device-fingerprint/unknown"));
        // The http scheme rather than nt makes route return false, and onError must still supply
        // an error.
        Object[] answer = route("http://device-fingerprint/getDeviceId");
        assertEquals("not routed", answer[0]);
        assertNotNull(answer[1]);
    }
}
