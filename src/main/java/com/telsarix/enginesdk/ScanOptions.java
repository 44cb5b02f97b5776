package com.telsarix.enginesdk;

/**
 * An option value handed to the root engine (RootEngine.setOption).
 */
public class ScanOptions {
    private final int value;

    public ScanOptions(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
