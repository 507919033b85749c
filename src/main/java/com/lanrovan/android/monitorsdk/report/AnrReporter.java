/*
 * Collects a set of device and app fields once, at construction, and copies them into each
 * ReportData passed to report. Fresh memory and date values are added each time, and the result is
 * logged as JSON. The config's field list chooses which device fields are collected. Custom data
 * is formatted into CUSTOM_DATA and can be replaced later through setCustomData.
 */
package com.lanrovan.android.monitorsdk.report;

import android.content.Context;
import android.text.TextUtils;

import com.lanrovan.android.logsdk.Logger;
import com.lanrovan.android.monitorsdk.config.ReportConfig;
import com.lanrovan.android.monitorsdk.crash.util.JSONReportBuilder;
import com.lanrovan.android.monitorsdk.data.ReportData;
import com.lanrovan.android.monitorsdk.data.ReportField;
import com.lanrovan.android.monitorsdk.performance.PerformanceMonitor;
import com.lanrovan.android.monitorsdk.util.DeviceInfoCollector;
import com.lanrovan.lib.common.init.ModuleManager;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class AnrReporter extends Reporter<ReportData> {
    protected Context context;
    protected String fileSuffix;
    protected String name;
    /**
     * A cache shared by the constructor, fillFields and setCustomData; its values are copied into
     * every report.
     */
    protected Map<ReportField, String> fields = new HashMap<>();

    public AnrReporter(Context context, ReportConfig config, Map<String, String> customData) {
        super(config);
        this.context = context;
        name = "anr-monitor";
        fileSuffix = ".anr";

        // A null or empty list leaves only the fixed fields below. A collected field with an empty
        // value is skipped, but CUSTOM_DATA is always stored.
        ReportField[] reportFields = config.getReportFields();
        if (reportFields != null && reportFields.length > 0) {
            for (ReportField reportField : reportFields) {
                if (reportField == ReportField.CUSTOM_DATA) {
                    fields.put(reportField, DeviceInfoCollector.formatMap(customData));
                } else {
                    String value = DeviceInfoCollector.collectField(context, reportField);
                    if (!TextUtils.isEmpty(value)) {
                        fields.put(reportField, value);
                    }
                }
            }
        }

        // Release when the payload is not in debug mode. Otherwise the host's
        // <package>.BuildConfig.DEBUG gives Debug if true, and Test if false or if the lookup
        // throws. An empty package name sets no APP_MODE.
        if (!ModuleManager.getInstance().getPayload().isDebugMode()) {
            fields.put(ReportField.APP_MODE, "Release");
        } else {
            // Tell Debug from Test by the host app's BuildConfig.DEBUG
            String packageName = DeviceInfoCollector.collectField(this.context, ReportField.PACKAGE_NAME);
            if (!TextUtils.isEmpty(packageName)) {
                String buildConfigClassName = packageName + ".BuildConfig";
                try {
                    Class<?> configClass = Class.forName(buildConfigClassName);
                    Field debugField = configClass.getField("DEBUG");
                    if (debugField.getBoolean(null)) {
                        fields.put(ReportField.APP_MODE, "Debug");
                    } else {
                        fields.put(ReportField.APP_MODE, "Test");
                    }
                } catch (Exception e) {
                    fields.put(ReportField.APP_MODE, "Test");
                }
            }
        }

        // Set after the config loop, so these replace any same-key values collected from the
        // config.
        fields.put(ReportField.SYSTEM_MODEL, "android");
        fields.put(ReportField.DEVICE_INFO, "" + PerformanceMonitor.sdkVersion);
        fields.put(ReportField.MC, ModuleManager.getInstance().getChannel());
        fields.put(ReportField.PLATFORM, String.valueOf(ModuleManager.getInstance().getPlatform()));
        fields.put(ReportField.UID, String.valueOf(ModuleManager.getInstance().getPayload().getUid()));

    }

    @Override
    protected void logReport(ReportData data) {
        if (data == null) {
            return;
        }

        try {
            // Logs at level 0; a JSONReportException drops this report.
            Logger.log(0, data.toJson().toString());
        } catch (JSONReportBuilder.JSONReportException e) {
        }
    }

    @Override
    protected boolean shouldLog(ReportData data) {
        return true;
    }

    @Override
    protected void onReport(ReportData data) {

    }

    @Override
    protected boolean shouldFill(ReportData data) {
        return true;
    }

    @Override
    protected void fillFields(ReportData data) {
        if (data != null && fields != null) {
            // putAll overwrites same-key values that ReportData set in its constructor. Memory and
            // date are collected per report because they change between reports.
            data.putAll(fields);
            data.put(ReportField.AVAILABLE_MEM_SIZE, DeviceInfoCollector.collectField(context, ReportField.AVAILABLE_MEM_SIZE));
            data.put(ReportField.USER_CRASH_DATE, DeviceInfoCollector.collectField(context, ReportField.USER_CRASH_DATE));
            data.put(ReportField.TOTAL_MEM_SIZE, DeviceInfoCollector.collectField(context, ReportField.TOTAL_MEM_SIZE));
        }
    }

    @Override
    public void setCustomData(Map<String, String> customData) {
        // Replaces the CUSTOM_DATA that later fillFields calls copy in.
        fields.put(ReportField.CUSTOM_DATA, DeviceInfoCollector.formatMap(customData));
    }
}
