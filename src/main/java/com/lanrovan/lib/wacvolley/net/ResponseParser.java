package com.lanrovan.lib.wacvolley.net;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

/** Turns the raw answer of a request into its result or its error. */
public interface ResponseParser<T> {

    Response<T> parse(NetworkResponse response);
}
