package engine.debug.support;

import com.telsarix.enginesdk.SDKLogger;

/**
 * Debug support of the engine SDK: once started, the SDK writes its debug log lines.
 */
public final class EngineDebugLog {
    private EngineDebugLog() {
    }

    public static void start() {
        SDKLogger.setDebug(true);
    }
}
