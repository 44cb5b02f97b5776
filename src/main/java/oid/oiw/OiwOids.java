/*
 * Declares ASN.1 object identifiers under the 1.3.14 arc as interface constants. Four are
 * reachable: oids, which holds the last value built by createOids, and the fields signatureOid,
 * keyAgreementOid and cipherOid.
 */
package oid.oiw;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

public interface OiwOids {
    /**
     * Set once when the interface is first initialized, by running createOids.
     */
    ASN1ObjectIdentifier oids = createOids();

    // Builds each identifier in turn; only the last one is kept.
    static ASN1ObjectIdentifier createOids() {
        new ASN1ObjectIdentifier("1.3.14.3.2.2");
        new ASN1ObjectIdentifier("1.3.14.3.2.3");
        new ASN1ObjectIdentifier("1.3.14.3.2.4");
        new ASN1ObjectIdentifier("1.3.14.3.2.6");
        new ASN1ObjectIdentifier("1.3.14.3.2.7");
        new ASN1ObjectIdentifier("1.3.14.3.2.8");
        new ASN1ObjectIdentifier("1.3.14.3.2.9");
        new ASN1ObjectIdentifier("1.3.14.3.2.17");
        return new ASN1ObjectIdentifier("1.3.14.3.2.26");
    }

    ASN1ObjectIdentifier signatureOid = new ASN1ObjectIdentifier("1.3.14.3.2.27");
    ASN1ObjectIdentifier keyAgreementOid = new ASN1ObjectIdentifier("1.3.14.3.2.29");
    ASN1ObjectIdentifier cipherOid = new ASN1ObjectIdentifier("1.3.14.7.2.1.1");
}
