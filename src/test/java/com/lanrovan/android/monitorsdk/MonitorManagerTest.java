package com.lanrovan.android.monitorsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lanrovan.android.monitorsdk.config.MonitorConfig;
import com.lanrovan.android.monitorsdk.crash.ACRA;
import com.lanrovan.android.monitorsdk.data.MonitorType;
import com.lanrovan.lib.common.init.ExceptionHandler;
import com.lanrovan.lib.common.init.ModuleManager;
import com.lanrovan.lib.common.init.Payload;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * A crash is written as a report file by the monitor's crash handler, then sent to the log
 * endpoint, which the host setting points at a local receiver.
 */
@RunWith(RobolectricTestRunner.class)
public class MonitorManagerTest {

    private HttpServer server;
    private final List<String> received = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void startReceiver() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            received.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body.toString("UTF-8"));
            byte[] answer = "{\"code\":0,\"status\":1}".getBytes("UTF-8");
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

    private String find(String part) {
        synchronized (received) {
            for (String request : received) {
                if (request.contains(part)) {
                    return request;
                }
            }
        }
        return null;
    }

    private String await(String part) throws InterruptedException {
        for (int i = 0; i < 200 && find(part) == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        return find(part);
    }

    @Test
    public void crashReportIsWrittenThenSent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ModuleManager.getInstance().init(app, new Payload(false), new ExceptionHandler() {
            @Override
            public void handleException(Throwable throwable) {
            }

            @Override
            public void handleError(int code, String error) {
            }
        });
        Thread.setDefaultUncaughtExceptionHandler(null);
        MonitorManager.init(app, new MonitorConfig().setEnabled(MonitorType.MONITOR_NETWORK, false));
        assertTrue(MonitorManager.initialized);
        assertTrue(await("GET /client/api/getAppSwitch?name=com.selravo.wjz&version=1.0.0&os=android") != null);

        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom in test"));
        File[] reports = new File(app.getFilesDir(), "monitor-crash").listFiles();
        assertEquals(1, reports.length);

        ACRA.getErrorReporter().notifyNetChanage();
        String sent = await("boom in test");
        assertTrue(sent, sent.startsWith("POST /client/api/logs "));
        assertTrue(sent, sent.contains("\"MONITOR_TYPE\":\"appCrash\""));
        assertTrue(sent, sent.contains("\"WAX_APP_NAME\":\"com.selravo.wjz\""));
        for (int i = 0; i < 100 && reports[0].exists(); i++) {
            Thread.sleep(50);
        }
        assertFalse(reports[0].exists());
    }
}
