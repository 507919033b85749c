package com.selravo.wjz.http;

import com.selravo.wjz.api.http.ApiClient;

/**
 * The app's HTTP client as the dependency graph provides it; the calls are ApiClient's.
 */
public class HttpClient2 extends ApiClient {
}
