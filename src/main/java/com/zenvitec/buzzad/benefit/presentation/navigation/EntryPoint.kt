/*
 * Parcelable record of where navigation started: a private Type plus an optional unit id. name
 * exposes the type's key.
 */
package com.zenvitec.buzzad.benefit.presentation.navigation

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class EntryPoint(
    private val type: Type,
    val unitId: String? = null,
) : Parcelable {

    enum class Type(private val key: String) {
        NATIVE("native"),
        INTERSTITIAL("interstitial"),
        POP("pop"),
        POP_NOTI("pop_noti"),
        IN_APP_POP("in_app_pop"),
        PUSH("push");

        /**
         * Returns the key rather than the constant name, so POP_NOTI yields "pop_noti".
         */
        override fun toString(): String {
            return key
        }
    }

    val name: String
        get() = type.toString()
}
