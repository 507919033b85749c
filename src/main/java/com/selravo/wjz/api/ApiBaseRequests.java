package com.selravo.wjz.api;

import com.google.gson.Gson;
import com.selravo.wjz.api.imp.ApiTask;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs each request through ApiTask and hands the answer, parsed into the type the caller reads,
 * to the caller's listener.
 */
public class ApiBaseRequests {

    /** A listener for a request whose answer the caller reads as its own type. */
    public static abstract class ApiRequest<T> extends com.selravo.wjz.api.http.ApiRequest<T> {
    }

    /** Form POST to ApiUrls.wjzHost + path. */
    protected static ApiTask post(String path, HashMap<String, Object> params, Type type,
                                  com.selravo.wjz.api.http.ApiRequest listener, int hashCode) {
        return new ApiTask(path, params, parsing(type, listener), hashCode).submit();
    }

    /** GET of a whole url, the params in its query (see ApiTask). */
    protected static ApiTask get(String url, HashMap<String, Object> params, Type type,
                                 com.selravo.wjz.api.http.ApiRequest listener, int hashCode) {
        return new ApiTask(url, params, parsing(type, listener), ApiTask.signRequestType, false, hashCode).submit();
    }

    protected static com.selravo.wjz.api.http.ApiRequest<String> parsing(final Type type,
                                                                       final com.selravo.wjz.api.http.ApiRequest listener) {
        com.selravo.wjz.api.http.ApiRequest<String> request = new com.selravo.wjz.api.http.ApiRequest<String>() {
            @SuppressWarnings("unchecked")
            @Override
            public void finish(String result) {
                if (listener != null) {
                    listener.finish(new Gson().fromJson(result, type));
                }
            }
        };
        if (listener != null) {
            request.setCount(listener.getCount());
            request.setRecord(listener.isRecord());
            request.setOffLine(listener.isOffLine());
        }
        return request;
    }

    /** The object's non-null instance fields by name, its superclasses' included. */
    public static Map<String, Object> toFieldMap(Object object) throws IllegalAccessException {
        HashMap<String, Object> map = new HashMap<>();
        for (Class<?> c = object.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic() || map.containsKey(field.getName())) {
                    continue;
                }
                field.setAccessible(true);
                Object value = field.get(object);
                if (value != null) {
                    map.put(field.getName(), value);
                }
            }
        }
        return map;
    }

    /** A request object as form params: numbers and flags as text, lists of records and files as they are. */
    protected static HashMap<String, Object> toParams(Object request) {
        HashMap<String, Object> params = new HashMap<>();
        if (request == null) {
            return params;
        }
        try {
            for (Map.Entry<String, Object> entry : toFieldMap(request).entrySet()) {
                if (entry.getValue() instanceof List && !((List<?>) entry.getValue()).isEmpty()
                        && ((List<?>) entry.getValue()).get(0) instanceof CharSequence) {
                    // a list of texts goes as the fields name[0], name[1], ...
                    List<?> list = (List<?>) entry.getValue();
                    for (int i = 0; i < list.size(); i++) {
                        params.put(entry.getKey() + "[" + i + "]", String.valueOf(list.get(i)));
                    }
                } else {
                    params.put(entry.getKey(), value(entry.getValue()));
                }
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return params;
    }

    /** Builds params from name/value pairs. */
    protected static HashMap<String, Object> params(Object... pairs) {
        HashMap<String, Object> params = new HashMap<>();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            if (pairs[i + 1] != null) {
                params.put((String) pairs[i], value(pairs[i + 1]));
            }
        }
        return params;
    }

    private static Object value(Object value) {
        if (value instanceof Number || value instanceof Boolean || value instanceof Character) {
            return String.valueOf(value);
        }
        return value;
    }
}
