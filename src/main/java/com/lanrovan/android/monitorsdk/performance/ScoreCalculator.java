package com.lanrovan.android.monitorsdk.performance;

/**
 * Scores from 0 to 100: the device from its hardware scores, the system and the process from how
 * busy the CPU is (100 when idle).
 */
public class ScoreCalculator {

    /** Five hardware scores of 0 to 10 each, summed and doubled. */
    public int calculateDeviceScore(PerformanceMonitor monitor, HardwareInfoProvider hardware) {
        if (hardware == null) {
            return 0;
        }
        int sum = hardware.getCpuScore() + hardware.getGpuScore() + hardware.getMemoryScore()
                + hardware.getScreenScore() + hardware.getBrandScore();
        return Math.max(0, Math.min(100, sum * 2));
    }

    public int calculateSystemScore(PerformanceMonitor monitor) {
        return clamp(100 - monitor.sysCpuPercent);
    }

    public int calculateProcessScore(PerformanceMonitor monitor) {
        return clamp(100 - monitor.pidCpuPercent);
    }

    private static int clamp(int score) {
        return Math.max(1, Math.min(100, score));
    }
}
