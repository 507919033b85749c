// Stand-in for the Baidu map SDK's GeoCodeResult (com.baidu.mapapi.search.geocode, not served by any registry).
package com.baidu.mapapi.search.geocode;

public class GeoCodeResult {
}
