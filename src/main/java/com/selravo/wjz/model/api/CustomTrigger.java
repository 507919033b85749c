/*
 * Read-only holder of name, circle and begin_time. The long reads 0 unless it is filled.
 */
package com.selravo.wjz.model.api;

public class CustomTrigger {
    private String name;
    private String circle;
    private long begin_time;

    public String getName() {
        return name;
    }

    public String getCircle() {
        return circle;
    }

    public long getBegin_time() {
        return begin_time;
    }
}
