/*
 * Keeps the process-wide set of hosts that SessionCookieManager writes login cookies to, starting
 * from a built-in list and replacing it with a downloaded JSON list. The set, the listener list
 * and the single instance are all static. refresh queues a Volley request keyed by hostsFilePath;
 * on a response reloadHosts rereads that file and notifyListeners calls every registered Action1
 * with true. Because the defaults are reloaded whenever the file yields nothing, a reload never
 * leaves the set empty.
 */
package com.android.wacai.webview.support;

import com.android.volley.Response;
import com.jalvotra.point.network.ResultCallback;
import com.lanrovan.lib.common.init.ModuleManager;
import com.lanrovan.lib.common.tools.Logger;
import com.lanrovan.lib.common.util.FileUtils;
import com.lanrovan.lib.common.util.UrlPrefs;
import com.lanrovan.lib.wacvolley.VolleyTools;
import com.lanrovan.lib.wacvolley.builder.StringRequestBuilder;
import com.lanrovan.lib.wacvolley.net.ApiErrorResponse;
import com.lanrovan.lib.wacvolley.net.ErrorListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

public class HostWhiteList {
    /**
     * A HashSet, so a host listed twice in the download or in the defaults is stored once.
     */
    private static Set<String> hosts = new HashSet<>();
    /**
     * Listeners are never removed here; each is called after every response the download receives,
     * but not on a network error.
     */
    private static List<Action1<Boolean>> listeners = new ArrayList<>();
    /**
     * Must stay below hosts: static fields initialise in textual order and the constructor adds to
     * hosts, which would still be null if instance came first.
     */
    private static HostWhiteList instance = new HostWhiteList();
    private static String hostsFilePath = (FileUtils.getCacheDir(ModuleManager.getInstance().getContext()).getAbsolutePath() + "/app.host");

    private HostWhiteList() {
        loadDefaultHosts();
    }

    public static HostWhiteList getInstance() {
        return instance;
    }

    public String[] getHosts() {
        // Returns a new array, so later reloads do not change an array already handed out.
        return hosts.toArray(new String[0]);
    }

    public void addListener(Action1<Boolean> listener) {
        listeners.add(listener);
    }

    private void notifyListeners() {
        for (Action1<Boolean> listener : listeners) {
            listener.call(true);
        }
    }

    // Downloads the list into hostsFilePath and reloads it from there.
    public void refresh() {
        VolleyTools.getTrackingQueue().add(new StringRequestBuilder().setUrl(UrlPrefs.resolve("https://dyn.cdn.example/trinity/white-list.json")).setListener((Response.Listener) new ResultCallback<String>() {
            @Override
            public void onResult(boolean success, String result, String error) {
                Logger.debug("HostWhiteListManager", "download finish:" + result);
                // The success flag and result are not checked: the file is reread and listeners
                // are notified on every response, and a missing or unparseable file simply
                // restores the defaults.
                HostWhiteList.this.reloadHosts();
                HostWhiteList.this.notifyListeners();
            }
        }).setErrorListener(new ErrorListener() {
            @Override
            public void onErrorResponse(ApiErrorResponse error) {
                Logger.errorWithThrowable("HostWhiteListManager", "download failed:", error);
            }
        }).setCacheKey(hostsFilePath).build());
    }

    private void reloadHosts() {
        // Clearing first stops hosts from an earlier list lingering once the new file is read.
        hosts.clear();
        File file = new File(hostsFilePath);
        if (file.exists()) {
            hosts.addAll(readHostsFile(file));
        }
        if (hosts.isEmpty()) {
            loadDefaultHosts();
        }
    }

    private List<String> readHostsFile(File file) {
        List<String> hosts = new ArrayList<>();
        String content = FileUtils.readText(file.getAbsolutePath());
        try {
            // Expects an object holding a "list" array of strings; for example {"list":["x","y"]}
            // yields the two hosts x and y.
            JSONArray jsonArray = new JSONObject(content).getJSONArray("list");
            int length = jsonArray.length();
            if (jsonArray != null) {
                for (int i = 0; i < length; i++) {
                    hosts.add(jsonArray.getString(i));
                }
            }
        } catch (JSONException ignored) {
        }
        return hosts;
    }

    // Built-in hosts used when no downloaded list is available.
    private void loadDefaultHosts() {
        hosts.add("flash-loan.example");
        hosts.add("micro-loan.example");
        hosts.add("data-partner.example");
        hosts.add("fund.example");
        hosts.add("card-partner.example");
        hosts.add("cdn.example");
        hosts.add("quick-loan.example");
        hosts.add("credit-card.example");
        hosts.add("app.example");
        hosts.add("app-info.example");
        hosts.add("app-test.example");
        hosts.add("app-dev.example");
        hosts.add("corp.example");
        hosts.add("app-cloud.example");
        hosts.add("ledger-com-cn.example");
        hosts.add("ledger-net.example");
        hosts.add("ledger-cn.example");
        hosts.add("app-cn.example");
        hosts.add("ledger.example");
    }
}
