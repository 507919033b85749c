/*
 * A ReportField-keyed map of string values for one monitoring report. The constructor stamps the
 * time, session id, and SDK and app name/version. Reporters then add their own fields. toJson
 * hands the map to JSONReportBuilder and reshapes the timestamp and platform keys.
 */
package com.lanrovan.android.monitorsdk.data;

import com.lanrovan.android.SDKManager.compiler.annotation.Public;
import com.lanrovan.android.configsdk.ConfigManager;
import com.lanrovan.android.configsdk.vo.CurrentSDKInfo;
import com.lanrovan.android.configsdk.vo.WaxApp;
import com.lanrovan.android.configsdk.vo.WaxInfos;
import com.lanrovan.android.monitorsdk.crash.util.JSONReportBuilder;
import com.lanrovan.android.monitorsdk.util.DeviceInfoCollector;
import com.lanrovan.android.point.Session;
import com.lanrovan.lib.common.init.ModuleManager;

import java.util.EnumMap;

import org.json.JSONException;
import org.json.JSONObject;

@Public(sdkName = "monitorSDK")
public class ReportData extends EnumMap<ReportField, String> {
    private static final long serialVersionUID = 4112578634029874840L;

    public ReportData() {
        super(ReportField.class);
        put(ReportField.TIME_STAMP, String.valueOf(System.currentTimeMillis()));
        put(ReportField.SESSION_ID, Session.getInstance().getSessionId());
        // SDK name and version come from the first source available: the SDK info, then the WaxApp
        // from config, then the host package name and version.
        CurrentSDKInfo sdkInfo = DeviceInfoCollector.getSdkInfo();
        if (sdkInfo != null) {
            put(ReportField.WAX_SDK_NAME, sdkInfo.name);
            put(ReportField.WAX_SDK_VERSION, sdkInfo.version);
        } else {
            WaxInfos waxInfos = ConfigManager.getWaxInfos();
            if (waxInfos != null && waxInfos.getWaxApp() != null) {
                final WaxApp waxApp = waxInfos.getWaxApp();
                put(ReportField.WAX_SDK_NAME, waxApp.getName());
                put(ReportField.WAX_SDK_VERSION, waxApp.getVersion());
            } else {
                put(ReportField.WAX_SDK_NAME, DeviceInfoCollector.collectField(ModuleManager.getInstance().getContext(), ReportField.PACKAGE_NAME));
                put(ReportField.WAX_SDK_VERSION, DeviceInfoCollector.collectField(ModuleManager.getInstance().getContext(), ReportField.VERSION));
            }
        }
        // When SDK info is null and a WaxApp exists, the SDK and app fields end up with the same
        // name and version.
        WaxInfos waxInfos = ConfigManager.getWaxInfos();
        if (waxInfos != null && waxInfos.getWaxApp() != null) {
            final WaxApp waxApp = waxInfos.getWaxApp();
            put(ReportField.WAX_APP_NAME, waxApp.getName());
            put(ReportField.WAX_APP_VERSION, waxApp.getVersion());
        } else {
            put(ReportField.WAX_APP_NAME, DeviceInfoCollector.collectField(ModuleManager.getInstance().getContext(), ReportField.PACKAGE_NAME));
            put(ReportField.WAX_APP_VERSION, DeviceInfoCollector.collectField(ModuleManager.getInstance().getContext(), ReportField.VERSION));
        }
    }

    public String getField(ReportField field) {
        return this.get(field);
    }

    public JSONObject toJson() throws JSONReportBuilder.JSONReportException {
        JSONObject jsonObject = JSONReportBuilder.buildJSONReport(this);
        if (jsonObject != null) {
            try {
                // TIME_STAMP is reported as a numeric "@timestamp"
                long timestamp = jsonObject.optLong("TIME_STAMP");
                jsonObject.remove("TIME_STAMP");
                jsonObject.put("@timestamp", timestamp);

                // PLATFORM is re-parsed as an int, so "3" stays "3" while an absent or non-numeric
                // value becomes "0".
                jsonObject.put("PLATFORM", String.valueOf(jsonObject.optInt("PLATFORM")));
            } catch (JSONException e) {

            }
        }
        // Null when the builder returned null.
        return jsonObject;
    }
}
