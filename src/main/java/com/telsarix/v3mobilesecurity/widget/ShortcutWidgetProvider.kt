/*
 * Builds the three-button shortcut widget, with a drawn banner underneath. refreshWidget picks
 * each button's pending intent from the initial-scan flag and the antivirus scanning state. It
 * shows a badge when the report handler counts events and draws the banner bitmap sized to the
 * widget's reported maximum width. Every lifecycle callback and the custom update broadcast from
 * WidgetUpdater funnel into refreshWidget for each widget id. When the width is not yet known, the
 * refresh reschedules itself on the main thread.
 */
package com.telsarix.v3mobilesecurity.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.RemoteViews
import androidx.core.app.LocaleManagerCompat
import androidx.core.content.ContextCompat
import com.telsarix.security.antivirus.AntiVirusModuleManager
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.database.ReportDbHandler
import com.telsarix.v3mobilesecurity.main.AppHelper
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import com.telsarix.v3mobilesecurity.utils.DensityConverter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ShortcutWidgetProvider : AppWidgetProvider() {

	/**
	 * The width is the widget's maximum width from its options, which Android reports in dp,
	 * converted to pixels by DensityConverter.toPx. Drawing uses a 168-unit design grid scaled by
	 * ratio: three 36-unit icons at x 14, 66 and 118, with a label centred under each at x 32, 84
	 * and 136 on baseline 52. Example: a width converting to 336 px gives ratio 2, a 336x123
	 * bitmap and text size 16. The left icon then sits at (28,10)-(100,82) with its label centred
	 * at x 64.
	 */
	private fun createBannerBitmap(context: Context, width: Float) : Bitmap {
	    val radius = DensityConverter.toPx(context, width * 0.0714f)

		val widthPx     = DensityConverter.toPx(context, width)
		val heightRaw   = widthPx * 0.369f
		val ratio       = widthPx / 168f
		val textSize    = (8f * widthPx / 168f)

		val bit = Bitmap.createBitmap(widthPx.toInt(), heightRaw.toInt(), Bitmap.Config.ARGB_8888)

        val backPaint = Paint()
        // ARGB colour of black with partial alpha, filled as a rounded rectangle whose corner
        // radius scales with the width.
        backPaint.color = 0x4D000000

		val canvas = Canvas(bit)
        canvas.drawRoundRect(
	        0f, 0f,
	        widthPx.toFloat(), heightRaw.toFloat(),
	        radius, radius, backPaint)

	    // If a drawable cannot be loaded, its icon is skipped and the rest of the banner is still
	    // drawn.
	    R.drawable.bannerLeftIcon.let { drawableRes ->
		    ContextCompat.getDrawable(context, drawableRes)?.let { drawable ->

				drawable.setBounds(
					(14 * ratio).toInt(),
					(5 * ratio).toInt(),
					(50 * ratio).toInt(),
					(41 * ratio).toInt()
				)

				drawable.draw(canvas)
	        }
	    }

	    R.drawable.bannerCenterIcon.let { drawableRes ->
	        ContextCompat.getDrawable(context, drawableRes)?.let { drawable ->

	            drawable.setBounds(
	                (66 * ratio).toInt(),
	                (5 * ratio).toInt(),
	                (102 * ratio).toInt(),
	                (41 * ratio).toInt()
	            )

	            drawable.draw(canvas)
	        }
	    }

	    R.drawable.bannerRightIcon.let { drawableRes ->
	        ContextCompat.getDrawable(context, drawableRes)?.let { drawable ->

	            drawable.setBounds(
	                (118 * ratio).toInt(),
	                (5 * ratio).toInt(),
	                (154 * ratio).toInt(),
	                (41 * ratio).toInt()
	            )

	            drawable.draw(canvas)
	        }
	    }

        val textPaint = Paint().apply {
		    color = Color.WHITE
		    this.textAlign = Paint.Align.CENTER
		    this.textSize = textSize
		    typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
	    }

	    // Shadows the parameter, so only the label lookups below use the locale-adjusted context;
	    // on any exception the original context is kept.
	    var context = context
	    // Load the labels in the system locale when it can be resolved.
	    try {
		    val config = Configuration(context.resources.configuration)
		    config.setLocale(LocaleManagerCompat.getSystemLocales(context)[0])
		    context = context.createConfigurationContext(config)
	    } catch (e: Exception) {}

		canvas.drawText(context.getString(R.string.bannerLeftLabel), 32f * ratio, 52f * ratio, textPaint)
		canvas.drawText(context.getString(R.string.bannerCenterLabel), 84f * ratio, 52f * ratio, textPaint)

		// drawText draws a single line, so line breaks in this label are turned into spaces.
		val text = context.getString(R.string.bannerRightLabel).replace("\n", " ")
		canvas.drawText(text, 136f * ratio, 52f * ratio, textPaint)

		return bit
	}

	private fun refreshWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
        val options = appWidgetManager.getAppWidgetOptions(appWidgetId)
        val max_width = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH)

		// Width not reported yet: refresh again after 100 ms.
		if (max_width == 0) {
			// The retry does not stop this pass: with width 0 the buttons are still set and the
			// banner is skipped below. Each retry that still reads 0 schedules another, so this
			// repeats every 100 ms until a nonzero width is reported.
			CoroutineScope(Dispatchers.Main).launch {
				delay(100)
				this@ShortcutWidgetProvider.refreshWidget(context, appWidgetManager, appWidgetId)
			}
		}

		val widWidth = max_width.toFloat()

		// Millisecond time truncated to Int, spread by 64 per widget id. Subtracting each code gives
		// every intent in this refresh, and of every instance, a different value.
		val randomValue  = System.currentTimeMillis().toInt() + appWidgetId * 64
		val scanPendingIntent         = AppHelper().createDummyPendingIntent(context, "from", 16, randomValue-16, PendingIntent.FLAG_CANCEL_CURRENT)
		val cleanScanPendingIntent    = AppHelper().createDummyPendingIntent(context, "from", 19, randomValue-19, PendingIntent.FLAG_CANCEL_CURRENT)
		val cleanPendingIntent        = AppHelper().createDummyPendingIntent(context, "from", 18, randomValue-18, PendingIntent.FLAG_CANCEL_CURRENT)
		val wifiPendingIntent         = AppHelper().createDummyPendingIntent(context, "from", 32, randomValue-32, PendingIntent.FLAG_CANCEL_CURRENT)
		val remoteViews               = RemoteViews(context.packageName, R.layout.shortcutWidget)
		val preferenceManager         = PreferenceStore.getPreferences(context)
		val flag                      = preferenceManager.getBoolean("initscancompleted", false)

		if (flag) {

			// After the initial scan, the scan button's target depends on whether a scan is
			// running: code 19 when idle, code 16 while scanning.
			if (!AntiVirusModuleManager.isScanning(context)) {
				remoteViews.setOnClickPendingIntent(R.id.shortcutScanButton, cleanScanPendingIntent)
			} else {
				remoteViews.setOnClickPendingIntent(R.id.shortcutScanButton, scanPendingIntent)
			}

			remoteViews.setOnClickPendingIntent(R.id.shortcutCleanerButton, cleanPendingIntent)
			remoteViews.setOnClickPendingIntent(R.id.shortcutWifiButton, wifiPendingIntent)

			// The badge shows only for a positive count; INVISIBLE keeps its space in the layout.
			if (ReportDbHandler().countNonSpecialEvents() <= 0) {
				remoteViews.setViewVisibility(R.id.shortcutBadge, View.INVISIBLE)

			} else {
				remoteViews.setViewVisibility(R.id.shortcutBadge, View.VISIBLE)
			}
		} else {
			// Until the initial scan has completed, all three buttons lead to the same scan
			// intent, and the badge visibility is left as the layout sets it.
			remoteViews.setOnClickPendingIntent(R.id.shortcutScanButton, scanPendingIntent)
			remoteViews.setOnClickPendingIntent(R.id.shortcutCleanerButton, scanPendingIntent)
			remoteViews.setOnClickPendingIntent(R.id.shortcutWifiButton, scanPendingIntent)
		}

		// Skips the banner when no positive width is known, since a bitmap with zero width cannot
		// be created.
		if (0f < widWidth) {
			val bit = createBannerBitmap(context, widWidth)
			remoteViews.setImageViewBitmap(R.id.shortcutBanner, bit)
		}

		appWidgetManager.updateAppWidget(appWidgetId, remoteViews)
	}

	override fun onAppWidgetOptionsChanged(context: Context?, appWidgetManager: AppWidgetManager?, appWidgetId: Int, newOptions: Bundle?) {
		super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)

		context ?: return
		appWidgetManager ?: return

		refreshWidget(context, appWidgetManager, appWidgetId)
	}

	override fun onEnabled(aContext: Context) {

		super.onEnabled(aContext)

		val manager = AppWidgetManager.getInstance(aContext)

        val componentName = ComponentName(aContext, ShortcutWidgetProvider::class.java)
        val appWidgetIds = manager.getAppWidgetIds(componentName)

        onUpdate(aContext, manager, appWidgetIds)
	}

	override fun onReceive(aContext: Context, aIntent: Intent) {

		super.onReceive(aContext, aIntent)

		try {
	
			val action = aIntent.getAction()
	
	        // A null manager returns before the action is checked; any exception during the
	        // refresh is swallowed.
	        val manager = AppWidgetManager.getInstance(aContext) ?: return
	
	        if (action == WidgetUpdater.ACTION_UPDATE) {
	
	            val componentName = ComponentName(aContext, ShortcutWidgetProvider::class.java)
	            val appWidgetIds = manager.getAppWidgetIds(componentName)
	
	            onUpdate(aContext, manager, appWidgetIds)
	        }
		} catch (e: Exception) {
		    return
	    }
    }
	
	override fun onUpdate(context: Context?, appWidgetManager: AppWidgetManager?, appWidgetIds: IntArray?) {
	
	    super.onUpdate(context, appWidgetManager, appWidgetIds)
	
	    context ?: return
	    appWidgetManager ?: return
	
	    // Each id is refreshed on its own, with the width taken from its own options.
	    appWidgetIds?.forEach { appWidgetId ->
	        refreshWidget(context, appWidgetManager, appWidgetId)
	    }
	}
}
