package com.zenvitec.buzzad.benefit.extauth

import android.graphics.Color
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class BuzzAdBenefitExtauthConfigTest {

    private fun lightness(color: Int) = FloatArray(3).also { ColorUtils.colorToHSL(color, it) }[2]

    /**
     * The external auth config takes its defaults from the resources (theme colour, the comeback
     * link to the app's package); the pressed colour is a lighter shade, or a darker one where
     * lighter is no longer possible.
     */
    @Test
    fun defaultsFromResourcesAndPressedShade() {
        val context = RuntimeEnvironment.getApplication()
        val config = BuzzAdBenefitExtauthConfig.Builder(context).build()
        val theme = ContextCompat.getColor(context, R.color.bz_extauth_default_theme_color)
        assertEquals(theme, config.themeColor)
        assertEquals(
            "${context.getString(R.string.extauth_deeplink_scheme)}://${context.packageName}${context.getString(R.string.extauth_deeplink_path)}",
            config.comebackDeeplink
        )
        assertEquals(lightness(theme) + 0.06f, lightness(config.themeColorPressed), 0.01f)

        val white = BuzzAdBenefitExtauthConfig.Builder(context).setThemeColor(Color.WHITE).build()
        assertEquals(0.8f, lightness(white.themeColorPressed), 0.01f)
    }
}
