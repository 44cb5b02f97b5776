/*
 * Runs a full-screen ad as its own activity and reports its lifecycle as package-scoped
 * broadcasts. Callers build the intent with createIntent, add the channel id and optional
 * orientation extras, and launch it with startFullScreen. onCreate reads those extras, applies the
 * orientation and immersive flags, hands itself to FullScreenAd, then broadcasts readiness. Each
 * later event (shown, hidden, config change, destroy) goes through sendBroadcastWithExtras, which
 * tags it with the same channel id so receivers can match it to their ad.
 */
package com.naver.gfpsdk.internal.mediation.nda.fullscreen

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import androidx.annotation.VisibleForTesting
import androidx.appcompat.app.AppCompatActivity
import com.naver.ads.util.DeviceInfo
import ads.services.NaverAdsLogger as AdsLogger
import ads.services.ServicesFacade

internal class FullScreenActivity : AppCompatActivity() {

    companion object {
        const val TAG: String = "FullScreenActivity"

        // Sentinel meaning no orientation was passed in the intent.
        const val UNSET_ORIENTATION: Int = Int.MIN_VALUE
        const val EXTRA_RECEIVE_CHANNEL_ID: String = "gfp_receive_channel_id"
        const val EXTRA_ORIENTATION: String = "gfp_orientation"

        @JvmStatic
        fun createIntent(activity: Activity): Intent {
            return Intent(
                activity,
                FullScreenActivity::class.java
            ).apply {
                // FLAG_ACTIVITY_NEW_TASK replaces any flags already set on the new intent.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
        }

        fun startFullScreen(activity: Activity, intent: Intent) =
            activity.startActivity(
                intent
            )
    }

    @VisibleForTesting
    var receiveChannelId = ""

    @VisibleForTesting
    var orientation = UNSET_ORIENTATION
    /**
     * Starts true so the first onResume reports "shown" before any focus callback arrives.
     */
    private var windowFocused = true

    /**
     * Needs orientation already read from the intent, so onCreate must set it first; with no
     * orientation given, the current orientation is locked instead. API 30+ uses the insets
     * controller and short-edge cutout mode, where swiping shows the bars only transiently; older
     * versions fall back to the deprecated immersive system UI flags.
     */
    private fun enterFullScreen() {
        if (orientation != UNSET_ORIENTATION) {
            DeviceInfo.setScreenOrientation(this, orientation)
        } else {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED
        }
        supportActionBar?.hide()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(false)
            window.insetsController?.apply {
                hide(WindowInsets.Type.systemBars())
                systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
            window.attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        } else {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_IMMERSIVE or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        receiveChannelId = intent.getStringExtra(EXTRA_RECEIVE_CHANNEL_ID) ?: ""
        orientation = intent.getIntExtra(EXTRA_ORIENTATION, UNSET_ORIENTATION)
        enterFullScreen()

        // Registration happens before the ready broadcast, so receivers reacting to it can rely on
        // the activity being set.
        FullScreenAd.setActivity(this)

        sendBroadcastWithExtras("com.naver.gfpsdk.nda.fullscreen.ready_to_show")
        AdsLogger.info(TAG, "activity onCreate receiveChannelId: $receiveChannelId")
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        sendBroadcastWithExtras(
            "com.naver.gfpsdk.nda.fullscreen.config_change",
            mapOf("gfp_new_config" to newConfig)
        )
    }

    override fun onResume() {
        super.onResume()
        // Visibility follows both lifecycle and window focus: resume reports shown only when
        // focused, and pause reports hidden only when focus is already lost; focus changes alone
        // are covered below.
        if (windowFocused) {
            sendBroadcastWithExtras("com.naver.gfpsdk.nda.fullscreen.shown")
        }
    }

    override fun onPause() {
        super.onPause()
        if (!windowFocused) {
            sendBroadcastWithExtras("com.naver.gfpsdk.nda.fullscreen.hidden")
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Broadcasts only on real transitions, so repeated callbacks with the same focus value
        // send nothing.
        if (windowFocused != hasFocus) {
            windowFocused = hasFocus
            if (windowFocused) {
                sendBroadcastWithExtras("com.naver.gfpsdk.nda.fullscreen.shown")
            } else {
                sendBroadcastWithExtras("com.naver.gfpsdk.nda.fullscreen.hidden")
            }
        }
    }

    override fun onDestroy() {
        // Sent before super.onDestroy while the activity is still intact; the orientation is then
        // released from any lock set in enterFullScreen.
        sendBroadcastWithExtras("com.naver.gfpsdk.nda.fullscreen.destroy")
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        super.onDestroy()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Does not call super, so the back key never finishes this activity; it is only logged.
        AdsLogger.info(TAG, "activity onBackPressed")
    }

    /**
     * Every broadcast carries receiveChannelId under a fixed key plus any Parcelable extras, and
     * setPackage limits delivery to the tracker's package. An empty channel id is still sent as an
     * empty string.
     */
    private fun sendBroadcastWithExtras(
        action: String,
        extras: Map<String, Parcelable>? = null
    ) {
        Intent(action).apply {
            putExtra("GFP_FULL_SCREEN_AD_KEY", receiveChannelId)
            extras?.forEach { (key, value) ->
                putExtra(key, value)
            }
            setPackage(ServicesFacade.getTracker().packageName)
        }.also {
            AdsLogger.info(TAG, "broadcastAction $action id: $receiveChannelId")
            sendBroadcast(it)
        }
    }
}
