/*
 * Holds a name and an on/off flag for Flurry tracking. FlurryTracker reads the flag through
 * isEnabled to decide whether events reach Flurry.
 */
package com.jalvotra.point.model;

/**
 * Block 块配置信息
 */
public class FlurryConfig {
    private boolean enabled = false;

    private final String name;

    public FlurryConfig(String name, boolean enabled) {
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
