/*
 * Holds the results of a location search: a city, a map point and two lists of wrapped map POI
 * entries, one for search hits and one for nearby places. Callers fill the lists from map search
 * results, with each entry wrapped and marked visible, and read the same list objects back through
 * the getters.
 */
package com.selravo.wjz.mvp.presenter;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.selravo.wjz.model.api.MPoiInfo;

import java.util.ArrayList;
import java.util.List;

public class LocationSearchModel extends BaseModel2 {

    private String city;
    private LatLng location;
    private List<MPoiInfo> poiList;
    private List<MPoiInfo> nearbyPoiList;


    public LocationSearchModel() {
        this.poiList = new ArrayList<MPoiInfo>();
        this.nearbyPoiList = new ArrayList<MPoiInfo>();
    }

    public List<MPoiInfo> getPoiList() {
        return poiList;
    }

    /**
     * Appends rather than replaces, so call clearPoiList first to start a fresh result set. Each
     * PoiInfo gets its own visible MPoiInfo wrapper.
     */
    public void addPoiInfos(List<PoiInfo> poiInfoList) {
        for (PoiInfo info : poiInfoList) {
            MPoiInfo poiInfo = new MPoiInfo();
            poiInfo.setPoiInfo(info);
            poiInfo.setPoiVisible(true);
            poiList.add(poiInfo);
        }
    }

    public void addMPoiInfos(List<MPoiInfo> mPoiInfoList) {
        poiList.addAll(mPoiInfoList);
    }

    public void clearPoiList() {
        poiList.clear();
    }

    public LatLng getLocation() {
        return location;
    }

    public void setLocation(LatLng latlng) {
        location = latlng;
    }

    /**
     * Wraps entries the same way as addPoiInfos but into nearbyPoiList, which has no clear method
     * here, so entries keep adding up across calls.
     */
    public void addNearbyPoiInfos(List<PoiInfo> poiInfoList) {
        for (PoiInfo info : poiInfoList) {
            MPoiInfo poiInfo = new MPoiInfo();
            poiInfo.setPoiInfo(info);
            poiInfo.setPoiVisible(true);
            nearbyPoiList.add(poiInfo);
        }
    }

    public List<MPoiInfo> getNearbyPoiList() {
        return nearbyPoiList;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }
}
