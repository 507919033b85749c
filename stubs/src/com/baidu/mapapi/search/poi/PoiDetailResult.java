// Stand-in for the Baidu map SDK's PoiDetailResult (com.baidu.mapapi.search.poi, not served by any registry).
package com.baidu.mapapi.search.poi;

public class PoiDetailResult {
}
