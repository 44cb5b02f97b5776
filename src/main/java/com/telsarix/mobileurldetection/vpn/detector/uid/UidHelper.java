/*
 * Declares a final class that holds no fields or methods.
 */
package com.telsarix.mobileurldetection.vpn.detector.uid;

public final class UidHelper {
}
