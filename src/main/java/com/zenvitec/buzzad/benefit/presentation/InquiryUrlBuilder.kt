package com.zenvitec.buzzad.benefit.presentation

import android.content.Context
import android.net.Uri
import com.zenvitec.buzzad.benefit.core.BuzzAdBenefitCore
import com.zenvitec.buzzad.benefit.core.models.UserProfile

/** The address of the reward server's inquiry page for a unit's user (parameter names ours). */
object InquiryUrlBuilder {
    /** Null without a user id: the page needs to know whom it answers. */
    @JvmStatic
    fun buildPageUrl(context: Context, unitId: String, appId: String, userProfile: UserProfile?): String? {
        val userId = userProfile?.userId ?: return null
        return Uri.parse(BuzzAdBenefitCore.getBaseUrl() + "/inquiry").buildUpon()
            .appendQueryParameter("app_id", appId)
            .appendQueryParameter("unit_id", unitId)
            .appendQueryParameter("user_id", userId)
            .appendQueryParameter("package_name", context.packageName)
            .build().toString()
    }
}
