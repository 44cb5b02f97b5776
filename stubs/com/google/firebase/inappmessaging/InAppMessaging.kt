// Stand-in for Firebase In-App Messaging (not served here): `Firebase.inAppMessaging`.
package com.google.firebase.inappmessaging

import com.google.firebase.Firebase

val Firebase.inAppMessaging: FirebaseInAppMessaging
    get() = FirebaseInAppMessaging.getInstance()
