/*
 * Builds JSON requests: the body is a single JSON document encoded as UTF-8 and sent as
 * application/json, and the method is POST whenever there is a body and GET otherwise. Unless a
 * parser is set, the response is read as an envelope with code, error and data fields. Code 0
 * means success, and data is then mapped by Gson to responseType. Any other code becomes an
 * ApiError that carries the server's code and message.
 */
package com.lanrovan.lib.wacvolley.builder;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.lanrovan.lib.wacvolley.net.ApiRequest;
import com.lanrovan.lib.wacvolley.net.ResponseParser;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonRequestBuilder<T> extends AbstractRequestBuilder<T>
{
    private static final String CONTENT_TYPE = String.format("application/json; charset=%s", "utf-8");

    private String url;
    private Map<String, String> params;
    private JSONObject jsonObject;
    private JSONArray jsonArray;
    private Type responseType;

    @Override
    protected int getMethod()
    {
        // Uses the same three sources as encodeBody, so a request with no body source is sent as a
        // GET with a null body.
        if ((params != null && !params.isEmpty())
                || jsonObject != null
                || jsonArray != null) {
            return Request.Method.POST;
        }

        return Request.Method.GET;
    }

    @Override
    public String getUrl()
    {
        return url;
    }

    public JsonRequestBuilder<T> setUrl(String url)
    {
        this.url = url;
        return this;
    }

    public JsonRequestBuilder<T> setJsonObject(JSONObject jsonObject)
    {
        this.jsonObject = jsonObject;
        return this;
    }

    public JsonRequestBuilder<T> setJsonArray(JSONArray jsonArray)
    {
        this.jsonArray = jsonArray;
        return this;
    }

    public JsonRequestBuilder<T> setResponseType(Type responseType)
    {
        this.responseType = responseType;
        return this;
    }

    @Override
    protected ApiRequest<T> createRequest()
    {
        return super.createRequest()
                .setContentType(CONTENT_TYPE)
                .setBody(encodeBody());
    }

    /**
     * With no parser set, a fresh envelope parser is made on each call; a parser set through the
     * deprecated setParser is used instead.
     */
    @Override
    public ResponseParser<T> getParser()
    {
        if (super.getParser() == null) {
            return createParser();
        }

        return super.getParser();
    }

    @Override
    @Deprecated
    public AbstractRequestBuilder<T> setParser(ResponseParser<T> parser)
    {
        return super.setParser(parser);
    }

    private ResponseParser<T> createParser()
    {
        return new ResponseParser<T>() {
            @Override
            public Response<T> parse(NetworkResponse response) {
                Response<T> ret;
                try {
                    // The charset comes from the response's Content-Type header and falls back to
                    // utf-8.
                    JsonEnvelope<T> envelope = JsonEnvelope.parse(new String(response.data,
                        HttpHeaderParser.parseCharset(response.headers, "utf-8")), responseType);
                    if (envelope.isSuccess()) {
                        // Cache headers are parsed from the response so Volley can store it when
                        // caching is turned on.
                        ret = Response.success(envelope.getData(), HttpHeaderParser.parseCacheHeaders(response));
                    } else {
                        ret = Response.error(new ApiError(envelope.getCode(), envelope.getError()));
                    }

                } catch (UnsupportedEncodingException e) {
                    // A bad charset and malformed JSON both end up as a ParseError.
                    ret = Response.error(new ParseError(e));

                } catch (JSONException je) {
                    ret = Response.error(new ParseError(je));
                }

                return ret;
            }
        };
    }

    /**
     * Only one source is sent, chosen in the order params, then jsonObject, then jsonArray. With
     * none of them the body is null, and an unsupported encoding also leaves it null.
     */
    private byte[] encodeBody()
    {
        byte[] bytes = null;
        try {
            if (params != null && !params.isEmpty()) {
                JSONObject jsonObject = new JSONObject(params);
                bytes = jsonObject.toString().getBytes("utf-8");

            } else if (jsonObject != null) {
                bytes = jsonObject.toString().getBytes("utf-8");

            } else if (jsonArray != null) {
                bytes = jsonArray.toString().getBytes("utf-8");
            }
        } catch (UnsupportedEncodingException e) {
        }

        return bytes;
    }

    static class JsonEnvelope<T>
    {
        private final int code;
        private final String error;
        private final T data;

        private JsonEnvelope(int code, String error, T data)
        {
            this.code = code;
            this.error = error;
            this.data = data;
        }

        /**
         * A missing code defaults to 1, so an envelope without one counts as a failure; a missing
         * error becomes "". data is read as its JSON text and mapped by Gson only when both it and
         * dataType are present; otherwise getData returns null. Example:
         * {"code":0,"data":{"id":3}} gives code 0, with data parsed from the text {"id":3}.
         */
        public static <T> JsonEnvelope<T> parse(String source, Type dataType) throws JSONException
        {
            JSONObject jsonObject = new JSONObject(source);
            int code = jsonObject.optInt("code", 1);
            String error = jsonObject.optString("error", "");
            String data = jsonObject.optString("data", null);
            T dataEntity = null;
            if (data != null && dataType != null) {
                dataEntity = new Gson().fromJson(data, dataType);
            }

            return new JsonEnvelope<T>(code, error, dataEntity);
        }

        public boolean isSuccess()
        {
            return code == 0;
        }

        public int getCode()
        {
            return code;
        }

        public String getError()
        {
            return error;
        }

        public T getData()
        {
            return data;
        }
    }

    /**
     * VolleyError that carries a non-zero envelope code and the envelope's error text; getMessage
     * returns that text in place of VolleyError's own message.
     */
    public static class ApiError extends VolleyError
    {
        private int code;
        private String message;

        public ApiError(int code, String message)
        {
            this.code = code;
            this.message = message;
        }

        @Override
        public String getMessage()
        {
            return message;
        }

        public int getCode()
        {
            return  code;
        }
    }
}
