package com.telsarix.enginesdk.av;

/**
 * A file queued for upload to the analysis server; type 1 uploads the file, 0 its digest.
 */
public class ScanTask {
    public static class Builder {
        private String path;
        private int type;

        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public ScanTask build() {
            if (path == null || path.isEmpty()) {
                throw new IllegalStateException("path has not been determined.");
            }
            return new ScanTask(path, type);
        }
    }

    private final String path;
    private final int type;

    private ScanTask(String path, int type) {
        this.path = path;
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public int getType() {
        return type;
    }
}
