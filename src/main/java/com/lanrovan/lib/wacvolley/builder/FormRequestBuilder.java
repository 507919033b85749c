/*
 * Builds GET requests whose parameters are form-encoded into the URL's query string; appendQuery
 * does the URL work and is public static so it can be used on its own.
 */
package com.lanrovan.lib.wacvolley.builder;

import com.android.volley.Request;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class FormRequestBuilder<T> extends AbstractRequestBuilder<T>
{
    private String url;
    private Map<String, String> params;
    private String encoding = "UTF-8";
    private boolean encodeSpaces = true;

    @Override
    protected int getMethod()
    {
        return Request.Method.GET;
    }

    @Override
    public String getUrl()
    {
        // The query is rebuilt on each call from the URL and params as they are at that moment.
        return appendQuery(encodeSpaces, url, params, encoding);
    }

    public FormRequestBuilder<T> setUrl(String url)
    {
        this.url = url;
        return this;
    }

    public FormRequestBuilder<T> setParams(Map<String, String> params)
    {
        this.params = params;
        return this;
    }

    protected static List<BasicNameValuePair> toNameValuePairs(Map<String, String> params)
    {
        List<BasicNameValuePair> paramList = new LinkedList<BasicNameValuePair>();
        for (Map.Entry<String, String> entry : params.entrySet())
            paramList.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));

        return paramList;
    }

    public static String appendQuery(boolean encodeSpaces, String url, Map<String, String> params, String paramsEncoding)
    {
        if (url == null)
            return null;

        if (encodeSpaces)
            url = url.replace(" ", "%20");

        if (params == null)
            return url;

        String param = URLEncodedUtils.format(toNameValuePairs(params), paramsEncoding);
        if (param.equals("") || param.equals("?"))
            return url;

        url += (url.contains("?") ? "&" : "?");
        url += param;
        return url;
    }
}
