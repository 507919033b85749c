// Stand-in for the Baidu map SDK's PoiSearch (com.baidu.mapapi.search.poi, not served by any registry).
// A nearby search answers on the main thread with the fed places (PlaceFeed) within the option's
// radius whose name or address holds the keyword, nearest first, one page of pageCapacity; the
// list is null when nothing matches.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceFeed;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        List<PoiInfo> found = PlaceFeed.near(option.location, option.radius, option.keyword);
        int from = Math.min(found.size(), option.pageNum * option.pageCapacity);
        int to = Math.min(found.size(), from + option.pageCapacity);
        List<PoiInfo> page = new ArrayList<>(found.subList(from, to));
        final PoiResult result = new PoiResult(page.isEmpty() ? null : page);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
