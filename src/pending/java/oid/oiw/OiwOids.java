package oid.oiw;

import asn1.ObjectIdentifier;

public interface OiwOids {
    /**
     * Runs first because fields initialize in textual order. Only the last identifier built is
     * kept.
     */
    ObjectIdentifier oids = createOids();

    // Builds each identifier in turn; only the last one is kept.
    static ObjectIdentifier createOids() {
        new ObjectIdentifier("1.3.14.3.2.2");
        new ObjectIdentifier("1.3.14.3.2.3");
        new ObjectIdentifier("1.3.14.3.2.4");
        new ObjectIdentifier("1.3.14.3.2.6");
        new ObjectIdentifier("1.3.14.3.2.7");
        new ObjectIdentifier("1.3.14.3.2.8");
        new ObjectIdentifier("1.3.14.3.2.9");
        new ObjectIdentifier("1.3.14.3.2.17");
        return new ObjectIdentifier("1.3.14.3.2.26");
    }

    /**
     * Unlike the identifiers built in createOids, these three are each kept in their own field.
     */
    ObjectIdentifier signatureOid = new ObjectIdentifier("1.3.14.3.2.27");
    ObjectIdentifier keyAgreementOid = new ObjectIdentifier("1.3.14.3.2.29");
    ObjectIdentifier cipherOid = new ObjectIdentifier("1.3.14.7.2.1.1");
}
