/*
 * Builds the list of Android permission names a caller should request from builder flags. The
 * builder only exposes setSkipAll, so storage, phone state and location stay enabled; location
 * permissions are added only when the Baidu API key meta-data is present.
 */
package com.lanrovan.android.lib.devicefingerprint;

import android.text.TextUtils;

import com.lanrovan.android.lib.devicefingerprint.util.ApiKeyReader;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限配置
 */
public class PermissionConfig {

    private boolean locationEnabled = true;
    private boolean phoneStateEnabled = true;
    private boolean storageEnabled = true;
    private boolean extraFlag = false;

    private List<String> permissions;

    private PermissionConfig(PermissionConfigBuilder builder) {
        locationEnabled = builder.locationEnabled;
        phoneStateEnabled = builder.phoneStateEnabled;
        storageEnabled = builder.storageEnabled;

        permissions = new ArrayList<>();
        addPermissions(builder);
    }

    private void addPermissions(PermissionConfigBuilder builder) {
        // skipAll leaves the list empty even though the individual flags are still copied into the
        // fields.
        if (builder.skipAll) {
            return;
        }
        if (builder.storageEnabled) {
            permissions.add("android.permission.READ_EXTERNAL_STORAGE");
        }
        if (builder.phoneStateEnabled) {
            permissions.add("android.permission.READ_PHONE_STATE");
        }
        if (builder.locationEnabled) {
            // Without a non-empty key the list is storage then phone state only; with one it adds
            // coarse then fine location.
            String apiKey = ApiKeyReader.readBaiduApiKey();
            if (!TextUtils.isEmpty(apiKey)) {
                permissions.add("android.permission.ACCESS_COARSE_LOCATION");
                permissions.add("android.permission.ACCESS_FINE_LOCATION");
            }
        }
    }

    public List<String> getPermissions() {
        // Returns the internal list itself, so changes made by the caller show up in this config.
        return permissions;
    }

    public static final class PermissionConfigBuilder {
        private boolean locationEnabled = true;
        private boolean phoneStateEnabled = true;
        private boolean storageEnabled = true;
        private boolean skipAll = false;

        public PermissionConfigBuilder() {
        }

        public PermissionConfigBuilder setSkipAll(boolean skipAll) {
            this.skipAll = skipAll;
            return this;
        }

        public PermissionConfig build() {
            return new PermissionConfig(this);
        }
    }
}
