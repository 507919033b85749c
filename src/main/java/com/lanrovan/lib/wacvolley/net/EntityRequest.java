/*
 * A Volley request that uploads a MultipartBody, which supplies both the bytes and a content type
 * carrying its boundary. Without a body, the request falls back to Request's form encoding, using
 * the set encoding (utf-8 by default).
 */
package com.lanrovan.lib.wacvolley.net;

import com.android.volley.AuthFailureError;

import java.io.IOException;

/** An upload: its body is a MultipartBody. */
public class EntityRequest<T> extends BaseRequest<T> {

    private String encoding = "utf-8";
    private ProgressListener<T> progressListener;
    private MultipartBody body;

    public EntityRequest(int method, String url, ErrorListener listener) {
        super(method, url, listener);
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public void setProgressListener(ProgressListener<T> progressListener) {
        this.progressListener = progressListener;
    }

    public void setBody(MultipartBody body) {
        this.body = body;
    }

    @Override
    protected String getParamsEncoding() {
        return encoding;
    }

    @Override
    public String getBodyContentType() {
        return body != null ? body.getContentType() : super.getBodyContentType();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        if (body == null) {
            return super.getBody();
        }
        try {
            return body.toByteArray();
        } catch (IOException e) {
            // getBody may only throw AuthFailureError, so the IOException from building the body
            // is wrapped in one.
            throw new AuthFailureError("multipart body", e);
        }
    }
}
