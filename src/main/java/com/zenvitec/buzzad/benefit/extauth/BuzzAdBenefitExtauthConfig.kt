/*
 * Holds the external-auth feature settings: an optional app icon, a theme color with a
 * pressed-state color derived from it, a return deeplink and the login texts. The nested Builder
 * collects optional values through chainable setters. build() then fills any icon, color or
 * deeplink still unset from the Context's resources and package before it constructs the config.
 * Setter calls therefore take effect only if they come before build().
 */
package com.zenvitec.buzzad.benefit.extauth

import android.content.Context
import androidx.core.content.ContextCompat
import com.zenvitec.buzzad.benefit.FeatureConfig
import com.zenvitec.buzzad.benefit.extauth.presentation.util.ColorUtil

class BuzzAdBenefitExtauthConfig(
    val publisherAppIcon: Int?,
    val themeColor: Int,
    val comebackDeeplink: String,
    val loginTitle: String,
    val loginDescription: String
) : FeatureConfig {

    /**
     * Computed once when the config is constructed, so it always follows the themeColor passed in.
     * The two ColorUtil constructor arguments shape the pressed variant.
     */
    val themeColorPressed: Int =
        ColorUtil(-0.2f, 0.06f).getPressedColor(themeColor)

    class Builder(private val context: Context) {
        private var appIcon: Int? = null
        private var themeColor: Int? = null
        private var comebackDeeplink: String? = null

        // Title and description take their resource defaults eagerly when the Builder is created,
        // unlike the fields that stay null until applyDefaults runs.
        private var loginTitle = context.getString(R.string.bz_extauth_login_single_provider_title)
        private var loginDescription =
            context.getString(R.string.bz_extauth_login_single_provider_description)

        // Set default value if variables are not set from external
        private fun applyDefaults() {
            // Only fields that are still null get filled, so values from setters win and calling
            // build() a second time changes nothing. appIcon can stay null if the Context has no
            // applicationInfo.
            if (this.appIcon == null) {
                this.appIcon = context.applicationInfo?.icon
            }
            if (themeColor == null) {
                this.themeColor = ContextCompat.getColor(context, R.color.bz_extauth_default_theme_color)
            }
            if (this.comebackDeeplink == null) {
                this.comebackDeeplink =
                    "${context.getString(R.string.extauth_deeplink_scheme)}://${context.packageName}${context.getString(
                        R.string.extauth_deeplink_path)}"
            }
        }

        fun build(): BuzzAdBenefitExtauthConfig {
            applyDefaults()
            // The !! assertions rely on applyDefaults having run just before. appIcon is passed
            // through as nullable.
            return BuzzAdBenefitExtauthConfig(appIcon, themeColor!!, comebackDeeplink!!, loginTitle, loginDescription)
        }

        fun setAppIcon(appIcon: Int): Builder {
            this.appIcon = appIcon
            return this
        }

        fun setThemeColor(themeColor: Int): Builder {
            this.themeColor = themeColor
            return this
        }

        fun setComebackDeeplink(comebackDeeplink: String): Builder {
            this.comebackDeeplink = comebackDeeplink
            return this
        }

        fun setLoginTitle(title: String): Builder {
            this.loginTitle = title
            return this
        }

        fun setLoginDescription(description: String): Builder {
            this.loginDescription = description
            return this
        }
    }
}
