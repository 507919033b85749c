package com.lanrovan.android.logsdk;

import com.lanrovan.lib.common.util.UrlPrefs;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends log lines (the monitor's JSON reports) to the log endpoint, one POST each. The host of
 * the endpoint follows the one host setting (UrlPrefs.resolve).
 */
public class Logger {
    private static volatile String endpoint;

    public static void setEndpoint(String url) {
        endpoint = UrlPrefs.resolve(url);
    }

    /**
     * Posts message as the request body, with its level in the X-Log-Level header. Blocks until
     * the server answers, so callers run it off the main thread. Returns whether the server
     * accepted it (HTTP 2xx); false without an endpoint.
     */
    public static boolean log(int level, String message) {
        String target = endpoint;
        if (target == null || message == null) {
            return false;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(target).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            connection.setRequestProperty("X-Log-Level", String.valueOf(level));
            OutputStream out = connection.getOutputStream();
            out.write(message.getBytes("UTF-8"));
            out.close();
            int code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in != null) {
                in.close();
            }
            return code >= 200 && code < 300;
        } catch (Exception e) {
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
