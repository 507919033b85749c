package com.lanrovan.android.monitorsdk.data;

/**
 * Launch state of one activity class: when it was created, whether this is its first launch and
 * whether its first window focus (the end of its load time) is still awaited.
 */
public class ActivityRecord {
    public long startTime;
    public boolean firstLaunch;
    public boolean awaitingFocus;
}
