/*
 * Wraps a Volley Network so that each request it performs is timed and, unless its URL matches one
 * of two excluded endpoints, reported as a performance record. performRequest measures wall-clock
 * time around the delegate call and logs the start, finish, cost and status code. It then hands
 * the URL and cost to reportRequest, which adds a session id parsed from the Cookie header, the
 * X-Trace-Id header and the active network type before passing the record to ReportManager. The
 * delegate's response, or its VolleyError, reaches the caller unchanged.
 */
package com.lanrovan.android.monitorsdk.network;

import android.net.NetworkInfo;
import android.text.TextUtils;

import com.android.volley.Network;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.lanrovan.android.monitorsdk.MonitorManager;
import com.lanrovan.lib.common.util.UrlPrefs;
import com.lanrovan.android.monitorsdk.data.MonitorType;
import com.lanrovan.android.monitorsdk.data.ReportData;
import com.lanrovan.android.monitorsdk.data.ReportField;
import com.lanrovan.android.monitorsdk.report.ReportManager;
import com.lanrovan.android.monitorsdk.reporter.MonitorReporter;
import com.lanrovan.android.monitorsdk.util.DebugLog;
import com.lanrovan.android.monitorsdk.util.DeviceInfoCollector;

import java.util.HashMap;
import java.util.Map;

public class MonitoringNetwork implements Network {

    /**
     * The wrapped network that does the real transfer; when it is null no request is sent and the
     * response stays null.
     */
    private Network delegate;

    private Map<String, Integer> requestCounts;

    private MonitorReporter reporter;


    public MonitoringNetwork(Network delegate, MonitorReporter reporter) {
        this.delegate = delegate;

        this.reporter = reporter;

        this.requestCounts = new HashMap<String, Integer>();
    }

    @Override
    public NetworkResponse performRequest(Request<?> request) throws VolleyError {
        NetworkResponse response = null;
        // Cost is wall-clock milliseconds from System.currentTimeMillis; for example, a start of
        // 1000 and an end of 1250 give 250. If the delegate throws, the error propagates and no
        // report is made.
        long startTime = System.currentTimeMillis();
        if(request != null && !TextUtils.isEmpty(request.getUrl())){
            DebugLog.debug("NetMonitor", request.getUrl() + ":request start");
        }
        if (delegate != null) {
            response = delegate.performRequest(request);
        }
        long endTime = System.currentTimeMillis();
        long timeCost = endTime - startTime;
        if(request != null && !TextUtils.isEmpty(request.getUrl())){
            DebugLog.debug("NetMonitor", request.getUrl() + ":request finish");
            DebugLog.debug("NetMonitor", request.getUrl() + ":cost time:" + (endTime - startTime));
            DebugLog.debug("NetMonitor", request.getUrl() + ":response code " + response.statusCode);
        }

        // The check uses contains, so any URL holding either resolved endpoint string anywhere,
        // including with a longer path or query, is not reported.
        if(request.getUrl() != null &&
                !request.getUrl().contains(UrlPrefs.resolve("https://common.monitor.example/client/api/getAppSwitch")) &&
                !request.getUrl().contains(UrlPrefs.resolve("https://common.monitor.example/client/api/logs"))){
            reportRequest("net", request, timeCost);
        }


        return response;
    }


    /**
     * Builds one record from the type, the URL and the cost as a decimal string, then adds
     * optional fields; any exception is swallowed so reporting never changes the request's result.
     */
    private void reportRequest(String moniType, Request request, long costTime) {
        try {
            ReportData map = new ReportData();
            map.put(ReportField.MONITOR_TYPE,moniType);
            map.put(ReportField.URL, request.getUrl());
            map.put(ReportField.COST_TIME, "" + costTime);

            Map<String, String> headers = request.getHeaders();
            // Cookie parsing has its own catch, so a failure there still lets the trace id and
            // network state be reported.
            try{
                String cookie = headers.get("Cookie");
                String sessionId = extractSessionId(cookie);
                if(!TextUtils.isEmpty(sessionId)){
                    map.put(ReportField.SESSION_ID, sessionId);
                }
            }catch (Throwable t){

            }

            // headers.get gives null when the header is absent, and that value is put into the
            // record as is.
            map.put(ReportField.TRACE_ID, headers.get("X-Trace-Id"));


            // The network type comes from the active connection of MonitorManager.appContext;
            // "unknown" is used when no connection is active.
            NetworkInfo info = DeviceInfoCollector.getActiveNetworkInfo(MonitorManager.appContext);
            if(info != null){
                map.put(ReportField.NET_STATE,info.getTypeName());
            }else{
                map.put(ReportField.NET_STATE,"unknown");
            }

            ReportManager.getInstance().report(MonitorType.MONITOR_PERFORMANCE, map, null);
        } catch (Exception e) {
        }
    }

    /**
     * Returns the value of the first "session_id=value" segment of a semicolon-separated cookie,
     * or "" for a null or empty cookie or no match. For "a=1; session_id=abc ; b=2", the second
     * segment splits into " session_id" and "abc ", which trim to a match and return "abc". A
     * value containing "=" splits into more than two parts and is skipped, as is
     * "my_session_id=x", since the trimmed name must match exactly.
     */
    private String extractSessionId(String cookie){
        String ret = "";
        if (TextUtils.isEmpty(cookie)) {
            return ret;
        }
        String[] split = cookie.split(";");

        if (split != null && split.length > 0){
            for(String s : split){
                if (s.contains("session_id")){
                    String[] pair = s.split("=");
                    if(pair.length == 2 && "session_id".equals(pair[0].trim())){
                        return pair[1].trim();
                    }
                }
            }
        }
        return ret;

    }

}
