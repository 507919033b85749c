/*
 * Builds one cache of device, app, user and mode fields at construction and copies it into each
 * ReportData it reports, then logs the report JSON if it is non-empty. Unlike AnrReporter, the
 * field set is fixed rather than read from config, and custom data is ignored.
 */
package com.lanrovan.android.monitorsdk.report;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.lanrovan.android.logsdk.Logger;
import com.lanrovan.android.monitorsdk.config.ReportConfig;
import com.lanrovan.android.monitorsdk.crash.util.JSONReportBuilder;
import com.lanrovan.android.monitorsdk.data.ReportData;
import com.lanrovan.android.monitorsdk.data.ReportField;
import com.lanrovan.android.monitorsdk.util.DeviceInfoCollector;
import com.lanrovan.lib.common.init.ModuleManager;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class PerformanceReporter extends Reporter<ReportData> {

    private Context context;

    private Map<ReportField, String> fields;

    public PerformanceReporter(Context context, ReportConfig config) {
        super(config);
        this.context = context;
        initFields();

    }

    /**
     * Runs once from the constructor, so these values stay fixed for the reporter's life; a later
     * change of uid or platform is not reflected.
     */
    private void initFields() {
        fields = new HashMap<>();
        fields.put(ReportField.BRAND, Build.BRAND);
        // Collected values are stored as returned, empty ones included, unlike AnrReporter, which
        // skips empty values.
        fields.put(ReportField.DEVICE_ID, DeviceInfoCollector.collectField(context, ReportField.DEVICE_ID));
        fields.put(ReportField.PHONE_MODEL, DeviceInfoCollector.collectField(context, ReportField.PHONE_MODEL));
        fields.put(ReportField.VERSION, DeviceInfoCollector.collectField(context, ReportField.VERSION));
        fields.put(ReportField.PACKAGE_NAME, DeviceInfoCollector.collectField(context, ReportField.PACKAGE_NAME));
        fields.put(ReportField.PLATFORM, String.valueOf(ModuleManager.getInstance().getPlatform()));
        fields.put(ReportField.UID, String.valueOf(ModuleManager.getInstance().getPayload().getUid()));

        // Release unless debug mode. In debug mode the host BuildConfig.DEBUG chooses Debug or
        // Test, with Test on any lookup failure. No mode is set when the package name is empty.
        if (!ModuleManager.getInstance().getPayload().isDebugMode()) {
            fields.put(ReportField.APP_MODE, "Release");
        } else {
            // Tell Debug from Test by the host app's BuildConfig.DEBUG
            String packageName = DeviceInfoCollector.collectField(context, ReportField.PACKAGE_NAME);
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

        fields.put(ReportField.SYSTEM_MODEL, "android");
    }

    @Override
    protected void logReport(ReportData data) {
        if (data == null) {
            return;
        }
        try {
            String log = data.toJson().toString();
            // An empty JSON string is not logged.
            if (!TextUtils.isEmpty(log)) {
                Logger.log(0, log);
            }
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
        if (data != null) {
            // Cached values replace same-key values set by ReportData's constructor.
            data.putAll(fields);
        }
    }

    @Override
    public void setCustomData(Map<String, String> customData) {
    }
}
