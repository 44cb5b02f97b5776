/*
 * Accepts links with the "launchsoda" scheme, reads a numeric "from" and a "seq" value from the
 * query or from the intent extras, and forwards them to DummyMain through a one-shot
 * PendingIntent. The activity shows no UI, and every path ends in finish. Logging and parsing are
 * wrapped in runCatching, so a malformed query falls back to defaults instead of throwing.
 */
package com.telsarix.v3mobilesecurity.main

import android.app.ActivityOptions
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.core.app.PendingIntentCompat
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import com.telsarix.v3mobilesecurity.utils.VmdLogger
import com.telsarix.v3mobilesecurity.view.common.BaseActivity
import java.util.Locale

@TrackedScreen(name = "_SCHEME_HANDLER")
class SodaSchemeHandlerActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val uri = intent.data?.toString()
        val scheme = intent.scheme

        // Missing data or scheme finishes without forwarding anything.
        if (uri.isNullOrEmpty() || scheme.isNullOrEmpty()) {
            VmdLogger.logger.debug { "SodaSchemeHandlerActivity, onCreate, uri or scheme null" }
            finish()
            return
        }
        if (scheme != "launchsoda") {
            VmdLogger.logger.debug { "SodaSchemeHandlerActivity, onCreate, scheme not launchsoda: $scheme" }
            finish()
            return
        }
        // Log the incoming data and its query parameters
        runCatching {
            VmdLogger.logger.info { "SodaSchemeHandlerActivity, onCreate, data: ${intent.data}" }
            val from: String? = intent.data?.getQueryParameter("from")
            val serialNumber: String? = intent.data?.getQueryParameter("SEQ".lowercase(Locale.getDefault()))
            VmdLogger.logger.info { "SodaSchemeHandlerActivity, getQueryParameter, from: $from, seq: $serialNumber" }
        }

        // Read from/seq from the query, falling back to the intent extras
        val navigateFrom = runCatching {
            // A non-numeric query value such as from=abc makes toIntOrNull return null, so the
            // "from" extra is used instead, defaulting to -1. Any exception also yields -1.
            intent.data?.getQueryParameter("from")?.toIntOrNull() ?: intent.getIntExtra("from", -1)
        }.getOrDefault(-1)

        val serialNumber = runCatching {
            // The query key is lowercase "seq" while the extra key is "SEQ"; the query value wins
            // when present.
            intent.data?.getQueryParameter("SEQ".lowercase(Locale.getDefault())) ?: intent.getStringExtra("SEQ")
        }.getOrNull()

        VmdLogger.logger.info { "SodaSchemeHandlerActivity, query or intent, from: $navigateFrom, seq: $serialNumber" }

        // Only values from -1 through 999 are forwarded; for example, 1000 or -2 finishes without
        // starting DummyMain.
        if (navigateFrom >= -1 && navigateFrom < 1000) {
            val pivotIntent = createPendingIntent(this, navigateFrom, serialNumber)
            pivotIntent?.send()
        }
        finish()
    }

    /**
     * Builds an explicit intent that carries "from", and adds "SEQ" only when it is non-null.
     */
    private fun createPendingIntent(context: Context, navigateFrom: Int, serialNumber: String?): PendingIntent? {
        val explicitIntent = Intent(context, DummyMain::class.java)
        explicitIntent.putExtra("from", navigateFrom)
        if (serialNumber != null) {
            explicitIntent.putExtra("SEQ", serialNumber)
        }

        // On Android 14 and above, the creator opts in to background activity starts so the send
        // from this finishing activity can launch; older versions pass null options.
        val activityOption = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            ActivityOptions.makeBasic().apply {
                setPendingIntentCreatorBackgroundActivityStartMode(ActivityOptions.MODE_BACKGROUND_ACTIVITY_START_ALLOWED)
            }.toBundle()
        } else null

        // Using the truncated current time as the request code gives successive links different
        // codes instead of matching an existing PendingIntent. The final false requests an
        // immutable intent, and a null result skips send.
        return PendingIntentCompat.getActivity(
            context,
            System.currentTimeMillis().toInt(),
            explicitIntent,
            PendingIntent.FLAG_ONE_SHOT,
            activityOption,
            false
        )
    }
}
