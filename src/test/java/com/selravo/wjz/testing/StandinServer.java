package com.selravo.wjz.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.selravo.wjz.api.http.ApiRequest;
import com.selravo.wjz.api.imp.ApiRequests;

import com.selravo.wjz.api.imp.ApiUrls;
import com.selravo.wjz.common.TaskService;
import com.selravo.wjz.model.HpUser;
import com.selravo.wjz.model.api.request.ReqLogin;
import com.selravo.wjz.model.api.request.ReqReg;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.task.Task;
import com.selravo.wjz.utils.ActivityNavigator;
import com.selravo.wjz.utils.UserSession;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import javax.tools.ToolProvider;

/**
 * Test helper: compiles and starts the server stand-in (stubs/server) on a free port of 127.0.0.1
 * and points the app's hosts at it ("wjz.host" setting, and ApiUrls when it is already loaded).
 * Use from @BeforeClass / @AfterClass.
 */
public final class StandinServer {

    private static Process server;
    private static String host;
    private static File filesFolder;
    private static final List<String> output = Collections.synchronizedList(new ArrayList<String>());

    private StandinServer() {
    }

    public static synchronized String start() throws Exception {
        if (server != null) {
            return host;
        }
        File classes = Files.createTempDirectory("standin").toFile();
        List<String> args = new ArrayList<>(Arrays.asList("-d", classes.getPath()));
        for (File source : new File("stubs/server/src/standin").listFiles()) {
            args.add(source.getPath());
        }
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, args.toArray(new String[0])));
        filesFolder = new File(classes, "standin-files");
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", classes.getPath(),
                "standin.ApiServer", "0", classes.getPath()).redirectErrorStream(true).start();
        final BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream(), "UTF-8"));
        String first = out.readLine();
        host = "http://127.0.0.1:" + first.substring(first.lastIndexOf(':') + 1);
        System.setProperty("wjz.host", host);
        ApiUrls.wjzHost = host;
        ApiUrls.ossHost = host + "/files/";
        ApiUrls.weixinHost = host;
        Thread reader = new Thread(() -> {
            try {
                for (String line; (line = out.readLine()) != null; ) {
                    output.add(line);
                }
            } catch (Exception ignored) {
                // the server has stopped
            }
        });
        reader.setDaemon(true);
        reader.start();
        return host;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.destroy();
            server = null;
        }
    }

    /**
     * The server's files folder: uploads, and the data files it answers from (op_card_list.json,
     * op_resources.json, app_switch.json, neutron_router_config.json, white-list.json).
     */
    public static File filesFolder() {
        return filesFolder;
    }

    /** The lines the server has printed so far (requests it logs, codes it issues). */
    public static List<String> output() {
        synchronized (output) {
            return new ArrayList<>(output);
        }
    }

    /** The latest validation code that the server issued for an account (it prints "valid-code ACCOUNT CODE"). */
    public static String issuedCode(String account) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            List<String> lines = output();
            Collections.reverse(lines);
            for (String line : lines) {
                if (line.startsWith("valid-code " + account + " ")) {
                    return line.substring(line.lastIndexOf(' ') + 1);
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no code issued for " + account);
    }

    /** Runs the main looper until done holds (15 s at most). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Sends an ApiRequests call and waits for the answer that it hands its listener. */
    @SuppressWarnings("unchecked")
    public static <T> T call(Consumer<ApiRequest<T>> request) throws InterruptedException {
        final Object[] answer = new Object[1];
        request.accept(new ApiRequest<T>() {
            @Override
            public void finish(T result) {
                answer[0] = result;
            }
        });
        await(() -> answer[0] != null);
        return (T) answer[0];
    }

    /**
     * Registers a new phone account with the code the server issues, as the register screen does,
     * and keeps the user in UserSession. Returns the account.
     */
    public static String signUp(String password) throws InterruptedException {
        String account = "139" + (10000000 + (System.nanoTime() % 89999999));
        call(l -> ApiRequests.resendValidCode(account, l, 1));
        ReqReg reg = new ReqReg();
        reg.setAccount(account);
        reg.setPasswd(password);
        reg.setCode(issuedCode(account));
        RespTBase<HpUser> user = call(l -> ApiRequests.register(reg, l, 1));
        assertEquals(user.getMessage(), "0000", user.getStatus());
        UserSession.getInstance().setUserData(user.getData(), false);
        return account;
    }

    /** Logs in as the login screen does and keeps the user in UserSession. */
    public static void logIn(String account, String password) throws InterruptedException {
        ReqLogin login = UserSession.getInstance().buildLoginRequest();
        login.setAccount(account);
        login.setPasswd(password);
        RespTBase<HpUser> user = call(l -> ApiRequests.login(login, l, 1));
        assertEquals(user.getMessage(), "0000", user.getStatus());
        UserSession.getInstance().setUserData(user.getData(), false);
    }

    /** Starts a task the way the app does (ActivityNavigator) and runs the TaskService it starts. */
    public static TaskService runTask(Task task) {
        ActivityNavigator.startTask(RuntimeEnvironment.getApplication(), task);
        return runStartedTask();
    }

    /**
     * Runs the task that the app handed TaskService last, as the system would; the service stops
     * itself (shadowOf(service).isStoppedBySelf()) once the task has finished.
     */
    public static TaskService runStartedTask() {
        Application app = RuntimeEnvironment.getApplication();
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull("no task started", started);
        return Robolectric.buildService(TaskService.class, started).create().startCommand(0, 1).get();
    }
}
