package crypto.dh;

import java.math.BigInteger;

import org.bouncycastle.util.Properties;

public final class DhKeyParams {
  private BigInteger g;
  private BigInteger p;
  private BigInteger q;

  /**
   * @param p the prime modulus
   * @param g the base factor
   * @param q the Q value, may be null
   * @param l a bit length that may not exceed the bit length of p unless the override is set
   */
  public DhKeyParams(
      BigInteger p,
      BigInteger g,
      BigInteger q,
      int l) {
    // l is only checked, never stored. For example, l = 1024 with a 512-bit p throws unless
    // Properties reports the flag as set.
    if (l > p.bitLength() && !Properties.isOverrideSet("org.bouncycastle.dh.allow_unsafe_p_value"))
        throw new IllegalArgumentException("unsafe p value so small specific l required");


    this.g = g;
    this.p = p;
    this.q = q;
  }

  @Override
  public final boolean equals(Object o) {
    if (!(o instanceof DhKeyParams))
      return false;

    DhKeyParams other = (DhKeyParams)o;

    // q may be null: two null q values match, but null and non-null never do.
    if (q != null) {
      if (!q.equals(other.q))
        return false;
    } else if (other.q != null) {
      return false;
    }

    return other.p.equals(p) && other.g.equals(g);
  }

  @Override
  public final int hashCode() {
    // A null q contributes 0, which keeps the hash consistent with equals.
    return p.hashCode() ^ g.hashCode() ^ (q != null ? q.hashCode() : 0);
  }
}
