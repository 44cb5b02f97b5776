/*
 * Sets up fingerprint authentication backed by an AES key in the Android keystore that can only be
 * used after the user authenticates. It shows a dialog when built with an Activity, or an overlay
 * view when built with a Context on API 28 and later. Each constructor stores its argument and
 * calls initSetup, which fetches system services, default preferences, the keystore, the key
 * generator and the cipher. enableFingerprintAndroid then makes sure the key exists, initialises
 * the cipher and hands a CryptoObject and the listener to the UI. setResultListener must run
 * before enableFingerprintAndroid, because the listener is copied into the UI only when it is
 * created.
 */
package com.telsarix.v3mobilesecurity.fingerprint

import android.Manifest
import android.app.Activity
import android.app.KeyguardManager
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.hardware.fingerprint.FingerprintManager
import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import androidx.preference.PreferenceManager
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator

class FingerprintAndroidKt {

    var mContext: Context? = null
    var mActivity: Activity? = null

    var mKeyguardManager: KeyguardManager? = null
    var mFingerprintManager: FingerprintManager? = null
    var mKeyStore: KeyStore? = null
    var mKeyGenerator: KeyGenerator? = null
    var mCipher: Cipher? = null

    /**
     * Preference read by enableFingerprintAndroid to choose the first dialog stage.
     */
    private val PERFER_FP_KEY = "perfer_fp_key"
    private val FP_DIALOG: String = "FP_DIALOG"
    /**
     * Keystore alias shared by createKey, initCipher and isExistKeyStore, so all three act on the
     * same key.
     */
    private val KEY_NAME: String = "soda_fp_key"

    var mFpDialog: FingerprintDialog? = null
    var mFpView: FingerprintView? = null

    var mFPListener: FingerprintListener? = null
    var mSharedPreferences: SharedPreferences? = null

    constructor(context: Context) {
        mContext = context
        initSetup()
    }

    constructor(activity: Activity) {
        mActivity = activity
        initSetup()
    }

    /**
     * Loads the keystore and puts the cipher in encrypt mode with the stored key. Any exception,
     * such as a missing key or one the keystore has invalidated, makes it return false.
     */
    private fun initCipher(): Boolean {
        try {
            mKeyStore?.load(null)
            val key = mKeyStore?.getKey(KEY_NAME, null)
            mCipher?.init(Cipher.ENCRYPT_MODE, key)
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }


    /**
     * Generates an AES/CBC/PKCS7 key under KEY_NAME, replacing any entry with that alias. Failures
     * are only printed, so a caller notices them only when a later initCipher fails.
     */
    fun createKey() {
        try {
            mKeyStore?.load(null)
            mKeyGenerator?.init(
                KeyGenParameterSpec.Builder(
                    KEY_NAME,
                    KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
                )
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build()
            )
            mKeyGenerator?.generateKey()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns 0 on every path. If the first cipher init fails, the key is regenerated once and
     * init is retried. With showUiState false it stops after this preparation.
     */
    fun enableFingerprintAndroid(showUiState: Boolean): Int {
        if (!isExistKeyStore()) {
            createKey()
        }
        var mInit = initCipher()
        if (!mInit) {
            createKey()
            mInit = initCipher()
        }
        if (!showUiState) return 0
        if (mInit) {
            if (mActivity != null) {
                val dialog = FingerprintDialog()
                mFpDialog = dialog
                dialog.setFingerprintListener(mFPListener)
                dialog.setCryptoObject(mCipher?.let { FingerprintManager.CryptoObject(it) })
                // A missing preference counts as true, so the dialog starts at the fingerprint
                // stage by default.
                val preferFingerprint = mSharedPreferences!!.getBoolean(PERFER_FP_KEY, true)
                if (preferFingerprint) {
                    dialog.setStage(FingerprintDialog.Stage.FINGERPRINT)
                } else {
                    dialog.setStage(FingerprintDialog.Stage.PASSWORD)
                }
                dialog.show(mActivity?.fragmentManager, FP_DIALOG)
            } else if (mContext != null) {
                // Below API 28 the Context path shows nothing and leaves mFpView null.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    val view = FingerprintView(mContext)
                    mFpView = view
                    view.setFingerprintListener(mFPListener)
                    view.setCryptoObject(mCipher?.let { FingerprintManager.CryptoObject(it) }!!)
                    // Keeps a second call from adding the same view twice.
                    if (!view.isFingerPrintViewShown()) view.addView()
                }
            }
        } else {
            // This branch reuses the dialog created by an earlier call, or creates one if none
            // exists yet.
            val dialog = mFpDialog ?: FingerprintDialog().also {
                mFpDialog = it
                it.setFingerprintListener(mFPListener)
            }
            // Reached only when init failed even after the key was regenerated.
            dialog.setCryptoObject(FingerprintManager.CryptoObject(mCipher!!))
            dialog.setStage(FingerprintDialog.Stage.NEW_FINGERPRINT_ENROLLED)
            dialog.show(mActivity?.fragmentManager, FP_DIALOG)
        }
        return 0
    }

    /**
     * The Context block runs after the Activity block, so if both were set the Context values
     * would win. Each crypto object becomes null if it is unavailable.
     */
    fun initSetup() {
        val activity = mActivity
        if (activity != null) {
            mKeyguardManager = activity.getSystemService(KeyguardManager::class.java)
            mFingerprintManager = activity.getSystemService(FingerprintManager::class.java)
            mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity)
        }
        val context = mContext
        if (context != null) {
            mKeyguardManager = context.getSystemService(KeyguardManager::class.java)
            mFingerprintManager = context.getSystemService(FingerprintManager::class.java)
            mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        }
        mKeyStore = try {
            KeyStore.getInstance("AndroidKeyStore")
        } catch (e: Exception) {
            null
        }
        mKeyGenerator = try {
            KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")
        } catch (e: java.lang.Exception) {
            null
        }
        mCipher = try {
            Cipher.getInstance(
                KeyProperties.KEY_ALGORITHM_AES + "/"
                        + KeyProperties.BLOCK_MODE_CBC + "/"
                        + KeyProperties.ENCRYPTION_PADDING_PKCS7
            )
        } catch (e: java.lang.Exception) {
            null
        }
    }

    /**
     * Returns false when the alias is absent or anything throws, including a null keystore hitting
     * the !! operator.
     */
    fun isExistKeyStore(): Boolean {
        var state = false
        try {
            mKeyStore?.load(null)
            state = mKeyStore?.isKeyEntry(KEY_NAME)!!
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return state
    }

    /**
     * Checks run in order: generator and fingerprint manager present, secure lock screen,
     * USE_FINGERPRINT granted, then at least one enrolled fingerprint. The first failing check
     * returns false.
     */
    fun isFingerprintAndroid(): Boolean {
        if (mKeyGenerator == null || mFingerprintManager == null) {
            return false
        }
        if (!mKeyguardManager!!.isKeyguardSecure()) {
            return false
        }
        val activity = mActivity
        if (activity != null) {
            if (activity.checkSelfPermission(Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        val context = mContext
        if (context != null) {
            if (context.checkSelfPermission(Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        if (!mFingerprintManager!!.hasEnrolledFingerprints()) {
            return false
        }
        return true
    }

    fun removeFingerprintView() {
        // The view is only created on API 28 and later, so there is nothing to release below that.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return
        mFpView?.releaseFingerView()
    }

    fun setResultListener(listener: FingerprintListener?) {
        mFPListener = listener
    }
}
