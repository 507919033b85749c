/*
 * Sends tracking data to three hosts through the shared Volley queue; each call builds one request
 * and enqueues it. postEvent posts a JSON event log with no callback. uploadUniqueVisitors posts a
 * JSON array of visitor events. uploadUserActions posts a MessagePack body, with the user id and
 * access token from PointSdk's app info as headers, and decodes the reply with the inner parser.
 * The two upload methods return the queued request, and each routes both outcomes to one
 * ResultCallback.
 */
package com.jalvotra.point.network;

import com.lanrovan.lib.common.util.UrlPrefs;
import android.os.Build;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.jalvotra.point.PointSdk;
import com.jalvotra.point.model.UniqueVisitor;
import com.jalvotra.point.model.UserActionRequest;
import com.jalvotra.point.model.UserActionResponse;
import com.lanrovan.lib.wacvolley.VolleyTools;
import com.lanrovan.lib.wacvolley.builder.JsonRequestBuilder;
import com.lanrovan.lib.wacvolley.net.ResponseParser;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadApi {

    /**
     * Base URLs are resolved through UrlPrefs once, when the singleton is built, and reused for
     * every request after that.
     */
    private String moneyHost = UrlPrefs.resolve("https://money.host.example");
    private String blackholeHost = UrlPrefs.resolve("https://blackhole.host.example");
    private String clientHost = UrlPrefs.resolve("https://client.host.example");
    private static UploadApi instance;

    private UploadApi() {

    }

    public static synchronized UploadApi getInstance() {
        if (instance == null) {
            instance = new UploadApi();
        }
        return instance;
    }

    /**
     * Builds an object with event_code, phone_model, params and app_key, with the caller's map
     * copied under params. It is enqueued with no listeners, so the outcome never reaches the
     * caller.
     */
    public void postEvent(String appKey, String key, Map<String, String> param) {
        JSONObject data = new JSONObject(param);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("event_code", key);
            jsonObject.put("phone_model", Build.MODEL);
            jsonObject.put("params", data);
            jsonObject.put("app_key", appKey);
        } catch (JSONException e) {
        }

        Request request = new JsonRequestBuilder<JSONObject>()
                .setUrl(clientHost + "/sakura/api/logs")
                .setJsonObject(jsonObject)
                .build();

        VolleyTools.getRequestQueue().add(request);
    }

    /**
     * Returns null and sends nothing when the list is null or empty. Otherwise each visitor
     * becomes one element, e.g. two visitors give a two-element array of eventCode and eventTime
     * objects.
     */
    public Request uploadUniqueVisitors(List<UniqueVisitor> uvs, ResultCallback<String> callback) {
        Request request = null;
        if (uvs != null && uvs.size() != 0) {
            JSONArray jsonArray = new JSONArray();
            for (UniqueVisitor uv : uvs) {
                JSONObject js = new JSONObject();
                try {
                    js.put("eventCode", uv.eventCode);
                    js.put("eventTime", uv.eventTime);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jsonArray.put(js);
            }

            // The same callback takes both success and failure; the reply is typed as String.
            request = new JsonRequestBuilder<String>()
                    .setUrl(blackholeHost + "/trackUV")
                    .setJsonArray(jsonArray)
                    .setListener(callback)
                    .setErrorListener(callback)
                    .build();

            VolleyTools.getRequestQueue().add(request);
        }
        return request;
    }

    /**
     * Upload user action logs
     *
     * @param body     Http request body
     * @param callback Callback
     * @return Http request
     */

    public Request uploadUserActions(UserActionRequest body, ResultCallback<UserActionResponse> callback) {
        // X-UID and X-ACCESS-TOKEN are read from PointSdk on every call, and the parser turns the
        // reply bytes back into a UserActionResponse. The request is always enqueued and returned;
        // a null body leaves the MessagePack body unset.
        Request request = new MsgpackRequest<UserActionResponse>().
                setBody(body).
                setMethod(Request.Method.POST).
                setUrl(moneyHost + "/upload/useraction").
                addHeader("X-UID", PointSdk.getAppInfo().getUserId()).
                addHeader("X-ACCESS-TOKEN", PointSdk.getAppInfo().getAccessToken()).
                addHeader("Content-Type", "application/x-msgpack").
                setErrorListener(callback).
                setListener(callback).
                setParser(new MsgpackResponseParser(UserActionResponse.class)).
                build();
        Log.d("PointSDK HttpRequest", "url: " + moneyHost + "/upload/useraction");
        VolleyTools.getRequestQueue().add(request);
        return request;
    }

    /**
     * Decodes the raw bytes of a reply into the given class with the shared MessagePack instance.
     */
    private class MsgpackResponseParser<T> implements ResponseParser<T> {

        private final Class<T> responseClass;

        public MsgpackResponseParser(Class<T> responseClass) {
            this.responseClass = responseClass;
        }

        @Override
        public Response<T> parse(NetworkResponse response) {
            // Only HTTP 200 is decoded. Any other status, e.g. 204, becomes a VolleyError carrying
            // the code, which ResultCallback reports as a failure.
            if (response.statusCode == 200) {
                try {
                    // Any throwable from decoding, not only IOException, is turned into a
                    // ParseError, so the callback still fires.
                    T result = MsgpackHolder.getMsgPack().read(response.data, responseClass);
                    Log.d("PointSDK HttpRequest", "Response { " + ((result != null)? result.toString() : "") + " }");
                    // The cache entry is derived from the response headers by HttpHeaderParser.
                    return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
                } catch (Throwable ex) {
                    return Response.error(new ParseError(ex));
                }
            } else {
                return Response.error(new VolleyError("服务器返回未知状态码 " + response.statusCode + " ，无法解析！"));
            }
        }
    }


}
