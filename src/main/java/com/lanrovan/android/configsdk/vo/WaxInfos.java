/*
 * Holds the app entry and the two candle task ids; each getter returns null when the asset lacks
 * that field.
 */
package com.lanrovan.android.configsdk.vo;

/**
 * Read by Gson from the wax-info.json asset.
 */
public class WaxInfos {
    private WaxApp waxApp;
    private String candleTaskID;
    private String baseCandleTaskID;

    public WaxApp getWaxApp() {
        return waxApp;
    }

    public String getCandleTaskID() {
        return candleTaskID;
    }

    public String getBaseCandleTaskID() {
        return baseCandleTaskID;
    }
}
