/*
 * Wraps Gson for parsing and serialising with its failures caught. Parse errors are reported with
 * the raw JSON through MonitorManager and yield null, and a failed serialisation yields an empty
 * string.
 */
package com.lanrovan.android.lib.devicefingerprint.util;

import com.google.gson.Gson;
import com.lanrovan.android.lib.devicefingerprint.remote.response.DFResult;
import com.lanrovan.android.monitorsdk.MonitorManager;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class JsonUtil {

    public static <T> DFResult<T> fromJsonResult(String json, final Class<T> clz) {
        Gson gson = new Gson();
        DFResult<T> result = null;
        try {
            // DFResult.class alone loses the type argument, so a ParameterizedType for
            // DFResult<clz> is built to let Gson create the payload as clz rather than a generic
            // map.
            result = gson.fromJson(json, parameterizedType(DFResult.class, clz));
        } catch (Throwable e) {
            MonitorManager.reportPerformance("device_fingerprint_error", String.format("Json(%s) parse error", json));
        }
        return result;
    }

    public static ParameterizedType parameterizedType(final Class raw, final Type... args) {
        // Anonymous type describing raw<args...>; the owner type is null, as for a top-level class
        // such as DFResult.
        return new ParameterizedType() {
            @Override
            public Type getRawType() {
                return raw;
            }

            @Override
            public Type[] getActualTypeArguments() {
                return args;
            }

            @Override
            public Type getOwnerType() {
                return null;
            }
        };
    }

    public static <T> T fromJson(String json, Class<T> clz) {
        Gson gson = new Gson();
        T result = null;
        try {
            result = gson.fromJson(json, clz);
        } catch (Throwable e) {
            MonitorManager.reportPerformance("device_fingerprint_error", String.format("Json(%s) parse error", json));
        }
        return result;
    }

    public static <T> String toJson(T obj) {
        Gson gson = new Gson();
        // Starts empty so a failed toJson returns "" rather than null.
        String json = "";
        try {
            json = gson.toJson(obj);
        } catch (Throwable throwable) {
            // ignore
        }

        return json;
    }
}
