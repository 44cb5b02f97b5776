/*
 * Hands out a ByteBuffer through a single getter declared non-null.
 */
package buffer;

import androidx.annotation.NonNull;

import java.nio.ByteBuffer;

public interface BufferProvider {

    @NonNull
    ByteBuffer getBuffer();

}
