package com.lanrovan.android.configsdk.loader;

import com.lanrovan.android.configsdk.vo.SdkInfo;
import com.lanrovan.android.neutron.SDKConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the SDKs that the app carries, with their versions, from the SDK table (SDKConfig).
 */
class SdkInfoReader {
    List<SdkInfo> getSdkInfos() {
        List<SdkInfo> list = new ArrayList<>();
        for (Object value : new SDKConfig().sdkList.values()) {
            String[] pair = (String[]) value;
            list.add(new SdkInfo(pair[0], pair[1]));
        }
        return list;
    }
}
