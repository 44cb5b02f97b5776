package crypto.dh;

import java.util.Arrays;


/**
 * Equality and hash depend on version and byte contents, never on array identity; the stored array
 * is never handed out.
 */
public final class TaggedBytes {
  private byte[] bytes;
  private int version;

  /**
   * @param bytes the bytes, stored as a copy.
   * @param version the version.
   */
  public TaggedBytes(byte[] bytes, int version) {
    this.bytes = org.bouncycastle.util.Arrays.clone(bytes);
    this.version = version;
  }

  /**
   * @return the version.
   */
  public final int getVersion() { return version; }

  /**
   * @return a copy of the bytes.
   */
  public final byte[] getBytes() { return org.bouncycastle.util.Arrays.clone(bytes); }

  @Override
  public final boolean equals(Object o) {
    if (!(o instanceof TaggedBytes))
      return false;

    TaggedBytes other = (TaggedBytes)o;

    if (other.version != version)
      return false;

    return Arrays.equals(bytes, other.bytes);
  }

  @Override
  public final int hashCode() {
    // Matches equals, so equal instances always hash alike.
    return version ^ org.bouncycastle.util.Arrays.hashCode(bytes);
  }
}
