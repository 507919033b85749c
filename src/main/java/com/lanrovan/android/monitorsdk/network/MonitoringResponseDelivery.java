/*
 * Wraps a Volley ResponseDelivery. Successful responses pass straight to the delegate, while
 * errors are first passed on and then, if the device reports a network connection, turned into a
 * "netError" performance record. The record holds the URL, the active network type and the error's
 * stack trace with its hash, and goes to ReportManager. Requests to either of two excluded
 * endpoint URLs are not reported, and exceptions while building or sending the record are
 * swallowed.
 */
package com.lanrovan.android.monitorsdk.network;

import android.content.Context;
import android.net.NetworkInfo;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ResponseDelivery;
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

public class MonitoringResponseDelivery implements ResponseDelivery
{
    /**
     * Used only for the connectivity check before an error is reported; the network type itself is
     * read from MonitorManager.appContext.
     */
    private Context context;

    private ResponseDelivery delegate;

    private Map<String, Integer> errorCounts;


    private MonitorReporter reporter;

    public MonitoringResponseDelivery(Context context, ResponseDelivery delegate, MonitorReporter reporter)
    {
        this.delegate = delegate;

        this.reporter = reporter;

        this.errorCounts = new HashMap<String, Integer>();

        this.context=context;
    }


    /**
     * Success responses are forwarded without any reporting; with a null delegate they are
     * dropped.
     */
    @Override
    public void postResponse(Request<?> request, Response<?> response)
    {
        if (delegate != null)
        {
            delegate.postResponse(request, response);
        }
    }

    @Override
    public void postResponse(Request<?> request, Response<?> response, Runnable runnable)
    {
        if (delegate != null)
        {
            delegate.postResponse(request, response, runnable);
        }
    }

    /**
     * The delegate runs first, so the app's own error handling happens even when reporting fails
     * or is skipped.
     */
    @Override
    public void postError(Request<?> request, VolleyError error)
    {
        if (delegate != null)
        {
            delegate.postError(request, error);
        }

        // Errors seen while the device reports no connection produce no record.
        if(DeviceInfoCollector.isNetworkConnected(context)){
            try
            {
                String url = request.getUrl();
                // A substring match on either resolved endpoint string returns early with nothing
                // reported.
                if(url != null &&
                        (url.contains(UrlPrefs.resolve("https://common.monitor.example/client/api/logs"))
                         ||request.getUrl().contains(UrlPrefs.resolve("https://common.monitor.example/client/api/getAppSwitch"))
                        )){
                    return;
                }else{
                    ReportData map = new ReportData();
                    map.put(ReportField.MONITOR_TYPE, "netError");
                    map.put(ReportField.URL, url);
                    NetworkInfo info = DeviceInfoCollector.getActiveNetworkInfo(MonitorManager.appContext);
                    if(info != null){
                        map.put(ReportField.NET_STATE,info.getTypeName());
                    }else{
                        map.put(ReportField.NET_STATE,"unknown");
                    }
                    // Both fields are derived from the same VolleyError through
                    // DeviceInfoCollector, one keyed by STACK_TRACE and one by STACK_TRACE_HASH.
                    map.put(ReportField.RESPONSE_INFO,
                            DeviceInfoCollector.getStackTraceField(ReportField.STACK_TRACE,error, null));
                    map.put(ReportField.RESPONSE_INFO_HASH,
                            DeviceInfoCollector.getStackTraceField(ReportField.STACK_TRACE_HASH,error, null));

                    ReportManager.getInstance().report(MonitorType.MONITOR_PERFORMANCE,map,null);
                    DebugLog.debug("NetMonitor", "netError info send");
                    // Clears any count kept for this URL once the record has been handed to
                    // ReportManager.
                    errorCounts.remove(url);
                }
            }catch(Exception e){
            }
        }
    }

}
