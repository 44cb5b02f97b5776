// Stand-in for Firebase Dynamic Links' Kotlin entry point (not served here): `Firebase.dynamicLinks`.
package com.google.firebase.dynamiclinks

import com.google.firebase.Firebase

val Firebase.dynamicLinks: FirebaseDynamicLinks
    get() = FirebaseDynamicLinks.getInstance()
