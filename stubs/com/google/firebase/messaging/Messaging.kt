// Stand-in for Firebase Cloud Messaging's Kotlin entry point: `Firebase.messaging`.
package com.google.firebase.messaging

import com.google.firebase.Firebase

val Firebase.messaging: FirebaseMessaging
    get() = FirebaseMessaging.getInstance()
