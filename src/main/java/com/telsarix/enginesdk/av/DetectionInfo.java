package com.telsarix.enginesdk.av;

/**
 * Posted to a request's handler (what 52) for each detection while the scan runs.
 */
public class DetectionInfo {
    private final String path;
    private final String name;

    public DetectionInfo(String path, String name) {
        this.path = path;
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }
}
