/*
 * One wax package's name and version, listed in a config request's waxList.
 */
package com.lanrovan.android.configsdk.vo;

public class WaxInfo {
    public String name;
    public String version;

    public WaxInfo(String name, String version) {
        this.name = name;
        this.version = version;
    }
}
