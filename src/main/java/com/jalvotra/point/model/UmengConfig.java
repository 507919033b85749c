package com.jalvotra.point.model;

/**
 * Umeng tracker configuration; set only in the constructor.
 */
public class UmengConfig {
    private final boolean enabled;

    private final String name;

    public UmengConfig(String name, boolean enabled) {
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
