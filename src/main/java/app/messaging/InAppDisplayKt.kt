package app.messaging

import com.google.firebase.inappmessaging.display.FirebaseInAppMessagingDisplay
import firebase.ktx.KtxSingleton

/**
 * Gets the firebase in-app display.
 */
fun KtxSingleton.getInAppDisplay(): FirebaseInAppMessagingDisplay =
  FirebaseInAppMessagingDisplay.getInstance()
