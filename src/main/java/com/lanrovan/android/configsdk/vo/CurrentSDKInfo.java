/*
 * Holds an SDK's name and version, as given to the constructor.
 */
package com.lanrovan.android.configsdk.vo;

public class CurrentSDKInfo {
    public String name;
    public String version;

    public CurrentSDKInfo(String name, String version) {
        this.name = name;
        this.version = version;
    }
}
