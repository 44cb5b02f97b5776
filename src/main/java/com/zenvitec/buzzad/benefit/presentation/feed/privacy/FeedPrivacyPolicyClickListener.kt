package com.zenvitec.buzzad.benefit.presentation.feed.privacy

import android.content.Context
import android.view.View
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase

/**
 * The feed's privacy policy link: shows the SDK's privacy policy in its consent dialog, where an
 * agreement is stored and announced (PrivacyPolicyManager).
 */
internal class FeedPrivacyPolicyClickListener(private val context: Context) : View.OnClickListener {
    override fun onClick(view: View) {
        BuzzAdBenefitBase.getInstance().benefitBaseComponent.privacyPolicyManager().showConsentUI(context) {}
    }
}
