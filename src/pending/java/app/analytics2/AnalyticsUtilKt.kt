/*
 * Runs a block while the value set by a_2.e(analytics) is in place, then puts the previous value
 * back.
 */
package app.analytics2

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.a_2

fun runWithAnalytics(analytics: FirebaseAnalytics, block: () -> Unit) {
    synchronized(a_2.c()) {
        val backup = a_2.a()
        a_2.e(analytics)
        // The finally block restores the saved value even if block throws.
        try {
            block()
        } finally {
            a_2.e(backup)
        }
    }
}
