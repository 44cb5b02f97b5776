/*
 * Adds accessors on KtxSingleton that return FirebaseInstallations through getInstance, either for
 * the default app or for a given FirebaseApp.
 */
package app.firebase

import com.google.firebase.FirebaseApp
import app.firebase.FirebaseInstallations
import firebase.ktx.KtxSingleton

val KtxSingleton.firebaseInstallations: FirebaseInstallations
    get() = FirebaseInstallations.getInstance()

fun KtxSingleton.firebaseInstallations(app: FirebaseApp): FirebaseInstallations = FirebaseInstallations.getInstance(app)
