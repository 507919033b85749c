// Stand-in for the Baidu map SDK's PoiInfo (com.baidu.mapapi.search.core, not served by any registry):
// one place with its name, address, city and position.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String name;
    public String address;
    public String city;
    public LatLng location;
}
