/*
 * Holds a serializable snapshot of per-process and whole-device memory figures, Java and native
 * heap sizes, and fault and GC counters, with a short text summary.
 */
package com.lanrovan.android.monitorsdk.performance.metrics;

import java.io.Serializable;

public class MemoryStats implements Serializable {
    public int maxCanUseMemory;//单个进程最大可用内存
    public int remainAvailMemory;//单个进程剩余内存
    public long totalUsedMemory; //总使用内存
    public long totalUsedMemoryPercent;//总使用内存百分比
    public long deviceAvailMemory; //整机可用内存
    public int majorFault;           //进程major fault次数
    public int javaHeapSize;//java堆上的内存总量
    public int javaHeapAllocatedSize;//java堆上已使用的内存量
    public long nativeHeapSize;//native堆上的内存总量
    public long nativeHeapAllocatedSize;//native堆上已使用的内存量


    public boolean isLowMemroy;//当前整机是否处于Low Memory状态
    public int totalGcCount = 0;//总GC次数
    public long totalBlockingGCTime;//总的阻塞GC时间
    public int blockingGCCount = 0;//阻塞GC次数
    public int trimMemoryLevel;


    /**
     * Builds one comma-separated line from only three fields, e.g.
     * maxCanUseMemory:256,remainAvailMemory:100,totalUsedMemoryPercent:60; every other field is
     * left out.
     */
    public String describe() {
        return "maxCanUseMemory:" + maxCanUseMemory + ",remainAvailMemory:" + remainAvailMemory + ",totalUsedMemoryPercent:" + totalUsedMemoryPercent;
    }
}
