// Stand-in for the NASMedia AdMixer SSP SDK (not served here): log level (nothing is logged).
package com.nasmedia.admixerssp.common;

public final class AdMixerLog {
    public enum LogLevel { NONE, ERROR, WARN, INFO, DEBUG }

    private AdMixerLog() {
    }

    public static void setLogLevel(LogLevel level) {
    }
}
