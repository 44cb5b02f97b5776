/*
 * Encodes a nullable byte array with a length into a given OutputStream, with reset and release
 * calls.
 */
package vpn.packet;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import java.io.OutputStream;

public interface Encoder {

    void reset();

    void encode(@Nullable byte[] src, int length, @NonNull OutputStream outputStream);

    void release();
}
