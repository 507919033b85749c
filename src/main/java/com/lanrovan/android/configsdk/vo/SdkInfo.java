/*
 * One SDK's name and version, as SdkInfoReader lists them for config requests.
 */
package com.lanrovan.android.configsdk.vo;

public class SdkInfo {
    public String name;
    public String version;

    public SdkInfo(String name, String version) {
        this.name = name;
        this.version = version;
    }
}
