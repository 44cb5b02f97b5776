/*
 * Produces two kinds of digest: one of the app's own first signing certificate, using a HashType's
 * algorithm and encoding, and a SHA-256 hex digest of a string. Both format raw digest bytes
 * through toHex unless Base64 encoding is chosen.
 */
package net.calteria

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build
import android.util.Base64
import com.telsarix.mobileurldetection.vpn.data.model.EncodingFormat
import com.telsarix.mobileurldetection.vpn.data.model.HashType
import java.security.DigestException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object SignatureHasher {


    /**
     * Masks each byte to 0..255 and left-pads single digits, so bytes 0x0A, 0xFF give 0aff, or
     * 0a:ff when colon is set.
     */
    private fun toHex(bytes: ByteArray, colon: Boolean): String {
        val builder = StringBuilder()
        for (i in 0 until bytes.size) {
            if (colon && i != 0) {
                builder.append(':')
            }
            val hex = Integer.toHexString(bytes[i].toInt() and 0x000000ff)
            if (hex.length == 1) {
                builder.append('0')
            }
            builder.append(hex)
        }
        return builder.toString()
    }

    @SuppressLint("PackageManagerGetSignatures")
    @Suppress("EnumSwitchStatementWhichMissesCases")
    @Throws(PackageManager.NameNotFoundException::class, NoSuchAlgorithmException::class)
    fun getSignatureDigest(context: Context, type: HashType): String {
        // NONE returns an empty string before any package lookup.
        if (type == HashType.NONE) {
            return ""
        }
        val packageManager = context.packageManager
        val packageInfo: PackageInfo =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNING_CERTIFICATES)
            } else {
                packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
            }
        // From API 28, certificates come from signingInfo's history; older releases use the
        // signatures array. A null result becomes an empty array, so the method falls through to
        // an empty string.
        val signatures: Array<Signature> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            packageInfo.signingInfo?.signingCertificateHistory
        } else {
            packageInfo.signatures
        } ?: arrayOf()
        if (signatures.isNotEmpty()) {
            // Only the first entry is digested, over its encoded bytes.
            val signature = signatures[0]
            val messageDigest = MessageDigest.getInstance(type.digest.algorithm)
            messageDigest.update(signature.toByteArray())
            // Because it is returned as an expression, this when must cover every EncodingFormat
            // value, and each branch calls digest() once.
            return when (type.encoding) {
                EncodingFormat.HEX_COLON -> toHex(messageDigest.digest(), true)
                EncodingFormat.BASE64 -> Base64.encodeToString(
                    messageDigest.digest(),
                    Base64.NO_WRAP
                )
                EncodingFormat.HEX -> toHex(messageDigest.digest(), false)
            }
        }
        return ""
    }


    /**
     * Hashes the UTF-8 bytes of the string and returns 64 lowercase hex characters without colons.
     */
    fun sha256Hex(str: String): String {
        val digest: ByteArray = try {
            val messageDigest = MessageDigest.getInstance("SHA-256")
            messageDigest.update(str.toByteArray())
            messageDigest.digest()
        } catch (e: CloneNotSupportedException) {
            throw DigestException("couldn't make digest of partial content")
        }
        return toHex(digest, false)
    }
}
