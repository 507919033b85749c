package com.lanrovan.android.configsdk.vo;

/**
 * Device, channel, session and environment fields sent with every config request (as JSON via Gson).
 */
public class BaseParams {
    public String deviceID;
    public String manufacturer;
    public String model;
    public String mc;
    public String os;
    public String osVersion;
    public String token;
    public long uid;
    public String env;
    public String baseCandleTaskID;
    public String candleTaskID;
}
