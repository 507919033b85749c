// Stand-in for Google app indexing's AppIndex (com.google.android.gms.appindexing, not served here).
// The code reads the shrunk field c (AppIndexApi). There are no Play services on this device: a
// page view reported through a client that never connected goes nowhere.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class AppIndex {
    public static final Api API = new Api("AppIndex.API");

    public static final AppIndexApi c = new AppIndexApi() {
        @Override
        public void a(GoogleApiClient client, Action action) {
        }

        @Override
        public void b(GoogleApiClient client, Action action) {
        }
    };

    private AppIndex() {
    }
}
