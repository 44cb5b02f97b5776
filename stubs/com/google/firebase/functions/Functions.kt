// Stand-in for Firebase Cloud Functions' Kotlin entry point (not served here): `Firebase.functions`.
package com.google.firebase.functions

import com.google.firebase.Firebase

val Firebase.functions: FirebaseFunctions
    get() = FirebaseFunctions.getInstance()
