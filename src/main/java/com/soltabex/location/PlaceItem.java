/*
 * Plain data record for one map point: coordinates, name, address, city and display texts, plus a
 * numeric sortKey that alone decides ordering, so sorting a list of these puts smaller keys first.
 */
package com.soltabex.location;

public class PlaceItem implements Comparable {
    public int pointId;
    public int source = 2;
    public String uuid = "";
    public String name = "";
    public double latitude;
    public double longitude;
    public String address = "";
    public String distance = "";
    public long sortKey;
    public boolean useful;
    public String city = "";

    @Override
    public String toString() {
        return "[mId:" + pointId + ",mSource:" + source + ",mUuid:" +
                uuid + ",mName:" + name + ",mLat:" + latitude +
                ",mLon:" + longitude + ",mAddress:" + address +
                ",mDistance:" + distance + ",mLDistance:" + sortKey +
                ",mIsUseful:" + useful + ",mCity:" + city;
    }

    /**
     * Returns the key difference as an int: keys 80 and 120 give -40, so this item sorts before
     * the other, and equal keys give 0.
     */
    public int compareSortKey(PlaceItem placeItem) {
        return (int) (this.sortKey - placeItem.sortKey);
    }

    @Override
    public int compareTo(Object another) {
        // The argument is cast to PlaceItem, so comparing with any other type throws
        // ClassCastException.
        return compareSortKey((PlaceItem) another);
    }
}
