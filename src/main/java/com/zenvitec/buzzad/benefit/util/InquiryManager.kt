/*
 * Opens the inquiry web page for a unit in an external viewer, building its URL from the SDK's app
 * id and current user profile.
 */
package com.zenvitec.buzzad.benefit.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log

import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.presentation.InquiryUrlBuilder

class InquiryManager {
    companion object {
        private val TAG = InquiryManager::class.java!!.getSimpleName()

        @JvmStatic
        @SuppressLint("AndroidLogIssue")
        fun showInquiryPage(
            context: Context,
            unitId: String,
        ) {
            val appId = BuzzAdBenefitBase.getInstance().core.appId
            val userProfile = BuzzAdBenefitBase.getInstance().core.userProfile
            val url = InquiryUrlBuilder.buildPageUrl(context, unitId, appId, userProfile)

            // When the builder returns null, the method only logs an error and starts nothing.
            if (url != null) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                // NEW_TASK lets this start from any context, including a non-Activity one.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            } else {
                Log.e(TAG, "User Profile must be set before using Inquiry Page")
            }
        }
    }
}
