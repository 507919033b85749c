/*
 * A base for reporters. report fixes the order: fill the fields, then onReport if shouldFill
 * passes, then logReport if shouldLog passes. Null data is skipped.
 */
package com.lanrovan.android.monitorsdk.report;

import com.lanrovan.android.monitorsdk.config.ReportConfig;

import java.util.Map;

public abstract class Reporter<T> {

    protected ReportConfig config;

    public Reporter(ReportConfig config) {
        this.config = config;
    }

    abstract protected void logReport(T data);

    abstract protected boolean shouldLog(T data);

    abstract protected void onReport(T data);

    abstract protected boolean shouldFill(T data);

    abstract protected void fillFields(T data);

    public void report(T data) {
        if (data == null) {
            return;
        }

        // Always runs first, so both checks and the logged output see the completed data.
        fillFields(data);

        if (shouldFill(data)) {
            onReport(data);
        }

        if (shouldLog(data)) {
            logReport(data);
        }
    }

    public abstract void setCustomData(Map<String, String> customData);
}
