/*
 * One-method callback that writes a ByteBuffer and may throw IOException.
 */
package com.telsarix.mobileurldetection.vpn.detector.tunnel;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.nio.ByteBuffer;

public interface PacketWriter {

    void write(@NonNull ByteBuffer data) throws IOException;

}
