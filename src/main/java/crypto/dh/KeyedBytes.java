/*
 * Wraps a private copy of a byte array with an integer version and gives it value equality: two
 * instances are equal when their versions match and their bytes match element by element.
 */
package crypto.dh;

import java.util.Arrays;


public final class KeyedBytes {
  private byte[] bytes;
  private int version;

  /**
   * @param key the bytes, stored as a copy.
   * @param version the version.
   */
  public KeyedBytes(byte[] key, int version) {
    this.bytes = org.bouncycastle.util.Arrays.clone(key);
    this.version = version;
  }

  @Override
  public final boolean equals(Object o) {
    if (!(o instanceof KeyedBytes))
      return false;

    KeyedBytes other = (KeyedBytes)o;

    if (other.version != version)
      return false;

    return Arrays.equals(bytes, other.bytes);
  }

  @Override
  public final int hashCode() {
    return version ^ org.bouncycastle.util.Arrays.hashCode(bytes);
  }
}
