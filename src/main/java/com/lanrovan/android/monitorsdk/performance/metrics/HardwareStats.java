package com.lanrovan.android.monitorsdk.performance.metrics;

import java.io.Serializable;

/**
 * The device's hardware as measured once: screen, CPU, GPU and memory.
 */
public class HardwareStats implements Serializable {
    public int screenWidth;
    public int screenHeight;
    public float density;
    public float cpuMaxFreq;
    public float cpuMinFreq;
    public float[] cpuFreqArray;
    public int cpuProcessCount;
    public String cpuBrand;
    public String cpuModel;
    public String gpuModel;
    public String gpuBrand;
    public long gpuMaxFreq;
    public long deviceTotalMemory;
}
