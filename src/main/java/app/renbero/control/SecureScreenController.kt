/*
 * Shows or hides the floating bar overlay according to the saved settings, and sends numbered
 * start and stop commands to the URL scan service. Building a controller resets the saved on flag,
 * so the state that refresh reads starts from off. refresh and disable both end by reinitializing
 * StaticService and updating the secure screen widgets. The companion's PendingIntent opens
 * SecureScreenBridgeActivity, and on Android 14 or later it also allows a background activity
 * start.
 */
package app.renbero.control

import android.app.ActivityOptions
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.core.app.PendingIntentCompat
import app.renbero.prefs.ScreenMode
import app.renbero.prefs.SecureScreenSettings
import com.telsarix.v3mobilesecurity.renbero.activity.SecureScreenBridgeActivity
import com.telsarix.v3mobilesecurity.renbero.view.FloatingBarOverlay
import com.telsarix.v3mobilesecurity.service.StaticService
import com.telsarix.v3mobilesecurity.urlscan.service.UrlScanAccService
import com.telsarix.v3mobilesecurity.utils.VmdLogger
import com.telsarix.v3mobilesecurity.widget.WidgetUpdater

/**
 * 보안스크린 시작/종료와 초기화를 담당하는 클래스입니다.
 * - 서비스 시작/종료
 * - 보안스크린 On/Off 및 FloatingBar 관리
 */
class SecureScreenController(private val context: Context) {

    private val view = FloatingBarOverlay(context)
    private val settings = SecureScreenSettings(context)

    /**
     * This runs on every construction, so a refresh soon after takes the off branch and shows the
     * bar, unless the auto-end command is set.
     */
    init {
        settings.isSecureScreenOn = false
    }

    fun refresh() {
        // Returns early when the bar is already shown, which also skips the service and widget
        // updates below.
        if (FloatingBarOverlay.isShown()) return

        // The auto-end command is used once: it detaches the bar, clears the flag, and returns
        // before the service and widget updates.
        if (settings.isAutoEndCommand) {
            view.detach()
            settings.isAutoEndCommand = false
            return
        } else if (settings.isSecureScreenOn) {
            // In BlueLight mode the bar stays attached and is redrawn; in SecureScreen mode it is
            // removed.
            if (settings.menuMode == ScreenMode.BlueLight) {
                view.show()
                view.refreshBar()
            } else {
                view.detach()
            }
        } else {
            // With the screen off, the bar is shown so the user can turn it on.
            view.show()
        }

        StaticService.initialize(context)
        WidgetUpdater.updateSecureScreenWidgets(context)
    }

    fun disable() {
        view.detach()

        StaticService.initialize(context)
        WidgetUpdater.updateSecureScreenWidgets(context)
    }

    companion object {

        // Android 14 이상에서는 백그라운드 액티비티 시작을 허용하는 옵션을 만든다.
        private fun createActivityOptions(): Bundle? {
            // Below Android 14 this stays null, so the PendingIntent is made with no options.
            var bundle: Bundle? = null
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                val options = ActivityOptions.makeBasic()
                options.setPendingIntentCreatorBackgroundActivityStartMode(ActivityOptions.MODE_BACKGROUND_ACTIVITY_START_ALLOWED)
                bundle = options.toBundle()
            }
            return bundle
        }

        fun createPendingIntent(context: Context): PendingIntent? {
            // Request code 43 with FLAG_CANCEL_CURRENT cancels the earlier PendingIntent before
            // making a new one, and the final false makes it immutable.
            return PendingIntentCompat.getActivity(
                context,
                43,
                SecureScreenBridgeActivity.createIntent(context),
                PendingIntent.FLAG_CANCEL_CURRENT,
                createActivityOptions(),
                false
            )
        }

        @JvmStatic
        fun start(context: Context) {
            try {
                // Command 1 asks the service to start the secure screen. A failing startService,
                // such as a background start being refused, is only logged.
                context.startService(
                    Intent(context, UrlScanAccService::class.java).apply {
                        putExtra("extra_key_command", 1)
                    }
                )
            } catch (e: Exception) {
                VmdLogger.error("보안스크린 시작에러: " + e.message, e)
            }
        }

        @JvmStatic
        fun stop(context: Context) {
            try {
                // Command 2 asks the service to stop. Failures are logged and not rethrown, the
                // same as in start.
                context.startService(
                    Intent(context, UrlScanAccService::class.java).apply {
                        putExtra("extra_key_command", 2)
                    }
                )
            } catch (e: Exception) {
                VmdLogger.error("보안스크린 종료에러: " + e.message, e)
            }
        }
    }

}
