/*
 * Holds a name and an on/off flag for Lotuseed tracking. LotuseedTracker checks the flag, and
 * passes the name as the app key when it forwards events.
 */
package com.jalvotra.point.model;

/**
 * Block 块配置信息
 */
public class LotuseedConfig {
    private boolean enabled = false;

    private final String name;

    public LotuseedConfig(String name, boolean enabled) {
        this.name = name;
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getName() {
        return name;
    }
}
