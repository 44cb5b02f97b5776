/*
 * Prepares fingerprint authentication by keeping an AES key in AndroidKeyStore that only works
 * after user authentication, and turning it into an encrypt-mode Cipher. The cipher goes into a
 * FingerprintManager.CryptoObject for a dialog when the context is an Activity, or for an overlay
 * view on API 28 and up otherwise. The listener has to be set through setResultListener before
 * enableFingerprintAndroid, because it is copied into the dialog or view when that is built.
 * isFingerprintAndroid checks the device preconditions separately, and removeFingerprintView
 * releases the view kept from the last call.
 */
package com.telsarix.v3mobilesecurity.fingerprint

import android.Manifest
import android.app.Activity
import android.app.KeyguardManager
import android.content.Context
import android.content.pm.PackageManager
import android.hardware.fingerprint.FingerprintManager
import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import com.telsarix.v3mobilesecurity.utils.VmdLogger
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator

class FingerprintAndroid {

    private val PERFER_FP_KEY = "perfer_fp_key"
    private val FP_DIALOG = "FP_DIALOG"
    /**
     * Keystore alias used by createKey, initCipher and isExistKeyStore; all three must agree on
     * it.
     */
    private val KEY_NAME = "soda_fp_key"

    /**
     * Kept so removeFingerprintView can release it; each non-Activity call replaces it.
     */
    private var mFpView: FingerprintView? = null
    /**
     * Copied into each new dialog or view, so changing it later does not reach one that already
     * exists.
     */
    private var mFPListener: FingerprintListener? = null
    private var mFpDialog: FingerprintDialog? = null


    /**
     * Any failure is only logged; callers notice it when initCipher then returns null.
     */
    private fun createKey() {
        try {
            val keyStore = KeyStore.getInstance("AndroidKeyStore")
            // The AndroidKeyStore has no file or password, so it is loaded with null before any
            // query.
            keyStore.load(null)
            val purposeAll = KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
            val keyProperties = KeyGenParameterSpec.Builder(KEY_NAME, purposeAll)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build()
            val keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")
            keyGenerator.init(keyProperties)
            keyGenerator.generateKey()
        } catch (e: Throwable) {
            VmdLogger.debug { "createKey, exception: $e" }
        }
    }

    /**
     * Returns null instead of throwing when any step fails, such as when no key exists under
     * KEY_NAME.
     */
    private fun initCipher(): Cipher? {
        try {
            val keyStore = KeyStore.getInstance("AndroidKeyStore")
            keyStore.load(null)
            val secKey = keyStore.getKey(KEY_NAME, null)
            // The transformation must match the block mode and padding fixed when the key was
            // generated.
            val cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                    + KeyProperties.BLOCK_MODE_CBC + "/"
                    + KeyProperties.ENCRYPTION_PADDING_PKCS7)
            cipher.init(Cipher.ENCRYPT_MODE, secKey)
            return cipher

        } catch (e: Throwable) {
            VmdLogger.debug { "initCipher, exception: $e" }
        }
        return null
    }

    /**
     * Errors count as false, which makes enableFingerprintAndroid generate a key.
     */
    private fun isExistKeyStore(): Boolean {
        try {
            val keyStore = KeyStore.getInstance("AndroidKeyStore")
            keyStore.load(null)
            return keyStore.isKeyEntry(KEY_NAME)
        } catch (e: Throwable) {
            VmdLogger.debug { "isExistKeyStore, exception: $e" }
        }
        return false
    }

    /**
     * Returns -1 for a null context or when no cipher can be made after one retry, and 0
     * otherwise, including when fullDlg is false (only the key is ensured) and when nothing is
     * shown.
     */
    fun enableFingerprintAndroid(context: Context?, fullDlg: Boolean): Int {
        if (context == null) {
            return -1
        }

        if (!isExistKeyStore()) {
            createKey()
        }

        if (!fullDlg) {
            return 0
        }

        // If the existing key cannot initialise a cipher, the key is generated again once under
        // the same alias and the cipher retried.
        var cipher = initCipher()
        if (cipher == null) {
            createKey()
            cipher = initCipher()
        }

        if (cipher == null) {
            return -1
        }

        // Activities get the dialog, shown through the fragment manager under the FP_DIALOG tag,
        // with its first stage picked from the stored preference.
        if (context is Activity) {
            val preferFingerprint = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PERFER_FP_KEY, true)
            val dlg = FingerprintDialog().apply {
                setFingerprintListener(mFPListener)
                setCryptoObject(FingerprintManager.CryptoObject(cipher))
            }
            mFpDialog = dlg
            mFpDialog?.let {
                if (preferFingerprint) {
                    it.setStage(FingerprintDialog.Stage.FINGERPRINT)
                } else {
                    it.setStage(FingerprintDialog.Stage.PASSWORD)
                }
                it.show(context.fragmentManager, FP_DIALOG)
            }
        } else {
            // Below API 28 a non-Activity context gets no UI, yet the method still returns 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val fpView = FingerprintView(context).apply {
                    setFingerprintListener(mFPListener)
                    setCryptoObject(FingerprintManager.CryptoObject(cipher))
                }
                mFpView = fpView
                val isShown = mFpView?.isFingerPrintViewShown()
                // A null result counts as not shown, so the view is added unless it reports true.
                if (true != isShown) {
                    mFpView?.addView()
                }
            }
        }
        return 0;
    }

    /**
     * True only when the keyguard and fingerprint services both exist, the lock screen is secure,
     * USE_FINGERPRINT is granted and at least one fingerprint is enrolled; the permission is
     * checked before hasEnrolledFingerprints, which needs it.
     */
    fun isFingerprintAndroid(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        val keyguardManager = ContextCompat.getSystemService(
            context,
            KeyguardManager::class.java
        ) ?: return false
        val fingerManager = ContextCompat.getSystemService(
            context,
            FingerprintManager::class.java
        )
        if (fingerManager == null) {
            return false
        } else {
            if (!keyguardManager.isKeyguardSecure) {
                return false
            }
            if (ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.USE_FINGERPRINT
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return false
            }
            if (!fingerManager.hasEnrolledFingerprints()) {
                return false
            }
        }
        return true
    }


    /**
     * Only the view is released, not the dialog; this does nothing below API 28 or when no view
     * was created.
     */
    fun removeFingerprintView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            mFpView?.releaseFingerView()
        }
    }


    fun setResultListener(mFPListener: FingerprintListener?) {
        this.mFPListener = mFPListener
    }
}
