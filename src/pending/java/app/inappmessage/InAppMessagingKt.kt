/*
 * Extension that returns FirebaseInAppMessaging's shared instance from a b_2 receiver.
 */
package app.inappmessage

import firebase.ktx.b_2
import com.google.firebase.inappmessaging.FirebaseInAppMessaging

fun b_2.getInAppMessaging(): FirebaseInAppMessaging = FirebaseInAppMessaging.getInstance()
