package com.telsarix.enginesdk;

/**
 * Constants shared by the updater and its licence records.
 */
public final class EngineConstants {
    private EngineConstants() {
    }

    /** Licence versions, and the kinds of message source of a fault report. */
    public static final class OperationFlag {
        public static final int FLAG_BASIC = 1;
        public static final int FLAG_EXTENDED = 2;
        public static final int FLAG_RESTRICTED = 3;
        public static final int FULL_UPDATE = 4;

        public static final int ALTERNATE_SOURCE = 1;

        private OperationFlag() {
        }
    }

    /** Early-release (in-house) targets, as a percentage of devices. */
    public static final class ReleaseFlag {
        public static final int DEFAULT = 0;
        public static final int TARGET_MIN = 0;
        public static final int TARGET_MAX = 100;

        private ReleaseFlag() {
        }
    }
}
