package com.lanrovan.lib.wacvolley.net;

import com.android.volley.toolbox.HttpClientStack;

import org.apache.http.client.HttpClient;

/** The Apache HttpClient stack (API levels below 9). */
public class HttpClientStack2 extends HttpClientStack {

    public HttpClientStack2(HttpClient client) {
        super(client);
    }
}
