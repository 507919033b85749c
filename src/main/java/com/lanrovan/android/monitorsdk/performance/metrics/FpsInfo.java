package com.lanrovan.android.monitorsdk.performance.metrics;

import java.io.Serializable;

/**
 * One measured drag or fling: its frames, janks, touch timings and the view it scrolled.
 */
public class FpsInfo implements Serializable {
    public int index;
    public short touchCount;
    public short slowEventCount;
    public short totalEventTime;
    public short fastEventPercent;
    public short frameCount;
    public int auxFrameCount;
    public short maxEventTime;
    public short maxFrameInterval;
    public short totalTime;
    public short sm;
    public short badFrameCount;
    public short totalFrameCount;
    public short jankOffset;
    public String viewName;
    public float fps;
}
