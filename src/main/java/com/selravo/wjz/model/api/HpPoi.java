/*
 * Holds one place: the poi and address strings and its lat and lng coordinates.
 */
package com.selravo.wjz.model.api;

public class HpPoi {
    private String poi;
    private String address;
    /**
     * Primitive doubles, so a place without coordinates reads as 0.0, 0.0, which is a real point
     * rather than a missing one.
     */
    private double lat;
    private double lng;

    public String getPoi() {
        return poi;
    }

    public void setPoi(String poi) {
        this.poi = poi;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
