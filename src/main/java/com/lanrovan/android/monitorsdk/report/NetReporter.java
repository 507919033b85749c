/*
 * An AnrReporter with the same field collection and logging, differing only in its name and file
 * suffix.
 */
package com.lanrovan.android.monitorsdk.report;

import android.content.Context;

import com.lanrovan.android.monitorsdk.config.ReportConfig;

import java.util.Map;

public class NetReporter extends AnrReporter {

    public NetReporter(Context context, ReportConfig config, Map<String, String> customData) {
        super(context, config, customData);
        fileSuffix = ".net";
        name = "net-monitor";
    }
}
