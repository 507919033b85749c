/*
 * Each setter returns this, so calls can be chained. The set of monitoring types starts as the
 * full EnumSet, and setEnabled removes or re-adds types. The report field lists and the network
 * reporter are created with the config and never replaced. getAcraConfig and getErrorReportConfig
 * return the same ReportConfig object.
 */
package com.lanrovan.android.monitorsdk.config;

import com.lanrovan.android.monitorsdk.data.MonitorType;
import com.lanrovan.android.monitorsdk.data.ReportField;
import com.lanrovan.android.monitorsdk.reporter.MonitorReporter;

import java.util.EnumSet;
import java.util.Set;

/**
 * What MonitorManager.init is given: which kinds of monitoring run, the app's start time, the
 * debug and toast switches, and the fields that crash/error reports and monitor reports collect.
 * Every kind of monitoring is on unless switched off.
 */
public class MonitorConfig {
    /**
     * An EnumSet keeps one entry per type, so adding a type twice or removing an absent type
     * changes nothing.
     */
    private final Set<MonitorType> enabled = EnumSet.allOf(MonitorType.class);
    private long startTime;
    private boolean debugEnabled;
    private boolean toastEnabled;
    private String[] launcherNames;
    /**
     * Crash and error reports collect INSTALLATION_ID, APP_VERSION_CODE, ANDROID_VERSION and
     * PRODUCT in addition to every monitor report field.
     */
    private final ReportConfig errorReportConfig = new ReportConfig(
            ReportField.DEVICE_ID, ReportField.INSTALLATION_ID, ReportField.PACKAGE_NAME,
            ReportField.VERSION, ReportField.APP_VERSION_CODE, ReportField.ANDROID_VERSION,
            ReportField.PHONE_MODEL, ReportField.BRAND, ReportField.PRODUCT, ReportField.CUSTOM_DATA);
    /**
     * A subset of the error fields: device id, package, version, model, brand and custom data.
     */
    private final ReportConfig monitorReportConfig = new ReportConfig(
            ReportField.DEVICE_ID, ReportField.PACKAGE_NAME, ReportField.VERSION,
            ReportField.PHONE_MODEL, ReportField.BRAND, ReportField.CUSTOM_DATA);
    private final MonitorReporter networkConfig = new MonitorReporter();

    /**
     * For example, setEnabled(type, false) followed by isEnabled(type) gives false until
     * setEnabled(type, true) is called.
     */
    public MonitorConfig setEnabled(MonitorType type, boolean on) {
        if (on) {
            enabled.add(type);
        } else {
            enabled.remove(type);
        }
        return this;
    }

    public MonitorConfig setStartTime(long startTime) {
        this.startTime = startTime;
        return this;
    }

    public MonitorConfig setDebugEnabled(boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
        return this;
    }

    public boolean isEnabled(MonitorType type) {
        return enabled.contains(type);
    }

    public long getStartTime() {
        return startTime;
    }

    public String[] getLauncherNames() {
        return launcherNames;
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    public boolean isToastEnabled() {
        return toastEnabled;
    }

    /** The fields that crash reports collect. */
    public ReportConfig getAcraConfig() {
        return errorReportConfig;
    }

    public ReportConfig getErrorReportConfig() {
        return errorReportConfig;
    }

    public ReportConfig getMonitorReportConfig() {
        return monitorReportConfig;
    }

    /**
     * Returns the single MonitorReporter created with this config; every call gives the same
     * instance.
     */
    public MonitorReporter getNetworkConfig() {
        return networkConfig;
    }
}
