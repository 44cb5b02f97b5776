package com.telsarix.enginesdk;

/**
 * Integrity check of the engine's files.
 */
public final class SDKVerify {
    public static final int TYPE_RC = 2;
    public static final int UPDATER_TARGET = 3;
    public static String[] targets = new String[0];
    public static String[] extraTargets = new String[0];

    public SDKVerify() {
    }

    /**
     * Verifies the files registered for an engine type (targets for the root engine, extraTargets
     * for the updater): true when every one of them is present and readable.
     */
    public boolean verifyIntegrity(int type) {
        return verify(type == UPDATER_TARGET ? extraTargets : targets);
    }

    public boolean verify(String[] paths) {
        for (String p : paths) {
            java.io.File f = new java.io.File(p);
            if (!f.isFile() || !f.canRead()) return false;
        }
        return true;
    }

    public boolean verifyFiles(String[] paths) {
        return verify(paths);
    }

    /** The length of a file's contents, or -1 when it cannot be read. */
    public int getDataLength(String path) {
        java.io.File f = new java.io.File(path);
        return f.isFile() ? (int) f.length() : -1;
    }

    /** The engine's files failed their integrity check. */
    public static class IntegrityException extends Exception {
        public IntegrityException(String message) {
            super(message);
        }
    }

    /** Data handed to the verifier could not be read. */
    public static class InvalidDataException extends Exception {
        public InvalidDataException(String message) {
            super(message);
        }
    }
}
