// Part of the Baidu map SDK stand-in (no such class in the real SDK). Baidu's place search service
// is not rebuilt: the start (or a test) hands on the known places with feed(..), and the search
// stand-ins (PoiSearch, GeoCoder) answer with those of them that lie near the asked position.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class PlaceFeed {
    private static final double EARTH_RADIUS_METERS = 6371000;
    private static List<PoiInfo> places = new ArrayList<>();

    private PlaceFeed() {
    }

    public static synchronized void feed(List<PoiInfo> knownPlaces) {
        places = new ArrayList<>(knownPlaces);
    }

    /**
     * The fed places within radius metres of center whose name or address holds keyword (any
     * place when keyword is empty), nearest first. Empty when center is null.
     */
    public static synchronized List<PoiInfo> near(final LatLng center, int radius, String keyword) {
        List<PoiInfo> found = new ArrayList<>();
        if (center == null) {
            return found;
        }
        for (PoiInfo place : places) {
            if (place.location == null || distance(center, place.location) > radius) {
                continue;
            }
            if (keyword == null || keyword.isEmpty() || contains(place.name, keyword) || contains(place.address, keyword)) {
                found.add(place);
            }
        }
        Collections.sort(found, new Comparator<PoiInfo>() {
            @Override
            public int compare(PoiInfo a, PoiInfo b) {
                return Double.compare(distance(center, a.location), distance(center, b.location));
            }
        });
        return found;
    }

    private static boolean contains(String text, String keyword) {
        return text != null && text.contains(keyword);
    }

    static double distance(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_METERS * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
