/*
 * Wraps the pois list, which has no setter and stays null unless filled reflectively.
 */
package com.selravo.wjz.model.api;

import java.util.List;

public class HpPoiData {
    private List<HpPoi> pois;

    public List<HpPoi> getPois() {
        return pois;
    }
}
