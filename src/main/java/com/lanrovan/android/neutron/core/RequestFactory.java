/*
 * Lazily created singleton; createRequest returns a new NeutronRequest for each URL it is given.
 */
package com.lanrovan.android.neutron.core;

public class RequestFactory {

    private static RequestFactory instance;

    public static RequestFactory getInstance() {
        if (instance == null) {
            instance = new RequestFactory();
        }
        return instance;
    }

    private RequestFactory() {
    }

    public Request2 createRequest(String url) {
        return new NeutronRequest(url);
    }

}
