package com.zenvitec.buzzad.benefit.pop.navigation

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import kotlin.jvm.JvmOverloads

/**
 * A class that holds information for creating a custom in-app landing page.
 *
 * This is used to configure the appearance and content of the landing page.
 *
 * @param fragment The [Fragment] that is used as the content of the landing page.
 * @param titleResId The resource ID of the title of the landing page.
 * @param showToolbar A boolean that indicates whether to show the toolbar on the landing page.
 */
class CustomInAppLandingInfo @JvmOverloads constructor(
    val fragment: Fragment,
    @StringRes val titleResId: Int = 0,
    val showToolbar: Boolean = true,
)
