package com.lanrovan.android.configsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanrovan.android.configsdk.vo.CacheData;
import com.lanrovan.lib.common.init.ExceptionHandler;
import com.lanrovan.lib.common.init.ModuleManager;
import com.lanrovan.lib.common.init.Payload;
import com.lanrovan.lib.common.util.UrlPrefs;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import rx.functions.Action1;

/**
 * A registered SDK's remote config is fetched with the app's SDK list and parameters, cached on
 * disk and handed to its callback; the host setting points the config URL at a local receiver.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {

    private HttpServer server;
    private final List<String> bodies = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void startReceiver() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/client/api/config", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            bodies.add(body.toString("UTF-8"));
            byte[] answer = "{\"code\":0,\"data\":\"{\\\"theme\\\":\\\"blue\\\"}\"}".getBytes("UTF-8");
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        System.setProperty("wjz.host", "http://127.0.0.1:" + server.getAddress().getPort());
        ModuleManager.getInstance().init(RuntimeEnvironment.getApplication(), new Payload(false), new ExceptionHandler() {
            @Override
            public void handleException(Throwable throwable) {
            }

            @Override
            public void handleError(int code, String error) {
            }
        });
    }

    @After
    public void stopReceiver() {
        server.stop(0);
        System.clearProperty("wjz.host");
    }

    @Test
    public void fetchesCachesAndDeliversTheConfig() throws Exception {
        final List<Object> delivered = Collections.synchronizedList(new ArrayList<>());
        ConfigRequest request = new ConfigRequest();
        request.name = "ThemeSdk";
        request.url = UrlPrefs.resolve("https://config.example/client/api/config");
        request.timeout = 30;
        request.callback = new Action1<Object>() {
            @Override
            public void call(Object o) {
                delivered.add(o);
            }
        };
        assertNull(ConfigManager.getCacheData("ThemeSdk"));
        ConfigManager.register(request);
        for (int i = 0; i < 200 && delivered.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals("{\"theme\":\"blue\"}", delivered.get(0));

        JSONObject sent = new JSONObject(bodies.get(0));
        assertEquals("production", sent.getJSONObject("params").getString("env"));
        assertEquals("android", sent.getJSONObject("params").getString("os"));
        assertEquals("com.selravo.wjz", sent.getJSONArray("waxList").getJSONObject(0).getString("name"));
        assertTrue(sent.getJSONArray("modList").length() > 0);

        CacheData cached = ConfigManager.getCacheData("ThemeSdk");
        assertNotNull(cached);
        assertEquals("{\"theme\":\"blue\"}", cached.getData());
        assertEquals(1, ConfigManager.getCacheDataList("ThemeSdk").size());
    }
}
