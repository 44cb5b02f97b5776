/*
 * Declares an empty final class with no members or behavior.
 */
package com.telsarix.mobileurldetection.vpn.data.model;

public final class ModelStubD {
}
