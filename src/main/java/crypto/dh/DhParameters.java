/*
 * Holds three BigInteger values p, g and q plus a TaggedBytes config as a value object; equals and
 * hashCode use only p, g and q, so two instances that differ just in config compare equal.
 */
package crypto.dh;

import java.math.BigInteger;

public final class DhParameters {
  private BigInteger q;
  private BigInteger p;
  private BigInteger g;
  private TaggedBytes config;

  public DhParameters(
      BigInteger p,
      BigInteger g,
      BigInteger q,
      TaggedBytes config) {
    this.q = q;
    this.p = p;
    this.g = g;
    this.config = config;
  }

  public final BigInteger getQ() { return q; }

  public final BigInteger getP() { return p; }

  public final BigInteger getG() { return g; }

  public final TaggedBytes getConfig() { return config; }

  @Override
  public final boolean equals(Object o) {
    if (!(o instanceof DhParameters))
      return false;

    DhParameters other = (DhParameters)o;

    return other.p.equals(p) && other.g.equals(g) && other.q.equals(q);
  }

  @Override
  public final int hashCode() {
    // The XOR of the three hashes follows equals, which likewise leaves config out.
    return p.hashCode() ^ g.hashCode() ^ q.hashCode();
  }
}
