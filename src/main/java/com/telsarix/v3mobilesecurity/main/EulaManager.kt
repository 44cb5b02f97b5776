/*
 * Records whether the user accepted the EULA and whether the accepted text still matches the
 * bundled assets. The text's version is built from one hex CRC32 per file in the EULA asset
 * folder, concatenated. setAgreed(true) stores that version alongside the agreement flag.
 * isEulaOutdated reports true when the flag is unset or the stored version differs from a fresh
 * computation.
 */
package com.telsarix.v3mobilesecurity.main

import android.content.Context
import com.telsarix.v3mobilesecurity.R
import java.util.zip.CRC32

class EulaManager {

    private fun computeEulaVersion(context: Context): String {
        val version = StringBuilder()
        try {
            // Any exception while listing or reading stops the loop silently, and the hex of the
            // files processed so far is returned.
            val assets = context.assets.list("EULA")
            if (assets != null) {
                val crc = CRC32()

                for (s in assets) {
                    crc.reset()
                    crc.update(DeviceInfo().readAssetBytes(context,ASSET_DIR + s))
                    // No padding or separator is added, so a CRC of 0x1a2b adds "1a2b". The result
                    // depends on the order in which list() returns the files.
                    version.append(String.format("%x", crc.value))
                }
            }
        } catch (ignored: Exception) {
        }
        return version.toString()
    }

    private fun saveEulaVersion(context: Context) {
        PreferenceStore.putString(context, PREF_VERSION_KEY, this.computeEulaVersion(context))
    }

    fun isAgreed(context: Context?): Boolean =
        PreferenceStore.getBoolean(context, PREF_AGREEMENT_KEY, false)

    fun getEulaFileName(context: Context): String {
        return ASSET_DIR + context.resources.getString(R.string.eula_file_name)
    }

    fun isEulaOutdated(context: Context): Boolean {
        var current: String? =
            PreferenceStore.getString(context, EulaManager.PREF_VERSION_KEY, "")

        // Rewrite a known older stored version hash to its replacement
        if (!current.isNullOrEmpty() && current == "fa76080fddddee69") {
            current = "6e8a12d8b172cede"
            // The rewritten value is persisted, so later calls compare the replacement directly.
            PreferenceStore.putString(context, PREF_VERSION_KEY, current)
        }

        // The comparison ignores case. A missing agreement flag makes the result true whatever
        // versions are stored.
        return !this.isAgreed(context) || !current.equals(this.computeEulaVersion(context), true)
    }

    fun setAgreed(context: Context, agreed: Boolean) {
        PreferenceStore.putBoolean(context, PREF_AGREEMENT_KEY, agreed)

        // Clearing agreement leaves the old version stored, but isEulaOutdated still returns true
        // because of the flag.
        if (agreed) {
            saveEulaVersion(context)
        }
    }

    companion object EulaManagerCompanion {
        private const val ASSET_DIR: String = "EULA/"
        private const val PREF_AGREEMENT_KEY: String = "pref_eula_agreement"
        private const val PREF_VERSION_KEY: String = "pref_eula_version"
    }
}
