/*
 * Produces a SinkStream on demand; creating it may throw IOException.
 */
package io.files;

import java.io.IOException;

public interface SinkFactory {
  SinkStream get() throws IOException;
}
