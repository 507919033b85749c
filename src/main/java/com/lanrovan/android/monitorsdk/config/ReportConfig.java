package com.lanrovan.android.monitorsdk.config;

import com.lanrovan.android.monitorsdk.data.ReportField;

/**
 * The device and app fields that a kind of report collects.
 */
public class ReportConfig {
    private final ReportField[] reportFields;

    public ReportConfig(ReportField... reportFields) {
        this.reportFields = reportFields;
    }

    public ReportField[] getReportFields() {
        return reportFields;
    }
}
