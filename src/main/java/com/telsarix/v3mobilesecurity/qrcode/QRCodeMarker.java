/*
 * Declares an empty final class with no fields or methods.
 */
package com.telsarix.v3mobilesecurity.qrcode;

public final class QRCodeMarker {
}
