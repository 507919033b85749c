/*
 * Builds a request whose method, URL, content type and raw body bytes are all set directly by the
 * caller, and adds the body and content type on top of the base ApiRequest.
 */
package com.lanrovan.lib.wacvolley.builder;

import com.lanrovan.lib.wacvolley.net.ApiRequest;

public class ByteRequestBuilder<T> extends AbstractRequestBuilder<T>
{
    private String url;
    private int method;
    private String contentType;
    private byte[] body;

    public ByteRequestBuilder<T> setUrl(String url)
    {
        this.url = url;
        return this;
    }

    /**
     * Until this is called the method stays 0, which Volley's Request.Method defines as GET.
     */
    public ByteRequestBuilder<T> setMethod(int method)
    {
        this.method = method;
        return this;
    }

    public ByteRequestBuilder<T> setContentType(String contentType)
    {
        this.contentType = contentType;
        return this;
    }

    public ByteRequestBuilder<T> setBody(byte[] body)
    {
        this.body = body;
        return this;
    }

    @Override
    protected int getMethod()
    {
        return method;
    }

    @Override
    public String getUrl()
    {
        return this.url;
    }

    @Override
    protected ApiRequest<T> createRequest()
    {
        return super.createRequest()
                .setContentType(contentType)
                .setBody(body);
    }
}
