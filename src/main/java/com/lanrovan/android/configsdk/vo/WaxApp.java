package com.lanrovan.android.configsdk.vo;

/**
 * The app's own name and version as the wax-info.json asset gives them.
 */
public class WaxApp {
    private String name;
    private String version;

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }
}
