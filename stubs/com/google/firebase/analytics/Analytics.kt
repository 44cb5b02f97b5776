// Stand-in for Firebase Analytics' Kotlin entry point (not served here): `Firebase.analytics`
// hands out one shared FirebaseAnalytics stand-in, which records nothing.
package com.google.firebase.analytics

import com.google.firebase.Firebase
import com.google.firebase.FirebaseApp

/** Guards [analyticsInstance]. */
val ANALYTICS_LOCK = Any()

/** The instance `Firebase.analytics` returns; null until first use. Callers may swap it. */
@Volatile
var analyticsInstance: FirebaseAnalytics? = null

val Firebase.analytics: FirebaseAnalytics
    get() = synchronized(ANALYTICS_LOCK) {
        analyticsInstance
            ?: FirebaseAnalytics.getInstance(FirebaseApp.getInstance().applicationContext)
                .also { analyticsInstance = it }
    }
