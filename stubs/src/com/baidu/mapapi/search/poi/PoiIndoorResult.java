// Stand-in for the Baidu map SDK's PoiIndoorResult (com.baidu.mapapi.search.poi, not served by any registry).
package com.baidu.mapapi.search.poi;

public class PoiIndoorResult {
}
