/*
 * Reads the auth result JSON from remote config, applies its effect on the app lock service, and
 * saves its fields to PreferenceStore. The getters read those fields back, with a default for
 * each. loadAuthResult drives the flow: parse, log, applyAuthSideEffects, then saveAuthResult. The
 * patch version setters write single keys apart from that flow.
 */
package com.telsarix.v3mobilesecurity.auth

import android.content.Context
import auth.AuthData
import com.telsarix.v3mobilesecurity.applock.service.AppLockService
import com.telsarix.v3mobilesecurity.endofservice.EosPrefs
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import com.telsarix.v3mobilesecurity.service.StaticService
import com.telsarix.v3mobilesecurity.utils.VmdLogger
import com.google.gson.Gson
import app.remoteconfig.RemoteUtil

class AuthManager {
    private val authResultKey = "lastresultauth"
    private val patchVersionKey = "patch_version"
    private val patchOptionKey = "patch_option"
    private val patchUrlKey = "patch_url"
    private val patchCurrentVersionKey = "patch_current_version"
    private val endOfServiceUrlKey = "endofservice_url"

    /**
     * Defaults to 52 when nothing was saved, the same code that applyAuthSideEffects tests for.
     */
    fun getAuthResultCode(ctx: Context): Int {
        return PreferenceStore.getInt(ctx, this.authResultKey, 52)
    }

    fun getCurrentPatchVersion(ctx: Context): Int {
        return PreferenceStore.getInt(ctx, this.patchCurrentVersionKey, 0)
    }

    fun getEndOfServiceUrl(ctx: Context): String? {
        return PreferenceStore.getString(ctx, this.endOfServiceUrlKey, null as String?)
    }

    fun getPatchOption(ctx: Context): Int {
        return PreferenceStore.getInt(ctx, this.patchOptionKey, 0)
    }

    /**
     * A stored null is turned into an empty string, so callers get a non-null value.
     */
    fun getPatchUrl(ctx: Context): String {
        val value = PreferenceStore.getString(ctx, this.patchUrlKey, "")
        return if (value != null) value else ""
    }

    fun getPatchVersion(ctx: Context): Int {
        return PreferenceStore.getInt(ctx, this.patchVersionKey, 0)
    }

    fun loadAuthResult(ctx: Context): AuthData {
        // A parse failure and a null parse result both fall back to a default AuthData, so the
        // later steps always get an object to apply and save.
        val authJson = RemoteUtil.getString("auth_json")

        val resultData = try {
            Gson().fromJson(authJson, AuthData::class.java) ?: AuthData()
        } catch (e: Exception) {
            AuthData()
        }

        VmdLogger.log { formatAuthResult(resultData) }

        applyAuthSideEffects(ctx, resultData)
        saveAuthResult(ctx, resultData)

        return resultData
    }

    /**
     * All keys go through one editor and are written by the single apply at the end. A blank
     * eosUrl stores an empty URL and sets EosPrefs.showStateKey to true. A non-blank eosUrl stores
     * the URL and leaves that flag as it is.
     */
    private fun saveAuthResult(context: Context, data: AuthData) {
        PreferenceStore.getEditor(context).run {
            data.run {
                putInt(authResultKey, resultCode)
                putInt(patchVersionKey, patchVersion)
                putInt(patchOptionKey, patchOption)
                putString(patchUrlKey, patchUrl)
                if (data.eosUrl.isBlank()) {
                    putString(endOfServiceUrlKey, "")
                    putBoolean(EosPrefs.showStateKey, true)
                } else {
                    putString(endOfServiceUrlKey, eosUrl)
                }
            }
        }.apply()
    }

    /**
     * StaticService is initialised first on every load. Then result code 52 calls
     * AppLockService.isQuickEnabled, and any other code calls setQuickEnabled.
     */
    private fun applyAuthSideEffects(context: Context, data: AuthData) {
        StaticService.initialize(context)
        if (data.resultCode == 52) {
            AppLockService.isQuickEnabled(context)
        } else {
            AppLockService.setQuickEnabled(context)
        }
    }

    fun setCurrentPatchVersion(ctx: Context, patchCurrentVersion: Int) {
        PreferenceStore.putInt(ctx, this.patchCurrentVersionKey, patchCurrentVersion)
    }

    fun setPatchVersion(ctx: Context, patchVersion: Int) {
        PreferenceStore.putInt(ctx, this.patchVersionKey, patchVersion)
    }

    companion object {
        private fun formatAuthResult(authData: AuthData): String {
            return "AuthManager, handleAuthResult, data: $authData"
        }
    }
}
