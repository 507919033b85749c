/*
 * Converts a report map into a flat JSON object keyed by each field's enum constant name. Each
 * value is typed from its text: null becomes JSON null, exact "true"/"false" become booleans,
 * short integers become longs, and everything else stays a string.
 */
package com.lanrovan.android.monitorsdk.crash.util;

import com.lanrovan.android.monitorsdk.data.ReportField;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a report's fields into one JSON object, each field under its own name. Numeric and boolean
 * text is kept as a number or boolean.
 */
public class JSONReportBuilder {
    public static JSONObject buildJSONReport(Map<ReportField, String> report) throws JSONReportException {
        JSONObject json = new JSONObject();
        for (Map.Entry<ReportField, String> entry : report.entrySet()) {
            try {
                json.put(entry.getKey().name(), guessType(entry.getValue()));
            } catch (JSONException e) {
                // The first field that fails aborts the whole report; no partial object is
                // returned.
                throw new JSONReportException("Could not create JSON object for key " + entry.getKey(), e);
            }
        }
        return json;
    }

    private static Object guessType(String value) {
        if (value == null) {
            // JSONObject.NULL keeps the key in the output as null, whereas putting a plain null in
            // org.json would remove the key.
            return JSONObject.NULL;
        }
        // Only lowercase exact matches count, so "True" stays a string.
        if (value.equals("true") || value.equals("false")) {
            return Boolean.valueOf(value);
        }
        // Up to 18 digits always fits a long, so Long.valueOf cannot overflow: "-42" becomes -42L,
        // but a 19-digit id, "1.5" or "+3" stays text.
        if (value.matches("-?[0-9]{1,18}")) {
            return Long.valueOf(value);
        }
        return value;
    }

    public static class JSONReportException extends Exception {
        public JSONReportException(String message, Throwable cause) {
            super(message, cause);
        }
    }
}
