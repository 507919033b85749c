package com.selravo.wjz.api.imp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.selravo.wjz.api.http.ApiClient;
import com.selravo.wjz.api.http.ApiRequest;
import com.selravo.wjz.model.api.HpUserBill;
import com.selravo.wjz.model.api.request.ReqLogin;
import com.selravo.wjz.model.api.request.ReqReg;
import com.selravo.wjz.model.api.response.RespBase;
import com.selravo.wjz.model.api.response.RespSyncData;
import com.selravo.wjz.model.api.response.RespTBase;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.tools.ToolProvider;

import okhttp3.Cookie;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's server calls against the server stand-in (stubs/server), started here on a free port
 * of 127.0.0.1 that the "wjz.host" setting points ApiUrls at.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiRequestsTest {

    private static Process server;
    private static final List<String> serverOutput = Collections.synchronizedList(new ArrayList<String>());

    @BeforeClass
    public static void startServer() throws Exception {
        File classes = Files.createTempDirectory("standin").toFile();
        List<String> args = new ArrayList<>(Arrays.asList("-d", classes.getPath()));
        for (File source : new File("stubs/server/src/standin").listFiles()) {
            args.add(source.getPath());
        }
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, args.toArray(new String[0])));
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", classes.getPath(),
                "standin.ApiServer", "0", classes.getPath()).redirectErrorStream(true).start();
        final BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream(), "UTF-8"));
        String first = out.readLine();
        String host = "http://127.0.0.1:" + first.substring(first.lastIndexOf(':') + 1);
        System.setProperty("wjz.host", host);
        // ApiUrls reads the setting when it loads; an earlier test class in this JVM may have loaded it already
        ApiUrls.wjzHost = host;
        ApiUrls.ossHost = host + "/files/";
        ApiUrls.weixinHost = host;
        Thread reader = new Thread(() -> {
            try {
                for (String line; (line = out.readLine()) != null; ) {
                    serverOutput.add(line);
                }
            } catch (Exception ignored) {
                // the server has stopped
            }
        });
        reader.setDaemon(true);
        reader.start();
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    private interface Request<T> {
        void send(ApiRequest<T> listener);
    }

    /** Sends the request through ApiTask and waits for its answer on the main looper. */
    @SuppressWarnings("unchecked")
    private static <T> T await(Request<T> request) throws InterruptedException {
        final Object[] answer = new Object[1];
        request.send(new ApiRequest<T>() {
            @Override
            public void finish(T result) {
                answer[0] = result;
            }
        });
        long deadline = System.currentTimeMillis() + 15000;
        while (answer[0] == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertNotNull("no answer from the server", answer[0]);
        return (T) answer[0];
    }

    private static String issuedCode(String account) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            synchronized (serverOutput) {
                for (String line : serverOutput) {
                    if (line.startsWith("valid-code " + account + " ")) {
                        return line.substring(line.lastIndexOf(' ') + 1);
                    }
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no code issued for " + account);
    }

    /** Registers a new phone account with the code the server issued for it, then signs out. */
    private static String register(final String password) throws InterruptedException {
        final String account = "139" + (10000000 + (System.nanoTime() % 89999999));
        RespBase sent = await(l -> ApiRequests.resendValidCode(account, l, 1));
        assertEquals("0000", sent.getStatus());
        final ReqReg reg = new ReqReg();
        reg.setAccount(account);
        reg.setPasswd(password);
        reg.setCode(issuedCode(account));
        RespTBase<?> registered = await(l -> ApiRequests.register(reg, l, 1));
        assertEquals(registered.getMessage(), "0000", registered.getStatus());
        ApiClient.logout();
        return account;
    }

    private static RespTBase<?> login(String account, String password) throws InterruptedException {
        final ReqLogin login = new ReqLogin();
        login.setAccount(account);
        login.setPasswd(password);
        return await(l -> ApiRequests.login(login, l, 1));
    }

    private static boolean hasSessionCookie() {
        List<Cookie> cookies = ApiClient.getCookies2();
        if (cookies != null) {
            for (Cookie cookie : cookies) {
                if ("token".equals(cookie.name())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void registeredUserLogsInAndTheSessionCookieIsKept() throws Exception {
        String account = register("secret1");
        assertTrue(!hasSessionCookie());

        assertEquals("0000", login(account, "secret1").getStatus());
        assertTrue(hasSessionCookie());
        RespBase settings = await(l -> ApiRequests.saveUserSetting("gesture", "on", l, 1));
        assertEquals("0000", settings.getStatus());
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() throws Exception {
        String account = register("secret1");

        RespTBase<?> refused = login(account, "secret2");
        assertEquals("0001", refused.getStatus());
        assertEquals("账号或密码错误", refused.getMessage());
        assertTrue(!hasSessionCookie());
    }

    @Test
    public void billSyncedFromOneInstallReachesAFreshInstall() throws Exception {
        String account = register("secret1");
        assertEquals("0000", login(account, "secret1").getStatus());
        HpUserBill bill = new HpUserBill();
        bill.setId(4242L);
        bill.setCash(36.5);
        bill.setContent("午饭");
        bill.setUser_sheet_id(7L);
        final HashMap<String, Object> upload = new HashMap<>();
        upload.put("user_sheet_id", 7L);
        upload.put("user_bill_max_updated", 0L);
        upload.put("user_bill_list", new ArrayList<>(Collections.singletonList(bill)));
        RespTBase<RespSyncData> sent = await(l -> ApiRequests.syncAll(upload, l, 1));
        assertEquals("0000", sent.getStatus());

        ApiClient.logout();
        assertEquals("0000", login(account, "secret1").getStatus());
        final HashMap<String, Object> fresh = new HashMap<>();
        fresh.put("user_sheet_id", 7L);
        fresh.put("user_bill_max_updated", 0L);
        RespTBase<RespSyncData> got = await(l -> ApiRequests.syncAll(fresh, l, 1));
        assertEquals("0000", got.getStatus());
        assertEquals(1, got.getData().getUser_bill_list().size());
        HpUserBill received = got.getData().getUser_bill_list().get(0);
        assertEquals(Long.valueOf(4242L), received.getId());
        assertEquals(36.5, received.getCash(), 0.001);
        assertEquals("午饭", received.getContent());
    }
}
