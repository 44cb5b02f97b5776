package stream;

import java.io.IOException;

/**
 * Sink for ranges of a byte array.
 */
public interface ByteArraySink extends StreamBase {
    /**
     * Takes length bytes of in, beginning at position offset.
     */
    void writeBytes(byte[] in, int offset, int length) throws IOException;
}
