// Stand-in for Firebase Remote Config's Kotlin entry point (not served here): `Firebase.remoteConfig`
// returns the stand-in, which only knows the defaults it was given.
package com.google.firebase.remoteconfig

import com.google.firebase.Firebase

val Firebase.remoteConfig: FirebaseRemoteConfig
    get() = FirebaseRemoteConfig.getInstance()
