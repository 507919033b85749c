// Stand-in for Google Play services' GoogleApiClient (com.google.android.gms.common.api, not served
// here). The code calls the shrunk names c() (connect) and d() (disconnect), which these keep. There
// are no Play services on this device, so the client never gets connected.
package com.google.android.gms.common.api;

import android.content.Context;

public class GoogleApiClient {
    private GoogleApiClient() {
    }

    public void c() {
    }

    public void d() {
    }

    public static final class Builder {
        public Builder(Context context) {
        }

        public Builder addApi(Api api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }
}
