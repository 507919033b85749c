// Stand-in for Google app indexing's AppIndexApi (com.google.android.gms.appindexing, not served
// here). The code calls the shrunk names a (start) and b (end).
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.GoogleApiClient;

public interface AppIndexApi {
    void a(GoogleApiClient client, Action action);

    void b(GoogleApiClient client, Action action);
}
