package stream;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Sink for ByteBuffer data.
 */
public interface ByteBufferSink extends StreamBase {
    // 写入Buffer
    void writeBuffer(ByteBuffer src) throws IOException;
}
