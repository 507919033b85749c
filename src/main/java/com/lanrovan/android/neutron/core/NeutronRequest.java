/*
 * Parses a URL string into a navigation request and carries what later steps attach to it. Only
 * the "nt" scheme is accepted. An empty URL, another scheme, or an exception while reading the
 * query leaves state at URL_ERROR. Query parameters are copied into Params, and the whole query is
 * also serialized to JSON as the target.
 */
package com.lanrovan.android.neutron.core;

import android.app.Activity;
import android.net.Uri;

import com.lanrovan.android.neutron.utils.UriUtils;
import com.lanrovan.lib.common.tools.Logger;

public class NeutronRequest implements Request2 {

    private Activity activity;

    private Callback callback;
    /**
     * Starts as Uri.EMPTY, so getUri is non-null even when the URL was empty.
     */
    private Uri uri = Uri.EMPTY;
    private Params params = new Params();
    /**
     * Within this class, state changes only to URL_ERROR, and only in the constructor.
     */
    private ParseResult state = ParseResult.PARSE_OK;

    public NeutronRequest(String url) {
        if (UriUtils.isEmpty(url)) {
            Logger.error("BaseBundle", "传入空URL");
            this.state = ParseResult.URL_ERROR;
            return;
        }
        this.uri = Uri.parse(url);
        // The comparison is case-sensitive, and a URL with no scheme yields null, which fails it.
        if (!"nt".equals(uri.getScheme())) {
            Logger.error("BaseBundle", "传入非统跳URL:" + url);
            this.state = ParseResult.URL_ERROR;
            return;
        }
        try {
            // Android throws UnsupportedOperationException when asked for query names of an opaque
            // Uri such as "nt:x". That exception is caught here, and params may already be partly
            // filled.
            parseQuery(uri);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("BaseBundle", "url:" + url + "参数错误");
            state = ParseResult.URL_ERROR;
            return;
        }
    }

    @Override
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void setRequestCode(int requestCode) {
        // Stored as text under "requestCode", overwriting any query parameter of that name;
        // RewriteConfig reads it back.
        params.put("requestCode", String.valueOf(requestCode));
    }

    @Override
    public void setTarget(String target) {
        // Replaces the query JSON that parseQuery stored as the target.
        params.setTarget(target);
    }

    @Override
    public void setCallback(Callback callback) {
        // Skipping the wrap for a SafeCallback avoids double wrapping when a callback is copied
        // between requests. A null callback is still wrapped, so getCallback is non-null after any
        // setCallback call.
        if (callback instanceof SafeCallback) {
            this.callback = callback;
        } else {
            this.callback = new SafeCallback(callback);
        }
    }

    @Override
    public ParseResult getState() {
        return state;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public Params getParams() {
        return params;
    }

    @Override
    public Callback getCallback() {
        return callback;
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public String getBaseUrl() {
        return uri.getScheme() + "://" + uri.getHost() + uri.getPath();
    }

    private void parseQuery(Uri uri) {
        // For a repeated name, getQueryParameter yields only the first value, while the target
        // JSON keeps them all.
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        params.setTarget(UriUtils.toJson(uri));
    }

}
