package com.telsarix.mobileurldetection.vpn.certification

import android.content.Context
import com.telsarix.mobileurldetection.vpn.data.model.SavedPathRecord
import vpn.store.CertificateInfoStore
import vpn.store.RsaKeyManager
import java.math.BigInteger

/**
 * Each value is encrypted with RsaKeyManager before it is saved and decrypted after it is loaded.
 * The three stores are saved and cleared separately.
 */
class CertificateStorage(context: Context) {
    private val store = CertificateInfoStore(context)
    private val cipher = RsaKeyManager(context)

    fun clearSerialNumber() = store.caStore.clear()
    fun clearCertificateInfo() = store.certInfoStore.clear()
    fun clearCertificateData() = store.certPathStore.clear()

    /**
     * Returns null when nothing is stored or decryption gives null. The value is parsed back from
     * its decimal text.
     */
    fun getSerialNumber(): BigInteger? {
        return store.caStore.load()
            ?.let { cipher.decrypt(it) }
            ?.let { BigInteger(it) }
    }

    fun getCertificateInfo(): VpnCertificateInfo? {
        return store.certInfoStore.load()
            ?.let { cipher.decrypt(it) }
            ?.let { VpnCertificateInfo.fromJson(it) }
    }

    fun getCertificateData(): SavedPathRecord? {
        return store.certPathStore.load()
            ?.let { cipher.decrypt(it) }
            ?.let { SavedPathRecord.fromJson(it) }
    }

    /**
     * Stored as decimal text, so 255 is saved as "255".
     */
    fun setSerialNumber(value: BigInteger) =
        store.caStore.save(cipher.encrypt(value.toString()))

    fun setCertificateInfo(value: VpnCertificateInfo) =
        store.certInfoStore.save(cipher.encrypt(value.toJson()))

    fun setCertificateData(value: SavedPathRecord) =
        store.certPathStore.save(cipher.encrypt(value.toJson()))
}
