package com.telsarix.enginesdk.secureview;

/**
 * One secure-view protection (a screen kind guarded against overlays) and whether it is on.
 */
public class SecureViewFilter {
    private final String name;
    private volatile boolean active;

    public SecureViewFilter(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
