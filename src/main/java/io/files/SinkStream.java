/*
 * A closeable byte sink that is written to, then finished, and can be read back as an InputStream.
 */
package io.files;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public interface SinkStream extends Closeable {
  void write(byte[] buffer, int offset, int count) throws IOException;
  void finish() throws IOException;
  InputStream getInputStream() throws IOException;
}
