// Stand-in for Google Play services' Api (com.google.android.gms.common.api, not served here):
// the name of a service that a GoogleApiClient is built with.
package com.google.android.gms.common.api;

public final class Api {
    public Api(String name) {
    }
}
