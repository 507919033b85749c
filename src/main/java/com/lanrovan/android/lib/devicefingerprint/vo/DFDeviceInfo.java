/*
 * Plain holder filled by DeviceFingerprintManager.getDeviceInfo: the device id plus the build's
 * brand, model, device, product, hardware, release and SDK version.
 */
package com.lanrovan.android.lib.devicefingerprint.vo;

/**
 * The device description that nt://device-fingerprint/getDeviceInfo answers with.
 */
public class DFDeviceInfo {
    public String deviceId;
    public String brand;
    public String model;
    public String device;
    public String product;
    public String hardware;
    public String release;
    public String sdkVersion;
}
