/*
 * Keeps one RSA key pair in the Android Keystore under an alias built from the package name, and
 * uses it to encrypt and decrypt strings carried as Base64. The init block loads the keystore and
 * creates the pair only if the alias is absent, trying the API 23 spec first and falling back to
 * the legacy spec. It then caches the keystore entry. encrypt uses that entry's certificate public
 * key and decrypt uses its private key, both with RSA/ECB/PKCS1Padding.
 */
package vpn.store

import android.content.Context
import android.os.Build
import android.security.KeyPairGeneratorSpec
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import androidx.annotation.RequiresApi
import java.math.BigInteger
import java.security.GeneralSecurityException
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.spec.RSAKeyGenParameterSpec
import java.util.Calendar
import java.util.Locale
import javax.crypto.Cipher
import javax.security.auth.x500.X500Principal

/**
 * Android Keystore를 이용한 RSA key manager이다.
 *
 * @param context Context
 */
class RsaKeyManager(context: Context) {
    companion object {
        private const val KEYSTORE_PROVIDER = "AndroidKeyStore"

        private const val TRANSFORMATION = "RSA/ECB/PKCS1Padding"
        private const val ALGORITHM = "RSA"
        private const val KEY_SIZE = 2048
        private const val VALIDITY_YEARS = 25
    }

    /**
     * Declared above the init block so it is set before init calls the key creators. Likewise,
     * privateKeyEntry's null initializer runs before init assigns it; moving init above these
     * lines would reset the cached entry to null.
     */
    private val context: Context = context
    private var privateKeyEntry: KeyStore.Entry? = null

    /**
     * @param keyAlias key alias
     * @return true if successfully created, otherwise false
     */
    private fun createLegacyKeyPair(keyAlias: String): Boolean {
        return try {
            // 기존 KeyPairGeneratorSpec을 이용하여 KeyPair 생성
            val keyPairGenerator = KeyPairGenerator.getInstance(ALGORITHM, KEYSTORE_PROVIDER)
            // upperLimitYears is the start date (now) and lowerLimitYears is the end date,
            // VALIDITY_YEARS (25) years later.
            val upperLimitYears = Calendar.getInstance(Locale.ENGLISH)
            val lowerLimitYears = Calendar.getInstance(Locale.ENGLISH)
            lowerLimitYears.add(Calendar.YEAR, VALIDITY_YEARS)

            val sb = StringBuilder()
            sb.append("CN=").append("ExampleCo VPN")
                .append(", OU=").append("ExampleCo Mobile")
                .append(", O=").append("ExampleCo")
                .append(", L=").append("ExampleCo")
                .append(", ST=").append("Seoul")
                .append(", C=").append("KO")

            val builder =
                KeyPairGeneratorSpec.Builder(context)
                    .setKeySize(KEY_SIZE)
                    .setAlias(keyAlias)
                    .setSubject(X500Principal(sb.toString()))
                    .setSerialNumber(BigInteger.ONE)
                    .setStartDate(upperLimitYears.time)
                    .setEndDate(lowerLimitYears.time)

            keyPairGenerator.initialize(builder.build())
            keyPairGenerator.generateKeyPair()
            true
        } catch (e: GeneralSecurityException) {
            false
        }
    }

    /**
     * @param keyAlias key alias
     * @return true if successfully created, otherwise false
     */
    @RequiresApi(Build.VERSION_CODES.M)
    private fun createKeyPair(keyAlias: String): Boolean {
        return try {
            // API 23이상의 경우 keyGenParameterSpec를 이용하여 KeyPair 생성
            val keyPairGenerator = KeyPairGenerator.getInstance(ALGORITHM, KEYSTORE_PROVIDER)
            // Allows both encryption and decryption with PKCS#1 padding, matching TRANSFORMATION.
            // The public exponent F4 is 65537, and the key can be used without user
            // authentication.
            val spec =
                KeyGenParameterSpec.Builder(
                    keyAlias,
                    KeyProperties.PURPOSE_DECRYPT or KeyProperties.PURPOSE_ENCRYPT
                ).run {
                    setAlgorithmParameterSpec(
                        RSAKeyGenParameterSpec(
                            KEY_SIZE,
                            RSAKeyGenParameterSpec.F4
                        )
                    )
                    setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                    setDigests(
                        KeyProperties.DIGEST_SHA512,
                        KeyProperties.DIGEST_SHA384,
                        KeyProperties.DIGEST_SHA256
                    )
                    setUserAuthenticationRequired(false)
                }.build()

            keyPairGenerator.initialize(spec)
            keyPairGenerator.generateKeyPair()
            true
        } catch (e: GeneralSecurityException) {
            false
        }
    }

    /**
     * 암호문을 복호화한다.
     *
     * @param base64EncryptedCipherText Base64 암호문
     * @return 평문
     */
    fun decrypt(base64EncryptedCipherText: String): String {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        val privateKey = (privateKeyEntry as KeyStore.PrivateKeyEntry).privateKey
        cipher.init(Cipher.DECRYPT_MODE, privateKey)
        // Input must be Base64 as produced by encrypt. The cast throws if init left no private key
        // entry, and doFinal throws on a wrong key or damaged ciphertext.
        val bytes = cipher.doFinal(Base64.decode(base64EncryptedCipherText.toByteArray(), 0))
        return String(bytes)
    }

    /**
     * 평문을 Base64 형태의 암호문으로 생성한다.
     *
     * @param plainText 평문
     * @return Base64 암호문
     */
    fun encrypt(plainText: String): String {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        val publicKey =
            (privateKeyEntry as KeyStore.PrivateKeyEntry).certificate.publicKey
        cipher.init(Cipher.ENCRYPT_MODE, publicKey)
        // With a 2048-bit key and PKCS#1 v1.5 padding, the UTF-8 plaintext may be at most 245
        // bytes (256 minus 11), or doFinal throws. Flag 0 is Base64.DEFAULT, which inserts line
        // breaks that decrypt's decoder accepts.
        return String(Base64.encode(cipher.doFinal(plainText.toByteArray()), 0))
    }

    init {
        // package name과 조합하여 key alias 생성
        val keyAlias = context.packageName + ".rsakeypairs"
        val keyStore: KeyStore = KeyStore.getInstance(KEYSTORE_PROVIDER)
        // load만 수행.
        keyStore.load(null)
        // Keys are created only when the alias is absent, so the same pair is reused across
        // instances. && skips createKeyPair below API 23, and a false result from it falls back to
        // the legacy generator.
        if (!keyStore.containsAlias(keyAlias)) {
            val created =
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && createKeyPair(keyAlias)
            if (!created) {
                createLegacyKeyPair(keyAlias)
            }
        }
        // If both creators failed, the alias is still missing and getEntry returns null, so
        // encrypt and decrypt will fail on their casts.
        privateKeyEntry = keyStore.getEntry(keyAlias, null)
    }
}
