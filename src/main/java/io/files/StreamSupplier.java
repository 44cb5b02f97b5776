/*
 * Supplies an InputStream on demand, without declaring any checked exception.
 */
package io.files;

import java.io.InputStream;

public interface StreamSupplier {
  InputStream get();
}
