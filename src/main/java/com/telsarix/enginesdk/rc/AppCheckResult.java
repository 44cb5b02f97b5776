package com.telsarix.enginesdk.rc;

/**
 * Posted to the EngineConfig handler when a background app check ends (what: the check type).
 */
public class AppCheckResult {
    private final int code;

    public AppCheckResult(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
