package com.jalvotra.point;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanrovan.lib.common.init.ExceptionHandler;
import com.lanrovan.lib.common.init.ModuleManager;
import com.lanrovan.lib.common.init.Payload;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;

/**
 * Starting the first activity opens an analytics session: the visit is stored, uploaded to the
 * visitor endpoint (which the host setting points at a local receiver) and dropped once accepted.
 */
@RunWith(RobolectricTestRunner.class)
public class PointSdkTest {

    private HttpServer server;
    private final List<String> bodies = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void startReceiver() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/trackUV", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            bodies.add(body.toString("UTF-8"));
            byte[] answer = "{\"code\":0,\"data\":\"ok\"}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        System.setProperty("wjz.host", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopReceiver() {
        server.stop(0);
        System.clearProperty("wjz.host");
    }

    @Test
    public void sessionStartUploadsTheVisit() throws Exception {
        Payload payload = new Payload(false);
        payload.setUser(7, "token-7");
        ModuleManager.getInstance().init(RuntimeEnvironment.getApplication(), payload, new ExceptionHandler() {
            @Override
            public void handleException(Throwable throwable) {
            }

            @Override
            public void handleError(int code, String error) {
            }
        });
        PointSdk.init(true, null, null);

        Robolectric.buildActivity(Activity.class).setup();
        for (int i = 0; i < 200 && (bodies.isEmpty() || !PointSdk.getDatabase().queryVisitors().isEmpty()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        JSONArray visits = new JSONArray(bodies.get(0));
        assertEquals("fk_100001", visits.getJSONObject(0).getString("eventCode"));
        assertTrue(visits.getJSONObject(0).getLong("eventTime") > 0);
        assertTrue(PointSdk.getDatabase().queryVisitors().isEmpty());
    }
}
