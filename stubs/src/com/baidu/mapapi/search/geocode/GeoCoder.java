// Stand-in for the Baidu map SDK's GeoCoder (com.baidu.mapapi.search.geocode, not served by any registry).
// A reverse geocode answers on the main thread with the fed places (PlaceFeed) within 1 km of
// the position, nearest first; the list is null when none lie there.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceFeed;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

public class GeoCoder {
    private static final int NEARBY_METERS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        List<PoiInfo> places = PlaceFeed.near(option.location, NEARBY_METERS, null);
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(places.isEmpty() ? null : places);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
