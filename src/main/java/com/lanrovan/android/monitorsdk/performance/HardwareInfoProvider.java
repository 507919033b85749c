package com.lanrovan.android.monitorsdk.performance;

/**
 * The hardware scores (each 0 to 10) and the CPU level that the device score is made of.
 */
public interface HardwareInfoProvider {
    int getCpuScore();

    int getScreenScore();

    int getMemoryScore();

    int getGpuScore();

    int getBrandScore();

    int getCpuLevel();
}
