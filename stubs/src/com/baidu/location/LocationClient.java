// Stand-in for the Baidu location SDK's LocationClient (com.baidu.location, not served by any registry).
// There is no GPS or network locating here: the start (or a test) hands the position on with
// feed(..). A started client reports the fed position to its listeners on the main thread, once per
// start or requestLocation; with nothing fed it reports nothing, as a phone without a fix.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static BDLocation fedLocation;

    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean started;

    public LocationClient(Context context) {
    }

    /** Hands on the position that the next start or requestLocation reports. */
    public static synchronized void feed(BDLocation location) {
        fedLocation = location;
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        started = true;
        requestLocation();
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    public int requestLocation() {
        final BDLocation location;
        synchronized (LocationClient.class) {
            location = fedLocation;
        }
        if (!started || location == null) {
            return 1;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
        return 0;
    }
}
