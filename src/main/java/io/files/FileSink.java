/*
 * Writes bytes to a file and lets callers read them back, with finish() closing the output once
 * and close() finishing, then removing the file. getInputStream() opens a fresh stream on the file
 * each time, so it works only before close() deletes it.
 */
package io.files;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

public class FileSink implements SinkStream {

  private final OutputStream output;
  private final File file;
  /**
   * Guards finish() so that repeated calls close the stream only once.
   */
  private boolean closed;

  public FileSink(File file) throws FileNotFoundException {
    this.file = file;
    try {
      this.output = java.nio.file.Files.newOutputStream(file.toPath());
    } catch (FileNotFoundException e) {
      throw e;
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }

  @Override
  public void write(byte[] buffer, int offset, int count) throws IOException {
    output.write(buffer, offset, count);
  }

  @Override
  public void finish() throws IOException {
    if (!closed) {
      output.close();
      closed = true;
    }
  }

  // Closing also deletes the backing file.
  @Override
  public void close() throws IOException {
    try {
      finish();
    } finally {
      if (file.exists()) {
        if (!file.delete()) {
          // If deletion fails now, the JVM retries it at exit.
          file.deleteOnExit();
        }
      }
    }
  }

  @Override
  public InputStream getInputStream() throws IOException {
    return java.nio.file.Files.newInputStream(file.toPath());
  }
}
