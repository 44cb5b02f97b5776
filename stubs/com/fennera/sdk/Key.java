// Stand-in for the Fennera ad SDK (com.fennera.*; outside code, not served here): no ad server, every request ends in no fill.
package com.fennera.sdk;

public final class Key {
    /** Mediation is off in the stand-in: ads come from getFenneraAdData only (which has none). */
    public static boolean MEDIATION_ENABLED = false;

    public enum INTERSTITIAL_TYPE { FULL, SMALL, SHORTCUT }

    public enum INTERSTITIAL_KEYCODE { ADCLICK, CLOSE }

    private Key() {}
}
