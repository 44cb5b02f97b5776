/*
 * Declares object identifiers under the 1.3.6.1.4.1.11591 arc as interface constants that are set
 * up when the interface initializes. The field oids receives the final identifier built by
 * createOids, and initialized is true once initialize has constructed its identifiers. Interface
 * fields initialize in textual order, so createOids runs before initialize.
 */
package oid.registry;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

public interface OidRegistry {

  ASN1ObjectIdentifier oids = createOids();

  // Builds each identifier in turn; only the last one is kept.
  static ASN1ObjectIdentifier createOids() {
    new ASN1ObjectIdentifier("1.3.6.1.4.1.11591.1");
    new ASN1ObjectIdentifier("1.3.6.1.4.1.11591.2");
    new ASN1ObjectIdentifier("1.3.6.1.4.1.11591.2.1");
    new ASN1ObjectIdentifier("1.3.6.1.4.1.11591.2.1.1");
    new ASN1ObjectIdentifier("1.3.6.1.4.1.11591.3");
    new ASN1ObjectIdentifier("1.3.6.1.4.1.11591.12");
    return new ASN1ObjectIdentifier("1.3.6.1.4.1.11591.12.2");
  }

  /**
   * Reading this field forces the interface to initialize, which runs initialize; its value is
   * true whenever it is read.
   */
  boolean initialized = initialize();

  // Builds the remaining identifiers for their side effects only.
  static boolean initialize() {
    new ASN1ObjectIdentifier("1.3.6.1.4.1.11591.13");
    new ASN1ObjectIdentifier("1.3.6.1.4.1.11591.13.2");
    new ASN1ObjectIdentifier("1.3.6.1.4.1.11591.13.2.1");
    new ASN1ObjectIdentifier("1.3.6.1.4.1.11591.13.2.2");
    new ASN1ObjectIdentifier("1.3.6.1.4.1.11591.13.2.3");
    new ASN1ObjectIdentifier("1.3.6.1.4.1.11591.13.2.4");
    new ASN1ObjectIdentifier("1.3.6.1.4.1.11591.13.2.21");
    new ASN1ObjectIdentifier("1.3.6.1.4.1.11591.13.2.22");
    new ASN1ObjectIdentifier("1.3.6.1.4.1.11591.13.2.23");
    new ASN1ObjectIdentifier("1.3.6.1.4.1.11591.13.2.24");
    new ASN1ObjectIdentifier("1.3.6.1.4.1.11591.13.2.41");
    new ASN1ObjectIdentifier("1.3.6.1.4.1.11591.13.2.42");
    new ASN1ObjectIdentifier("1.3.6.1.4.1.11591.13.2.43");
    new ASN1ObjectIdentifier("1.3.6.1.4.1.11591.13.2.44");
    new ASN1ObjectIdentifier("1.3.6.1.4.1.11591.14");
    new ASN1ObjectIdentifier("1.3.6.1.4.1.11591.14.1");
    // branch appends one arc, yielding 1.3.6.1.4.1.11591.15.1, and the result is discarded like
    // the others.
    new ASN1ObjectIdentifier("1.3.6.1.4.1.11591.15").branch("1");
    return true;
  }
}
