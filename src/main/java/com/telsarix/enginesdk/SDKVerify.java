package com.telsarix.enginesdk;

/**
 * Integrity check of the engine's files.
 */
public final class SDKVerify {
    public static String[] targets = new String[0];
    public static String[] extraTargets = new String[0];

    private SDKVerify() {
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
