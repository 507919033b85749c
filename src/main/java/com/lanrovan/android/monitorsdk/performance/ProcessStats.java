package com.lanrovan.android.monitorsdk.performance;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Samples /proc for the system and for one process. Each refresh compares the CPU counters with
 * the previous refresh, so the percentages cover the time between two refreshes (0 on the first).
 * Values that cannot be read keep their last value.
 */
public class ProcessStats {
    private final int pid;

    public int cpuCount = 1;
    public float[] loadAverages = new float[3];
    public long threadCount;
    public long majorFaults;
    public int sysCpuPercent;
    public int pidCpuPercent;
    /** I/O wait share of the CPU time since the last refresh, in percent. */
    public int ioWaitTime;

    private long lastTotal;
    private long lastIdle;
    private long lastIoWait;
    private long lastProcess;

    public ProcessStats(int pid) {
        this.pid = pid;
    }

    public void refresh() {
        readLoadAverages();
        long[] cpu = readSystemCpu();
        long[] proc = readProcessStat();
        if (cpu == null) {
            return;
        }
        long total = cpu[0];
        long idle = cpu[1];
        long ioWait = cpu[2];
        long process = proc != null ? proc[0] : lastProcess;
        long totalDelta = total - lastTotal;
        if (lastTotal > 0 && totalDelta > 0) {
            sysCpuPercent = (int) (100 * (totalDelta - (idle - lastIdle)) / totalDelta);
            pidCpuPercent = (int) (100 * (process - lastProcess) / totalDelta);
            ioWaitTime = (int) (100 * (ioWait - lastIoWait) / totalDelta);
        }
        lastTotal = total;
        lastIdle = idle;
        lastIoWait = ioWait;
        lastProcess = process;
    }

    private void readLoadAverages() {
        String line = readLine("/proc/loadavg");
        if (line != null) {
            String[] parts = line.trim().split("\\s+");
            for (int i = 0; i < 3 && i < parts.length; i++) {
                try {
                    loadAverages[i] = Float.parseFloat(parts[i]);
                } catch (NumberFormatException ignored) {
                }
            }
        }
    }

    /** Total jiffies, idle jiffies (idle + iowait) and iowait jiffies of all CPUs. */
    private long[] readSystemCpu() {
        String line = readLine("/proc/stat");
        if (line == null || !line.startsWith("cpu")) {
            return null;
        }
        String[] parts = line.trim().split("\\s+");
        long total = 0;
        for (int i = 1; i < parts.length; i++) {
            total += parseLong(parts[i]);
        }
        long ioWait = parts.length > 5 ? parseLong(parts[5]) : 0;
        long idle = (parts.length > 4 ? parseLong(parts[4]) : 0) + ioWait;
        return new long[]{total, idle, ioWait};
    }

    /** The process's user + system jiffies; also sets majorFaults and threadCount. */
    private long[] readProcessStat() {
        String line = readLine("/proc/" + pid + "/stat");
        if (line == null) {
            return null;
        }
        // The command name (field 2) is in parentheses and may hold spaces.
        int close = line.lastIndexOf(')');
        String[] parts = line.substring(close + 2).trim().split("\\s+");
        // parts[0] is field 3 (state), so field n is parts[n - 3].
        if (parts.length < 18) {
            return null;
        }
        majorFaults = parseLong(parts[9]);
        threadCount = parseLong(parts[17]);
        return new long[]{parseLong(parts[11]) + parseLong(parts[12])};
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String readLine(String path) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(path));
            return reader.readLine();
        } catch (IOException e) {
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
