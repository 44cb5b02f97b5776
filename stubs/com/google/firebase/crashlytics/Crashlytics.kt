// Stand-in for Firebase Crashlytics' Kotlin entry point (not served here): `Firebase.crashlytics`
// returns the stand-in, which records nothing.
package com.google.firebase.crashlytics

import com.google.firebase.Firebase

val Firebase.crashlytics: FirebaseCrashlytics
    get() = FirebaseCrashlytics.getInstance()
