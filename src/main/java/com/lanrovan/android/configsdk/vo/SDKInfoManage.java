package com.lanrovan.android.configsdk.vo;

import java.util.List;

/**
 * The body of a config request: the app's wax packages, the SDKs outside them and the request
 * parameters.
 */
public class SDKInfoManage {
    public List<WaxInfo> waxList;
    public List<SdkInfo> modList;
    public BaseParams params;
}
