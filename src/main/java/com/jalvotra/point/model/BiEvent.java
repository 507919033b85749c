package com.jalvotra.point.model;

/**
 * Switch for the BI (own server) event upload.
 */
public class BiEvent {
    private final boolean enabled;

    public BiEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
