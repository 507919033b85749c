/*
 * Holds the CPU figures of the latest sample together with their averages and maxima. describe
 * renders them as a JSON string with short keys for reports or logs.
 */
package com.lanrovan.android.monitorsdk.performance.metrics;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The latest CPU sample and its averages and maxima, as PerformanceMonitor fills them.
 */
public class CpuStatsCollector implements Serializable {
    public int sysCPUPercent;
    public int sysAvgCPUPercent;
    public int sysMaxCPUPercent;
    public int myPidCPUPercent;
    public int myAVGPidCPUPercent;
    public int myMaxPidCPUPercent;
    public int iOWaitTimeAvg;
    public int pidIoWaitCount;
    public float mPidPerCpuLoadAvg;
    public float systemLoadAvg;
    public boolean cpuAlarmInBg;

    public String describe() {
        JSONObject json = new JSONObject();
        try {
            json.put("sysCpu", sysCPUPercent);
            json.put("sysAvgCpu", sysAvgCPUPercent);
            json.put("sysMaxCpu", sysMaxCPUPercent);
            json.put("pidCpu", myPidCPUPercent);
            json.put("pidAvgCpu", myAVGPidCPUPercent);
            json.put("pidMaxCpu", myMaxPidCPUPercent);
            json.put("ioWaitAvg", iOWaitTimeAvg);
            json.put("pidIoWaitCount", pidIoWaitCount);
            // org.json rejects NaN and infinite doubles, so a NaN load average throws here and the
            // catch skips it and every later key. The text is then partial, not absent.
            json.put("pidPerCpuLoadAvg", mPidPerCpuLoadAvg);
            json.put("systemLoadAvg", systemLoadAvg);
            json.put("cpuAlarmInBg", cpuAlarmInBg);
        } catch (JSONException ignored) {
        }
        // Even when a put fails, this still returns the keys added so far, never null.
        return json.toString();
    }
}
