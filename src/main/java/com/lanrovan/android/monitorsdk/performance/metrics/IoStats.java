/*
 * Serializable holder for an open-file count and the average and current IO wait times.
 */
package com.lanrovan.android.monitorsdk.performance.metrics;

import java.io.Serializable;

public class IoStats implements Serializable {
    public int openedFileCount;
    public int avgIOWaitTime;
    public int currentIOWaitTime;
}
