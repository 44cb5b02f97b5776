/*
 * Defines two integer mode constants, with the values 1 and 2.
 */
package com.telsarix.v3mobilesecurity.donotdisturb;

public final class ModeConstants {
    public static final int MODE_FIRST = 1;
    public static final int MODE_SECOND = 2;
}
