/*
 * Wraps a Baidu map PoiInfo with two flags that the library type does not have, so a list can mark
 * a place as visible and as selected.
 */
package com.selravo.wjz.model.api;

import com.baidu.mapapi.search.core.PoiInfo;

/**
 * A place shown in the place list of a bill.
 */
public class MPoiInfo {
    /**
     * The setter stores the reference it is given, so later changes to that PoiInfo show through
     * this object too.
     */
    private PoiInfo poiInfo;
    /**
     * Both flags start false until they are set.
     */
    private boolean poiVisible;
    private boolean selected;

    public PoiInfo getPoiInfo() {
        return poiInfo;
    }

    public void setPoiInfo(PoiInfo poiInfo) {
        this.poiInfo = poiInfo;
    }

    public boolean isPoiVisible() {
        return poiVisible;
    }

    public void setPoiVisible(boolean poiVisible) {
        this.poiVisible = poiVisible;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
