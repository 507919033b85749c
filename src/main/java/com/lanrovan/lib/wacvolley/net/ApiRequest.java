/*
 * A Volley request whose body bytes and content type are set directly. Each setter returns the
 * request, so calls can be chained. An unset value falls back to Request's default form body and
 * content type.
 */
package com.lanrovan.lib.wacvolley.net;

import com.android.volley.AuthFailureError;

/** A request with a body of its own bytes and content type. */
public class ApiRequest<T> extends BaseRequest<T> {

    private String contentType;
    private byte[] body;

    public ApiRequest(int method, String url, ErrorListener listener) {
        super(method, url, listener);
    }

    public ApiRequest<T> setContentType(String contentType) {
        this.contentType = contentType;
        return this;
    }

    public ApiRequest<T> setBody(byte[] body) {
        this.body = body;
        return this;
    }

    @Override
    public String getBodyContentType() {
        return contentType != null ? contentType : super.getBodyContentType();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        return body != null ? body : super.getBody();
    }
}
