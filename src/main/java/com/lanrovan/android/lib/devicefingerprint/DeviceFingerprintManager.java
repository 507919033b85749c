/*
 * Serves fingerprint queries from one eagerly created instance. The device id comes from
 * ModuleManager. Risky apps are found by asking the package manager about each known package name.
 * The device description combines that id with BuildInfo's fields.
 */
package com.lanrovan.android.lib.devicefingerprint;

import android.content.Context;
import android.content.pm.PackageManager;

import com.lanrovan.android.lib.devicefingerprint.vo.DFDeviceInfo;
import com.lanrovan.lib.common.init.ModuleManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The device fingerprint SDK's entry: the device id, the risky apps installed (root and hook
 * tools) and the device description, as the neutron service hands them on.
 */
public class DeviceFingerprintManager {
    /**
     * The package names that getRiskApps checks; adding a name here adds it to the check and to
     * the possible results.
     */
    private static final String[] RISK_PACKAGES = {
            "eu.chainfire.supersu", "com.topjohnwu.magisk", "com.koushikdutta.superuser",
            "de.robv.android.xposed.installer", "com.saurik.substrate"};

    /**
     * Created when the class loads, so getInstance never returns null and needs no lock.
     */
    private static final DeviceFingerprintManager instance = new DeviceFingerprintManager();

    private PermissionConfig permissionConfig;

    public static DeviceFingerprintManager getInstance() {
        return instance;
    }

    private DeviceFingerprintManager() {
    }

    public void setPermissionConfig(PermissionConfig permissionConfig) {
        this.permissionConfig = permissionConfig;
    }

    public String getDeviceId() {
        return ModuleManager.getInstance().getDeviceId();
    }

    /**
     * The result follows RISK_PACKAGES order; an empty list means none of them was found.
     */
    public List<String> getRiskApps() {
        List<String> found = new ArrayList<>();
        Context context = ModuleManager.getInstance().getContext();
        PackageManager pm = context.getPackageManager();
        for (String name : RISK_PACKAGES) {
            try {
                // getPackageInfo throws NameNotFoundException for a package that is absent, so
                // only installed names reach the add; from Android 11 a package hidden by package
                // visibility rules also throws and counts as absent.
                pm.getPackageInfo(name, 0);
                found.add(name);
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return found;
    }

    /**
     * Builds a new object on each call: deviceId comes from getDeviceId, the rest from BuildInfo's
     * static fields.
     */
    public DFDeviceInfo getDeviceInfo() {
        DFDeviceInfo info = new DFDeviceInfo();
        info.deviceId = getDeviceId();
        info.brand = BuildInfo.brand;
        info.model = BuildInfo.model;
        info.device = BuildInfo.device;
        info.product = BuildInfo.product;
        info.hardware = BuildInfo.hardware;
        info.release = BuildInfo.release;
        info.sdkVersion = BuildInfo.sdkVersion;
        return info;
    }
}
