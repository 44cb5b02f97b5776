package com.telsarix.enginesdk;

class CryptoConstants {

    public static final int FORMAT_VERSION = 1;
    /**
     * Kept as a decimal string, so it must be parsed, for example into BigInteger, before use.
     */
    public static final String PUBLIC_EXPONENT = "65537";
    // Placeholder for the 64 key words
    public static final int[] KEY_TABLE = new int[64];
}
