/*
 * Stores a serial number, certificate info and a saved path record, each in its own slot of the
 * certificate store. Every value is encrypted with the RSA key manager before it is written and
 * decrypted after it is read. A getter returns null when its slot is empty.
 */
package com.telsarix.mobileurldetection.vpn.certification

import android.content.Context
import com.telsarix.mobileurldetection.vpn.data.model.SavedPathRecord
import vpn.store.CertificateInfoStore
import vpn.store.RsaKeyManager
import java.math.BigInteger

class CertificateStorage(context: Context) {
    private val store = CertificateInfoStore(context)
    private val cipher = RsaKeyManager(context)

    fun clearSerialNumber() = store.caStore.remove()
    fun clearCertificateInfo() = store.certInfoStore.remove()
    fun clearCertificateData() = store.certPathStore.remove()

    /**
     * The setter stores the decimal text from toString, so BigInteger(String) parses it back in
     * base 10; for example, 255 round-trips as "255".
     */
    fun getSerialNumber(): BigInteger? {
        return store.caStore.getValue()
            ?.let { cipher.decrypt(it) }
            ?.let { BigInteger(it) }
    }

    /**
     * Also returns null when the decrypted JSON lacks a key, because fromJson logs the
     * JSONException and yields null.
     */
    fun getCertificateInfo(): VpnCertificateInfo? {
        return store.certInfoStore.getValue()
            ?.let { cipher.decrypt(it) }
            ?.let { VpnCertificateInfo.fromJson(it) }
    }

    fun getCertificateData(): SavedPathRecord? {
        return store.certPathStore.getValue()
            ?.let { cipher.decrypt(it) }
            ?.let { SavedPathRecord.fromJson(it) }
    }

    fun setSerialNumber(value: BigInteger) =
        store.caStore.setValue(cipher.encrypt(value.toString()))

    fun setCertificateInfo(value: VpnCertificateInfo) =
        store.certInfoStore.setValue(cipher.encrypt(value.toJson()))

    fun setCertificateData(value: SavedPathRecord) =
        store.certPathStore.setValue(cipher.encrypt(value.toJson()))
}
