/*
 * Declares an empty final class with no members or behavior.
 */
package com.telsarix.mobileurldetection.vpn;

public final class VpnStubB {
}
