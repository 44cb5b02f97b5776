/*
 * Holds a static reset method whose body returns at once, changing no state.
 */
package com.telsarix.mobileurldetection.vpn.data.model;

public final class ModelUtilsKt {
    public static void reset() {
        return;
    }

    public ModelUtilsKt() { super(); }
}
